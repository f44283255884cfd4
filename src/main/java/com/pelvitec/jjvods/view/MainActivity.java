/*
 * Runs the main screen: a navigation drawer whose items either swap a fragment into the main frame
 * or open other activities, an options-menu sort dialog, and a chain of back-press steps.
 * initViews must run before loadDatas, because loadDatas uses the drawer, menu items and
 * preferences that initViews looks up. Each show method puts a new fragment instance into the main
 * frame, keeps it in a field, closes the drawer and sets the toolbar title. The isReturnSearch
 * flag, which these methods share, decides whether back returns to the search page. Sort choices
 * are saved in the private config preferences and passed on through SortListenerUtils, while
 * activity results and a main-thread handler update drawer item visibility and the
 * SettingParameter values.
 */
package com.pelvitec.jjvods.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.pelvitec.jjvods.MyApplication;
import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.db.SettingParameter;
import com.pelvitec.jjvods.gesture.GestureEditActivity;
import com.pelvitec.jjvods.gesture.GestureVerifyActivity;
import com.pelvitec.jjvods.util.ADFilterTool;
import com.pelvitec.jjvods.util.PermissionVerifyListenerUtils;
import com.pelvitec.jjvods.util.Pref;
import com.pelvitec.jjvods.util.SortListenerUtils;
import com.pelvitec.jjvods.util.TToast;
import com.pelvitec.jjvods.util.TagUtil;
import com.pelvitec.jjvods.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasicActivity {

    private DrawerLayout mDrawer;
    private NavigationView navigView;
    private ActionBarDrawerToggle mToggle;

    /**
     * Toolbar titles picked by position: 0 is the local list, 1 the private list, 2 favourites, 3
     * home and 4 address playback. changeFragments uses the same position to index fragments.
     */
    private String[] itemString = {"本地视频","私密视频","我喜欢的","首页","网址播放"};

    /**
     * Drawer items are kept in fields so loadDatas, isShowAD and the handler can toggle their
     * visibility without searching the menu again.
     */
    private MenuItem menuItemFuLi;
    private MenuItem menuItemOnline;
    private MenuItem menuItemVip;
    private MenuItem menu_version;
    private MenuItem menu_news;
    private MenuItem menu_ge;
    private SharedPreferences sp;

    private OnLineFragment onLineFragment;
    private SearchIndexFragment searchIndexFragment;
    private VideoListFragment videoListFragment;
    private ParseFragment parseFragment;
    private MovFragment movFragment;
    private ViewGroup adGDTLayout;

    /**
     * sortMode and index both hold the row chosen in the sort dialog; index mirrors the stored
     * "Index" preference (default 2), and sortUp mirrors "SortUp" (default true).
     */
    private int sortMode;
    private int index;
    private boolean sortUp;
    /**
     * Filled once by initFragments with five entries that line up with the positions in
     * itemString.
     */
    private  ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no such
     * press yet.
     */
    private long mLastTime = 0;

    private SettingParameter spf = new SettingParameter();

    @Override
    protected void initVars() {
        super.initVars();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_main);

        // This title stays until loadDatas shows the first fragment and replaces it.
        getSupportActionBar().setTitle(itemString[0]);


        navigView = findViewById(R.id.menu_view);
        mDrawer = findViewById(R.id.main_drawer);

        menuItemVip  = navigView.getMenu().findItem(R.id.menu_vip);
        menuItemFuLi = navigView.getMenu().findItem(R.id.menu_fuli);
        menu_version = navigView.getMenu().findItem(R.id.menu_version);
        menuItemOnline = navigView.getMenu().findItem(R.id.menu_online);
        menu_news = navigView.getMenu().findItem(R.id.menu_news);
        menu_ge = navigView.getMenu().findItem(R.id.menu_ge);
        menu_news.setVisible(true);

        // The toggle links the toolbar's drawer icon to the drawer, but it only takes effect once
        // loadDatas calls syncState and registers it as a drawer listener.
        mToggle =new ActionBarDrawerToggle(this,mDrawer,toolbar,R.string.draw_open,R.string.draw_close){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };

        adGDTLayout = findViewById(R.id.ad_GDTlayout);
        // The sort dialog reads and writes this same "config" file, so the values read here seed
        // the first dialog.
        sp =  getSharedPreferences("config", Context.MODE_PRIVATE);
        index = sp.getInt("Index",2);
        sortUp = sp.getBoolean("SortUp",true);
    }

    @Override
    protected void loadDatas() {

        super.loadDatas();
        // Builds the fragment list before the listener is set, because changeFragments indexes
        // into that list.
        initFragments();
        navigView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the tapped item as handled; unknown ids fall to default and
                // return false.
                switch (item.getItemId()){

                    case R.id.menu_fuli:
                        // showVideoListFragment always sets title 1, so the line after it
                        // overrides the title with the one this item wants.
                        showVideoListFragment(0,false);
                        getSupportActionBar().setTitle(itemString[0]);

                        break;

                    case R.id.menu_vip:

                        Intent intentVip  =new Intent(MainActivity.this,VipActivity.class);
                        startActivityForResult(intentVip,1);

                        break;

                    case R.id.menu_simi:
                        // If a gesture password is already set, the verify screen opens with
                        // request 200; otherwise the edit screen opens with request 100.
                        // onActivityResult handles both.
                        if (Pref.getBooleanDefFalse("is_pref_setted_key",MainActivity.this))
                        {
                            Intent intentGesture = new Intent(MainActivity.this, GestureVerifyActivity.class);
                            startActivityForResult(intentGesture,200);
                        }else
                        {
                            Intent intentGesture = new Intent(MainActivity.this, GestureEditActivity.class);
                            startActivityForResult(intentGesture,100);
                        }

                        break;

                    case R.id.menu_love:

                        showVideoListFragment(2,false);
                        getSupportActionBar().setTitle(itemString[2]);

                        break;
                    case R.id.menu_online:

                        showOnlineFragment();

                        break;
                    case R.id.menu_newys:
                        Intent intentWeb = new Intent(MainActivity.this,WebActivity.class);
                        intentWeb.putExtra("title","隐私政策");
                        intentWeb.putExtra("url","http://app.example/yszc/jjyy/yszc_hw.html");

                        startActivity(intentWeb);
                        break;

                    case R.id.menu_duty:
                        Intent intentDuty = new Intent(MainActivity.this,WebActivity.class);
                        intentDuty.putExtra("title","服务协议");
                        intentDuty.putExtra("url","http://app.example/yszc/jjyy/duty.html");

                        startActivity(intentDuty);
                        break;


                    case R.id.menu_market:
                        String appPackageName = getPackageName();
                        // The market URI needs an app that can handle it. The exception thrown
                        // when none exists is caught and printed, so the tap does nothing visible.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + appPackageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.menu_news:
                        Intent intentAbout = new Intent(MainActivity.this, AboutActivity.class);
                        startActivity(intentAbout);
                        break;

                    case R.id.menu_ge:
                        Intent intentGeTui = new Intent(MainActivity.this, GeTuiActivity.class);
                        startActivity(intentGeTui);
                        break;

                    case R.id.menu_version:
                        // Shows the version label from getVersion as the title and a fixed
                        // message; the OK listener is empty, so the button only dismisses the
                        // dialog.
                        AlertDialog.Builder ab=new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);//创建一个AlertDialog对象
                        ab.setTitle(getVersion())//设置标题
                                .setMessage("当前为最新版本.")//设置内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//监听确定
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();

                    break;
                    default:
                        return  false;
                }

                return true;
            }
        });


        // syncState sets the toolbar icon to match whether the drawer is open right now.
        mToggle.syncState();
        mDrawer.addDrawerListener(mToggle);

        // Only a first creation shows the default list. After recreation, the fragments restored
        // by the fragment manager are left in place.
        if (savedInstanceState == null)
        {
            showVideoListFragment(0,false);
            getSupportActionBar().setTitle(itemString[3]);
        }

        if(ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_show_support"))
        {
            menuItemVip.setVisible(false);
        }else
        {
            menuItemVip.setVisible(false);
        }
    }

    /**
     * Builds a label from the installed versionName, or returns an empty string if the package
     * lookup throws, which leaves the version dialog with no title.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return "版本: V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hides every fragment the manager holds, so only the fragment the caller shows next is
     * visible. The caller must commit the transaction.
     */
    private  void hideFragments(FragmentTransaction transaction, FragmentManager manager){
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }

    }
    /**
     * The first call for a position adds that fragment to main_frame; later calls show the
     * instance already added, so its state is kept. position must be 0 to 4 for both lists.
     */
    private void changeFragments(int position,MenuItem item) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragments(transaction,manager);
        if (!fragments.get(position).isAdded()){
            transaction.add(R.id.main_frame, fragments.get(position)).commit();
        }else {
            transaction.show(fragments.get(position)).commit();
        }

        Log.d("Fragment", "onCreateView");
        getSupportActionBar().setTitle(itemString[position]);
        mDrawer.closeDrawer(navigView);
    }

    /**
     * True only after showMovFragment with fromRemote 11. Every other show method clears it, so
     * back only returns to search from that one screen.
     */
    private boolean isReturnSearch = false;
    public void showParseFragment()
    {
        isReturnSearch = false;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A new instance is made on every call with an empty argument, and replace removes
        // whatever main_frame held before.
        parseFragment = ParseFragment.getNewInstance("");

        transaction.replace(R.id.main_frame,parseFragment);
        transaction.commit();
        mDrawer.closeDrawer(navigView);
        getSupportActionBar().setTitle(itemString[2]);
    }

    public void showOnlineFragment()
    {
        isReturnSearch = false;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        onLineFragment = OnLineFragment.newInstance();

        transaction.replace(R.id.main_frame,onLineFragment);
        transaction.commit();
        mDrawer.closeDrawer(navigView);
        getSupportActionBar().setTitle(itemString[4]);
    }

    public void showMagSearchFragment()
    {
        isReturnSearch = false;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        searchIndexFragment = SearchIndexFragment.getNewInstance();

        transaction.replace(R.id.main_frame,searchIndexFragment);
        transaction.commit();
        mDrawer.closeDrawer(navigView);
        getSupportActionBar().setTitle(itemString[1]);
    }

    /**
     * mode goes straight to VideoListFragment: the drawer passes 0, verified private access passes
     * 1, and favourites pass 2. The title is always itemString[1], so callers set their own title
     * afterwards.
     */
    public void showVideoListFragment(int mode,boolean isFromMan)
    {
        isReturnSearch = false;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The hide runs in the same transaction as the replace below, and the replace removes the
        // old instance from main_frame.
        if (videoListFragment !=null)
            transaction.hide( videoListFragment);
        videoListFragment = VideoListFragment.newInstance(mode,isFromMan);

        transaction.replace(R.id.main_frame,videoListFragment);
        transaction.commit();
        mDrawer.closeDrawer(navigView);
        getSupportActionBar().setTitle(itemString[1]);
    }

    /**
     * fromRemote 20 gives the home title, 11 gives the search title and makes back return to
     * search, and any other value gives the local title. When isback is true, the transaction is
     * added to the back stack under "tag".
     */
    public void showMovFragment(int fromRemote,String url,boolean isback)
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        movFragment = MovFragment.newInstance(fromRemote,url);

        transaction.replace(R.id.main_frame,movFragment);
        if (isback)
        {
            transaction.addToBackStack("tag");
        }

        transaction.commit();
        mDrawer.closeDrawer(navigView);
        if(fromRemote == 20)
        {
            getSupportActionBar().setTitle(itemString[3]);
            isReturnSearch = false;
        }else if( fromRemote == 11)
        {
            // back press returns to the search page
            isReturnSearch = true;
            getSupportActionBar().setTitle(itemString[1]);
        }else{
            isReturnSearch = false;
            getSupportActionBar().setTitle(itemString[0]);
        }

    }

    /**
     * Holds five entries: positions 0 and 3 are both mode-0 lists, 1 is the private list, 2 is
     * favourites and 4 is the online page.
     */
    private void initFragments() {
        fragments.add(VideoListFragment.newInstance(0,false));
        fragments.add(VideoListFragment.newInstance(1,false));
        fragments.add(VideoListFragment.newInstance(2,false));
        fragments.add(VideoListFragment.newInstance(0,false));
        fragments.add(OnLineFragment.newInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_sort)
        {
            showSortModeDialog();
            return  true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showSortModeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("排序模式");
        // Dismissing the dialog without a button saves nothing, so the preferences keep their
        // previous values.
        builder.setCancelable(true);

        // The checked row is re-read from preferences on each opening, so a row clicked in a
        // cancelled dialog is not shown as selected next time.
        index = sp.getInt("Index",2);
        sortMode = index;

        builder.setSingleChoiceItems(R.array.sort_by,
                index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int which) {
                // Clicking a row only updates the fields; nothing is saved until one of the two
                // buttons is pressed.
                sortMode = which;
                index = which;
            }
        });

        // Ascending saves SortUp true together with the chosen mode and row. commit writes
        // synchronously, so the values are stored before listeners are told of the change.
        builder.setPositiveButton("升序", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SortUp",true);
                editor.putInt("SortMode",sortMode);
                editor.putInt("Index",index);
                editor.commit();

                SortListenerUtils.getInstance(MainActivity.this).addSortChange(sortMode,true);
            }
        });
        // Descending does the same as ascending but saves SortUp false and passes false to the
        // listeners.
        builder.setNegativeButton("降序", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SortUp",false);
                editor.putInt("SortMode",sortMode);
                editor.putInt("Index",index);
                editor.commit();
                SortListenerUtils.getInstance(MainActivity.this).addSortChange(sortMode,false);
            }
        });

        builder.create();
        builder.create().show();
    }

    @Override
    public void onBackPressed() {

        // Back is handled in this order: close the open drawer, step back in the online page's web
        // history, step back in the movie page's web history, return to search, and finally the
        // double-press exit.
        if(mDrawer.isDrawerOpen(navigView))
        {
            mDrawer.closeDrawer(navigView);
        }else {
            if (onLineFragment != null &&  onLineFragment.webview != null  && onLineFragment.webview.canGoBack())
            {
                onLineFragment.webview.goBack();

            }else
            {
                if(movFragment != null && movFragment.webview != null  && movFragment.webview.canGoBack())
                {
                    // isHasCloud is cleared before the movie page's web view goes back a page.
                    movFragment.isHasCloud = false;
                    movFragment.webview.goBack();
                }else
                {
                    if (isReturnSearch)
                    {
                        showMagSearchFragment();
                    }else
                    {
                        // press back twice within 2 seconds to exit
                        long currentTime = System.currentTimeMillis();
                        // Example: the first press at 10000 ms with mLastTime 0 gives a gap of
                        // 10000, which is over 2000, so the toast shows and mLastTime becomes
                        // 10000. A second press at 11500 gives a gap of 1500, so the activity
                        // finishes.
                        if (currentTime - mLastTime > 2000)
                        {
                            Toast.makeText(getApplicationContext(), "再按一次将退出", Toast.LENGTH_SHORT).show();
                            mLastTime = currentTime;
                        }else
                        {

                            if (videoListFragment!=null)
                            {
                                // The current list's mode is reset to 0 before finishing.
                                videoListFragment.setMode(0);
                            }

                            MainActivity.this.finish();
                        }
                    }
                }
            }


        }

    }

    /**
     * After the normal finish, clearOkhttp runs and finishAffinity closes every activity in this
     * task that shares the affinity, so leaving here leaves the app.
     */
    @Override
    public void finish() {
        super.finish();

        clearOkhttp();

        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TagUtil.TagDebug("---Main onActivityResult---");
        // Runs for every result, cancelled ones included, so the drawer item visibility is
        // refreshed after any screen returns.
        isShowAD();
        // Only RESULT_OK is acted on; any other result code just falls through after isShowAD.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Request 100 comes back from the gesture edit screen opened from the drawer
                    // once a password has been set.
                    case 100:

                            Snackbar.make(adGDTLayout, "设置密码成功，你可以去切换到本地视频添加私密视频了", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        break;

                    case 101:

                        Snackbar.make(adGDTLayout, "设置密码成功，你可以去添加私密视频了", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                        break;

                    // Request 200 means gesture verification passed, so the private list (mode 1)
                    // opens with its title.
                    case 200:

                        showVideoListFragment(1,false);
                        getSupportActionBar().setTitle(itemString[1]);

                        break;

                }

                break;

        }
    }

    /**
     * The fuli item is always made visible. The online item is hidden only when the
     * "is_hide_lianjie" tag is enabled.
     */
    public void isShowAD()
    {

        menuItemFuLi.setVisible(true);
        if(ADFilterTool.isTagEnable(this, "is_hide_lianjie"))
        {
            menuItemOnline.setVisible(false);
        }else
        {
            menuItemOnline.setVisible(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled, and only its first result is checked. An empty
        // grantResults array, as from an interrupted request, counts as a denial and notifies the
        // fail listeners.
        if (requestCode == 1) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                TToast.show(this, "文件信息权限申请成功,正在扫描本地视频文件，请稍后");

                PermissionVerifyListenerUtils.getInstance(this).addSuccess();
            } else {
                PermissionVerifyListenerUtils.getInstance(this).addFail();

                TToast.show(this, "权限被拒绝，无法扫描本地视频文件");

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so handleMessage can change menu items directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each case calls msg.obj.toString(), so a message with these what values must carry a
            // non-null obj.
            switch (msg.what)
            {
                // A non-empty string is stored with setAdBlock; an empty one leaves the stored
                // value unchanged.
                case  111:
                    String str = msg.obj.toString();
                    if (!TextUtils.isEmpty(str))
                    {
                        spf.setAdBlock(str);

                    }
                    break;

                    // A non-empty string is stored as the expiry date and then passed with the
                    // current date to TimeUtil.compare: true sets the VIP flag and false clears
                    // it. An empty string clears the VIP flag without storing a date.
                    case 19:
                         str = msg.obj.toString();

                         if (!TextUtils.isEmpty(str)) {
                             spf.setExpiredate(str);
                             if (TimeUtil.compare(TimeUtil.getCurrentDate(),str ))
                             {
                                 TagUtil.TagDebug(" spf.setIsVip is true ="+str);
                                 spf.setIsVip(true);
                             }else
                             {
                                 TagUtil.TagDebug("spf.setIsVip is false = "+str);
                                 spf.setIsVip(false);
                             }
                         } else {
                             spf.setIsVip(false);
                         }
                    break;

                // A non-empty string is stored with setYunBos, and isShowAD runs whether or not
                // the string was empty.
                case  888:

                    str = msg.obj.toString();
                    if (!TextUtils.isEmpty(str))
                    {
                        spf.setYunBos(str);
                    }


                    isShowAD();

                    break;
            }

        }
    };

}
