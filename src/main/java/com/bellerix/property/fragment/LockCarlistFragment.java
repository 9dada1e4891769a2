/*
 * Shows the community's locked vehicles in a paged pull-to-refresh list and lets the user unlock
 * one after confirming. getValue posts the stored community id, a locked flag and a page number to
 * the lock-car list endpoint. On a "200" reply it either replaces or extends mListData, depending
 * on isRefresh, and then notifies the adapter. Resume, pull-down and a successful unlock all set
 * mPager to 1 and isRefresh to true before calling getValue, while load-more increments mPager and
 * clears isRefresh, so both fields must be set before each call. Pull-up loading is enabled only
 * when a page comes back with exactly 100 rows, the requested page size.
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.LockCarAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.LockCarListVO;
import com.bellerix.property.vo.RsLockCar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆黑名单
 */
public class LockCarlistFragment extends BaseFragment {
    private LockCarAdapter mAdapter;
    private PullableListView mListView;
    /**
     * Backing list shared with mAdapter; it is only cleared and appended to in place, so the
     * adapter keeps working on the same instance.
     */
    private ArrayList<LockCarListVO> mListData = new ArrayList<>();
    private PullToRefreshLayout ptrl;
    /**
     * Page number sent as pageNum; reloads reset it to 1 and only load-more advances it.
     */
    private int mPager = 1;
    /**
     * Read later in getValue's response callback: true makes that callback empty mListData before
     * adding the new page, and false appends to the rows already shown.
     */
    private boolean isRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and listener setup run only while mView is still null, so a reused fragment
        // keeps its list, adapter and listeners instead of building new ones.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_blacklist, container, false);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        // Tapping an item opens a confirmation dialog; confirming posts an unlock request for that
        // plate, and a "200" reply reloads the list from page 1.
        mAdapter = new LockCarAdapter(getActivity(), mListData, new LockCarAdapter.ILockCarListener() {
            @Override
            public void onClickVO(LockCarListVO vo) {
                mPromptUtil.showDialog(getActivity(), "是否解锁此车辆", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                        OkHttpUtils okHttpUtils = new OkHttpUtils();
                        HashMap<String, Object> map = new HashMap<>();
                        // The plate is identified by the item's licensePlateId and sent together
                        // with lockStatus "0" and lockType "1" to the DELETELOCKCAR endpoint.
                        map.put("licensePlateId", vo.getLicensePlateId());
                        map.put("lockStatus", "0");
                        map.put("lockType", "1");
                        okHttpUtils.postMap(getActivity(), Http.DELETELOCKCAR, map, new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String json) {
                                BaseModel mBaseModelMain = DataPaser.json2Bean(json, BaseModel.class);
                                // A reply that fails to parse is dropped silently; any code other
                                // than "200" only shows the server's msg and leaves the list as it
                                // is.
                                if (mBaseModelMain != null) {
                                    if ("200".equals(mBaseModelMain.getCode())) {
                                        showToast(mBaseModelMain.getMsg());
                                        // Resetting to page 1 with isRefresh set makes getValue
                                        // replace the whole list rather than append to it.
                                        mPager = 1;
                                        isRefresh = true;
                                        getValue(mPager);
                                    } else {
                                        showToast(mBaseModelMain.getMsg());
                                    }
                                }

                            }

                            @Override
                            public void onError(String e) {
                                showToast("连接超时");
                            }
                        });


                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                    }
                });
            }
        });
        mListView.setAdapter(mAdapter);
        ptrl = ((PullToRefreshLayout) mView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                        // 千万别忘了告诉控件刷新完毕了哦！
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
                        // Load-more asks for the next page and appends it; e.g. after page 1
                        // returned 100 rows, mPager becomes 2 and the new rows are added after
                        // those 100.
                        mPager++;
                        isRefresh = false;
                        getValue(mPager);
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });

    }

    /**
     * Fetches one page of locked cars, 100 per page, for the community id stored in user
     * preferences, and merges it into mListData according to isRefresh.
     */
    private void getValue(int pager) {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("communityId", COMMUNITYID);
        map.put("locked", "1");
        map.put("pageNum", pager + "");
        map.put("pageSize", "100");
        okHttpUtils.postMap(getActivity(), Http.GETLOCKCARLIST, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                // The parsed reply is kept in the mRsLockCarMain field rather than a local
                // variable.
                mRsLockCarMain = DataPaser.json2Bean(json, RsLockCarMain.class);
                if (mRsLockCarMain != null && "200".equals(mRsLockCarMain.getCode())) {
                    // With no data block nothing changes; if data exists but its list is null, a
                    // refresh still empties the list.
                    if (mRsLockCarMain.getData() != null) {
                        if (isRefresh) {
                            mListData.clear();
                        }
                        if (mRsLockCarMain.getData().getList() != null) {
                            mListData.addAll(mRsLockCarMain.getData().getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        //判断是否需要上拉加载
                        if (mRsLockCarMain.getData().getList() != null
                                && mRsLockCarMain.getData().getList().size() == 100) {
                            ptrl.setPullUp(true);
                        } else {
                            ptrl.setPullUp(false);
                        }
                    }
                }

            }

            @Override
            public void onError(String e) {
                showToast("连接超时");
            }
        });
    }

    RsLockCarMain mRsLockCarMain;

    /**
     * Reply wrapper for the list endpoint: a status code string, a msg text and the RsLockCar
     * payload whose list fills mListData.
     */
    class RsLockCarMain {
        private String code;
        private RsLockCar data;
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

        public RsLockCar getData() {
            return data;
        }

        public void setData(RsLockCar data) {
            this.data = data;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and replaces any pages loaded before.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }
}
