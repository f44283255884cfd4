/*
 * Keeps each list in files and shows it through an ArrayAdapter, with name, size and modification
 * time. initData registers for the permission answer and for sort changes. It then either asks for
 * storage access (mode 0 without permission) or loads at once, and onDestroyView unregisters. load
 * fills files from a recursive scan or a stored path set, then sorts by the saved choice, which
 * also refreshes the view. Long-press actions edit the path sets and reload.
 */
package com.pelvitec.jjvods.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvitec.jjvods.CustomMedia.MyJzvdStd;
import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.gesture.GestureEditActivity;
import com.pelvitec.jjvods.util.PermissionVerifyListenerUtils;
import com.pelvitec.jjvods.util.Pref;
import com.pelvitec.jjvods.util.SortListenerUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cn.jzvd.Jzvd;

/**
 * The video lists. Mode 0: the videos found on external storage, less the private ones; mode 1:
 * the private videos; mode 2: the favourites. Private and favourite paths are kept in the
 * "videos" preferences under the keys of KEYS.
 */
public class VideoListFragment extends BaseFragment implements
        PermissionVerifyListenerUtils.PermissionVerifyListener, SortListenerUtils.SortListener {

    /**
     * Looked up by mode for modes 1 and 2; mode 0 reads the private set instead, to hide those
     * paths.
     */
    private static final String[] KEYS = {"", "private", "love"};
    /**
     * Matched against the end of the lower-cased file name, so a name ending in .MP4 counts too.
     */
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".flv",
            ".wmv", ".rmvb", ".m4v", ".ts", ".webm"};

    /**
     * Read from the arguments in initView; setMode can change it, and the next load uses the new
     * value.
     */
    private int mode;
    /**
     * The adapter's backing list: it is cleared and refilled in place, never replaced, so the
     * adapter always sees the current contents.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<File> adapter;
    private SharedPreferences videos;

    static VideoListFragment newInstance(int mode, boolean isFromMan) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putBoolean("isFromMan", isFromMan);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list;
    }

    @Override
    protected void initView(View container, Bundle savedInstanceState) {
        mode = getArguments().getInt("mode");
        videos = getActivity().getSharedPreferences("videos", Context.MODE_PRIVATE);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // With simple_list_item_2 and text1, super.getView creates the two-line row; both lines
        // are then overwritten, with the name on the first and the size and time on the second.
        adapter = new ArrayAdapter<File>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                File file = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(file.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(Formatter.formatFileSize(getContext(), file.length())
                        + "  " + dateFormat.format(file.lastModified()));
                return view;
            }
        };
        ListView list = container.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            // Plays the file full screen in MyJzvdStd, with its name as the title.
            Jzvd.startFullscreenDirectly(getActivity(), MyJzvdStd.class, file.getPath(), file.getName());
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            showActions(files.get(position));
            return true;
        });
    }

    @Override
    protected void initData() {
        PermissionVerifyListenerUtils.getInstance(getActivity()).addListener(this);
        SortListenerUtils.getInstance(getActivity()).addListener(this);
        // Only the device scan needs storage access; modes 1 and 2 read stored paths at once. The
        // answer to request code 1 reaches this list only through onSuccess or onFail.
        if (mode == 0 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initData, which runs each time the view is made; without
        // it the shared instances would keep calling a fragment whose views are gone.
        PermissionVerifyListenerUtils.getInstance(getActivity()).removeListener(this);
        SortListenerUtils.getInstance(getActivity()).removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSuccess() {
        load();
    }

    @Override
    public void onFail() {
        // A refusal empties the list instead of leaving old entries on screen.
        files.clear();
        adapter.notifyDataSetChanged();
    }

    private void load() {
        files.clear();
        if (mode == 0) {
            // Walks the whole external storage tree, leaving out files in the private set.
            scan(Environment.getExternalStorageDirectory(), paths("private"));
        } else {
            for (String path : paths(KEYS[mode])) {
                files.add(new File(path));
            }
        }
        SharedPreferences config = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // When nothing has been saved, the list sorts by date (2), ascending. onSortChange also
        // calls notifyDataSetChanged, which is what refreshes the view after a load.
        onSortChange(config.getInt("SortMode", 2), config.getBoolean("SortUp", true));
    }

    private void scan(File dir, Set<String> hidden) {
        File[] children = dir.listFiles();
        // listFiles returns null for unreadable directories, so those are skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child, hidden);
            } else if (isVideo(child.getName()) && !hidden.contains(child.getPath())) {
                files.add(child);
            }
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String type : VIDEO_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts by row sortMode of R.array.sort_by: 0 name, 1 size, 2 date.
     */
    @Override
    public void onSortChange(int sortMode, boolean sortUp) {
        Comparator<File> comparator;
        // Any mode other than 0 or 1 sorts by date. Example: sizes 5, 2, 9 become 2, 5, 9
        // ascending and 9, 5, 2 through reverseOrder.
        if (sortMode == 0) {
            comparator = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        } else if (sortMode == 1) {
            comparator = (a, b) -> Long.compare(a.length(), b.length());
        } else {
            comparator = (a, b) -> Long.compare(a.lastModified(), b.lastModified());
        }
        Collections.sort(files, sortUp ? comparator : Collections.reverseOrder(comparator));
        adapter.notifyDataSetChanged();
    }

    private Set<String> paths(String key) {
        // Copies the stored set, because SharedPreferences says the set it returns must not be
        // modified; edits go to the copy, which is then written back whole.
        return new HashSet<>(videos.getStringSet(key, new HashSet<>()));
    }

    private void setPath(String key, String path, boolean add) {
        Set<String> set = paths(key);
        if (add) {
            set.add(path);
        } else {
            set.remove(path);
        }
        // commit saves before load rebuilds and re-sorts the list, so the change shows at once; in
        // mode 0, a file added to private drops out of view.
        videos.edit().putStringSet(key, set).commit();
        load();
    }

    private void showActions(final File file) {
        // Mode 0 offers two actions (0: add to private, 1: add to favourites); other modes offer a
        // single remove action.
        String[] items = mode == 0 ? new String[]{"加入私密", "加入喜欢"}
                : new String[]{mode == 1 ? "移出私密" : "移出喜欢"};
        new AlertDialog.Builder(getActivity()).setTitle(file.getName()).setItems(items, (dialog, which) -> {
            // In modes 1 and 2 the only choice removes the file from that mode's set.
            if (mode != 0) {
                setPath(KEYS[mode], file.getPath(), false);
            } else if (which == 1) {
                setPath("love", file.getPath(), true);
            } else if (Pref.getBooleanDefFalse("is_pref_setted_key", getActivity())) {
                setPath("private", file.getPath(), true);
            } else {
                // No gesture guards the private list yet: set one first (MainActivity, request 101).
                getActivity().startActivityForResult(new Intent(getActivity(), GestureEditActivity.class), 101);
            }
        }).show();
    }
}
