/*
 * Lists the community's blacklisted cars and lets a tapped car be removed after a yes/no dialog.
 * getValue posts the page request through OkHttpUtils. On a 200 reply with data, it clears the
 * list when isRefresh is set, appends the page and turns load-more on only for a full page.
 * deleteBlack posts the plate id and, on success, reloads page 1 so the removed car disappears.
 * The page number and isRefresh are shared by pull refresh, load-more, onResume and deleteBlack.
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
import com.bellerix.property.custom.adapter.CarBlacklistAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.CarBlakclistListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆黑名单
 */
public class CarBlacklistFragment extends BaseFragment {
    private PullableListView mListView;
    private PullToRefreshLayout ptrl;
    private CarBlacklistAdapter mAdapter;
    private ArrayList<CarBlakclistListVO> mListData = new ArrayList<>();
    private int mPager = 1;
    private boolean isRefresh = false;
    /**
     * Last parsed list reply; it is only read inside the same callback that fills it.
     */
    private RsCarBlacklistMain mRsCarBlacklistMain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept on the fragment, so views and listeners are set up once and
        // reused when the view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_blacklist, container, false);
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        mListView = (PullableListView) mView.findViewById(R.id.list);
        mAdapter = new CarBlacklistAdapter(getActivity(), mListData, new CarBlacklistAdapter.ICarBlacklistListener() {
            @Override
            public void onClickVO(final CarBlakclistListVO vo) {
                // Both buttons close the dialog; only the confirm button goes on to the removal
                // request.
                mPromptUtil.showDialog(getActivity(), "是否将此车辆移出黑名单", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                        deleteBlack(vo);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                    }
                });
            }

            @Override
            public void onImgClickVO(CarBlakclistListVO vo) {
            }
        });
        mListView.setAdapter(mAdapter);
        ptrl = (PullToRefreshLayout) mView.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A zero-delay message runs the reload on the next turn of the main loop. The
                // indicator is closed right after the request is sent, not when the reply comes.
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
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Next page, appended below the current rows because isRefresh is false.
                        mPager++;
                        isRefresh = false;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }

    private void deleteBlack(CarBlakclistListVO vo) {
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        // Only the plate id identifies the entry to remove.
        map.put("licensePlateId", vo.getLicensePlateId());
        okHttpUtils.postMap(getActivity(), Http.DELETEBLACK, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                BaseModel model = DataPaser.json2Bean(json, BaseModel.class);
                if (model != null) {
                    // The server's msg is shown whatever the code; only 200 triggers the reload.
                    showToast(model.getMsg());
                    if ("200".equals(model.getCode())) {
                        // Reloads from page 1 with refresh on, so the list is rebuilt without the
                        // removed car and load-more is set again for the first page.
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                    }
                }
            }

            @Override
            public void onError(String e) {
                // The same timeout text is shown for any transport error.
                showToast("连接超时");
            }
        });
    }

    /**
     * Loads one page of the community's blacklisted cars, 100 to a page.
     */
    private void getValue(int pager) {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("communityId", communityId);
        map.put("pageNum", pager + "");
        map.put("pageSize", "100");
        okHttpUtils.postMap(getActivity(), Http.GETBLACKLIST, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                // A reply that fails to parse, has another code or has no data changes nothing and
                // shows nothing.
                mRsCarBlacklistMain = DataPaser.json2Bean(json, RsCarBlacklistMain.class);
                if (mRsCarBlacklistMain != null && "200".equals(mRsCarBlacklistMain.getCode())
                        && mRsCarBlacklistMain.getData() != null) {
                    List<CarBlakclistListVO> list = mRsCarBlacklistMain.getData().getList();
                    if (isRefresh) {
                        mListData.clear();
                    }
                    // A null list still clears the rows on refresh and then repaints as empty.
                    if (list != null) {
                        mListData.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Only a page of exactly 100 rows may have a next one: 100 rows turn load-more
                    // on, while 37 rows or a null list turn it off.
                    ptrl.setPullUp(list != null && list.size() == 100);
                }
            }

            @Override
            public void onError(String e) {
                showToast("连接超时");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1 and replaces whatever the list held.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }

    /**
     * Shape of the list reply: code and msg at the top, with the rows under data.list. It is
     * filled only through DataPaser.json2Bean.
     */
    class RsCarBlacklistMain {
        private String code;
        private String msg;
        private RsCarBlacklist data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public RsCarBlacklist getData() {
            return data;
        }
    }

    class RsCarBlacklist {
        private List<CarBlakclistListVO> list;

        public List<CarBlakclistListVO> getList() {
            return list;
        }
    }
}
