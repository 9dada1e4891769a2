/*
 * Shows one community alarm passed in through the intent, lets the user open the alarm camera's
 * live view and records a handling opinion for the alarm. onCreate reads the alarm, fills the
 * views and posts a token request. OnResponse routes each reply by its request code: 1 for the
 * opinion submission, 2 for the camera token and 3 for the camera list. appToken and channelNo are
 * shared between the token reply, the channel request and the player launch, so a tap on the image
 * or video text sends the real token only once the code 2 reply has arrived.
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
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseResponseRightVO;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.XiaoquBaojingListVO;

import java.util.ArrayList;
import java.util.List;

public class XiaoquBaojingDetailsActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private ImageView back_sort,img_baojing;
    private TextView  tv_jinggao,tv_time,tv_title,tv_type,tv_address,tv_shipin;
    private Button commit_button;
    /**
     * Holds the activity itself; used as the context for Glide and for the toasts shown from
     * replies.
     */
    private XiaoquBaojingDetailsActivity mContext;
    /**
     * Read from the "obj" extra; setData runs only when it is non-null, but the camera taps and
     * the opinion dialog read it without a check.
     */
    private XiaoquBaojingListVO xiaoquBaojingVo;
    private C2BHttpRequest c2BHttpRequest;
    private List<String> images = new ArrayList<String>();
    /**
     * Sent with Secret in the token request and passed again to the player together with appToken.
     */
    private String appKey = "YOUR_APP_KEY";
    private String Secret = "YOUR_APP_SECRET";
    /**
     * Replaced by the token from the code 2 response. A channel request sent before that response
     * arrives carries this initial value.
     */
    private String appToken = "YOUR_ACCESS_TOKEN";
    /**
     * Starts at 1 and is replaced by the channel of each code 3 response.
     */
    private int channelNo = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // must stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xiaoqu_baojing_details);
        mContext = this;
        // Created before initView and getToken with this activity as listener, so every reply,
        // whichever request sent it, comes back through OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        // The token is requested once per creation and is not refreshed afterwards, even though
        // the reply carries an expiry time.
        getToken();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent!=null){
            xiaoquBaojingVo = (XiaoquBaojingListVO) intent.getSerializableExtra("obj");
        }
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);

        img_baojing = (ImageView) findViewById(R.id.img_baojing);
        tv_shipin= (TextView) findViewById(R.id.tv_shipin);
        tv_shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera's channel is asked for first; its reply opens the player.
                getChannelNo();
            }
        });
        img_baojing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChannelNo();
            }
        });
        tv_jinggao = (TextView) findViewById(R.id.tv_jinggao);
        tv_type = (TextView) findViewById(R.id.tv_type);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);

        commit_button = (Button) findViewById(R.id.commit_button);
        commit_button.setOnClickListener(this);
        if (xiaoquBaojingVo!=null){
            setData();
        }

    }

    /**
     * Assumes the alarm carries both a blacklist entry and an alarm level, as neither is checked
     * for null here.
     */
    private void setData() {
        XiaoquBaojingListVO.BlacklistVO  blackList = xiaoquBaojingVo.getBlacklist();
        XiaoquBaojingListVO.VktAlarmLevelVO vktAlarmLevel = xiaoquBaojingVo.getVktAlarmLevel();
        // Glide shows the community placeholder when the alarm image fails to load.
        Glide.with(mContext).load(xiaoquBaojingVo.getImgUrl()).error(R.mipmap.ic_community_small).centerCrop().into(img_baojing);
        tv_jinggao.setText(vktAlarmLevel.getLevelName());
        // The level name is matched against four fixed names (blue, red, yellow and orange
        // warning) to pick a background; any other name, null included, falls through to the blue
        // one, since a literal's equals(null) is false.
        if ("蓝色警告".equals(vktAlarmLevel.getLevelName())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        }else if ("红色警告".equals(vktAlarmLevel.getLevelName())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_red);
        }else if ("黄色警告".equals(vktAlarmLevel.getLevelName())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_yellow);
        }else if ("橙色警告".equals(vktAlarmLevel.getLevelName())){
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_orange);
        }else{
            tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        }
        tv_type.setText(blackList.getPbBlacklistRemark());
        tv_title.setText(blackList.getPbName());
        // The record time is a millisecond value turned into display text by
        // DateUtils.longToString2.
        tv_time.setText(DateUtils.longToString2(xiaoquBaojingVo.getRecordTime()));
        tv_address.setText(xiaoquBaojingVo.getDoorName());
    }

    /**
     * Posts the app key and secret; the reply comes back as request code 2 and sets appToken.
     */
    private void getToken(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("appKey", appKey);
        params.addBodyParameter("appSecret", Secret);
        c2BHttpRequest.postHttpResponse(Http.host("https://open.ys7.com/api/lapp/token/get"), params, 2);
    }

    /**
     * Called from the video and image taps. Uses the current appToken, so it gives a usable
     * request only after the code 2 response has set it. Its result (code 3) opens the player.
     */
    private void getChannelNo(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("deviceSerial", xiaoquBaojingVo.getDeviceSerial());
        params.addBodyParameter("accessToken", appToken);
        c2BHttpRequest.postHttpResponse(Http.host("https://open.ys7.com/api/lapp/device/camera/list"), params, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort://返回
                finish();
                break;
            case R.id.commit_button:
                // The dialog takes _this from BaseActivity as its owner; false is passed through
                // to MyAlertSpinnerDialog unchanged.
                final MyAlertSpinnerDialog myDialog = new MyAlertSpinnerDialog(_this, false);
                myDialog.setTitle("处理意见");
                myDialog.setConfrimButtonText("确定");
                myDialog.setReasonHintValue("请选择处理意见");
                // The options come from CacheXmlUtil, so the dialog's choices are whatever that
                // cache currently holds.
                myDialog.setReasonData(CacheXmlUtil.getHandleListBaseSpinner());
                myDialog.setConfrimButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取已经选择的原因实体
                        BaseSpinnerVO vo = myDialog.getReasonVO();
                        // With nothing selected a toast is shown and the dialog stays open, since
                        // dismiss is only reached further down.
                        if (vo == null) {
                            showToast("请选择处理意见");
                            return;
                        }
                        String content = null;
                        // Key "0" marks the free-text option, whose text is taken from the
                        // dialog's edit box; any other option sends its own name as the remark.
                        if ("0".equals(vo.getKey())) {//原因是其他
                            content = myDialog.getEditTextMessage();
                        } else {
                            content = vo.getName();
                        }
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入意见");
                            return;
                        }
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入意见");
                            return;
                        }
                        // The numeric id becomes a string by concatenation; FKEY is computed from
                        // that id and the same TIMESTAMP string that is sent alongside it, so both
                        // must come from this one call.
                        String id = xiaoquBaojingVo.getId()+"";
                        String TIMESTAMP = System.currentTimeMillis() + "";
                        String FKEY = c2BHttpRequest.getKey(id, TIMESTAMP);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("alarmId", id);
                        params.addBodyParameter("FKEY", FKEY);
                        params.addBodyParameter("TIMESTAMP", TIMESTAMP);
                        // Every opinion is sent with the fixed state "N", whichever option was
                        // chosen.
                        params.addBodyParameter("disposeState","N");
                        params.addBodyParameter("userId", PrefrenceUtils.getStringUser("userId", XiaoquBaojingDetailsActivity.this));
                        params.addBodyParameter("userName", PrefrenceUtils.getStringUser("USERNAME", XiaoquBaojingDetailsActivity.this));
                        params.addBodyParameter("remark", content);
                        // Sent as request code 1; the dialog closes straight after posting,
                        // without waiting for the reply.
                        c2BHttpRequest.postHttpResponse(Http.APPDISPOSEALARM, params, 1);
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                break;
        }
    }

    @Override
    public void OnResponse(String s, int requestCode) {
        // A null reply is ignored for all three request codes.
        if (s != null) {
            BaseModel baseModel;
            switch (requestCode) {
                case 1://小区报警 处理

                    baseModel = DataPaser.json2Bean(s, BaseModel.class);
                    if (baseModel != null) {
                        // "101" is the success code: the server message is shown and the screen
                        // closes; any other code shows the message and keeps the screen open.
                        if ("101".equals(baseModel.getCode())) {
                            ToastUtil.showMessage(mContext, baseModel.getMsg());
                            finish();

                        } else {
                            ToastUtil.showMessage(mContext, baseModel.getMsg());
                        }
                    }
                    break;
                case 2://获取摄像头token
                    BaseResponseRightVO baseResponseRightVO = JsonUtils.fromJson(s, BaseResponseRightVO.class);
                    if (baseResponseRightVO != null) {
                        // Here success is the numeric code 200; the data field is turned back into
                        // text with toString and parsed again as AccessTokenVO. On any other code
                        // only a toast appears and appToken keeps its previous value.
                        if (baseResponseRightVO.getCode() == 200) {
                            AccessTokenVO accessTokenVO = JsonUtils.fromJson(baseResponseRightVO.getData().toString(), AccessTokenVO.class);

                            if (accessTokenVO != null) {
                                appToken = accessTokenVO.getAccessToken();
                            }
                        } else {
                            showToast(baseResponseRightVO.getMsg());
                        }
                    }
                    break;
                case 3://获取频道号
                    BaseResponseRightVO baseResponseRightVO1 = JsonUtils.fromJson(s, BaseResponseRightVO.class);
                    if (baseResponseRightVO1 != null) {
                        if (baseResponseRightVO1.getCode() == 200) {
                            AccessChannelNoVO accessChannelNoVO = JsonUtils.fromJson(baseResponseRightVO1.getData().toString(), AccessChannelNoVO.class);
                            if (accessChannelNoVO != null) {
                                // The player is opened on the channel just received.
                                channelNo = accessChannelNoVO.getChannelNo();
                                // The play address is built from the alarm's device serial and the
                                // channel; for serial D1 on channel 2 it ends in D1/2.hd.live. The
                                // door name is passed along as well.
                                PlayActivity.startPlayActivity(_this, appKey, appToken, "ezopen://open.ys7.com/"+xiaoquBaojingVo.getDeviceSerial()+"/"+channelNo+".hd.live",xiaoquBaojingVo.getDoorName());
                            }
                        } else {
                            showToast(baseResponseRightVO1.getMsg());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only delegates to super.finish(), so closing behaves as in the base class.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Parsed from the token reply's data; only accessToken is read here, and expireTime is kept
     * but never checked.
     */
    class AccessTokenVO{
        private String accessToken;
        private long expireTime;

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
     * Parsed from the camera list reply's data; only channelNo is used, the serial for the play
     * address comes from the alarm instead.
     */
    class AccessChannelNoVO{
        private  String deviceSerial;
        private  int channelNo;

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
