/*
 * Shows one vehicle alarm record passed in the launching Intent under the key "obj" and lets the
 * user submit a handling opinion for it. onCreate builds the request helper, then initView binds
 * the views and calls setData to fill them only when a record arrived. Tapping the commit button
 * opens a spinner dialog. Its confirm handler posts the alarm id, a key derived from id and
 * timestamp, the stored user id and the chosen or typed opinion with request code 1. OnResponse
 * closes the screen when the server answers with code "101".
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyAlertSpinnerDialog;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.RsCarBaojingVO;

import java.util.ArrayList;
import java.util.List;

public class CarBaojingDetailsActivity extends BaseActivity implements View.OnClickListener,HttpListener{

    /**
     * 实体类
     */
    private RsCarBaojingVO.CarBaojingVO carBaojingVo;
    /**
     * 展示数据的项
     */
    private TextView tv_jinggao;//告警级别
    private TextView tv_type;//告警类型
    private TextView tv_title;//车牌与名称
    /**
     * Shows the license plate id of the record.
     */
    private TextView tv_carid;
    private TextView tv_content;//内容
    private TextView tv_address;//地址

    private TextView tv_time;//时间
    private ImageView img_baojing;//告警图
    /**
     * 处理
     */
    private Button commit_button;
    /**
     * 返回
     */
    private ImageView back_sort;
    /**
     * Same object as this; kept so the anonymous listeners and Glide get the activity without
     * qualifying this.
     */
    private CarBaojingDetailsActivity mContext;
    /**
     * Built with this activity as both context and listener, so replies to its posts come back
     * through OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest;

    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_baojing_details);
        mContext = this;
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is missing, and then setData is skipped and the views keep
            // their layout defaults.
            carBaojingVo = (RsCarBaojingVO.CarBaojingVO) intent.getSerializableExtra("obj");
        }
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);
        img_baojing = (ImageView) findViewById(R.id.img_baojing);

        tv_jinggao = (TextView) findViewById(R.id.tv_jinggao);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_carid = (TextView) findViewById(R.id.tv_carid);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        commit_button = (Button) findViewById(R.id.commit_button);
        commit_button.setOnClickListener(this);
        if (carBaojingVo != null){
            setData();
        }
    }

    /**
     * Copies fields of carBaojingVo into the views; the caller guarantees carBaojingVo is
     * non-null. Glide shows the fallback mipmap when the image fails to load.
     */
    private void setData() {
        // 图片
        Glide.with(mContext)
                .load(carBaojingVo.getCarImage())
                .error(R.mipmap.ic_community_small).centerCrop().into(img_baojing);
        // 等级
        tv_jinggao.setText(carBaojingVo.getAlarmLevel());
        // The alarm level text picks the badge background, for example "红色警告" gives the red
        // drawable. Any other value, including null, falls through to the same blue drawable as
        // "蓝色警告".
        if("蓝色警告".equals(carBaojingVo.getAlarmLevel())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        }else if("红色警告".equals(carBaojingVo.getAlarmLevel())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_red);
        }else if("黄色警告".equals(carBaojingVo.getAlarmLevel())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_yellow);
        }else if("橙色警告".equals(carBaojingVo.getAlarmLevel())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_orange);
        }else{
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        }
        // 警告类型
        tv_type.setText(carBaojingVo.getEventName());
        // carID
        tv_carid.setText(carBaojingVo.getLicensePlateId());
        // 内容
        tv_content.setText(carBaojingVo.getAddress());
        // 摄像头名称
        tv_title.setText(carBaojingVo.getContent());
        // 告警时间
        tv_time.setText(DateUtils.longToString2(carBaojingVo.getCreateAt()));
        // address
        tv_address.setText(carBaojingVo.getAddress());
    }


    /**
     * 返回与处理
     */
    @Override
    public void onClick(View v) {
        // Ids other than the back arrow and the commit button are ignored.
        switch (v.getId()){

            case R.id.back_sort:
                finish();
                break;
            case R.id.commit_button:
                // 弹出处理意见的对话框
                final MyAlertSpinnerDialog myDialog = new MyAlertSpinnerDialog(_this,false);
                myDialog.setTitle("处理意见");
                myDialog.setConfrimButtonText("确定");
                myDialog.setReasonHintValue("请选择处理意见");
                // The dialog's choices come from the cached handling list.
                myDialog.setReasonData(CacheXmlUtil.getHandleListBaseSpinner());
                myDialog.setConfrimButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null reason means nothing was picked; the toast is shown and the
                        // dialog stays open so the user can choose.
                        BaseSpinnerVO pVo = myDialog.getReasonVO();
                        if(pVo == null) {
                            showToast("请选择处理意见");
                            return;
                        }
                        String content = "";
                        // Key "0" marks the free-text option, so the opinion is what the user
                        // typed. For any other key the option's own name is sent, e.g. picking an
                        // option named "已处理" sends that text.
                        if("0".equals(pVo.getKey())) {
                            content = myDialog.getEditTextMessage();
                        } else {
                            content = pVo.getName();
                        }
                        // Catches an empty typed message, so no request is sent without a
                        // description.
                        if(TextUtils.isEmpty(content)) {
                            showToast("请输入意见");
                            return;
                        }
                        //处理报警信息
                        String id = carBaojingVo.getId() +"";
                        // The same millisecond string is used to build FKEY and is sent as
                        // TIMESTAMP, so the two always match.
                        String timeStamp = System.currentTimeMillis() + "";
                        String key = c2BHttpRequest.getKey(id, timeStamp);

                        RequestParams params = new RequestParams();
                        params.addBodyParameter("FKEY", key);
                        params.addBodyParameter("TIMESTAMP", timeStamp);
                        params.addBodyParameter("ID", id);
                        // The handler's id is read from the stored user preferences under
                        // "userId".
                        params.addBodyParameter("DISPOSEID", PrefrenceUtils.getStringUser("userId",CarBaojingDetailsActivity.this));//user id
                        params.addBodyParameter("DESCRIBE", content);     // 描述
                        // Request code 1 routes the reply to case 1 in OnResponse.
                        c2BHttpRequest.postHttpResponse(Http.APPDISPOSECARALARM, params, 1);
                        // Dismissed as soon as the post is started; the outcome is only reported
                        // later by OnResponse.
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                break;
            default:
                break;
        }
    }
    @Override
    public void OnResponse(String result, int requestCode) {
        // A null result is dropped with no message.
        if(result == null){
            return;
        }
        switch (requestCode) {
            case 1:
                // Code "101" shows the server message and closes the screen. Other codes show the
                // message and keep the screen so the user can try again. An unparsable reply is
                // ignored.
                BaseModel myModel = DataPaser.json2Bean(result, BaseModel.class);
                if (myModel != null) {
                    if ("101".equals(myModel.getCode())) {
                        ToastUtil.showMessage(mContext, myModel.getMsg());
                        finish();
                    } else {
                        ToastUtil.showMessage(mContext, myModel.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Holds an access token string paired with its expiry time as a long.
     */
    class AccessTokenVO {
        private String accessToken; //授权信息。
        private long expireTime; // 过期时间

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    /**
     * Holds a device serial number and a channel number.
     */
    class AccessChannelNoVO {

        private String deviceSerial; // 设备序列号
        private int channelNo;    // 通道号

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

    }
}
