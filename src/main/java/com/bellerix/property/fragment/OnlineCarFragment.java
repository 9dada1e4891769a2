/*
 * Shows a pull-to-refresh list of lock-car records for the community id stored in user
 * preferences, and lets the user lock a listed vehicle after confirming a dialog. Every load goes
 * through getValue, which posts the page number and page size and then replaces or extends
 * mListData depending on the isRefresh flag set just before the call. Pull-down, onResume and a
 * successful lock all reset to page 1 with isRefresh true, while pull-up increments mPager with
 * isRefresh false. The adapter holds the same mListData instance, so new rows appear only after
 * notifyDataSetChanged.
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

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.MyAlertEditDialog;
import com.bellerix.property.custom.adapter.LockCarAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.CarListVO;
import com.bellerix.property.vo.LockCarListVO;
import com.bellerix.property.vo.RsLockCar;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineCarFragment extends BaseFragment{

    /**
     * Shared with LockCarAdapter by reference, so it is changed in place with clear and addAll;
     * reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<LockCarListVO> mListData = new ArrayList<LockCarListVO>();
    private LockCarAdapter mAdapter;
    private PullableListView mListView;
    /**
     * Next page to request, starting at 1; load-more increments it before calling getValue.
     */
    private int mPager = 1;
    /**
     * Read by the response handler when the reply arrives, not when the request is sent, to choose
     * between clearing the list (true) and appending to it (false).
     */
    private boolean isRefresh = false;
    private PullToRefreshLayout ptrl;
    /**
     * Holds the last parsed list reply and is overwritten by each successful response.
     */
    RsLockCarMain mRsLockCarMain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so inflation and the listener wiring in
        // initViews happen only once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_car_list, container, false);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        ptrl = ((PullToRefreshLayout) mView.findViewById(R.id.refresh_view));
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
                        // Success is reported as soon as the request is issued; the list itself
                        // changes later, when the response arrives.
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
                        mPager++;
                        isRefresh = false;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
        mListView = (PullableListView) mView.findViewById(R.id.list);
        mAdapter = new LockCarAdapter(getActivity(), mListData, new LockCarAdapter.ILockCarListener() {
            @Override
            public void onClickVO(final LockCarListVO vo) {
                //锁定车辆
                mPromptUtil.showDialog(getActivity(), "是否锁定此车辆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                        OkHttpUtils okHttpUtils = new OkHttpUtils();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("licensePlateId", vo.getLicensePlateId()); //车牌ID
                        map.put("lockStatus", "1"); //1:锁定
                        map.put("lockType", "1");
                        // The request carries the plate id of the tapped row and is posted to
                        // Http.DELETELOCKCAR.
                        okHttpUtils.postMap(getActivity(), Http.DELETELOCKCAR, map, new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String data) {
                                BaseModel baseModel = DataPaser.json2Bean(data, BaseModel.class);
                                if (baseModel != null) {
                                    // The code is compared as a string; on 200 the whole list is
                                    // reloaded from page 1 so the row reflects its new state,
                                    // otherwise only the server message is shown, and a null parse
                                    // result shows nothing.
                                    if ("200".equals(baseModel.getCode())) {
                                        showToast(baseModel.getMsg());
                                        mPager = 1;
                                        isRefresh = true;
                                        getValue(mPager);
                                    } else {
                                        showToast(baseModel.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(String mss) {
                                // Every transport failure shows the same fixed toast, whatever the
                                // error text.
                                showToast("连接超时");
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                    }
                });
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void auditCar(CarListVO vo, String auditInfo, int type, final MyAlertEditDialog dialog) {
        if (TextUtils.isEmpty(auditInfo)) {
            showToast("意见不能为空");
            return;
        }
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", vo.getId()); //车辆ID
        map.put("authenticate", type + "");
        map.put("auditInfo", auditInfo); //审核描述
        okHttpUtils.postMap(getActivity(), Http.AUDITCAR, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                BaseModel baseModel = DataPaser.json2Bean(data, BaseModel.class);
                if (baseModel != null) {
                    if ("200".equals(baseModel.getCode())) {
                        dialog.dismiss();
                        showToast(baseModel.getMsg());
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                    } else {
                        showToast(baseModel.getMsg());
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
     * 获取数据
     */
    private void getValue(int page) {
        // The community id is read from stored user preferences on every load and sent as it is.
        String comunityId = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("communityId", comunityId); //小区ID
        map.put("register", "1");
        map.put("pageNum", page + ""); //当前页码
        // The page size of 100 is also the threshold used below to decide whether another page may
        // exist.
        map.put("pageSize", "100"); //每页记录数
        okHttpUtils.postMap(getActivity(), Http.GETLOCKCARLIST, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                mRsLockCarMain = DataPaser.json2Bean(data, RsLockCarMain.class);
                if (mRsLockCarMain != null) {
                    // A non-200 code or a null data object is ignored without a message: the list
                    // keeps its previous rows and the pull-up state is unchanged.
                    if ("200".equals(mRsLockCarMain.getCode())) {
                        if (mRsLockCarMain.getData() != null) {
                            if (isRefresh) {
                                // Clearing happens only once a reply arrives, so the old rows stay
                                // visible until then.
                                mListData.clear();
                            }
                            if (mRsLockCarMain.getData().getList() != null) {
                                mListData.addAll(mRsLockCarMain.getData().getList());
                            }
                            mAdapter.notifyDataSetChanged();
                            // A full page means more may follow: 100 rows enable pull-up loading,
                            // while 37 rows or a null list disable it.
                            if (mRsLockCarMain.getData().getList() != null && mRsLockCarMain.getData().getList().size() == 100) {
                                ptrl.setPullUp(true);
                            } else {
                                ptrl.setPullUp(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is fetched again from the first page and
        // replaced.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }

    /**
     * Shape of the list reply parsed by DataPaser.json2Bean: msg, a string code checked against
     * "200", and a RsLockCar payload whose getList feeds the adapter.
     */
    class RsLockCarMain {
        private String msg;
        private String code;
        private RsLockCar data;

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

        public RsLockCar getData() {
            return data;
        }

        public void setData(RsLockCar data) {
            this.data = data;
        }
    }

}
