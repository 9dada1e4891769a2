/*
 * Lists the current community's repair requests whose state is "4" (the state the code comments
 * mark as closed), up to 100 per page. onResume clears the list and reloads page 1 each time the
 * fragment is shown, and a pull-down refresh reloads page 1 as well. Every successful response
 * replaces the whole list. Tapping a row opens the detail screen with that item passed as a
 * Serializable under "obj".
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.activity.HouseBaoxiuDetailActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.HouseBaoxiuAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.HouseBaoxiuListVO;
import com.bellerix.property.vo.HouseBaoxiuMainVO;

import java.util.ArrayList;

public class HouseBaoxiuCloseFragment extends BaseFragment implements HttpListener {

    private PullableListView mListView;
    private HouseBaoxiuAdapter mAdapter;
    private ArrayList<HouseBaoxiuListVO> mListData = new ArrayList<>();
    private C2BHttpRequest c2BHttpRequest = null;
    private PullToRefreshLayout ptrl;
    /**
     * 1-based page number sent as pageNum; reset to 1 by onResume and by pull-down refresh.
     */
    private int mPager = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are set up only once; later calls reuse mView together with the list and adapter
        // already bound to it.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_house_baoxiu_list, container, false);
            initViews();
        }
        // onResume calls getValue, which needs this helper, and onCreateView always runs before
        // onResume, so it exists by then.
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        mAdapter = new HouseBaoxiuAdapter(getActivity(), mListData, new HouseBaoxiuAdapter.IHouseBaoxiuListener() {
            @Override
            public void onClick(HouseBaoxiuListVO obj) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", obj);
                startActivity(HouseBaoxiuDetailActivity.class, bundle);
            }
        });
        mListView.setAdapter(mAdapter);

        //下拉刷新处理
        ptrl = ((PullToRefreshLayout) mView.findViewById(R.id.refresh_view));
        //设置上拉下拉需要
        ptrl.setPullUp(false);
        //设置监听
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A zero-delay Handler message runs the reload on the next pass of the main
                // thread's loop. refreshFinish is called right after the request is sent, not when
                // its response arrives.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        mPager = 1;
                        getValue(mPager);
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Moves to the next page and requests it; the response still goes through
                // OnResponse, which replaces rather than appends.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        mPager++;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }

    /**
     * The key is derived from communityId and the timestamp, and both are sent with it. State "4"
     * picks the closed requests, pageSize is fixed at 100, and type 1 tags the response for
     * OnResponse.
     */
    private void getValue(int pageIndex) {
        String mCommunityId = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        String timestamp = System.currentTimeMillis() + "";
        String fKey = c2BHttpRequest.getKey(mCommunityId, timestamp);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("communityId", mCommunityId);
        requestParams.addBodyParameter("fKey", fKey);
        requestParams.addBodyParameter("timestamp", timestamp);
        requestParams.addBodyParameter("pageNum", pageIndex + "");
        requestParams.addBodyParameter("pageSize", "100");
        //关闭的
        requestParams.addBodyParameter("state", "4");
        c2BHttpRequest.postHttpResponse(Http.GETREPAIRLIST, requestParams, true, 1);
    }

    /**
     * Logs the raw response, then for type 1 with code "200" and non-null data replaces mListData
     * with the returned list and redraws. Any other outcome leaves the list unchanged.
     */
    @Override
    public void OnResponse(String response, int type) {
        if (response != null) {
            LogUtil.printGlobalLog(response);
            switch (type) {
                case 1://获取列表
                    HouseBaoxiuMainVO vo = DataPaser.json2Bean(response, HouseBaoxiuMainVO.class);
                    if (vo != null && vo.getCode().equals("200")) {
                        if (vo.getData() != null) {
                            mListData.clear();
                            mListData.addAll(vo.getData().getList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page resets and the list is emptied before the request, so stale rows are not shown
        // while the new page loads.
        mPager = 1;
        mListData.clear();
        mAdapter.notifyDataSetChanged();
        getValue(mPager);
    }
}
