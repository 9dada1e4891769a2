/*
 * Shows a pull-to-refresh list of temporary vehicles for the community id saved in user
 * preferences, fetched 100 rows per page from Http.GETTEMPCARLIST, and deletes a row after the
 * user confirms in a dialog. Every load goes through getValue, whose callback reads the shared
 * mPager and isRefresh fields when the reply arrives. A refresh clears mListData before appending,
 * and a load-more only appends. Resuming, pulling down and a successful delete all reset to page 1
 * with isRefresh set, so the list is rebuilt from the start.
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
 * 临时车辆
 */
public class TempCarlistFragment extends BaseFragment{
    private PullToRefreshLayout ptrl;
    private PullableListView mListView;
    private LockCarAdapter mAdapter;
    /**
     * Passed to the adapter at construction and only changed in place with clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private ArrayList<LockCarListVO> mListData =new ArrayList<>();
    /**
     * The 1-based page sent as pageNum. Refresh, resume and delete reset it to 1, and load-more
     * increments it, so two load-mores after a refresh request page 3.
     */
    private int mPager=1;
    /**
     * Read in getValue's callback when the reply arrives. True clears mListData before the new
     * rows are added, and false appends them.
     */
    private boolean isRefresh=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView outlives view re-creation, so the layout is inflated and listeners wired only the
        // first time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_blacklist, container, false);
            initViews();
        }

        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }
    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        // A row click opens a confirm dialog. Confirming posts the row's id to Http.DELTEMPCAR,
        // and cancelling only closes the dialog.
        mAdapter = new LockCarAdapter(getActivity(), mListData, new LockCarAdapter.ILockCarListener() {
            @Override
            public void onClickVO(final LockCarListVO vo) {
                mPromptUtil.showDialog(getActivity(),"是否删除此临时车辆",new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                        OkHttpUtils okHttpUtils =new OkHttpUtils();
                        HashMap<String,Object> params =new HashMap<>();
                        params.put("id",vo.getId());

                        okHttpUtils.postMap(getActivity(), Http.DELTEMPCAR, params, new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String result) {
                                // On code "200" the server message is shown and page 1 is reloaded
                                // with isRefresh set, so the deleted row drops out of the rebuilt
                                // list. Any other code only shows the message, and a null parse
                                // does nothing.
                                BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                                if (baseModel!=null){
                                    if ("200".equals(baseModel.getCode())){
                                        showToast(baseModel.getMsg());
                                        mPager=1;
                                        isRefresh=true;
                                        getValue(mPager);
                                    }else {
                                        showToast(baseModel.getMsg());
                                    }
                                }
                            }
                            @Override
                            public void onError(String result) {
                                showToast("连接超时");
                            }
                        });
                    }
                },new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                    }
                });
            }
        });
        mListView.setAdapter(mAdapter);
        ptrl = ((PullToRefreshLayout) mView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Both callbacks post a zero-delay message to a Handler on the current thread's
            // Looper, so the page change runs on a later pass of the message queue. The finish
            // call comes right after getValue is started, not after its reply.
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
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils =new OkHttpUtils();
        HashMap<String, Object> params =new HashMap<>();
        params.put("communityId",communityId);
        params.put("expired","0");
        params.put("pageNum",pager+"");
        // This size must match the 100 checked in the callback, which decides whether another page
        // may exist.
        params.put("pageSize","100");
        okHttpUtils.postMap(getActivity(), Http.GETTEMPCARLIST, params, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                mRsLockCarMain = DataPaser.json2Bean(result, RsLockCarMain.class);
                if (mRsLockCarMain!=null){
                    if ("200".equals(mRsLockCarMain.getCode())){
                        if (mRsLockCarMain.getData()!=null){
                            // Clearing only inside the success branch keeps the old rows when a
                            // refresh fails or returns another code.
                            if (isRefresh){
                                mListData.clear();
                            }
                            if (mRsLockCarMain.getData().getList()!=null){
                                mListData.addAll(mRsLockCarMain.getData().getList());
                            }
                            mAdapter.notifyDataSetChanged();

                            // A full page of exactly 100 rows may have a successor, so setPullUp
                            // gets true. A shorter page, for example 37 rows, or a missing list
                            // passes false.
                            if (mRsLockCarMain.getData().getList()!=null
                                    && mRsLockCarMain.getData().getList().size()==100){
                                ptrl.setPullUp(true);
                            }else {
                                ptrl.setPullUp(false);
                            }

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
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so the list reflects changes made while away.
        mPager=1;
        isRefresh=true;
        getValue(mPager);
    }

    /**
     * Holds the latest parsed list reply. Its code string is compared with "200", and the rows
     * come from data.getList().
     */
    RsLockCarMain mRsLockCarMain;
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
