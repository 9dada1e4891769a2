/*
 * Shows one lock device passed in through the intent and lets the user either open it or write a
 * list of card numbers to it through the intelligoo LibDevModel SDK. On creation it registers the
 * device's reader serial in a shared lookup map, shows that serial, asks the server for the lock's
 * card numbers, and requests location permissions on Android M and later. The button handlers turn
 * the DeviceBean into a LibDevModel with getLibDev and start the SDK call. The SDK reports the
 * outcome later through the shared callback, which clears the pressed flag and toasts success or
 * the error code on the UI thread.
 */
package com.bellerix.property.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.CheckPermissionUtils;
import com.bellerix.property.vo.DeviceBean;
import com.bellerix.property.vo.GiveCardOpenVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveCardOpenActivity extends BaseActivity implements View.OnClickListener,HttpListener{

    /**
     * Message codes that mHandler switches on; REQUEST_CODE_TEST ties requestPermissiontest to its
     * result in onRequestPermissionsResult.
     */
    private static final int LIST_REFRESH = 4;
    private static final int CLIENT_ID_NULL = 2;
    private static final int LOGIN_FAILED = 1;
    private static final int OPEN_AGAIN = 5;
    private static final int REQUEST_CODE_TEST=999;
    private Button openBt = null;
    private Button writeTest = null;
    private ProgressDialog dialog = null;
    private C2BHttpRequest c2BHttpRequest=null;

    ImageView back_sort;
    private DeviceBean deviceBean;
    private TextView snText;
    /**
     * These fields are static, so their contents outlive a single activity instance; entries put
     * into tempDevDict by earlier launches stay in the map.
     */
    private static LibDevModel curClickDevice;
    private static ArrayList<DeviceBean> permitedList = new ArrayList<DeviceBean>();
    private static ArrayList<Integer> permitedRssiList = new ArrayList<Integer>();
    private static Map<String,DeviceBean> tempDevDict = new HashMap<String,DeviceBean>();        //用于加速查找设备
    /**
     * Set to true just before an SDK open or write call, and set back to false when the call is
     * refused or when the callback reports its result.
     */
    private boolean pressed=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_card_open);
        init();
        initEvent();
        // init runs first, so the views and deviceBean are ready before the permission dialog can
        // appear.
        requestPermissiontest();

    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    //各项初始化操作，绑定资源等
    private void init() {
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // Precondition: the starting intent must carry a DeviceBean under "data"; every later use
        // of deviceBean dereferences it without a null check.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("data");
        tempDevDict.put(deviceBean.getReader_sn(),deviceBean);
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式
        openBt = (Button) findViewById(R.id.open);
        back_sort = (ImageView) findViewById(R.id.back_sort);
        writeTest=(Button) findViewById(R.id.writeCardBtn);
        snText = (TextView) findViewById(R.id.snText);
        snText.setText(deviceBean.getReader_sn());
        // The card list arrives asynchronously in OnResponse, so a write pressed before the reply
        // lands sees an empty cardList and is refused.
        listCardNo() ;
    }

    /**
     * 设置基本事件
     */
    private void initEvent() {
        openBt.setOnClickListener(this);
        writeTest.setOnClickListener(this);
        back_sort.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open:
                String sn = snText.getText().toString();
                // The open is allowed only if the serial shown in snText is a key in tempDevDict.
                // init fills that map with the intent device's reader_sn and shows it in snText.
                if(tempDevDict==null||!tempDevDict.containsKey(sn)){
                    Toast.makeText(this.getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
                }else{
                    pressed = true;
                    // A non-zero return means the SDK did not start the open; on zero the real
                    // outcome comes later through callback.
                    int ret = LibDevModel.openDoor(GiveCardOpenActivity.this,getLibDev(deviceBean),callback);//开门
                    if (ret != 0) {
                        pressed=false;
                        Toast.makeText(this.getApplicationContext(), "连接失败："+ret, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.writeCardBtn:
                // Writing needs at least one card number from the server; an empty or null list
                // stops here without touching the SDK.
                if (cardList == null || cardList.size() == 0) {
                    Toast.makeText(this, "没有可下发的卡号", Toast.LENGTH_LONG).show();
                    return;
                }
                pressed = true;
                int rst = LibDevModel.writeCard(this,getLibDev(deviceBean), cardList, callback, false);
                if (rst != 0) {
                    Toast.makeText(this, "发卡失败:"+rst, Toast.LENGTH_SHORT).show();
                    pressed = false;
                }
                break;
            case R.id.back_sort:
                finish();
                break;
        }
    }

    /**
     * Every message first dismisses the progress dialog, whatever its code, and only then is
     * handled by what.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            dialog.dismiss();
            switch(msg.what){
                case LOGIN_FAILED:
                    int login_ret = (Integer) msg.obj;
                    Toast.makeText(GiveCardOpenActivity.this, "Login Failure" + login_ret, Toast.LENGTH_SHORT).show();
                    break;
                case CLIENT_ID_NULL:
                    Toast.makeText(GiveCardOpenActivity.this, "client_id is null", Toast.LENGTH_SHORT).show();
                    break;
                case OPEN_AGAIN:
                    do{
                        // The result of this control call is also reported through callback; only
                        // a refused start (non-zero return) is handled here.
                        int ret = LibDevModel.controlDevice(getApplicationContext(), 0, curClickDevice,null,callback);
                        if (ret != 0) {
                            pressed = false;
                            Toast.makeText(getApplicationContext(), "RET："+ret, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }while(false);
                    break;
                case LIST_REFRESH:
                    break;
            }
        }
    };

    final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
        @Override
        public void setResult(final int error, Bundle data) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    pressed=false;
                    if (error == 0) {
                        Toast.makeText(GiveCardOpenActivity.this,"成功",Toast.LENGTH_SHORT).show();
                    }else if(error==0x30){
                        Toast.makeText(GiveCardOpenActivity.this.getApplicationContext(), "通信连接超时", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(GiveCardOpenActivity.this,"失败:"+error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };
    public void requestPermissiontest(){
        // Runtime permissions exist only from Android M; only the location permissions not yet
        // granted are requested, and none at all if both are held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ACCESS_COARSE_LOCATION 粗略定位 ACCESS_FINE_LOCATION 精确定位
            String[] neededPermission = CheckPermissionUtils.getNeededPermission(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            if (neededPermission.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(neededPermission, REQUEST_CODE_TEST);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_TEST:
                // Any non-empty result returns at once, before the super call below; an empty
                // result (the request was cancelled) leads to the storage permission check.
                if (grantResults.length > 0) {
                    return;
                } else {
                    // 禁用
                    CheckPermissionUtils.isNeedAddPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Filled only by OnResponse and passed as-is to LibDevModel.writeCard.
     */
    private List<String> cardList = new ArrayList<String>();
    @Override
    public void OnResponse(String result, int tag) {
        if (result != null) {
            // Tag 1 is the tag listCardNo uses, so this branch handles the card-number reply.
            if (tag == 1) {
                Log.e("data", "---" + result);
                GiveCardOpenVo cardNoList = DataPaser.json2Bean(result, GiveCardOpenVo.class);
                // Only code 200 replaces the list; any other code leaves the previous card numbers
                // in place.
                if (cardNoList.getCode() == 200) {
                    cardList.clear();
                    cardList.addAll(cardNoList.getData());
                }
            }
        }
    }

    private void listCardNo() {
        int lockId = deviceBean.getId();
        String time = String.valueOf(System.currentTimeMillis());
        // The timestamp is sent with the request and also fed to getKey with the lock id, so fKey
        // and timestamp must come from the same value.
        String KEY = getKey(lockId + "", time);
        RequestParams params = new RequestParams();
        params.addBodyParameter("lockId", lockId + "");
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("fKey", KEY);
        c2BHttpRequest.postHttpResponse(Http.listCardNo, params, true, 1);
    }
    /**
     * Only serial, MAC, device type and eKey come from the DeviceBean; every other LibDevModel
     * field gets the fixed literal 123 or "123".
     */
    public static LibDevModel getLibDev(DeviceBean devInfo){
        LibDevModel devModel = new LibDevModel();
        devModel.devSn = devInfo.getReader_sn();
        devModel.devMac = devInfo.getReader_mac();
        devModel.devType = devInfo.getDev_type();
        devModel.eKey = devInfo.geteKey();
        devModel.endDate = "123";
        devModel.openType = 123;
        devModel.privilege = 123;
        devModel.startDate = "123";
        devModel.useCount = 123;
        devModel.verified = 123;
        devModel.cardno = "123";
        return devModel;
    }
}
