/*
 * Shows the vehicles awaiting qualification review for the current community and lets a reviewer
 * approve or reject each one. The list is fetched again on every resume, on pull-down refresh and
 * after a successful audit. Each fetch asks for page 1 with up to 1000 records filtered to pending
 * status, and the adapter's backing list is refilled in place. Tapping a row opens an edit dialog
 * whose two buttons both call auditCar, with code 1 to agree or 2 to reject. Tapping a row's image
 * opens a pager over whichever of the driving-license and car photos are present.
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
import com.bellerix.property.custom.MyAlertEditDialog;
import com.bellerix.property.custom.adapter.CarListAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.CarListVO;
import com.bellerix.property.vo.RsCarList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆资质审核
 */

public class CarListFragment extends BaseFragment {

    private ListView mListView;
    private CarListAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced;
     * notifyDataSetChanged is then enough for the list to redraw.
     */
    private ArrayList<CarListVO> mListData = new ArrayList<>();
    private int mPager = 1;
    private boolean isRefresh = false;
    RsCarListMain mRsCarListMain;
    private PullToRefreshLayout ptrl;
    /**
     * Reused buffer for the image pager, cleared on each image tap; it holds zero to two URLs.
     */
    private List<String> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in mView, so initViews, and with it the adapter and
        // listener setup, runs only on the first call.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_car_list, container, false);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (ListView) mView.findViewById(R.id.list);
        mAdapter = new CarListAdapter(getActivity(), mListData, new CarListAdapter.ICarListListener() {
            @Override
            public void onClickVO(final CarListVO vo) {
                // A new dialog is built per tap; the final vo is captured by both button
                // listeners, so the decision applies to the row that was tapped.
                final MyAlertEditDialog myAlertEditDialog = new MyAlertEditDialog(getActivity(), true);
                myAlertEditDialog.setTitle("审核意见");
                myAlertEditDialog.setConfrimButtonText("同意");
                myAlertEditDialog.setCancelButtonText("拒绝");
                //拒绝权限
                myAlertEditDialog.setCancelButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String editTextMessage = myAlertEditDialog.getEditTextMessage();
                        // Passes the dialog along so auditCar can dismiss it only after the server
                        // accepts the audit.
                        auditCar(vo, editTextMessage, 2, myAlertEditDialog);
                    }
                });
                //同意权限
                myAlertEditDialog.setConfrimButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String editTextMessage = myAlertEditDialog.getEditTextMessage();
                        auditCar(vo, editTextMessage, 1, myAlertEditDialog);
                    }
                });
                myAlertEditDialog.show();
            }

            @Override
            public void onImgClickVO(CarListVO vo) {
                if (vo != null) {
                    // The license photo is added before the car photo, so index 0 opens the
                    // license when both exist.
                    images.clear();
                    //行驶证
                    if (!TextUtils.isEmpty(vo.getDrivingLicenseImage())) {
                        images.add(vo.getDrivingLicenseImage());
                    }
                    //车照片
                    if (!TextUtils.isEmpty(vo.getCarImage())) {
                        images.add(vo.getCarImage());
                    }
                    ImagePagerActivity.startImagePagerActivity(getActivity(), images, 0);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        //为listview设置上拉下拉刷新
        ptrl = ((PullToRefreshLayout) mView.findViewById(R.id.refresh_view));
        // Only pull-down refresh is enabled here.
        ptrl.setPullUp(false);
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
     * 审核车辆资质
     */
    private void auditCar(CarListVO vo, String editMessage, int authenticate, final MyAlertEditDialog myAlertEditDialog) {
        // A null or empty opinion is refused before any request is made, and the dialog stays open
        // for correction.
        if (TextUtils.isEmpty(editMessage)) {
            showToast("意见不能为空");
            return;
        }
        String mCommunityID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("id", vo.getId());
        maps.put("authenticate", authenticate + "");//	Integer	必输	1-通过 2-拒绝
        maps.put("auditInfo", editMessage);//	String	必输	审核意见
        okHttpUtils.postMap(getActivity(), Http.AUDITCAR, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                BaseModel mBaseModel = DataPaser.json2Bean(json, BaseModel.class);
                if (mBaseModel != null) {
                    // Only code "200" counts as success: the dialog closes and page 1 is reloaded,
                    // so the audited vehicle leaves the pending list. Any other code shows the
                    // server message and keeps the dialog open, and an unparseable response does
                    // nothing.
                    if ("200".equals(mBaseModel.getCode())) {
                        //提交成功
                        myAlertEditDialog.dismiss();
                        showToast(mBaseModel.getMsg());
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                    } else {
                        showToast(mBaseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Every transport failure is reported as a timeout, and the dialog stays open.
                showToast("连接超时");
            }
        });
    }

    /**
     * 请求方法
     */
    private void getValue(final int page) {
        String mCommunityID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("communityId", mCommunityID);
        maps.put("pageNum", page + "");
        // With page 1 and a page size of 1000, the pending list is fetched in one request; every
        // shown caller passes page 1.
        maps.put("pageSize", "1000");
        maps.put("authenticate", "0");//	Integer	可输	筛选字段 认证状态 0-待审批 1-通过 2-拒绝
        okHttpUtils.postMap(getActivity(), Http.GETCARLIST, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                mRsCarListMain = DataPaser.json2Bean(json, RsCarListMain.class);
                if (null == mRsCarListMain)
                    return;
                if (null == mRsCarListMain)
                    return;
                // Codes "101" and "200" are both treated as a list result. Any other code shows
                // its message and leaves the current rows unchanged.
                if (!"101".equals(mRsCarListMain.getCode()) && !"200".equals(mRsCarListMain.getCode())) {
                    ToastUtil.showMessage(getActivity(), mRsCarListMain.getMsg());
                } else {
                    mListData.clear();
                    mListData.addAll(mRsCarListMain.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });

    }

    /**
     * Response envelope that json2Bean fills from the list request: status code, message, and the
     * RsCarList payload.
     */
    class RsCarListMain {
        private String code;
        private String msg;
        private RsCarList data;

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

        public RsCarList getData() {
            return data;
        }

        public void setData(RsCarList data) {
            this.data = data;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the pending list is fetched again when the fragment comes
        // back to the foreground, for example after the image pager closes.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }

}
