/*
 * Shows a community's vehicles in a pull-to-refresh list, lets the user lock or unlock one, and
 * filters the list by plate. getValue posts a request for a page of 200 rows. Its callback either
 * clears the lists or appends to them, depending on isRefresh. mListDataAll keeps every loaded
 * row, while mListData is the list the adapter draws. Typing in the plate field rebuilds mListData
 * from mListDataAll through serchCarId, and a successful lock change reloads from page 1.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class OnlineCarActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle; //标题
    private ImageView back_sort;//返回按钮
    private TextView bar_right; //管理

    private PullableListView mListView;
    private PullToRefreshLayout ptrl;
    private EditText edit_car_id; //车牌号码
    /**
     * The adapter's backing list: what is on screen, either all loaded rows or the current search
     * matches.
     */
    private ArrayList<LockCarListVO> mListData = new ArrayList<>();
    /**
     * Every row loaded since the last refresh. The search reads from this list and never changes
     * it.
     */
    private ArrayList<LockCarListVO> mListDataAll = new ArrayList<>();
    /**
     * Scratch list for search matches, cleared at the start of each search.
     */
    private ArrayList<LockCarListVO> mListDataNew = new ArrayList<>();
    private LockCarAdapter mAdapter;
    private int mPager = 1;
    /**
     * Read inside getValue's callback when the response arrives, not when the request is sent.
     * True clears both lists before adding; false appends.
     */
    private boolean isRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_online_car);
        initView();
        // The first load asks for page 1 with isRefresh set, so the lists start empty.
        mPager = 1;
        isRefresh = true;
        getValue(mPager);
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);

        bar_right = (TextView) findViewById(R.id.bar_right);
        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CarBlacklistManageActivity.class);
            }
        });

        ptrl = ((PullToRefreshLayout) this.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    @Override

                    public void handleMessage(Message msg) {
                        mPager = 1;
                        isRefresh = true;
                        getValue(mPager);
                        // Called right after the request is posted, so the indicator stops before
                        // the new rows arrive in getValue's callback.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                // A zero delay still goes through the main thread's queue, so handleMessage runs
                // on a later loop pass.
                handler.sendEmptyMessageDelayed(0, 0);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Example: after the first load, mPager is 1. A pull-up asks for page 2,
                        // and its rows are appended to both lists.
                        mPager += 1;
                        isRefresh = false;
                        getValue(mPager);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 0);
            }
        });

        mListView = (PullableListView) findViewById(R.id.list);
        mAdapter = new LockCarAdapter(_this, mListData, new LockCarAdapter.ILockCarListener() {
                    @Override
                    public void onClickVO(LockCarListVO vo) {
                        // A status of 0 asks to lock, sending the value "1". Any other status asks
                        // to unlock, sending "0".
                        if (vo.getLockStatus()==0){
                            lockCar("是否锁定此车辆",vo.getLicensePlateId(),"1");
                        }else{
                            lockCar("是否解锁此车辆",vo.getLicensePlateId(),"0");
                        }

                    }
                }
        );
        mListView.setAdapter(mAdapter);
        edit_car_id=(EditText) findViewById(R.id.edit_car_id);
        edit_car_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Upper-casing the input makes "a1" match a plate such as "XA123". Stored plates
                // are compared as they are.
                String SearchCode = s.toString().toUpperCase();
                serchCarId(SearchCode);
            }
        });
    }


    /**
     * Shows a confirm dialog with the given prompt. On confirm, it posts licensePlateId, the
     * target lockStatus and lockType "1" to Http.DELETELOCKCAR. A "200" code shows the server
     * message and reloads page 1. Any other code only shows the message, and a reply that cannot
     * be parsed does nothing.
     */
    private void lockCar(String title,final String carID ,final String state){
        mPromptUtil.showDialog(_this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptUtil.closeDialog();
                OkHttpUtils okHttpUtils=new OkHttpUtils();
                HashMap<String,Object> map=new HashMap<>();
                map.put("licensePlateId",carID);
                map.put("lockStatus",state);
                map.put("lockType", "1");
                okHttpUtils.postMap(_this, Http.DELETELOCKCAR, map, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        BaseModel mBaseModel= DataPaser.json2Bean(result,BaseModel.class);
                        if (mBaseModel!=null){
                            if ("200".equals(mBaseModel.getCode())){
                                showToast(mBaseModel.getMsg());
                                mPager = 1;
                                isRefresh = true;
                                getValue(mPager);
                            }else{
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

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; the manage button has its own listener.
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
        }
    }
    //获取数据
    RsLockCarMain mRsLockCarMain;
    /**
     * Requests a page of 200 rows. Load-more stays enabled only when a response holds a full page.
     */
    private void getValue(int pager) {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", _this);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        map.put("communityId", communityId);
        map.put("pageNum", pager + "");
        map.put("pageSize", "200");
        okHttpUtils.postMap(_this, Http.GETLOCKCARLIST, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // The parsed reply is kept in the field, so mRsLockCarMain holds the last reply
                // received.
                mRsLockCarMain = DataPaser.json2Bean(result, RsLockCarMain.class);

                // A null parse or a code other than "200" leaves the lists untouched and shows no
                // message.
                if (mRsLockCarMain != null && "200".equals(mRsLockCarMain.getCode())) {
                    if (mRsLockCarMain.getData() != null) {
                        if (isRefresh) {
                            mListData.clear();
                            mListDataAll.clear();
                        }
                        if (mRsLockCarMain.getData().getList() != null) {
                            // After this, mListData again holds every loaded row. A plate filter
                            // typed earlier is not reapplied until the text changes.
                            mListData.addAll(mRsLockCarMain.getData().getList());
                            mListDataAll.addAll(mRsLockCarMain.getData().getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mRsLockCarMain.getData().getList() != null) {
                            // Example: 200 rows on a page keeps pull-up on; 150 rows, or a null
                            // list, turns it off.
                            if (mRsLockCarMain.getData().getList().size() == 200) {
                                ptrl.setPullUp(true);
                            } else {
                                ptrl.setPullUp(false);
                            }
                        } else {
                            ptrl.setPullUp(false);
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
    //车牌号码搜索查找
    private void serchCarId(String SearchCode) {
        mListDataNew.clear();
        mListData.clear();
        // An empty query shows all loaded rows again.
        if (TextUtils.isEmpty(SearchCode)) {
            mListData.addAll(mListDataAll);
        } else {
            for (LockCarListVO car : mListDataAll) {
                //存放符合条件的信息
                if (car.getLicensePlateId().contains(SearchCode)) {
                    mListDataNew.add(car);
                }
            }
            if (mListDataNew.size() > 0) {
                mListData.addAll(mListDataNew);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shape of the list reply parsed by DataPaser.json2Bean: the server's code and msg, plus data
     * holding the page of rows.
     */
    class RsLockCarMain {
        private String code;
        private String msg;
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
