/*
 * Shows a paged, pull-to-refresh list of pass cards for the stored community id, filtered by
 * sending passStatus "1", and opens ReleasePassDetailActivity for a tapped item. getValue posts
 * the community id, that status, the page number and a page size of 20, then parses the reply's
 * data a second time as ReleasePassVO. Pull-down and onResume reset mPager to 1, pull-up
 * increments it, and the response handler clears the list only when mPager is 1 at the moment the
 * reply arrives.
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.activity.ReleasePassDetailActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.ReleasePassListAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseResponseRightVO;
import com.bellerix.property.vo.ReleasePassListVO;
import com.bellerix.property.vo.ReleasePassVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReleasePassCheckFragment extends BaseFragment {

    /**
     * Shared by reference with ReleasePassListAdapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ReleasePassListVO> mListData = new ArrayList<ReleasePassListVO>();
    private ReleasePassListAdapter mAdapter;
    private PullableListView mListView;
    private PullToRefreshLayout ptrl;
    private int mPager = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so initViews and its listeners are set up only on
        // the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_build_pend, container, false);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        mAdapter = new ReleasePassListAdapter(getActivity(), mListData, new ReleasePassListAdapter.IReleasePassListener() {
            @Override
            public void onClickVO(ReleasePassListVO vo) {
                Bundle bundle = new Bundle();
                // The detail screen receives the whole item under "obj" and its passStatus as the
                // int "type".
                bundle.putSerializable("obj", vo);
                bundle.putInt("type", vo.getPassStatus());
                startActivity(ReleasePassDetailActivity.class, bundle);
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
                        // 千万别忘了告诉控件刷新完毕了哦！
                        mPager = 1;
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
                        mPager++;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getValue(int page) {
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("communityId", PrefrenceUtils.getStringUser("COMMUNITYID", getActivity()));
        map.put("passStatus", "1");
        map.put("pageNum", page + ""); //当前页码
        map.put("pageSize", "20"); //每页记录数
        okHttpUtils.postMap(getActivity(), Http.host("http://203.0.113.1:714/api/getPassCardListByCommunityIdAndStatus"), map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                BaseResponseRightVO rsCommon = JsonUtils.fromJson(data, BaseResponseRightVO.class);
                if (rsCommon != null) {
                    // The code is compared as a number here; any other code shows the server
                    // message, and a null parse result shows nothing.
                    if (rsCommon.getCode() == 200) {
                        // The data object is turned back into text with toString and parsed again;
                        // a null data or list leaves the rows and the pull-up state untouched.
                        ReleasePassVO releasePassVO = rsCommon.getData() == null ? null : JsonUtils.fromJson(rsCommon.getData().toString(), ReleasePassVO.class);
                        List<ReleasePassListVO> list = releasePassVO == null ? null : releasePassVO.getList();
                        if (list != null) {
                            // This checks the field, not the page argument, so it reflects
                            // whichever page was requested last.
                            if (mPager == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // A full page of 20 enables pull-up loading; 7 rows disable it.
                            if (list.size() == 20) {
                                ptrl.setPullUp(true);
                            } else {
                                ptrl.setPullUp(false);
                            }
                        }
                    } else {
                        showToast(rsCommon.getMsg());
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
        mPager = 1;
        // Clearing before the request empties the screen at once, so a failed reload leaves an
        // empty list rather than stale rows.
        mListData.clear();
        mAdapter.notifyDataSetChanged();
        getValue(mPager);
    }

}
