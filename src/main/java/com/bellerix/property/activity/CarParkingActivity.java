/*
 * Shows pending parking applications for the user's stored community and lets staff approve or
 * reject each one. Opening the screen or pulling down loads page 1 through getValue, which keeps
 * only entries whose audit status is 0. Tapping an item stores it in selectVO and fetches that
 * lot's price list. When the prices arrive, setDialog opens the review dialog, whose buttons check
 * the inputs and call auditCar. A 200 reply to the audit reloads the list and closes the dialog,
 * so the handled entry drops out.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyAlertCarParkingDialog;
import com.bellerix.property.custom.adapter.CarParkingAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.CarParkingListVO;
import com.bellerix.property.vo.RsCarParking;
import com.bellerix.property.vo.RsParkingPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审核车辆activity
 */
public class CarParkingActivity extends BaseActivity{
private PullToRefreshLayout ptrl;
    private ListView mListView;
     private     CarParkingAdapter mAdapter;
    RsCarParkingMain mRsCarParkingMain;
    /**
     * Backing list owned by mAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same instance.
     */
    private ArrayList<CarParkingListVO> mListData=new ArrayList<>();
    /**
     * Page number sent to getValue; every caller resets it to 1, and loading more never advances
     * it.
     */
    private int mPager=1;
    /**
     * Reused holder for the image viewer; it is cleared before each open, so it only holds the
     * tapped entry's evidence image.
     */
    private List<String> images=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_car_list);
        initViews();
        mPager=1;
        getValue(mPager);
    }

    /**
     * Last parsed price reply for the selected lot, overwritten on every item tap.
     */
    private RsParkingPrice mRsParkingPrice;
    private void initViews(){
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (ListView)findViewById(R.id.list);
        mAdapter=new CarParkingAdapter(_this, mListData, new CarParkingAdapter.ICarParkingListener() {
            @Override
            public void onClickVO(CarParkingListVO vo) {
                // selectVO must be set before the price request, because the dialog opened after
                // that request reads this field when a button is pressed.
                selectVO=vo;
                getCarPrice(vo.getParkingLotId());
            }

            @Override
            public void onImgClickVO(CarParkingListVO vo) {
                // Entries without an evidence image are ignored, so the viewer never opens with
                // nothing to show.
                if(vo!=null&&vo.getEvidenceImage()!=null){
                    images.clear();
                    images.add(vo.getEvidenceImage());
                    ImagePagerActivity.startImagePagerActivity(_this, images, 0);
                }

            }
        });
        mListView.setAdapter(mAdapter);
        ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        mPager=1;
                        // The message is sent with zero delay, so this runs on a later pass of the
                        // Handler's looper rather than inside the refresh callback; the indicator
                        // is closed right after the request starts, not when its reply arrives.
                        getValue(mPager);
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    // Loading more only closes the footer indicator; no further page is requested,
                    // since getValue already asks for up to 1000 rows.
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }
    /**
     * Item currently under review, shared between the item tap, the price callback and both dialog
     * buttons.
     */
    private CarParkingListVO selectVO;
    /**
     * Reply envelope for the pending list, filled by DataPaser.json2Bean; code holds the status
     * string compared with "200" and data holds the parsed list.
     */
    class RsCarParkingMain{
        private String code;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public RsCarParking getData() {
            return data;
        }

        public void setData(RsCarParking data) {
            this.data = data;
        }

        private RsCarParking data;
    }

    /**
     * Posts one review decision for vo; status is 1 from the approve button and 2 from the reject
     * button. oprate and price come from the chosen parking type's key and content, and
     * expiredDate is converted by DateUtils.stringToLong before sending. The dialog is passed in
     * so it is closed only after a 200 reply; any other code leaves it open and shows the server
     * message, and an unparseable reply does nothing.
     */
    private void auditCar(final MyAlertCarParkingDialog myDialog,CarParkingListVO vo,String oprate,String price,String expiredDate,String reason,int status){
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String,Object> params = new HashMap<>();
        params.put("id", vo.getId());//审核id
        params.put("type", oprate);
        params.put("price", price);//价格
        params.put("expiredDate", DateUtils.stringToLong(expiredDate));//过期时间
        params.put("auditStatus", status+"");//1是通过
        params.put("applyInfo", reason);

        okHttpUtils.postMap(_this, Http.AUDITCARPARKING, params, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                BaseModel m=DataPaser.json2Bean(result,BaseModel.class);
                if(m!=null){
                    if("200".equals(m.getCode())){
                        showToast(m.getMsg());
                        mPager=1;
                        getValue(mPager);
                        myDialog.dismiss();
                    }else{
                        showToast(m.getMsg());
                    }
                }
            }

            @Override
            public void onError(String result) {
                showToast("连接超时");
            }
        });
    }
    /**
     * Requests the pending list for the community id stored in preferences, with status "0" and a
     * page size of 1000, so one page normally holds everything.
     */
    private void getValue(final int pageNum){
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID",_this);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String,Object> params = new HashMap<>();
        params.put("communityId", communityId);
        params.put("pageNum", pageNum+"");
        params.put("pageSize", "1000");
        params.put("status", "0");
        okHttpUtils.postMap(_this, Http.GETCARPARKINGLIST, params, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                //--解析数据
                mRsCarParkingMain=DataPaser.json2Bean(result,RsCarParkingMain.class);
                if(mRsCarParkingMain!=null){
                    if("200".equals(mRsCarParkingMain.getCode())){
                        if(mRsCarParkingMain.getData()!=null){
                            // Clearing happens only after a usable 200 reply, so the previous rows
                            // stay on screen when a request fails.
                            mListData.clear();
                            int size=mRsCarParkingMain.getData().getList().size();
                            for(int i=0;i<size;i++){
                                CarParkingListVO vo=mRsCarParkingMain.getData().getList().get(i);
                                // The reply is filtered again on audit status 0, so entries
                                // returned with any other status never reach the adapter.
                                if(vo.getAuditStatus()==0){
                                    mListData.add(vo);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {
                showToast("连接超时");
            }
        });

    }

    /**
     * Parking types for the dialog spinner, rebuilt from each price reply.
     */
    private ArrayList<BaseSpinnerVO> dataList_type = new ArrayList<>();
    //获取车位类型
    private void getCarPrice(String parkingLotId){
        OkHttpUtils okHttpUtils=new OkHttpUtils();
        HashMap<String,Object> params=new HashMap<>();
        params.put("parkingLotId",parkingLotId);
        okHttpUtils.postMap(_this, Http.GETPARKINGPRICELIST, params, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                mRsParkingPrice = DataPaser.json2Bean(result,RsParkingPrice.class);
                if(mRsParkingPrice!=null){
                    if("200".equals(mRsParkingPrice.getCode())){
                       if(mRsParkingPrice.getData()!=null){
                           dataList_type.clear();
                           // Each price row becomes one spinner item: key is the type, content is
                           // the price text and name is the label, so type A at price 200 gives
                           // the label "A,200元" and content "200".
                           for(RsParkingPrice.ParkingPrice p:mRsParkingPrice.getData()){
                               BaseSpinnerVO vo=new BaseSpinnerVO();
                               vo.setKey(p.getType());
                               vo.setName(p.getType()+","+p.getPrice()+"元");
                               vo.setContent(p.getPrice()+"");
                               dataList_type.add(vo);
                           }
                           // The dialog is shown only once prices arrive with a 200 code and a
                           // data list; otherwise tapping an item shows nothing, apart from the
                           // timeout toast on network errors.
                           setDialog();
                       }
                    }
                }
            }

            @Override
            public void onError(String result) {
                showToast("连接超时");
            }
        });
    }

    /**
     * Builds a fresh review dialog for selectVO each time; confirm approves and cancel rejects.
     */
    private void setDialog(){
        final MyAlertCarParkingDialog myDialog = new MyAlertCarParkingDialog(_this, true);
        myDialog.setTitle("审核意见");  //标题
        myDialog.setConfrimButtonText("同意");
        myDialog.setCancelButtonText("拒绝");
        myDialog.setTypeData(dataList_type);
        myDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审核出错-拒绝
                String date=myDialog.getDateMessage();
                BaseSpinnerVO type_VO=myDialog.getTypeVO();
                BaseSpinnerVO reason_VO=myDialog.getReasonVO();
                // Rejecting does not require a parking type; a placeholder item is used so getKey
                // and getContent can still be read when none was chosen.
                if(type_VO==null){
                    type_VO=new BaseSpinnerVO(0,"0","0","0");
                }

                if(reason_VO==null){
                    showToast("请选择审核理由");
                    return;
                }

                String reason=null;
                // Reason key "0" takes the reason from the free text box, and any other key sends
                // the item's name; both buttons then refuse an empty reason.
                if("0".equals(reason_VO.getKey())){ //其他
                    reason=myDialog.getEditTextMessage();
                }else{
                    reason=reason_VO.getName();
                }
                if(TextUtils.isEmpty(reason)){
                    showToast("请输入审核理由");
                    return;
                }

                // Reject does not check the date, so whatever getDateMessage returns is passed on,
                // possibly empty.
                auditCar(myDialog,selectVO,type_VO.getKey(),type_VO.getContent(), date,reason,2);
            }
        });

        myDialog.setConfrimButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审核成功
                    String date=myDialog.getDateMessage();
                    BaseSpinnerVO type_VO=myDialog.getTypeVO();
                    BaseSpinnerVO reason_VO=myDialog.getReasonVO();
                    // Approval needs a parking type, a reason and an expiry date, checked in that
                    // order; the first missing one shows its toast and stops.
                    if(type_VO==null){
                        showToast("请选择车位类型");
                        return;
                    }

                    if(reason_VO==null){
                        showToast("请选择审核理由");
                        return;
                    }

                    if(TextUtils.isEmpty(date)){
                        showToast("请选择过期时间");
                        return;
                    }

                    String reason=null;
                    if("0".equals(reason_VO.getKey())){ //其他
                        reason=myDialog.getEditTextMessage();
                    }else{
                        reason=reason_VO.getName();
                    }
                     if(TextUtils.isEmpty(reason)){
                        showToast("请输入审核理由");
                        return;
                    }
                    // Status 1 marks the application as approved.
                    auditCar(myDialog,selectVO,type_VO.getKey(),type_VO.getContent(), date,reason,1);
            }
        });
        myDialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
