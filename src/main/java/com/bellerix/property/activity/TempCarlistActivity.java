/*
 * Lists the community's unexpired temporary cars and lets the user delete one after confirming.
 * getValue posts the community id and page number, then clears the list first when isRefresh is
 * set before adding the returned page. A confirmed delete posts the car id and, on a "200" reply,
 * resets to page 1 and reloads. RsLockCarMain is the reply shape the list request is parsed into.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.LockCarAdapter;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.LockCarListVO;
import com.bellerix.property.vo.RsLockCar;

import java.util.ArrayList;
import java.util.HashMap;

public class TempCarlistActivity extends BaseActivity {

    private ListView mListView;
    private LockCarAdapter mAdapter;
    private ArrayList<LockCarListVO> mListData = new ArrayList<>();

    /**
     * Page sent as pageNum; each load in this class uses page 1.
     */
    private int mPager = 1;
    /**
     * When true, a successful load replaces the rows instead of appending to them.
     */
    private boolean isRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_temp_list);
        initViews();

        // The first load asks for page 1 as a refresh.
        mPager =1;
        isRefresh = true;
        getValue(mPager);

    }

    private void initViews() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new LockCarAdapter(_this, mListData, new LockCarAdapter.ILockCarListener() {
            @Override
            public void onClickVO(final LockCarListVO vo) {
                mPromptUtil.showDialog(_this, "是否删除此临时车辆", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the delete request is sent, so the user gets no
                        // further prompt while it runs.
                        mPromptUtil.closeDialog();
                        OkHttpUtils okHttpUtils = new OkHttpUtils();
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("id", vo.getId());
                        okHttpUtils.postMap(_this, Http.DELTEMPCAR, map, new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String result) {
                               // A null parse shows nothing. Any other reply shows its message,
                               // and only "200" also reloads page 1 in place of the current rows.
                               BaseModel model = DataPaser.json2Bean(result,BaseModel.class);
                               if(model!=null){
                                   if("200".equals(model.getCode())){
                                       showToast(model.getMsg());
                                       mPager = 1;
                                       isRefresh = true;
                                       getValue(mPager);
                                   }else showToast(model.getMsg());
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
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                    }
                });
            }
        });
        mListView.setAdapter(mAdapter);
        // The adapter shows this view whenever the list is empty, including before the first
        // reply.
        mListView.setEmptyView(findViewById(R.id.empty_text));

    }

    private void getValue(int pageindex) {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", _this);

        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String,Object> map = new HashMap<>();
        map.put("communityId", communityId);
        // Only unexpired cars ("0") are asked for, up to 100 per page, with numbers sent as
        // strings.
        map.put("expired", "0");
        map.put("pageNum", pageindex + "");
        map.put("pageSize", "100");
        okHttpUtils.postMap(_this, Http.GETTEMPCARLIST, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                mRsLockCarMain = DataPaser.json2Bean(result,RsLockCarMain.class);
                // Rows change only on code "200" with non-null data; otherwise the current rows
                // stay.
                if (mRsLockCarMain != null && "200".equals(mRsLockCarMain.getCode())&& mRsLockCarMain.getData()!=null){
                    if (isRefresh) mListData.clear();
                    mListData.addAll(mRsLockCarMain.getData().getList());
                    mAdapter.notifyDataSetChanged();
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
     * Last parsed list reply, kept after the callback returns.
     */
    RsLockCarMain mRsLockCarMain;

    /**
     * Reply shape for the list request: code and message, plus data whose getList supplies the
     * rows.
     */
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
