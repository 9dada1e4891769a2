/*
 * Lists alarm records for the community id stored in preferences in a pull-to-refresh view and
 * adds pages as the user pulls up. onResume and pull-down set mPager to 1 and isRefresh to true,
 * pull-up advances mPager and sets isRefresh to false, and all three paths post the request
 * through getValue. OnResponse reads isRefresh to decide whether to clear mListData before adding
 * the page. It then turns pull-up on only when a full page came back. Tapping a row opens the
 * detail activity with that record.
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.activity.JiatingBaojingDetails;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.JiatingBoajingAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaojingVO;
import com.bellerix.property.vo.RsBaojing;

import java.util.ArrayList;
import java.util.List;

public class JiatingBaojingFragment extends BaseFragment implements HttpListener{
    private PullableListView mListView;
    private C2BHttpRequest c2BHttpRequest;

    private List<BaojingVO> mListData = new ArrayList<BaojingVO>();
    private int mPager = 1;
    private PullToRefreshLayout ptrl;
    private JiatingBoajingAdapter myadapter;
    /**
     * Holds the last parsed reply; within this class only OnResponse writes or reads it.
     */
    RsBaojing rsBaojing;
    /**
     * Set just before getValue and read when the reply arrives, so it reflects the most recent
     * call: true clears the list before the page is added, false appends.
     */
    private boolean isRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request helper and the views are created together, only on the first inflation;
        // later calls reuse both.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_jiating_baojing, container, false);
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        myadapter = new JiatingBoajingAdapter(getActivity(), mListData);
        mListView.setAdapter(myadapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's items being BaojingVO; the record is passed to
                // the detail activity under key "obj".
                BaojingVO baojingVO = (BaojingVO) parent.getItemAtPosition(
                        position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", baojingVO);
                startActivity(JiatingBaojingDetails.class, bundle);
            }

        });


        ptrl = (PullToRefreshLayout) mView.findViewById(R.id.refresh_view);
        // Pull-up is not set here; OnResponse sets it after each non-empty page.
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
                        // The zero-delay Handler runs this after onRefresh returns; refreshFinish
                        // is called as soon as getValue returns, before the reply is handled.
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
                        isRefresh = false;
                        // Append mode: for example, after page 1 returned 100 rows, this asks for
                        // page 2, and OnResponse adds its rows below the first 100.
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }

    private void getValue(int pageNum) {
        String communityid = PrefrenceUtils.getStringUser("COMMUNITYID",
                getActivity());
        String timestamp = System.currentTimeMillis() + "";
        // The "" + concatenation turns a null stored id into the text "null" for the key, while
        // the COMMUNITYID parameter gets the raw value.
        String fkey = c2BHttpRequest.getKey("" + communityid, timestamp);

        RequestParams params = new RequestParams();
        params.addBodyParameter("COMMUNITYID", communityid);
        params.addBodyParameter("HANDLE", "F");
        params.addBodyParameter("FKEY", fkey);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("PAGENUM", pageNum + "");
        params.addBodyParameter("PAGESIZE", "100");
        // This call passes no boolean flag; request code 1 ties the reply to the check in
        // OnResponse.
        c2BHttpRequest.postHttpResponse(Http.GETCELLALARM, params, 1);
    }

    @Override
    public void OnResponse(String response, int requestCode) {
        if (response != null) {
            if (requestCode == 1) {
                rsBaojing = DataPaser.json2Bean(response,
                        RsBaojing.class);

                if (rsBaojing != null) {
                    // Either "101" or "200" counts as success; calling equals on the literal means
                    // a null code does not throw and falls to the else branch.
                    if (("101").equals(rsBaojing
                            .getCode()) || ("200").equals(rsBaojing
                            .getCode())) {
                        // Clearing comes before the empty-page check, so a refresh that returns
                        // nothing leaves the list empty, while an empty pull-up page keeps the
                        // rows already shown.
                        if (isRefresh) {
                            mListData.clear();
                        }

                        // An empty page shows a toast and the adapter is told of a cleared list.
                        // The pull-up state is left as it was.
                        if (rsBaojing.getData() == null
                                || rsBaojing.getData().size() == 0) {
                            myadapter.notifyDataSetChanged();
                            ToastUtil.showMessage1(getActivity(),
                                    "\u5f53\u524d\u6ca1\u6709\u6d88\u606f\u6570\u636e\uff01", 3000);
                        } else {
                            mListData.addAll(rsBaojing.getData());

                            myadapter.notifyDataSetChanged();

                            // a full page means more data may follow
                            if (rsBaojing.getData().size() == 100) {
                                // The 100 here matches PAGESIZE in getValue, so change both
                                // together: 100 rows turn pull-up on, while 37 rows turn it off.
                                ptrl.setPullUp(true);

                            } else {
                                ptrl.setPullUp(false);

                            }
                        }
                    } else {
                        // Any other code shows the reply's msg text, and the list is left
                        // unchanged.
                        ToastUtil.showMessage(getActivity(),
                                rsBaojing.getMsg());
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming works like a pull-down: it requests page 1, and the reply replaces the rows
        // instead of appending.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }
}
