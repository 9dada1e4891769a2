/*
 * Account menu that opens the profile, password, settings and Bluetooth screens and confirms
 * logout before clearing the stored user. All rows share onClick, which dispatches on view id.
 * Pull-to-refresh only shows the spinner for two seconds; nothing is reloaded.
 */
package com.bellerix.property.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private SettingActivity mContext;
    private ImageView back_sort;
    private SwipeRefreshLayout main_srl_view;
    private RelativeLayout me_zx;
    private RelativeLayout edit_pass;
    private RelativeLayout setting;
    private RelativeLayout exit;
    private RelativeLayout bluetooth;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        mContext = this;
        initView();
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        me_zx = (RelativeLayout) findViewById(R.id.me_zx);
        edit_pass = (RelativeLayout) findViewById(R.id.edit_pass);
        setting = (RelativeLayout) findViewById(R.id.setting);
        exit = (RelativeLayout) findViewById(R.id.exit);
        bluetooth = (RelativeLayout) findViewById(R.id.bluetooth);

        back_sort.setOnClickListener(this);
        me_zx.setOnClickListener(this);
        edit_pass.setOnClickListener(this);
        setting.setOnClickListener(this);
        exit.setOnClickListener(this);
        bluetooth.setOnClickListener(this);

        // The listener only schedules the spinner to stop; it starts no reload.
        SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 2秒后关闭刷新事件
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the activity is gone, so the spinner is
                        // stopped only while the activity is alive.
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        };
        main_srl_view.setOnRefreshListener(refreshListener);
        // 设置颜色(通过setColorScheme实现)
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
                R.color.black);
        //设置刷新节点的背景颜色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.me_zx:
                //个人中心
                Intent intent = new Intent(mContext, MemberInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_pass:
                //修改密码
                intent = new Intent(mContext, Edit_Password.class);
                startActivity(intent);
                break;
            case R.id.setting:
                //设置中心
                intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
                break;
            case R.id.exit:
                //退出登录
                new AlertDialog.Builder(this)
                        .setTitle("系统提示")
                        .setMessage("您是否要退出此账户？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitView();
                            }
                        })
                        .show();
                break;
            case R.id.bluetooth:
                // getDefaultAdapter returns null on devices without Bluetooth. That case and a
                // disabled adapter both show the prompt instead of opening BlueToothActivity.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    startActivity(new Intent(mContext, BlueToothActivity.class));
                } else {
                    Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //退出登录,清空用户信息保存
    private void exitView() {
        // LOGIN is saved as the string "false" while the other keys are saved as null. setClass
        // with LoginActivity runs before this screen finishes.
        PrefrenceUtils.saveUser("LOGIN", "false", mContext);
        PrefrenceUtils.saveUser("COMMUNITYID", null, this);
        PrefrenceUtils.saveUser("MOBILE", null, this);
        PrefrenceUtils.saveUser("LOGINUSERNAME", null, this);
        PrefrenceUtils.saveUser("userId", null, this);
        PrefrenceUtils.saveUser("state",null,this);
        setClass(this, LoginActivity.class);
        finish();
    }

}
