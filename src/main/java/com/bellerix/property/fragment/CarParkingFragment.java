/*
 * Shows parking-space applications awaiting review for the current community and lets a reviewer
 * approve or reject them with a space type, price, expiry date and reason. Tapping a row stores it
 * in selectVO and requests the price list for that row's parking lot. Only when that request
 * succeeds are the prices turned into spinner entries and the review dialog shown. Both dialog
 * buttons validate input and then call auditCar with 1 to agree or 2 to reject; a successful audit
 * reloads the list and closes the dialog. The list is reloaded on resume and on pull-down refresh,
 * and the client keeps only rows whose audit status is 0.
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.common.BaseFragment;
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
import java.util.Map;

/**
 * 车位信息审核
 */

public class CarParkingFragment extends BaseFragment {

    private ListView mListView;
    private CarParkingAdapter mAdapter;
    private ArrayList<CarParkingListVO> mListData = new ArrayList<>();
    private int mPager = 1;
    private boolean isRefresh = false;
    RsCarParkingMain mRsCarParkingMain;
    private PullToRefreshLayout ptrl;
    private List<String> images = new ArrayList<>();
    /**
     * Spinner entries rebuilt from each price response. The key is the space type, the name is the
     * display label, and the content is the price as text; auditCar is sent the key and the
     * content.
     */
    private ArrayList<BaseSpinnerVO> dataList_type = new ArrayList<>();//类型
    /**
     * Set when a row is tapped and read by the dialog buttons at click time, when the audit is
     * submitted.
     */
    private CarParkingListVO selectVO;
    private RsParkingPrice mRsParkingPrice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in mView, so initViews runs only on the first call.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_car_list, container, false);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (ListView) mView.findViewById(R.id.list);
        mAdapter = new CarParkingAdapter(getActivity(), mListData, new CarParkingAdapter.ICarParkingListener() {
            @Override
            public void onClickVO(CarParkingListVO vo) {
                selectVO = vo;
                //请求价格数据,然后通过回调弹出审核视图
                getCarPrice(vo.getParkingLotId());
            }

            @Override
            public void onImgClickVO(CarParkingListVO vo) {
                if (vo != null) {
                    // Only a null evidence image is skipped; otherwise the pager opens on a
                    // one-element list.
                    if (vo.getEvidenceImage() == null) {
                        return;
                    }
                    images.clear();
                    images.add(vo.getEvidenceImage());
                    ImagePagerActivity.startImagePagerActivity(getActivity(), images, 0);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        //为listview设置上拉下拉刷新
        ptrl = ((PullToRefreshLayout) mView.findViewById(R.id.refresh_view));
        // Pull-up is left enabled here, but onLoadMore only closes its indicator and loads
        // nothing.
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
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
     * 提交审核
     */
    private void auditCar(final MyAlertCarParkingDialog myDialog, CarParkingListVO selectVO, String type, String price, String expiredDate, String applyInfo, int authenticate) {
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("id", selectVO.getId());
        maps.put("type", type);
        maps.put("price", price);
        // The dialog's date text is converted by DateUtils.stringToLong. The reject path does not
        // require a date, so this can receive empty text.
        maps.put("expiredDate", DateUtils.stringToLong(expiredDate));
        maps.put("auditStatus", authenticate + "");//	Integer	必输	1-通过 2-拒绝
        maps.put("applyInfo", applyInfo);//	String	必输	理由
        okHttpUtils.postMap(getActivity(), Http.AUDITCARPARKING, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                BaseModel mBaseModel = DataPaser.json2Bean(json, BaseModel.class);
                if (mBaseModel != null) {
                    // On code "200" the page reloads and the dialog closes. Any other code shows
                    // the server message and leaves the dialog open for another attempt.
                    if ("200".equals(mBaseModel.getCode())) {
                        //提交成功
                        showToast(mBaseModel.getMsg());
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                        //隐藏掉dialog
                        myDialog.dismiss();
                    } else {
                        showToast(mBaseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });
    }

    /**
     * 请求method
     */
    private void getValue(final int page) {
        String mCommunityID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("communityId", mCommunityID);
        maps.put("pageNum", page + "");
        maps.put("pageSize", "1000");
        // Asks the server for pending records only; the response is filtered again below.
        maps.put("status", "0");//筛选字段 认证状态 0-待审批 1-通过 2-拒绝
        okHttpUtils.postMap(getActivity(), Http.GETCARPARKINGLIST, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                mRsCarParkingMain = DataPaser.json2Bean(json, RsCarParkingMain.class);
                if (null == mRsCarParkingMain)
                    return;
                // Only code "200" is accepted, unlike the car list, which also takes "101". A null
                // payload leaves the current rows untouched.
                if ("200".equals(mRsCarParkingMain.getCode())) {
                    if (mRsCarParkingMain.getData() != null) {
                        mListData.clear();
                        int size = mRsCarParkingMain.getData().getList().size();
                        for (int i = 0; i < size; i++) {
                            CarParkingListVO vo = mRsCarParkingMain.getData().getList().get(i);
                            //状态是待审批,加入到列表里面,其他的过滤掉
                            if (vo.getAuditStatus() == 0) {
                                mListData.add(vo);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });

    }

    /**
     * 获取车位类型
     */
    private void getCarPrice(String parkingLotId) {
        // Loads the type and price options for one parking lot. The review dialog opens only on
        // code "200" with non-null data, so a failed request shows no dialog.
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("parkingLotId", parkingLotId);
        okHttpUtils.postMap(getActivity(), Http.GETPARKINGPRICELIST, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                mRsParkingPrice = DataPaser.json2Bean(json, RsParkingPrice.class);
                if (null == mRsParkingPrice)
                    return;
                if ("200".equals(mRsParkingPrice.getCode())) {
                    if (mRsParkingPrice.getData() != null) {
                        //填充type
                        dataList_type.clear();
                        for (RsParkingPrice.ParkingPrice vo : mRsParkingPrice.getData()) {
                            BaseSpinnerVO model = new BaseSpinnerVO();
                            model.setKey(vo.getType());//类型
                            // For example, type "A" at price 300 gives the label "A,300元" and the
                            // content "300".
                            model.setName(vo.getType() + "," + vo.getPrice() + "元");//名称
                            model.setContent("" + vo.getPrice());//价格
                            dataList_type.add(model);
                        }
                        //得到数据,再显示dialog
                        setDialog();
                    }
                }

            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });

    }

    /**
     * 显示dialog
     */
    private void setDialog() {
        final MyAlertCarParkingDialog myDialog = new MyAlertCarParkingDialog(getActivity(), true);
        myDialog.setTitle("审核意见");
        myDialog.setConfrimButtonText("同意");
        myDialog.setCancelButtonText("拒绝");
        // The type choices are set on the dialog before it is shown.
        myDialog.setTypeData(dataList_type);
        //拒绝权限
        myDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateTime = myDialog.getDateMessage();
                BaseSpinnerVO model_type = myDialog.getTypeVO();
                BaseSpinnerVO model_reason = myDialog.getReasonVO();
                // For a rejection the checks run in this order: type chosen, reason chosen, then
                // non-empty reason text. The date is not checked.
                if (model_type == null) {
                    showToast("请选择车位类型");
                    return;
                }
                if (model_reason == null) {
                    showToast("请选择审核理由");
                    return;
                }
                String reason = "";
                // A reason with key "0" means a custom reason, whose text comes from the edit box.
                // Any other reason uses its display name as the text.
                if ("0".equals(model_reason.getKey())) {
                    //自定义的时候,获取输入框里面的数据
                    reason = myDialog.getEditTextMessage();
                } else {
                    reason = model_reason.getName();
                }
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入审核理由");
                    return;
                }

                //最后参数是2,表示拒绝
                auditCar(myDialog, selectVO, model_type.getKey(), model_type.getContent(), dateTime, reason, 2);
            }
        });
        //同意权限
        myDialog.setConfrimButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateTime = myDialog.getDateMessage();
                BaseSpinnerVO model_type = myDialog.getTypeVO();
                BaseSpinnerVO model_reason = myDialog.getReasonVO();
                if (model_type == null) {
                    showToast("请选择车位类型");
                    return;
                }
                if (model_reason == null) {
                    showToast("请选择审核理由");
                    return;
                }
                //同意的时候,判断时间是否为空
                if (TextUtils.isEmpty(dateTime)) {
                    showToast("请选择过期时间");
                    return;
                }

                String reason = "";
                if ("0".equals(model_reason.getKey())) {
                    //自定义的时候,获取输入框里面的数据
                    reason = myDialog.getEditTextMessage();
                } else {
                    reason = model_reason.getName();
                }
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入审核理由");
                    return;
                }
                //最后参数是1,表示同意
                auditCar(myDialog, selectVO, model_type.getKey(), model_type.getContent(), dateTime, reason, 1);
            }
        });
        myDialog.show();
    }

    /**
     * Response envelope that json2Bean fills from the parking list request: status code, message,
     * and the RsCarParking payload.
     */
    class RsCarParkingMain {
        private String code;
        private String msg;
        private RsCarParking data;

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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so the pending list is fetched again whenever the
        // fragment returns to the foreground.
        mPager = 1;
        getValue(mPager);
    }

}
