/*
 * Shows one house repair request passed in from a list screen, and reloads it from the server each
 * time the screen resumes. onCreate reads the list item from the "obj" extra and builds the views.
 * onResume posts a detail request tagged 1, and OnResponse parses it into the nested wrapper and
 * hands the data to setData. setData shows or hides the action panels by the request's state and
 * handler, then fills the fields, the two image grids and the log list. The buttons forward the
 * same list item to the dispatch, end and close screens, while accepting posts a request tagged 2
 * whose success triggers a fresh detail load.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyInputButton;
import com.bellerix.property.custom.adapter.HouseBaoxiuLogAdapter;
import com.bellerix.property.custom.adapter.ImageGridViewAdapter;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.HouseBaoxiuDetailVO;
import com.bellerix.property.vo.HouseBaoxiuListVO;

import java.util.ArrayList;

/**
 * *****************************************************
 * 房屋报修房屋报修
 * *****************************************************
 */
public class HouseBaoxiuDetailActivity extends BaseActivity implements View.OnClickListener,HttpListener{

    /**
     * Built in onCreate with this activity as listener, so every reply arrives in OnResponse
     * carrying the tag that was passed to postHttpResponse.
     */
    private C2BHttpRequest c2BHttpRequest =null; //HTTP请求
    /**
     * Stays null when the intent has no extras; onResume then sends no detail request at all.
     */
    private HouseBaoxiuListVO mainVo;            //列表主界面传递的对象
    private ScrollView mScrollView;
    private MyInputButton mibAddress;
    private MyInputButton mibTime;
    private MyInputButton mibYuyueTime;
    private MyInputButton mibStyle;
    private TextView tvContent;
    private MyInputButton mibName;
    private ImageView imgType;               //维修状态
    private MyInputButton mibHandState;
    private MyInputButton mibCloseReason;

    private  GridView mGridViewImg;          //详情图片GirdView
    private GridView mGridViewEnd;           //结束服务时填写的图片GirdView

    /**
     * Shown only for state 0; setData hides it in every other state.
     */
    private LinearLayout view_not;
    /**
     * Shown for state 1, but hidden again when the stored userId is not the handler of the
     * maintain record.
     */
    private LinearLayout view_in;
    private ListView listProcess;            //流程

    //MyInputButton控件
    private MyInputButton mibRepairsStyle;
    private MyInputButton mibRepairsTime;
    private MyInputButton mibRepairsMoney;
    private MyInputButton mibAssign;         //指派类型
    private MyInputButton mibRepairsName;    //报修操作人
    private TextView tvRepairsContent;

    /**
     * Made visible only for states other than 0 and 1.
     */
    private LinearLayout view_repairs;

    /**
     * Hidden for any state other than 0 and 1, and for state 1 when another user is the handler.
     */
    private LinearLayout view_bottom;
    private LinearLayout view_dispatch;      //指派
    private LinearLayout view_orders;        //接单
    private LinearLayout view_end;           //结束
    private LinearLayout view_not_close;     //关闭
    private  LinearLayout view_in_close;

    private  LinearLayout view_repairs_img_more;
    private  LinearLayout view_repairs_end_more;


    /**
     * The adapter is built over this exact list, so setData refills it in place instead of
     * replacing the reference.
     */
    private ArrayList<HouseBaoxiuDetailVO.HouseBaoxiuLogList> mListData = new ArrayList<HouseBaoxiuDetailVO.HouseBaoxiuLogList>();
    private HouseBaoxiuLogAdapter mLogAdapter;
    /**
     * Null until the first successful detail reply; the call icon reads its mobile number from
     * here.
     */
    private HouseBaoxiuDetailVO mDetailVO;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // Created before the layout is set; it needs this activity both as context and as the
         // HttpListener.
         c2BHttpRequest =  new C2BHttpRequest(_this,this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mainVo = (HouseBaoxiuListVO) bundle.getSerializable("obj");
        }

        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_house_baoxiu_detail);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(null != mainVo){
            // onResume also runs when returning from the dispatch, end or close screens, so the
            // shown detail picks up changes made there. The id is turned into a String by
            // concatenating it with "".
            getDetail(""+mainVo.getId());
        }
    }

    /**
     * *****************************************************
     * 初始化控件
     * *****************************************************
     */
    private void initViews() {

        mScrollView = (ScrollView)findViewById(R.id.mScrollView);

        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgType = (ImageView) findViewById(R.id.imgType);
        mibName = (MyInputButton) findViewById(R.id.mibName);
        // Replaces the right arrow with a call icon, and the image click listener below dials the
        // reporter.
        mibName.setRightArrowImg(R.mipmap.house_detail_call);
        mibName.setMyInputButtonImgClickListener(new MyInputButton.IMyInputButtonImgClickListener() {
            @Override
            public void onMyInputButtonImgClick() {
                // Before the first detail reply mDetailVO is null, so null is passed as the
                // number.
                OtherUtil.callPhone(_this,mDetailVO == null ? null : mDetailVO.getMobile());
            }
        });

        //报修图片
        view_repairs_img_more = (LinearLayout)findViewById(R.id.view_repairs_img_more);
        //结束服务时图片
        view_repairs_end_more =(LinearLayout)findViewById(R.id.view_repairs_end_more);
        //报修图片
         mGridViewImg = (GridView) findViewById(R.id.mGridViewImg);

        //结束服务时图片
        mGridViewEnd = (GridView) findViewById(R.id.mGridViewEnd);

        //报修信息
        mibAddress = (MyInputButton) findViewById(R.id.mibAddress);
        mibTime = (MyInputButton) findViewById(R.id.mibTime);
        mibYuyueTime = (MyInputButton) findViewById(R.id.mibYuyueTime);//预约时间
        mibStyle = (MyInputButton) findViewById(R.id.mibStyle);
        mibHandState = (MyInputButton) findViewById(R.id.mibHandState);
        mibCloseReason = (MyInputButton) findViewById(R.id.mibCloseReason);
        tvContent = (TextView) findViewById(R.id.tvContent);

        //维修信息
        view_repairs = (LinearLayout) findViewById(R.id.view_repairs);
        mibRepairsStyle = (MyInputButton) findViewById(R.id.mibRepairsStyle);
        mibRepairsTime = (MyInputButton) findViewById(R.id.mibRepairsTime);
        mibRepairsMoney = (MyInputButton) findViewById(R.id.mibRepairsMoney);
        mibRepairsName = (MyInputButton) findViewById(R.id.mibRepairsName);
        tvRepairsContent = (TextView) findViewById(R.id.tvRepairsContent);
        //指派类型
        mibAssign = (MyInputButton) findViewById(R.id.mibAssign);

        //按钮
        view_bottom = (LinearLayout) findViewById(R.id.view_bottom);
        view_not = (LinearLayout) findViewById(R.id.view_not);
        view_in = (LinearLayout) findViewById(R.id.view_in);
        view_dispatch = (LinearLayout) findViewById(R.id.view_dispatch);

        view_orders = (LinearLayout) findViewById(R.id.view_orders);
        // These four containers all route to this activity's onClick, which switches on the view
        // id.
        view_dispatch.setOnClickListener(this);
        view_orders.setOnClickListener(this);

        view_not_close = (LinearLayout) findViewById(R.id.view_not_close);
        view_not_close.setOnClickListener(this);

        view_end = (LinearLayout) findViewById(R.id.view_end);
        view_in_close =(LinearLayout)findViewById(R.id.view_in_close);
        view_end.setOnClickListener(this);
        view_in_close.setOnClickListener(this);
        //流程
        listProcess = (ListView) findViewById(R.id.listProcess);

        //适配器
        mLogAdapter = new HouseBaoxiuLogAdapter(_this, mListData);
        // Bound once here; later reloads only change mListData and notify the adapter.
        listProcess.setAdapter(mLogAdapter);

    }

    private void setData(HouseBaoxiuDetailVO vo){

        // Each load first picks the action panels by state: 0 shows view_not, 1 shows view_in, and
        // any other value shows the read-only repair section.
        if (vo.getState() == 0) {
            view_not.setVisibility(View.VISIBLE);
            view_in.setVisibility(View.GONE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if(vo.getState() == 1){
            view_in.setVisibility(View.VISIBLE);
            view_not.setVisibility(View.GONE);
            view_bottom.setVisibility(View.VISIBLE);
            //当维修状态为处理中时，只有接单人才有此权限
            if(vo.getMaintain() != null && ! vo.getMaintain().getHandleId().equals(PrefrenceUtils.getStringUser("userId",_this)))
            {
                view_in.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
            }
        }else{
            // Every state other than 0 or 1 falls here: no action buttons, and the repair result
            // block is shown.
            view_bottom.setVisibility(View.GONE);
            view_repairs.setVisibility(View.VISIBLE);
            view_not.setVisibility(View.GONE);
            view_in.setVisibility(View.GONE);
        }

        //维修状态为关闭时才显示“关闭原因”
        if (vo.getState() == 4) {
            // Only state 4 shows the handling-state and close-reason rows, filled with a fixed
            // label and the close remark.
            mibHandState.setVisibility(View.VISIBLE);
            mibCloseReason.setVisibility(View.VISIBLE);
            mibHandState.setInputValue("已关闭");
            mibCloseReason.setInputValue(vo.getCloseRemark());
        }

        mibName.setInputValue(vo.getUserName());
        mibAddress.setInputValue(vo.getHouseName());
        // createAt is formatted through DateUtils.longToString2; the reservation time below is
        // shown as the string it arrives as.
        mibTime.setInputValue(DateUtils.longToString2(vo.getCreateAt()));
        mibYuyueTime.setInputValue(vo.getReservationTime());
        mibStyle.setInputValue(vo.getTypeName());

        tvContent.setText(vo.getContent());
        //维修信息
        if (vo.getMaintain() != null) {
            HouseBaoxiuDetailVO.mainTain main = vo.getMaintain();
            mibRepairsTime.setInputValue(DateUtils.longToString2(main.getTokeOverTime()));
            // The expense is turned into a string, formatted by OtherUtil.formatDoubleKeep0, and
            // the currency unit is appended.
            mibRepairsMoney.setInputValue(OtherUtil.formatDoubleKeep0(""+main.getExpense())+"元");

            tvRepairsContent.setText(main.getCompeteContent());
            mibRepairsName.setInputValue(main.getHandleName());

            //结束服务图片
            if (!TextUtils.isEmpty(vo.getMaintain().getImages())) {
                // Images come as one comma-separated string; for example "a.jpg,b.jpg" splits into
                // two entries. Only null and "" are skipped, by TextUtils.isEmpty.
                String[] arrayImg = vo.getMaintain().getImages().split(",");
                final ArrayList<String> listEndImg = new ArrayList<String>();
                // A new adapter is bound on each pass over the growing list. After the loop, the
                // grid holds the adapter built over every entry.
                for (String img : arrayImg) {
                    listEndImg.add(img);
                    //实例化适配器
                    final ImageGridViewAdapter adapterEndImg = new ImageGridViewAdapter(_this, listEndImg, new ImageGridViewAdapter.ImageGridViewListener() {
                        @Override
                        public void onClickVO(String vo, int postion) {
                            // The viewer gets the whole end-of-service list plus the tapped
                            // position, so it can page through all the images.
                            ImagePagerActivity.startImagePagerActivity(_this, listEndImg, postion);
                        }
                    });
                    mGridViewEnd.setAdapter(adapterEndImg);//绑定适配器
                }
            }
        }

        //报修时图片
        if (!TextUtils.isEmpty(vo.getImages())) {
            // Same comma split as the end-service images, here for the pictures attached when the
            // repair was reported.
            String[] arrayImgSQ = vo.getImages().split(",");
            final ArrayList<String> listSQImg = new ArrayList<String>();
            for (String img : arrayImgSQ) {
                listSQImg.add(img);
                //实例化适配器
                final ImageGridViewAdapter adapterSQImg = new ImageGridViewAdapter(_this, listSQImg, new ImageGridViewAdapter.ImageGridViewListener() {
                    @Override
                    public void onClickVO(String vo, int postion) {
                        // Opens the viewer on the reported-images list at the tapped position.
                        ImagePagerActivity.startImagePagerActivity(_this, listSQImg, postion);
                    }
                });
                mGridViewImg.setAdapter(adapterSQImg);//绑定适配器
            }
        }
        //流程
        mListData.clear();
        mListData.addAll(vo.getLogList());
        // The adapter shares mListData, so a notify is enough to redraw the process list.
        mLogAdapter.notifyDataSetChanged();

        //置顶
        ScrollViewTop();

    }

    /**
     * *****************************************************
     * 点击事件
     * *****************************************************
     */
    @Override
    public void onClick(View v) {

        // Shared by the end and close cases; the dispatch case builds its own bundle. Every target
        // receives the original list item under "obj", not the loaded detail.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.view_dispatch:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("obj",mainVo);
                startActivity(MailListActivity.class, bundle1);
                break;
            case R.id.view_end://结束

                bundle.putSerializable("obj",mainVo);
                startActivity(EndHouseBaoxiuActivity.class,bundle);
                break;
            // Both close buttons open the same close screen with the same list item; they differ
            // only in which panel holds them.
            case R.id.view_in_close://关闭处理中的业务
                bundle.putSerializable("obj",mainVo);
                startActivity(CloseBaoxiuActivity.class,bundle);
                break;
            case R.id.view_not_close://关闭未处理中的业务
                bundle.putSerializable("obj",mainVo);
                startActivity(CloseBaoxiuActivity.class,bundle);
                break;
            case R.id.view_orders://接单
                // Asks for confirmation first. The positive button sends the accept request and
                // closes the dialog, and the negative one only closes it.
                mPromptUtil.showDialog(_this,"确定要接单吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appAcceptRepair(mainVo.getId()+"");
                                mPromptUtil.closeDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPromptUtil.closeDialog();
                            }
                        });
                break;

        }
    }

    /**
     * *****************************************************
     *  获取详情
     * *****************************************************
     */
    private void getDetail(String repairId){
        // One millisecond timestamp string feeds both the key and the "timestamp" parameter, so
        // the two always match.
        String time = System.currentTimeMillis() + "";
        // The key is derived from the repair id together with that time.
        String key = c2BHttpRequest.getKey(repairId, time);
        RequestParams params = new RequestParams();
        params.addBodyParameter("repairId", repairId);
        params.addBodyParameter("fKey", key);
        params.addBodyParameter("timestamp", time);
        // Tag 1 routes the reply to the detail branch of OnResponse.
        c2BHttpRequest.postHttpResponse(Http.APPGETREPAIRDETAILLIST, params, 1);
    }

    /**
     * *****************************************************
     * 接单
     * *****************************************************
     */
    private void appAcceptRepair(String repairId){

        String userId = PrefrenceUtils.getStringUser("userId", _this);
        String time = System.currentTimeMillis()+"";
        // Unlike getDetail, the key here is derived from the logged-in userId rather than the
        // repair id.
        String key = c2BHttpRequest.getKey(userId,time);
        RequestParams params = new RequestParams();
        params.addBodyParameter("repairId",repairId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("fKey",key);
        params.addBodyParameter("timestamp",time);
        // Tag 2 routes the reply to the accept branch of OnResponse.
        c2BHttpRequest.postHttpResponse(Http.ACCEPTREPAIR,params,2);
    }

    /**
     * *****************************************************
     * 返回数据处理
     * *****************************************************
     */
    @Override
    public void OnResponse(String reString, int postId) {
        // A null reply is dropped silently: no dialog, no toast, and the screen keeps its old
        // data.
        if (reString == null) {
            return;
        }
        LogUtil.printGlobalLog(reString);
        switch (postId) {
            case 1://获取详情
                // The reply is parsed into the nested wrapper; a null result means it could not be
                // parsed and is ignored.
                HouseBaoxiuMainDetailVO detailBean = DataPaser.json2Bean(reString, HouseBaoxiuMainDetailVO.class);
                if (detailBean == null) return;
                // Only code "200" with a non-null data object counts as found. Any other code, or
                // missing data, shows a dialog that closes this screen when dismissed.
                if (detailBean.getCode().equals("200") && detailBean.getData() != null) {
                    mDetailVO = detailBean.getData();
                    setData(mDetailVO);
                }else{
                    //未查询报修信息
                    mPromptUtil.showDialog(_this,"未查询到响应的报修信息。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPromptUtil.closeDialog();
                            finish();
                        }
                    });
                }
                break;
            case 2://接单
                BaseModel acceptBean = DataPaser.json2Bean(reString, BaseModel.class);
                if (acceptBean == null) return;
                // Codes "200" and "101" are handled alike: show the server message, then reload
                // the detail so the panels reflect the new state. Any other code only shows the
                // message.
                if ("200".equals(acceptBean.getCode()) || "101".equals(acceptBean.getCode())) {
                    showToast(acceptBean.getMsg());
                    getDetail(mainVo.getId()+"");
                }else{
                    showToast(acceptBean.getMsg());
                }
                break;
        }

    }

    /**
     * *****************************************************
     *  置顶
     * *****************************************************
     */
    private void ScrollViewTop(){
        // Posting to a Handler delays the scroll until after the layout work queued by refilling
        // the list and grids, so the view ends at the top.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Envelope matching the detail reply: code and msg come from BaseModel, and the repair record
     * sits under data.
     */
    public class HouseBaoxiuMainDetailVO extends BaseModel{
        private HouseBaoxiuDetailVO data;

        public HouseBaoxiuDetailVO getData() {
            return data;
        }

        public void setData(HouseBaoxiuDetailVO data) {
            this.data = data;
        }
    }

}
