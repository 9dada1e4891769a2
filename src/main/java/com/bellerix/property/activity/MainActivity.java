/*
 * Home screen of the app: a grid of tiles that open the feature screens, an ad carousel and a
 * header image. onCreate builds the views, which also sends the update check, then registers a
 * receiver for the download-finished and image-changed broadcasts and starts the background
 * services and the MQTT connection. A swipe refresh waits two seconds and then requests the ads;
 * OnResponse handles only that ad reply (type 3) and loads the image URLs into the ImageCycleView.
 * The back key asks for confirmation before closing every activity through ActivityManager, and
 * onDestroy stops the MQTT service that onCreate started.
 */
package com.bellerix.property.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.Manifest;
import com.bellerix.property.R;
import com.bellerix.property.app.ActivityManager;
import com.bellerix.property.custom.ImageCycleView;
import com.bellerix.property.custom.Main_UnLockPopuWindow;
import com.bellerix.property.service.MainService;
import com.bellerix.property.service.MqttService;
import com.bellerix.property.util.DownloadUtils;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.ReAdVO;
import com.lanlevio.service.ConnectionService;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements
        View.OnClickListener, HttpListener {

    private LinearLayout itemLayout;
    private LinearLayout main_ivGongGao;
    private LinearLayout main_ivJiaoFei;
    private LinearLayout main_ivBaoXiu;
    private LinearLayout main_ivRenZheng;
    private LinearLayout main_ivSet;
    private LinearLayout main_release_pass;
    private LinearLayout main_video;
    private LinearLayout main_alert;

    private SwipeRefreshLayout main_srl_view;
    // 点击开门图标
    private ImageView main_ivOpen;

    private ImageView main_ivOpen_blue;

    private SharedPreferences sp;

    private ImageView main_iv;

    /**
     * Passed unchanged as the third argument of setImageResources when the carousel is filled.
     */
    public int stype = 1;
    private C2BHttpRequest c2BHttpRequest = null;// 网络请求相关
    private ArrayList<String> mImageUrl = new ArrayList<>();// 广告相关
    private ImageCycleView main_mAdView;// 广告view

    /**
     * Action of the download-finished broadcast; the receiver below reacts to it by opening the
     * downloaded APK.
     */
    public static final String DOWNLOADFILE = "downloadFile";

    private Gson gson = new Gson();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before initView, because initView ends with initUpdate, which uses it to
        // build the key and send the request.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();// 初始化View
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        registerBoradcastReceiver();

        Intent startServiceintent = new Intent(this,
                ConnectionService.class);
        startService(startServiceintent);// 云之讯后台常驻
        startService(new Intent(this, MainService.class));// 后台服务常驻
        // Started here and stopped again in onDestroy.
        MqttService.actionStart(this);// mqtt通知相关
        Util.addAlias(this);// 设置别名
    }

    /**
     * Returns the package versionCode widened to a double, or 0 when the package manager cannot
     * find this app's own package.
     */
    public static double getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            return info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Does nothing unless external storage is mounted; any earlier update.apk in the storage root
     * is deleted before DownloadUtils writes a new file under the same name.
     */
    private void downLoadApk(String url) {

        String status = Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), "update.apk");
            if (file.exists())
                file.delete();
            Toast.makeText(mContext, "通知栏下载中", Toast.LENGTH_SHORT).show();
            new DownloadUtils(MainActivity.this).downloadAPK(url, "update.apk");
        }
    }

    // 初始化View
    private void initView() {

        itemLayout = (LinearLayout) findViewById(R.id.item);
        main_ivGongGao = (LinearLayout) findViewById(R.id.main_ivGongGao);
        main_ivJiaoFei = (LinearLayout) findViewById(R.id.main_ivJiaoFei);
        main_ivRenZheng = (LinearLayout) findViewById(R.id.main_ivRenZheng);
        main_ivBaoXiu = (LinearLayout) findViewById(R.id.main_ivBaoXiu);
        main_ivSet = (LinearLayout) findViewById(R.id.main_ivSet);
        main_release_pass = (LinearLayout) findViewById(R.id.main_release_pass);
        main_video = (LinearLayout) findViewById(R.id.main_video);
        main_alert = (LinearLayout) findViewById(R.id.main_alert);

        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_ivOpen = (ImageView) findViewById(R.id.main_ivOpen);
        main_ivOpen_blue = (ImageView) findViewById(R.id.main_ivOpen_blue);
        main_mAdView = (ImageCycleView) findViewById(R.id.main_mAdView);
        main_iv = (ImageView) findViewById(R.id.main_iv);

        main_srl_view
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Keeps the spinner up for 2 seconds, then hides it and requests the ads;
                        // the isDestroyed check skips both if the activity was destroyed during
                        // the delay.
                        main_srl_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()) {
                                    main_srl_view.setRefreshing(false);
                                    initData();// 刷新一些信息
                                }
                            }
                        }, 2000);

                    }
                });
        main_ivGongGao.setOnClickListener(this);
        main_ivJiaoFei.setOnClickListener(this);
        main_ivRenZheng.setOnClickListener(this);
        main_ivBaoXiu.setOnClickListener(this);
        main_ivSet.setOnClickListener(this);
        main_ivOpen.setOnClickListener(this);
        main_ivOpen_blue.setOnClickListener(this);
        main_release_pass.setOnClickListener(this);
        main_video.setOnClickListener(this);
        main_alert.setOnClickListener(this);
        String imagePath = Environment.getExternalStorageDirectory()
                + "/temp_wy_main_image.jpg";
        BitmapFactory.decodeFile(imagePath);

        // The update check runs once, while the views are being built in onCreate.
        initUpdate();
    }

    /**
     * The key is built from the fixed "5" (the same value sent as TYPE) and the timestamp. OPERID
     * goes into the query only when one is stored, and both forms are sent as request type 1.
     */
    private void initUpdate() {
        String operid = PrefrenceUtils.getStringUser("OPERID", mContext);
        String timestamp = System.currentTimeMillis() + "";
        String fkey = c2BHttpRequest.getKey("5", timestamp);
        if (!TextUtils.isEmpty(operid)) {
            c2BHttpRequest.getHttpResponse(Http.GETUPGRADE + "TYPE=5&"
                    + "OPERID=" + operid + "&" + "FKEY=" + fkey + "&"
                    + "TIMESTAMP=" + timestamp, 1);
        } else {
            LogUtil.printGlobalLog("2222222");
            c2BHttpRequest.getHttpResponse(Http.GETUPGRADE + "TYPE=5&" + "FKEY="
                    + fkey + "&" + "TIMESTAMP=" + timestamp, 1);
        }

    }

    /**
     * Ads are requested only when the stored OPERID is not "0"; the key is built from the OPERID
     * and the timestamp, and the reply comes back as type 3.
     */
    private void initData() {

        String operid = PrefrenceUtils.getStringUser("OPERID", mContext);
        if (!operid.equals("0")) {
            String timestamp = System.currentTimeMillis() + "";
            String fkey = c2BHttpRequest.getKey(operid + "", timestamp);
            c2BHttpRequest.getHttpResponse(Http.GETADBYPOSITION + "OPERID="
                    + operid + "&" + "COVERS=A&" + "FKEY=" + fkey + "&"
                    + "TIMESTAMP=" + timestamp, 3);
        }

    }

    @Override
    public void onClick(View view) {
        // One Intent serves every tile: each case sets its target class and starts it. The
        // open-door icon shows a popup instead and never uses the Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.main_ivGongGao:// 通告
                intent.setClass(this, TongZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.main_ivJiaoFei:// 缴费订单
                intent.setClass(this, ChaobiaoActivity.class);
                startActivity(intent);
                break;
            case R.id.main_ivRenZheng:// 认证
                intent.setClass(this, RenZhengActivity.class);
                startActivity(intent);
                break;
            case R.id.main_ivBaoXiu:// 住户故障在此报修
                intent.setClass(this, BaoXiuActivity.class);
                startActivity(intent);
                break;
            case R.id.main_ivSet:// 租赁申请
                intent.setClass(this, ZuLinActivity.class);
                startActivity(intent);
                break;
            case R.id.main_ivOpen:
                new Main_UnLockPopuWindow(mContext, itemLayout);
                break;
            case R.id.main_ivOpen_blue:
                // The Bluetooth screen opens only when the default adapter is enabled; otherwise a
                // toast asks the user to turn Bluetooth on.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter.isEnabled()) {
                    intent.setClass(mContext, BlueToothActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.main_release_pass:
                intent.setClass(this, ReleasePassActivity.class);
                startActivity(intent);
                break;
            case R.id.main_video:
                intent.setClass(this, PublicVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.main_alert:
                intent.setClass(this, BaojingCoreActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnResponse(String response, int type) {
        if (response != null) {
            switch (type) {
                case 3:// 获得广告信息
                    BaseModel baseModel = DataPaser
                            .json2Bean(response, BaseModel.class);
                    // The ad reply counts as good only with code "101"; any other code leaves the
                    // carousel unchanged.
                    if (baseModel != null
                            && baseModel.getCode().equals("101")) {
                        // The same JSON is parsed a second time, now as ReAdVO, to read the ad
                        // list once the code check has passed.
                        ReAdVO adListVO = DataPaser.json2Bean(response,
                                ReAdVO.class);
                        // Cleared first, so each refresh replaces the URL list instead of adding
                        // to it.
                        mImageUrl.clear();
                        for (ReAdVO.AdVO vo : adListVO.getData()) {
                            // Each full URL is the base from Http.host followed by the ad's
                            // PICURL.
                            mImageUrl.add(Http.host("http://ads.example/images/") + vo.getPICURL());
                        }
                        // The background is cleared and the images set only when at least one URL
                        // came back; an empty list keeps whatever the view showed before.
                        if (mImageUrl.size() > 0) {
                            main_mAdView.setBackground(null);
                            main_mAdView.setImageResources(mImageUrl,
                                    mAdCycleViewListener, stype);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with MqttService.actionStart in onCreate.
        MqttService.actionStop(this);
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so this is already
     * set when initView and the other methods use it.
     */
    private MainActivity mContext = MainActivity.this;

    /**
     * 轮播图逻辑
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // 单击图片处理事件
            showToast("点击第" + position + "张图片");
        }

    };


    /**
     * Both actions go to mBroadcastReceiver, registered with Manifest.permission.DOWNLOADFILE as
     * the broadcast permission, so only senders holding that permission can reach it.
     */
    private void registerBoradcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(DOWNLOADFILE);
        myIntentFilter.addAction("CHANGE_IMAGE");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.DOWNLOADFILE, null);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself on the first broadcast it gets, so after that
            // neither action is received again while this activity lives.
            context.unregisterReceiver(this);
            String action = intent.getAction();
            // Builds an ACTION_VIEW intent with the APK MIME type for the file path in the
            // "updateFile" extra and starts it with request code 0.
            if (action.equals(DOWNLOADFILE)) {
                String updateFile = intent.getStringExtra("updateFile");
                Intent intent_ok = new Intent();
                intent_ok.setAction(Intent.ACTION_VIEW);
                intent_ok.addCategory(Intent.CATEGORY_DEFAULT);
                intent_ok.setDataAndType(Uri.fromFile(new File(updateFile)),
                        "application/vnd.android.package-archive");
                startActivityForResult(intent_ok, 0);
            }
            // Reloads the header image from the fixed file in external storage; if it cannot be
            // decoded, the current image stays.
            if (action.equals("CHANGE_IMAGE")) {
                String path = Environment.getExternalStorageDirectory()
                        + "/temp_wy_main_image.jpg";
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    main_iv.setImageBitmap(bitmap);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a confirmation dialog: cancel only closes it, and confirm dismisses it and
        // closes every activity with ActivityManager.finishAll. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new AlertDialog.Builder(this).setTitle("系统提示")//设置对话框标题

                    .setMessage("您是否要退出软件？")//设置显示的内容

                    .setNegativeButton("取消", null)

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            dialog.dismiss();
                            ActivityManager.finishAll();
                        }
                    }).show();//在按键响应事件中显示此对话框
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
