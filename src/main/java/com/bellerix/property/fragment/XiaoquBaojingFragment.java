/*
 * Lists community alarm records in a pull-to-refresh list, 100 per page, and opens
 * XiaoquBaojingDetailsActivity with the tapped row. Requests go through a C2BHttpRequest that this
 * fragment builds in onCreateView with itself as the HttpListener, and replies return through
 * OnResponse tagged with request code 1. Refresh and resume reset mPager to 1 and set isRefresh so
 * a successful reply clears the list first, while load-more advances the page and appends.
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
import com.bellerix.property.activity.XiaoquBaojingDetailsActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.XiaoquBaojingAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsXiaoquBaojing;
import com.bellerix.property.vo.XiaoquBaojingListVO;

import java.util.ArrayList;

/**
 * 小区报警
 */
public class XiaoquBaojingFragment extends BaseFragment implements HttpListener {

    private PullToRefreshLayout ptrl;
    private PullableListView mListView;
    private XiaoquBaojingAdapter mAdapter;
    private ArrayList<XiaoquBaojingListVO> mListData =new ArrayList<>();
    private int mPager=1;
    private boolean isRefresh=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_xiaoqu_baojing, container, false);
            initViews();
            // Built once alongside the view. onResume, which calls getValue, runs after
            // onCreateView, so this object exists before the first request.
            c2BHttpRequest=new C2BHttpRequest(getActivity(),this);
        }

        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }
    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        mAdapter = new XiaoquBaojingAdapter(getActivity(), mListData, new XiaoquBaojingAdapter.IXiaoquBaojingListener() {

            @Override
            public void onClickVO(XiaoquBaojingListVO vo) {
                Bundle bundle =new Bundle();
                // The row travels under the key "obj", which the details screen has to read.
                bundle.putSerializable("obj",vo);
                startActivity(XiaoquBaojingDetailsActivity.class,bundle);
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
                        mPager=1;
                        isRefresh=true;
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
                        mPager++;
                        isRefresh=false;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }
    private void getValue(final int pager){
        String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        // The current time in milliseconds, as text, is both sent as TIMESTAMP and combined with
        // the community id in getKey to form FKEY, so both must use this same value.
        String timeStamp = System.currentTimeMillis() + "";
        String fkey =c2BHttpRequest.getKey(communityid+"",timeStamp);
        RequestParams requestParams =new RequestParams();
        requestParams.addBodyParameter("COMMUNITYID",communityid);
        // ISDISPOSAL is always "F" and PAGESIZE "100", the size OnResponse compares against.
        requestParams.addBodyParameter("ISDISPOSAL","F");
        requestParams.addBodyParameter("FKEY",fkey);
        requestParams.addBodyParameter("TIMESTAMP",timeStamp);
        requestParams.addBodyParameter("PAGENUM",pager+"");
        requestParams.addBodyParameter("PAGESIZE","100");
        // Code 1 tags this request, and OnResponse acts only on that code.
        c2BHttpRequest.postHttpResponse(Http.GETXIAOQUBAOJING,requestParams,1);
    }
    RsXiaoquBaojing rsXiaoquBaojing;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    public void OnResponse(String response, int requestCode) {
        if (requestCode==1){
            RsXiaoquBaojingMain rsXiaoquBaojingMain = DataPaser.json2Bean(response, RsXiaoquBaojingMain.class);
            if (rsXiaoquBaojingMain!=null){
                rsXiaoquBaojing = rsXiaoquBaojingMain.getData();
                if (rsXiaoquBaojing!=null){
                    // "101" and "200" both count as success, and any other code shows the server's
                    // msg. A null data object skips everything, even an error message.
                    if ("101".equals(rsXiaoquBaojingMain.getCode())||"200".equals(rsXiaoquBaojingMain.getCode())){
                        if (isRefresh){
                            mListData.clear();
                        }

                        // An empty page still refreshes the adapter and shows a no-data toast for
                        // 3000, leaving setPullUp unchanged.
                        if (rsXiaoquBaojing.getData().size()==0){
                            // the list may have just been cleared
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.showMessage1(getActivity(),"当前没有消息数据！", 3000);
                        }else {
                            mListData.addAll(rsXiaoquBaojing.getData());
                            mAdapter.notifyDataSetChanged();
                            // Decided by the reply's pageSize field equalling 100, not by the
                            // number of rows just added.
                            if (rsXiaoquBaojing.getPageSize()==100){
                                ptrl.setPullUp(true);
                            }else {
                                ptrl.setPullUp(false);
                            }
                        }

                    }else {
                        ToastUtil.showMessage(getActivity(), rsXiaoquBaojingMain.getMsg());
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces the list on success.
        mPager=1;
        isRefresh=true;
        getValue(mPager);
    }

    /**
     * Parse target for the reply: a code string, a msg, and an RsXiaoquBaojing whose getData()
     * list holds the rows.
     */
    class RsXiaoquBaojingMain {
        private String msg;
        private String code;
        private RsXiaoquBaojing data;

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

        public RsXiaoquBaojing getData() {
            return data;
        }

        public void setData(RsXiaoquBaojing data) {
            this.data = data;
        }
    }
}
