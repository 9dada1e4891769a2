/*
 * Hosts the main three-page screen: a ViewPager backed by home, notice and personal fragments,
 * switched through a bottom bar that is bound to the pager. onCreate creates the C2BHttpRequest
 * first, because initView already uses it to send a push-alias registration. It then runs initData
 * to fill mFragmentList before initListener installs the adapter that reads that list. It also
 * starts two background services and registers an alias. A broadcast receiver opens the package
 * installer when a download-file broadcast arrives. The order of mFragmentList is shared state,
 * since the adapter, the bottom bar and onActivityResult all index into it.
 */
package com.bellerix.property.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.Manifest;
import com.bellerix.property.R;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.fragment.HomeFragment;
import com.bellerix.property.fragment.MyFragment;
import com.bellerix.property.fragment.NoticeFragment;
import com.bellerix.property.service.MainService;
import com.bellerix.property.util.DownloadUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.PromptUtil;
import com.bellerix.property.util.Util;
import com.lanlevio.service.ConnectionService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Main_NewActivity extends BaseActivity implements MyFragment.CallBackListener, HttpListener {

    private ViewPager mVpContent;
    private BottomBarLayout mBottomBarLayout;
    /**
     * Filled in initData in a fixed order: index 0 home, 1 notice, 2 my page. getItem and
     * onActivityResult rely on these positions.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    private RotateAnimation mRotateAnimation;

    private Handler mHandler = new Handler();
    private PromptUtil mPromptUtil = PromptUtil.getInstance();
    private C2BHttpRequest c2BHttpRequest = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Must exist before initView, which calls getKey and getHttpResponse on it. This activity
        // receives its replies through OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        // initData has to run before initListener, because setting the adapter makes the pager ask
        // getCount and getItem from mFragmentList.
        initData();
        initListener();
        startService(new Intent(this, ConnectionService.class));
        startService(new Intent(this, MainService.class));
        Util.addAlias(this);
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mBottomBarLayout = (BottomBarLayout) findViewById(R.id.bbl);


        //极光推送注册
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(userId, timestamp);
        // The query is appended directly to Http.REGISTERJPUSH. For example, a timestamp of 1000
        // gives "...&FKEY=<key>&TIMESTAMP=1000". The same timestamp feeds getKey and the TIMESTAMP
        // field, so the two match.
        String EXTRA = "ALIAS=" + userId + "&PLATFORM=0&TYPE=3&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp;
        // Sent as request type 2. OnResponse has an empty body, so the reply is not acted on.
        c2BHttpRequest.getHttpResponse(Http.REGISTERJPUSH + EXTRA, 2);

    }

    @Override
    public void OnResponse(String result, int type) {

    }

    private void initData() {

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(new Bundle());
        mFragmentList.add(homeFragment);

        NoticeFragment noticeFragment = new NoticeFragment();
        noticeFragment.setArguments(new Bundle());
        mFragmentList.add(noticeFragment);

        MyFragment myFragment = new MyFragment();
        myFragment.setArguments(new Bundle());
        mFragmentList.add(myFragment);
    }

    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DOWNLOADFILE);
        intentFilter.addAction("CHANGE_IMAGE");// 更新照片广播
        // The last two arguments accept only broadcasts from senders holding
        // Manifest.permission.DOWNLOADFILE, and deliver them on the main thread because the
        // scheduler is null.
        registerReceiver(mBroadcastReceiver, intentFilter, Manifest.permission.DOWNLOADFILE, null);
    }

    private void initListener() {

        mVpContent.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // Binding after setAdapter lets the bar follow the pager's page count and selection.
        mBottomBarLayout.setViewPager(mVpContent);

        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int position) {
                // Whatever position is selected, only the home item at index 0 is touched: its
                // selected icon is reset and any running animation on its image is cancelled.
                BottomBarItem homeItem = mBottomBarLayout.getBottomItem(0);
                homeItem.setIconSelectedResourceId(R.mipmap.tab_home_pre);
                cancelTabLoading(homeItem);
            }
        });
    }

    /**
     * 取消底部项图标上的动画
     */
    private void cancelTabLoading(BottomBarItem bottomItem) {
        Animation animation = bottomItem.getImageView().getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void closeActivity() {
        PrefrenceUtils.saveUser("LOGIN", "false", this);
        PrefrenceUtils.saveUser("COMMUNITYID", null, this);
        PrefrenceUtils.saveUser("MOBILE", null, this);
        PrefrenceUtils.saveUser("LOGINUSERNAME", null, this);
        PrefrenceUtils.saveUser("userId", null, this);
        PrefrenceUtils.saveUser("state", null, this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Returns the instances built in initData instead of creating new ones, so getItem covers
     * positions 0 to 2 and getCount follows the list size.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * 第一次按下返回键的时间戳
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: with firstTime at 0, a back press at 10000 ms shows the toast and stores
            // 10000. A second press at 11500 ms gives a gap of 1500, which is not over 2000, so
            // the process exits. A press at 12500 ms would instead restart the cycle. A gap of
            // exactly 2000 also exits.
            if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;// 更新firstTime
                return true;
            } else {// 两次按键小于2000毫秒，则退出
                System.exit(0);
            }
        }
        // Keys other than back fall through to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the MyFragment instance in mFragmentList, the shown My page.
        mFragmentList.get(2).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the integer versionCode widened to a double. If the package lookup fails, the
     * exception is printed and 0 is returned.
     */
    public static double getVersion(Context context) {
        int versioncode = 0;
        try {
            // 获取软件版本号
            versioncode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * The action name matched both in registerBoradcastReceiver's filter and in onReceive.
     */
    public static final String DOWNLOADFILE = "downloadFile";

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself on its first broadcast, whichever of the two actions
            // it is. So at most one broadcast is handled for the registration made in onCreate.
            context.unregisterReceiver(this);
            if (intent.getAction().equals(DOWNLOADFILE)) {
                // The "updateFile" extra must hold a file path; new File throws
                // NullPointerException when it is missing.
                String updateFile = intent.getStringExtra("updateFile");
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.fromFile(new File(updateFile));
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Started for a result with request code 0, so the installer's result reaches
                // onActivityResult and is forwarded to the fragment at index 2.
                startActivityForResult(installIntent, 0);
                return;
            }
        }
    };

    /**
     * Returns without a message when external storage is not mounted. Otherwise it deletes any
     * earlier APK of the same name in the storage root, so the new download does not meet an old
     * file. It then shows a toast and hands the URL and file name to DownloadUtils.
     */
    private void downLoadApk(String downPath) {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "i示例应用" + ".apk");

        if (file.exists()) {
            file.delete();
        }

        Toast.makeText(this, "通知栏下载中", Toast.LENGTH_SHORT).show();
        DownloadUtils downloadUtils = new DownloadUtils(this);
        downloadUtils.downloadAPK(downPath, "i示例应用" + ".apk");
    }

    private void initUpdate() {
        String operId = PrefrenceUtils.getStringUser("OPERID", this);

        String timestamp = System.currentTimeMillis() + "";
        // The key is built from the fixed string "5" and the timestamp, not from a user id;
        // TIMESTAMP in the query carries the same value.
        String FKEY = c2BHttpRequest.getKey("5", timestamp);
        String EXTRA = "";
        // OPERID is appended only when a non-empty one is stored. Both branches send request type
        // 1 to Http.GETUPGRADE.
        if (!TextUtils.isEmpty(operId)) {
            EXTRA = "TYPE=31&OPERID=" + operId + "&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp + "";
            c2BHttpRequest.getHttpResponse(Http.GETUPGRADE + EXTRA, 1);
        } else {
            EXTRA = "TYPE=31&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp + "";
            c2BHttpRequest.getHttpResponse(Http.GETUPGRADE + EXTRA, 1);
        }
    }
}
