/*
 * Lists the lock devices of the community id stored in preferences and lets the user restart one.
 * initData sends a GET carrying the community id, a key built from it and the current time, and
 * that time. The reply (action 1) replaces the contents of the list shown by the adapter. Tapping
 * an item asks for confirmation when its RESETFLAG is 1, then posts the lock MAC with its own key
 * and timestamp (action 2) and shows the server message. Any other flag only gets an offline
 * notice. Pulling down waits 2000 ms, then stops the spinner and reloads.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.DeviceRestartAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsUsersKeysListResultVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 重启设备
 */

public class DeviceRestartActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private ImageView back_sort;//返回按钮

    private ListView message_listView1;
    private DeviceRestartAdapter myadapter;
    /**
     * The adapter is given this same instance, so replies change it in place and call
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<RsUsersKeysListResultVO.UsersKeys> usersKeys = new ArrayList<>();
    private RsUsersKeysListResultVO rsUsersKeysListResultVO;
    private SwipeRefreshLayout main_srl_view;
    /**
     * Static, so all instances share it; each onCreate sets it again before anything uses it.
     */
    private static C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_restart);
        // Must exist before initView and initData, because the item handler and the list request
        // both use it.
        c2BHttpRequest = new C2BHttpRequest( this,this);

        initView();
        initData();
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        back_sort.setOnClickListener(this);

        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible for 2000 ms before the reload starts.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity was destroyed during the delay, the view is left alone
                        // and no request is sent.
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            // Only starts the request; the list changes when the action 1 reply
                            // arrives.
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        //设置下拉刷出进度条的颜色,可以设置多种,每一次图标转过圈算一种
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        //设置刷新图标的背景,下拉时会显示出来
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

        myadapter = new DeviceRestartAdapter(this,usersKeys,new DeviceRestartAdapter.IDeviceRestartListener(){

            @Override
            public void onClickVO(final RsUsersKeysListResultVO.UsersKeys vo) {
                // Only a flag of 1 leads to the restart request; any other value shows the "device
                // offline" notice.
                if (vo.getRESETFLAG() == 1) {
                    mPromptUtil.showDialog(DeviceRestartActivity.this, "是否将是否重启？", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            String lockMac = vo.getLOCKMAC();
                            String current = System.currentTimeMillis() + "";
                            // This key is built from the lock MAC rather than a user id; the
                            // timestamp sent as TIMESTAMP is the one used for the key.
                            String fKey = c2BHttpRequest.getKey(lockMac, current);
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("LOCKMAC", lockMac);
                            params.addBodyParameter("FKEY", fKey);
                            params.addBodyParameter("TIMESTAMP", current);
                            c2BHttpRequest.postHttpResponse(Http.LOCKRESTART, params, 2);


                            // The dialog closes as soon as the request is posted, without waiting
                            // for the reply.
                            mPromptUtil.closeDialog();

                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPromptUtil.closeDialog();
                        }
                    });
                } else {
                    mPromptUtil.showDialog(DeviceRestartActivity.this, "设备不在线，不能重启!", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPromptUtil.closeDialog();
                        }
                    });

                }

            }
        });
        message_listView1.setAdapter(myadapter);
    }


    private void initData() {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String current = System.currentTimeMillis() + "";
        String fKey = c2BHttpRequest.getKey(communityId, current);
        // The query starts with "COMMUNITYID=" right after Http.GETLOCK, so that constant must
        // already end with the separator; the values are appended as they are.
        String url = Http.GETLOCK + "COMMUNITYID=" + communityId + "&FKEY=" + fKey + "&TIMESTAMP=" + current;
        c2BHttpRequest.getHttpResponse(url, 1);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_sort) {
            finish();

        }

    }

    @Override
    public void OnResponse(String datas, int action) {
        if (null == datas)
            return;
        switch (action) {
            case 1:
                rsUsersKeysListResultVO = DataPaser.json2Bean(datas, RsUsersKeysListResultVO.class);
                if (rsUsersKeysListResultVO != null) {
                    // Any parsed reply empties the list and refreshes the adapter. Only code 101
                    // refills it, and other codes show the server message for 3000 ms.
                    usersKeys.clear();
                    myadapter.notifyDataSetChanged();
                    // getData is added in one step, so the list ends up holding exactly the
                    // returned devices in server order.
                    if ("101".equals(rsUsersKeysListResultVO.getCode())) {
                        usersKeys.addAll(rsUsersKeysListResultVO.getData());
                        myadapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showMessage1(this, rsUsersKeysListResultVO.getMsg(), 3000);
                    }
                }
                break;
            case 2:
                BaseModel cmodel = DataPaser.json2Bean(datas,
                        BaseModel.class);
                if (cmodel != null) {
                    // Both branches show the same server message, so a restart reply is reported
                    // the same way whatever its code.
                    if ("101".equals(cmodel.getCode())) {
                        ToastUtil.showMessage(this, cmodel
                                .getMsg());
                    } else {
                        ToastUtil.showMessage(this, cmodel
                                .getMsg());
                    }
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
