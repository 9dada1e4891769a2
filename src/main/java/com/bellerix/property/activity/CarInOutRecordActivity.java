/*
 * Lists the entry and exit records for one license plate, one page at a time, with pull-to-refresh
 * and load-more. onCreate reads the plate from the Intent extras, builds the list and requests
 * page 1. initData posts the community id, the plate as keyword, the page number and a page size
 * of 100. On a "200" reply it clears the list when the pager field is 1, appends the rows, and
 * allows pull-up only for a full page. Tapping a row opens an image pager with that record's entry
 * and exit pictures.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.CarInoutAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsCarRecordVO;
import com.bellerix.property.vo.RsMaintainListment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarInOutRecordActivity extends BaseActivity implements View.OnClickListener,HttpListener{

    /**
     * 返回
     */
    private ImageView back_sort;
    /**数据列表**/
    private PullableListView mListView;
    private CarInoutAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place, so the adapter must be notified after each
     * change.
     */
    private ArrayList<RsCarRecordVO.CarRecordVO> mListData = new ArrayList<RsCarRecordVO.CarRecordVO>();
    /** 刷新控件**/
    private PullToRefreshLayout ptrl;
    private RsCarRecordVO mRsCarRecordVO;
    /**
     * Reused for each tap: cleared, then filled with the entry image followed by the exit image.
     */
    private List<String> images = new ArrayList<>();
    private String userId = "";
    /**
     * Keeps "" only when there are no extras at all; if the bundle lacks the key, Bundle.getString
     * returns null.
     */
    private String licensePlateId = "";
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Page number starting at 1; refresh resets it to 1 and load-more increments it. The success
     * callback reads this field to decide whether to clear the list.
     */
    private int pager = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_inout);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        /**获取传入的数据**/
        Bundle bunde = getIntent().getExtras();
        if (bunde != null) {
            userId = bunde.getString("userId");
            licensePlateId = bunde.getString("licensePlateId");
        }
        initView();
        initData(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);

        mListView = (PullableListView) findViewById(R.id.list);
        mAdapter = new CarInoutAdapter(this, mListData, new CarInoutAdapter.ICarInoutListener() {
            @Override
            public void onClickVO(RsCarRecordVO.CarRecordVO carRecordVO) {
                images.clear();
                images.add(carRecordVO.getInImage());
                images.add(carRecordVO.getOutImage());
                // Index 0 opens the viewer on the entry image.
                ImagePagerActivity.startImagePagerActivity(CarInOutRecordActivity.this, images, 0);
            }
        });
        mListView.setAdapter(mAdapter);

        //获取到刷新的布局控件
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));

        // Each handler sends an empty message with zero delay, so the reload runs on a later pass
        // of the current thread's looper rather than inside the refresh callback.
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        //重新加载数据
                        pager = 1;
                        initData(pager);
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
                    public void handleMessage(android.os.Message msg) {
                        // Moves to the next page; since the field is no longer 1, the reply is
                        // appended rather than replacing the list.
                        pager++;
                        initData(pager);
                        // 响应数据加载完毕
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 0);
            }
        });
    }
    /**
     * The parameter shadows the pager field; the request uses the parameter, while the reply
     * handling below reads the field.
     */
    private void initData(int pager) {
        String USER_ID = PrefrenceUtils.getStringUser("id", this);
        String COMMUNITY_ID = PrefrenceUtils.getStringUser("COMMUNITYID", CarInOutRecordActivity.this);
        String time = System.currentTimeMillis() + "";
        getKey(USER_ID, time);
        OkHttpUtils mOkHttpUtils = new OkHttpUtils();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("communityId", COMMUNITY_ID);
        params.put("keywords", licensePlateId);//keyword
        params.put("pageNum", pager);
        // Must stay in step with the 100 compared against below, or the pull-up switch will be
        // wrong.
        params.put("pageSize", "100");
        mOkHttpUtils.postMap(this, Http.GETCARRECORD, params, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                mRsCarRecordVO = DataPaser.json2Bean(data, RsCarRecordVO.class);
                if(mRsCarRecordVO != null && "200".equals(mRsCarRecordVO.getCode())){
                    // Refresh sets the field to 1, so the old rows are replaced; after load-more
                    // sets it to 2, the page-2 rows are appended.
                    if(CarInOutRecordActivity.this.pager == 1)  mListData.clear();
                    if(mRsCarRecordVO.getData() != null) {
                        mListData.addAll(mRsCarRecordVO.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        // A full page of 100 suggests more rows may follow, so pull-up stays
                        // enabled. A reply with size 37 ends paging by disabling it.
                        if(mRsCarRecordVO.getData().getSize() == 100){
                            ptrl.setPullUp(true);
                        }else{
                            ptrl.setPullUp(false);
                        }
                    }
                }
            }
            @Override
            public void onError(String data) {
                // Every failure reported by OkHttpUtils shows the same timeout message, and the
                // list is left as it was.
                showToast("连接超时");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_sort:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last reply parsed for request code 1.
     */
    RsMaintainListment rsMaintainListment;

    /**
     * 网络请求数据返回
     */
    @Override
    public void OnResponse(String result, int number) {
        // A null result is ignored silently.
        if (result == null) {
            return;
        }
        switch (number) {
            case 1:
                rsMaintainListment = DataPaser.json2Bean(result, RsMaintainListment.class);
                if (rsMaintainListment != null) {
                    // Code "101" with an empty data list shows a notice for 3000 ms; other codes
                    // show the server's message. No rows are added here in either case.
                    if ("101".equals(rsMaintainListment.getCode())) {
                        //拿数据
                        if (rsMaintainListment.getData().size() == 0) {
                            ToastUtil.showMessage1(CarInOutRecordActivity.this, "当前没有消息数据!", 3000);
                            return;
                        }
                    } else {
                        ToastUtil.showMessage(CarInOutRecordActivity.this, rsMaintainListment.getMsg());
                    }
                }
                break;
            default:
                break;
        }
    }
}
