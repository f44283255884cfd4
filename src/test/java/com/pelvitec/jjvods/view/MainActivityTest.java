/*
 * Exercises MainActivity's drawer, search, parse and back handling. Most pages are fragments
 * swapped into main_frame and read back with page. Entries that start activities are checked by
 * building the activity from the recorded intent. Settings and search history are read through new
 * SettingParameter and MySharedPreferences instances, which see the same stored data as the app.
 */
package com.pelvitec.jjvods.view;

import static com.pelvitec.jjvods.Ui.drawer;
import static com.pelvitec.jjvods.Ui.idle;
import static com.pelvitec.jjvods.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.db.MySharedPreferences;
import com.pelvitec.jjvods.db.SettingParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns whatever fragment fills main_frame; callers idle first so pending swaps have run.
     */
    private static Object page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void startsOnLocalList() {
        MainActivity activity = start();
        assertEquals("首页", activity.getSupportActionBar().getTitle());
        assertTrue(page(activity) instanceof VideoListFragment);
        Menu menu = ((NavigationView) activity.findViewById(R.id.menu_view)).getMenu();
        // VIP starts hidden while the online entry shows.
        assertFalse(menu.findItem(R.id.menu_vip).isVisible());
        assertTrue(menu.findItem(R.id.menu_online).isVisible());
        // The is_hide_lianjie tag in the stored ad-block string hides the online entry.
        new SettingParameter().setAdBlock("is_hide_lianjie");
        // isShowAD rereads the stored setting, so the menu changes only after it is called.
        activity.isShowAD();
        assertFalse(menu.findItem(R.id.menu_online).isVisible());
    }

    @Test
    public void versionDialog() {
        MainActivity activity = start();
        drawer(activity, R.id.menu_version);
        // The version appears as the dialog's title.
        assertEquals("版本: V1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void privacyPageOpensWebActivity() {
        MainActivity activity = start();
        drawer(activity, R.id.menu_newys);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", web.getSupportActionBar().getTitle());
        // Child 1 of the page is the WebView, since WebActivity adds it after what the layout
        // already holds.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.page)).getChildAt(1);
        assertEquals("http://app.example/yszc/jjyy/yszc_hw.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void searchOpensMoviePageAndBackReturns() {
        MainActivity activity = start();
        activity.showMagSearchFragment();
        idle();
        // With the field empty, search only shows a toast and stays on the search page.
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.search_et)).setText("abc");
        activity.findViewById(R.id.search_btn).performClick();
        idle();
        MySharedPreferences history = new MySharedPreferences();
        assertEquals(Arrays.asList("abc"), history.getSearchList());
        MovFragment mov = (MovFragment) page(activity);
        // The movie page loads the stored prefix with the word appended as typed.
        assertEquals(new SettingParameter().getYunBos() + "abc", shadowOf(mov.webview).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        assertTrue(page(activity) instanceof SearchIndexFragment);
        // The history keeps five words, newest first; a repeated word moves to the front.
        for (String word : new String[]{"1", "2", "3", "4", "5", "3"}) {
            history.saveSearchHistory(word);
        }
        // Trace: "abc" was saved first; then 1 to 5 give 5 4 3 2 1 and push "abc" out; then 3
        // moves to the front, giving 3 5 4 2 1.
        assertEquals(Arrays.asList("3", "5", "4", "2", "1"), history.getSearchList());
    }

    @Test
    public void aboutPushRateAndParsePages() {
        MainActivity activity = start();
        drawer(activity, R.id.menu_news);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("jjvods V1.0", ((TextView) ((ViewGroup) about.findViewById(R.id.page)).getChildAt(1)).getText().toString());
        drawer(activity, R.id.menu_ge);
        GeTuiActivity push = Robolectric.buildActivity(GeTuiActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("消息推送", push.getSupportActionBar().getTitle());
        // No app takes market: links here; the exception is caught.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer(activity, R.id.menu_market);
        // The parse page reuses search_et and search_btn but loads the typed link directly in
        // MovFragment.
        activity.showParseFragment();
        idle();
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.search_et)).setText("http://localhost/film");
        activity.findViewById(R.id.search_btn).performClick();
        idle();
        assertEquals("http://localhost/film", shadowOf(((MovFragment) page(activity)).webview).getLastLoadedUrl());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = start();
        // The first press only shows a toast; the second, straight after it, finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次将退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
