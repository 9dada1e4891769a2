/*
 * Settings screen that checks for upgrades, measures and clears the cache, opens the password and
 * restart screens, and logs out. Measuring and clearing both run on a CacheThread that reports
 * back through cachehandler. The handler stores the size under "lastgetsize" in the "cache"
 * preferences and updates textView02. Timestamps kept in the same preferences stop either job from
 * starting more than once an hour. The upgrade check sends request code 1, and OnResponse compares
 * the server version with the installed versionCode before offering a download through
 * downLoadApk.
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.CacheThread;
import com.bellerix.property.DataCleanManager;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.DownloadUtils;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.Permission;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.ReUpdateVO;

import java.io.File;

/**
 * 设置中心
 */

public class SetActivity extends BaseActivity implements View.OnClickListener,HttpListener {
    private SetActivity mContext;
    private TextView textView02;
    private RelativeLayout gly_pwd;
    private RelativeLayout gly_restart;
    private RelativeLayout nc_list;
    private RelativeLayout update_sys;
    private Button commit_button;
    private ImageView back_sort;
    private TextView textView03;

    /**
     * Created in onCreate with this activity as listener, so replies reach OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set);
        mContext = this;
        c2BHttpRequest = new C2BHttpRequest(mContext,this);
        initView();
        initData();


    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        gly_pwd = (RelativeLayout) findViewById(R.id.gly_pwd);
        gly_restart = (RelativeLayout) findViewById(R.id.gly_restart);
        nc_list = (RelativeLayout) findViewById(R.id.nc_list);
        textView02 = (TextView) findViewById(R.id.textView02);
        textView03 = (TextView) findViewById(R.id.textView03);
        update_sys = (RelativeLayout) findViewById(R.id.update_sys);
        commit_button = (Button) findViewById(R.id.commit_button);

        back_sort.setOnClickListener(this);
        gly_pwd.setOnClickListener(this);
        gly_restart.setOnClickListener(this);
        nc_list.setOnClickListener(this);
        update_sys.setOnClickListener(this);
        commit_button.setOnClickListener(this);

        // 获取当前程序信息
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Labels the upgrade row with the installed versionName. If the lookup fails, the row
        // keeps the text from its layout.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            textView03.setText("系统升级(当前V"+info.versionName+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.gly_pwd:
                //管理员密码修改
                intent = new Intent(mContext, Edit_Password.class);
                startActivity(intent);
                break;
            case R.id.gly_restart:
                //设备重启
                intent = new Intent(mContext, DeviceRestartActivity.class);
                startActivity(intent);
            break;
            case R.id.nc_list:
                //清除缓存
                showDialog("清除缓存", "确定清除缓存吗？", 1);
                break;
            case R.id.update_sys:
                //检查更新
                initUpdate();
                break;
            case R.id.commit_button:
                //退出登录
                exitView();
                break;
        }
    }

    /**
     * 检查更新
     */
    private void initUpdate() {
        String userId = PrefrenceUtils.getStringUser("OPERID", mContext);
        String timeStamp = System.currentTimeMillis() + "";
        // The key is derived from "31", the same typeId sent in the query, and the timestamp, not
        // from the user id.
        String key = c2BHttpRequest.getKey("31",timeStamp);
        // OPERID is added only when a user id is stored; otherwise the same request is sent
        // without it.
        if (!TextUtils.isEmpty(userId)) {
            c2BHttpRequest.getHttpResponse(Http.GETUPGRADE+"typeId=31&OPERID="+userId+"&FKEY="+key+"&TIMESTAMP="+timeStamp,1);
        } else {
            LogUtil.printGlobalLog("2222222");
            c2BHttpRequest.getHttpResponse(Http.GETUPGRADE+"typeId=31&FKEY="+key+"&TIMESTAMP="+timeStamp,1);
        }
    }
    /**
     * type is captured by the positive button and passed to dialogDisspose. The cancel button only
     * dismisses the dialog.
     */
    public void showDialog(String title, String msg, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogDisspose(type);
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }
    /**
     * Saves LOGIN as the string "false" and sets the other saved user keys to null. Then it calls
     * setClass with LoginActivity before this screen finishes, the same steps as SettingActivity's
     * exitView.
     */
    private void exitView(){
        PrefrenceUtils.saveUser("LOGIN","false", mContext);
        PrefrenceUtils.saveUser("COMMUNITYID",null,this);
        PrefrenceUtils.saveUser("MOBILE",null,this);
        PrefrenceUtils.saveUser("LOGINUSERNAME",null,this);
        PrefrenceUtils.saveUser("userId",null, this);
        PrefrenceUtils.saveUser("state", null, this);

        setClass(this, LoginActivity.class);
        finish();

    }
    /**
     * Only type 1, the cache dialog, has an action; other values do nothing.
     */
    protected void dialogDisspose(int dispose){
        switch (dispose) {
            case 1:

                clearCache();
                break;

        }
    }


    protected void initData() {
        getCacheSize();
    }
    /**
     * Built during construction on the main thread, so handleMessage runs there and may update
     * textView02. A message other than MSG_CACHE_SIZE records and shows a size of 0.
     */
    Handler cachehandler = new Handler()
    {
        public void handleMessage(Message msg){
            long cachesize = 0;
            if(msg.what == CacheThread.MSG_CACHE_SIZE)
                cachesize = (Long)msg.obj;
            SharedPreferences.Editor editor = getSharedPreferences("cache", MODE_PRIVATE).edit();
            editor.putLong("lastgetsize",cachesize);
            editor.commit();
            textView02.setText("清除缓存("+DataCleanManager.getFormatSize(cachesize)+")");
        }
    };
    /**
     * Clears at most once per hour, since 3600000 ms is one hour. With lastcleartime at 1000, a
     * tap at 3601001 starts a clear, and a tap at 3600999 only shows the success toast. The time
     * is saved before the thread starts, so the hour counts even if that clear never finishes.
     */
    public void clearCache()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("cache", MODE_PRIVATE);
        long lastclear = sharedPreferences.getLong("lastcleartime", 0);
        if(lastclear == 0 || lastclear+3600000<System.currentTimeMillis())
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastcleartime", System.currentTimeMillis());
            editor.commit();
            // Same thread class as getCacheSize but with true as the third argument. Its result
            // also arrives at cachehandler, which refreshes the shown size.
            CacheThread cache = new CacheThread(this, cachehandler,true);
            cache.start();
        }
        else
            Toast.makeText(this, "成功清除缓存", Toast.LENGTH_SHORT).show();

    }
    /**
     * Measures the cache only if an hour has passed since the last measurement. Otherwise it shows
     * the saved lastgetsize, which is 0 before any measurement has been stored.
     */
    public void getCacheSize()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("cache", MODE_PRIVATE);
        long lastgettime = sharedPreferences.getLong("lastgettime", 0);
        long lastgetsize = sharedPreferences.getLong("lastgetsize", 0);
        if(lastgettime == 0 || lastgettime+3600000<System.currentTimeMillis())
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastgettime", System.currentTimeMillis());
            editor.commit();
            CacheThread cache = new CacheThread(this,cachehandler,false);
            cache.start();
        }
        else
            textView02.setText("清除缓存("+DataCleanManager.getFormatSize(lastgetsize)+")");

    }

    /**
     * 返回当前程序版本号
     */
    public static double getVersion(Context context) {
        // Returns versionCode widened to double so it can be compared with the server's version
        // string parsed as a double. Returns 0 if the package lookup fails.
        double versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //判断内存卡
    private void downLoadApk(String url) {
        // Nothing happens, not even a toast, when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "智慧物业.apk");
            // Any earlier file of the same name is removed first so the new download takes its
            // place.
            if (file.exists()) {
                file.delete();
            }
            Toast.makeText(mContext, "通知栏下载中", Toast.LENGTH_SHORT)
                    .show();
            new DownloadUtils(this).downloadAPK(url, "智慧物业.apk");
        }
    }

    @Override
    public void OnResponse(String respnse, int requesst) {
        if (respnse != null) {
            switch (requesst){
                case 1:
                    ReUpdateVO reUpdateVO = DataPaser.json2Bean(respnse,ReUpdateVO.class);
                    if (reUpdateVO!=null){
                        // Only code "200" is read for version data; any other code shows the
                        // server message.
                        if (reUpdateVO.getCode().equals("200")){
                            // The server version is parsed as a double and compared with
                            // versionCode. For example, server "12" against installed 11 gives
                            // 12.0 > 11.0 and shows the update prompt. An equal or lower value
                            // shows the up-to-date toast.
                            double versionData = Double.parseDouble(reUpdateVO.getData().getVersion());
                            double versionApk = getVersion(getApplicationContext());
                            if (versionData > versionApk) {

                                final String urlAddress = reUpdateVO.getData().getUrl();

                                new android.app.AlertDialog.Builder(this)
                                        .setTitle("系统提示")
                                        .setMessage("有最新版本是否更新？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Permission.SDPermissions(SetActivity.this);
                                                downLoadApk(urlAddress);
                                            }
                                        })
                                        .show();

                            } else {
                                showToast("当前是最新版本");
                            }
                        }else {
                            showToast(reUpdateVO.getMsg());
                        }

                    }
                    break;
            }

        }
    }

}
