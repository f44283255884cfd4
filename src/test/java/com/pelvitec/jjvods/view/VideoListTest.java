/*
 * Checks the local video list: scanning storage once permission is granted, tapping to play,
 * sorting through the dialog, and moving files to the private and favourite lists by long press.
 * putVideos lays out the same four files before each test. List contents are read back from the
 * adapter as file names.
 */
package com.pelvitec.jjvods.view;

import static com.pelvitec.jjvods.Ui.idle;
import static com.pelvitec.jjvods.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import com.pelvitec.jjvods.CustomMedia.MyJzvdStd;
import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.gesture.GestureEditActivity;
import com.pelvitec.jjvods.util.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * The tests grant this same permission, and the activity asks for it with request code 1.
     */
    private static final String[] PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Name, size and date each give another order: a b c by name, b c a by size, a c b by date. */
    @Before
    public void putVideos() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // notes.txt is never listed, and sub/c.avi shows that subfolders are scanned.
        String[] names = {"a.mp4", "sub/c.avi", "b.mkv", "notes.txt"};
        int[] sizes = {3, 2, 1, 4};
        for (int i = 0; i < names.length; i++) {
            File file = new File(root, names[i]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[sizes[i]]);
            }
            // Dates are 1,000,000 ms apart in array order, so a.mp4 is oldest at 1,000,000 and
            // notes.txt newest at 4,000,000.
            file.setLastModified(1_000_000L * (i + 1));
        }
    }

    private static List<String> shown(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are File objects, so c.avi appears without its folder.
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static MainActivity granted() {
        // Granting before start lets the first scan run at start-up, without the permission
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        return start();
    }

    private static void longPress(MainActivity activity, String name, int action) {
        ListView list = activity.findViewById(R.id.list);
        int position = shown(activity).indexOf(name);
        // The listener is called directly with the position found by name; then the item at index
        // action in the dialog it opens is chosen.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    @Test
    public void listsVideosOncePermissionGranted() {
        MainActivity activity = start();
        // Without permission the activity asks with request code 1 and shows nothing until the
        // callback.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(), shown(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(1, PERMISSION, new int[]{PackageManager.PERMISSION_GRANTED});
        // The first listing, a, c, b, matches the date order set in putVideos.
        assertEquals(Arrays.asList("a.mp4", "c.avi", "b.mkv"), shown(activity));
        // A tap plays the video full screen.
        ((ListView) activity.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals(MyJzvdStd.class, Jzvd.CURRENT_JZVD.getClass());
        assertEquals(Jzvd.SCREEN_FULLSCREEN, Jzvd.CURRENT_JZVD.screen);
        // The data source is the plain file path, not a file: URI.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "a.mp4").getPath(),
                Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
    }

    @Test
    public void deniedLeavesListEmpty() {
        MainActivity activity = start();
        activity.onRequestPermissionsResult(1, PERMISSION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，无法扫描本地视频文件", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), shown(activity));
    }

    @Test
    public void sortDialogResortsList() {
        // The stored row is size: the buttons apply it even when no row is tapped.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putInt("Index", 1).commit();
        MainActivity activity = granted();
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        // The positive button applies the stored size row in ascending order: sizes 1, 2, 3 give
        // b, c, a.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("b.mkv", "c.avi", "a.mp4"), shown(activity));
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // c, b, a is name order reversed, so row 0 with the negative button sorts by name,
        // descending.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("c.avi", "b.mkv", "a.mp4"), shown(activity));
        // A list opened later keeps the stored order.
        activity.showVideoListFragment(0, false);
        idle();
        assertEquals(Arrays.asList("c.avi", "b.mkv", "a.mp4"), shown(activity));
    }

    @Test
    public void privateAndFavouriteLists() {
        MainActivity activity = granted();
        // Before a gesture is set, action 0 sends the user to set one and leaves the list alone.
        longPress(activity, "a.mp4", 0);
        assertEquals(GestureEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Marking the gesture as set lets action 0 move a.mp4 to the private list.
        Pref.putBoolean("is_pref_setted_key", true, activity);
        longPress(activity, "a.mp4", 0);
        // Action 1 adds b.mkv to favourites but keeps it in the main list, which is now c, b.
        longPress(activity, "b.mkv", 1);
        assertEquals(Arrays.asList("c.avi", "b.mkv"), shown(activity));
        // Index 1 shows the private list and index 2 the favourites.
        activity.showVideoListFragment(1, false);
        idle();
        assertEquals(Arrays.asList("a.mp4"), shown(activity));
        activity.showVideoListFragment(2, false);
        idle();
        assertEquals(Arrays.asList("b.mkv"), shown(activity));
        // On the favourites list, action 0 takes b.mkv off it, leaving the list empty.
        longPress(activity, "b.mkv", 0);
        assertEquals(Arrays.asList(), shown(activity));
    }
}
