/*
 * Shows the locked vehicles for the user's community and lets the user unlock one. getValue posts
 * a page request and merges the reply into mListData, which the adapter shares, so clearing or
 * appending there plus notifyDataSetChanged redraws the list. Pull-down, pull-up and a successful
 * unlock all funnel into getValue after setting mPager and isRefresh. The reply callback reads
 * isRefresh when the reply arrives, to decide between replacing and appending rows. Pull-up stays
 * enabled only while the last page came back full.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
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

public class LockCarlistActivity extends BaseActivity {
    private PullableListView mListView;
    private LockCarAdapter mAdapter;
    private PullToRefreshLayout ptrl;
    /**
     * Same list instance the adapter displays; its contents are changed in place, and reassigning
     * the field would leave the adapter on the old list.
     */
    private ArrayList<LockCarListVO> mListData = new ArrayList<>();
    /**
     * One-based page number sent as pageNum; reset to 1 on refresh and after an unlock,
     * incremented on load-more.
     */
    private int mPager =1;
    /**
     * Read by the getValue callback at reply time: true clears the list before the page is added,
     * false appends to it.
     */
    private  boolean isRefresh = false;
    RsLockCarMain mRsLockCarMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_blacklist);
        initViews();
        mPager =1;
        isRefresh = true;
        getValue(mPager);
    }

    private void initViews() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (PullableListView) findViewById(R.id.list);
        // Tapping an item asks for confirmation, then posts an unlock for that vehicle's
        // licensePlateId; on a 200 reply the server's message is shown and the list reloads from
        // page 1.
        mAdapter = new LockCarAdapter(_this,mListData, new LockCarAdapter.ILockCarListener() {
            @Override
            public void onClickVO(final LockCarListVO vo) {
                mPromptUtil.showDialog(_this, "是否解锁此车辆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                        OkHttpUtils okHttpUtils =new OkHttpUtils();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("licensePlateId", vo.getLicensePlateId());
                        map.put("lockStatus", "0");//0:解除锁定
                        map.put("lockType", "1");
                        okHttpUtils.postMap(_this, Http.DELETELOCKCAR, map, new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String str) {
                                BaseModel mBaseModel = DataPaser.json2Bean(str, BaseModel.class);
                                // A reply that fails to parse gives a null model and is dropped
                                // without any message; a non-200 code shows the server's msg.
                                if (mBaseModel != null) {
                                    if ("200".equals(mBaseModel.getCode())) {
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
                            public void onError(String error) {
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




        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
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
                        // Advances the page before the request; the callback appends because
                        // isRefresh is false.
                        mPager++;
                        isRefresh = false;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });

    }

    private void getValue(int page) {

        // Community ID saved at login; sent as communityId with locked "1" to ask only for locked
        // cars, 100 per page.
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", _this);
        OkHttpUtils okHttpUtils =new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("communityId", COMMUNITYID);
        map.put("locked", "1");//1:被锁定
        map.put("pageNum", page + "");
        map.put("pageSize", "100");
        okHttpUtils.postMap(_this, Http.GETLOCKCARLIST, map, new OkHttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String str) {
                mRsLockCarMain = DataPaser.json2Bean(str, RsLockCarMain.class);
                if (mRsLockCarMain != null) {
                if ("200".equals(mRsLockCarMain.getCode())) {
                    if (mRsLockCarMain.getData() != null) {
                        // The list is cleared only here, after a 200 reply with data, so a failed
                        // or errored refresh leaves the old rows on screen.
                        if (isRefresh) {
                            mListData.clear();
                        }
                        if (mRsLockCarMain.getData().getList() != null) {
                            mListData.addAll(mRsLockCarMain.getData().getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        // A full page means more may exist: 100 rows enables pull-up for the next
                        // page, while 37 rows or a null list disables it.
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
            public void onError(String error) {
                showToast("连接超时");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reply envelope parsed from the list JSON: code and msg as strings and data holding the page;
     * getValue treats only code "200" as success.
     */
    class RsLockCarMain{
        private RsLockCar data;
        private String msg;
        private String code;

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
