/*
 * Lists the community's car alarms with pull refresh and load-more. Every load goes through
 * getValue, which posts a signed form request with request code 1. OnResponse replaces the list
 * when isRefresh is set and appends to it otherwise, then sets whether load-more is offered.
 * Tapping a row opens the details screen with the row passed as "obj".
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
import com.bellerix.property.activity.CarBaojingDetailsActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.CarBaojingAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsCarBaojingVO;

import java.util.ArrayList;

/**
 * 车辆报警：小区未处理的车辆报警，每页100条，下拉刷新、上拉加载更多
 */
public class CarBaojingFragment extends BaseFragment implements HttpListener {

    private PullToRefreshLayout ptrl;
    private PullableListView mListView;
    private CarBaojingAdapter mAdapter;
    private ArrayList<RsCarBaojingVO.CarBaojingVO> mListData = new ArrayList<>();
    /**
     * Page number of the last request; 1 is the first page.
     */
    private int mPager = 1;
    /**
     * Decides in OnResponse whether the list is cleared before rows are added; every request path
     * sets it together with mPager.
     */
    private boolean isRefresh = false;
    private C2BHttpRequest c2BHttpRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView outlives the view hierarchy, so the layout, adapter and request object are made
        // once and reused when the fragment's view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_car_baojing, container, false);
            initViews();
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        mAdapter = new CarBaojingAdapter(getActivity(), mListData, new CarBaojingAdapter.ICarBaojingListener() {
            @Override
            public void onClickVO(RsCarBaojingVO.CarBaojingVO vo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", vo);
                startActivity(CarBaojingDetailsActivity.class, bundle);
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
                        // Moves to the next page; with isRefresh false, the new rows are appended
                        // below the current ones.
                        mPager++;
                        isRefresh = false;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }

    private void getValue(int pager) {
        String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        String timeStamp = System.currentTimeMillis() + "";
        // FKEY is made from the community id and the same timestamp that is sent beside it, so the
        // request carries both values the key was made from.
        String fkey = c2BHttpRequest.getKey(communityid + "", timeStamp);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("COMMUNITYID", communityid);
        requestParams.addBodyParameter("FKEY", fkey);
        requestParams.addBodyParameter("TIMESTAMP", timeStamp);
        requestParams.addBodyParameter("PAGENUM", pager + "");
        requestParams.addBodyParameter("PAGESIZE", "100");
        // Request code 1 is the only one OnResponse accepts.
        c2BHttpRequest.postHttpResponse(Http.GETCARALARMRECORDS, requestParams, 1);
    }

    @Override
    public void OnResponse(String response, int requestCode) {
        if (response == null || requestCode != 1) {
            return;
        }
        RsCarBaojingVO rsCarBaojingVO = DataPaser.json2Bean(response, RsCarBaojingVO.class);
        if (rsCarBaojingVO == null) {
            return;
        }
        // Both 101 and 200 count as success.
        if ("101".equals(rsCarBaojingVO.getCode()) || "200".equals(rsCarBaojingVO.getCode())) {
            if (isRefresh) {
                mListData.clear();
            }
            // An empty page still repaints, so after a refresh the cleared list shows as empty
            // instead of keeping old rows. Load-more is left as it was.
            if (rsCarBaojingVO.getData() == null || rsCarBaojingVO.getData().size() == 0) {
                mAdapter.notifyDataSetChanged();
                ToastUtil.showMessage1(getActivity(), "当前没有消息数据！", 3000);
            } else {
                mListData.addAll(rsCarBaojingVO.getData());
                mAdapter.notifyDataSetChanged();
                // 满一页时才可能还有下一页
                ptrl.setPullUp(rsCarBaojingVO.getData().size() == 100);
            }
        } else {
            // Any other code shows the server's msg and leaves the list untouched.
            ToastUtil.showMessage(getActivity(), rsCarBaojingVO.getMsg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the details screen, reloads page 1 and replaces the
        // list.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }
}
