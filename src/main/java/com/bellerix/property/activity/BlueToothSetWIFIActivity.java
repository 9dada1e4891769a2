package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.bellerix.property.R;
import com.bellerix.property.util.EasyLinkWifiManager;

/**
 * Sends a Wi-Fi SSID and password to a door device through the SDK's configWifi.
 */
public class BlueToothSetWIFIActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;

    private EditText etWIFIName;
    private EditText etWIFIPWD;
    private TextView tvSetWIFI;

    private LibDevModel device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_set_wifi);
        initView();
        iniData();
    }

    /**
     * The SSID field is prefilled from the phone's current connection. The device model takes
     * devSn, devMac and eKey from the launching intent, and its remaining fields are fixed values.
     */
    private void iniData() {
        EasyLinkWifiManager easyLinkWifiManager = new EasyLinkWifiManager(this);

        etWIFIName.setText(easyLinkWifiManager.getCurrentSSID());

        Intent intent = getIntent();
        device = new LibDevModel();
        device.devSn = intent.getStringExtra("devSn");
        device.devType = intent.getIntExtra("devSn", 1);
        device.devMac = intent.getStringExtra("devMac");
        device.eKey = intent.getStringExtra("eKey");
        device.endDate = "";
        device.openType = 1;
        device.privilege = 4;
        device.startDate = "";
        device.useCount = 0;
        device.verified = 1;
        device.cardno = "123";
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.back_sort);

        etWIFIName = (EditText) findViewById(R.id.et_wifi_name);
        etWIFIPWD = (EditText) findViewById(R.id.et_wifi_pwd);
        tvSetWIFI = (TextView) findViewById(R.id.tv_set_wifi);

        ivBack.setOnClickListener(this);
        tvSetWIFI.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.tv_set_wifi:
                // Only the SSID is required. An empty password is sent as an empty string.
                if (etWIFIName.getText().toString().equals("")) {
                    Toast.makeText(this, "WIFI名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                // Besides the network credentials, the bundle carries a fixed server address and
                // port for the device. Keys are the SDK constant names written out as strings.
                bundle.putString("com.intelligoo.sdk.ConstantsUtils.IP_ADDRESS", "203.0.113.10");
                bundle.putInt("com.intelligoo.sdk.ConstantsUtils.PORT", 8169);
                bundle.putString("com.intelligoo.sdk.ConstantsUtils.AP_NAME", etWIFIName.getText().toString());
                bundle.putString("com.intelligoo.sdk.ConstantsUtils.AP_PASSWORD", etWIFIPWD.getText().toString());
                LibDevModel.configWifi(this, device, bundle, new LibInterface.ManagerCallback() {

                    @Override
                    public void setResult(final int result, Bundle resultBundle) {
                        // The result is posted to the main thread before showing toasts. 0 means
                        // success and 48 means timeout. Any other code is logged and reported as a
                        // generic failure.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (result == 0){
                                    Toast.makeText(BlueToothSetWIFIActivity.this, "WIFI设置成功", Toast.LENGTH_SHORT).show();
                                } else if (result == 48) {
                                    Toast.makeText(BlueToothSetWIFIActivity.this, "WIFI设置超时", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("error", "开门失败----->错误码:" + result);
                                    Toast.makeText(BlueToothSetWIFIActivity.this, "WIFI设置失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                break;
        }
    }
}
