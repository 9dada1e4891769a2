/*
 * Shows the community's staff list, lets the user filter it by name and assigns the repair order
 * passed in the launching intent to a chosen staff member. onCreate reads the "obj" extra into
 * mainVo, builds the views and requests the staff list; OnResponse tells the staff reply and the
 * assignment reply apart by the request type number. mAllListData keeps the full list from the
 * last good reply, and mListData is what the adapter shows, rebuilt from it on every search edit.
 * Tapping a row asks for confirmation, then posts the assignment, and a success reply closes the
 * screen.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.MailListAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.PromptUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.EmployeeVO;
import com.bellerix.property.vo.HouseBaoxiuListVO;

import java.util.ArrayList;

public class MailListActivity extends BaseActivity implements HttpListener
{
    private ImageView regis_back;
    private PullableListView mListView; // 自定义的ListView
    private C2BHttpRequest c2BHttpRequest = null;//网络请求相关
    private MailListAdapter mAdapter;
    /**
     * Backing list handed to MailListAdapter; it is only ever refilled in place with clear/addAll
     * and never reassigned, because the adapter keeps this same reference.
     */
    private ArrayList<EmployeeVO> mListData = new ArrayList<>();
    /**
     * Full staff list from the last reply with code "200"; the search filter always reads from
     * here, never from mListData.
     */
    private ArrayList<EmployeeVO> mAllListData = new ArrayList<>();
    /**
     * Scratch list of filter matches, cleared and rebuilt on every text change.
     */
    private ArrayList<EmployeeVO> mNewListData = new ArrayList<>();
    private PullToRefreshLayout ptrl;
    private EditText mEdSearch;

    /**
     * Repair order taken from the "obj" extra; its id becomes the repairId of the assignment
     * request.
     */
    private HouseBaoxiuListVO mainVo;
    private PromptUtil mPromptUtil = PromptUtil.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mail_list);
        // Created before initViews and getStaff, since getStaff uses it for the key and the post,
        // and replies come back to OnResponse through this listener.
        c2BHttpRequest = new C2BHttpRequest(_this, this);
        initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mainVo = (HouseBaoxiuListVO) bundle.getSerializable("obj");
        }
        // First load of the staff list, sent as request type 1.
        getStaff();

    }

    private void initViews() {
        regis_back = (ImageView) findViewById(R.id.back_sort);
        regis_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEdSearch = (EditText) findViewById(R.id.edSearch);

        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test, so "Li" matches "Li Wei" but not
                // "li wei"; an empty box matches every name and brings back the full list.
                String searchStr = s.toString();
                mNewListData.clear();
                for (EmployeeVO v :
                        mAllListData) {
                    if (v.getStaffName().contains(searchStr))
                        mNewListData.add(v);
                }
                mListData.clear();
                // 没有匹配结果时显示全部
                if (mNewListData.size() == 0)
                    mListData.addAll(mAllListData);
                else
                    mListData.addAll(mNewListData);
                mAdapter.notifyDataSetChanged();


            }
        });

        mListView = (PullableListView) findViewById(R.id.list);
        // Each row click goes through a confirm dialog; only the confirm button sends the
        // assignment, and cancel just closes the dialog.
        mAdapter = new MailListAdapter(_this,mListData,new MailListAdapter.IMailListAdapterListener()
        {
            @Override
            public void onClick(final EmployeeVO vo) {
                mPromptUtil.showDialog(_this, "确定指派给:"+vo.getStaffName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                        // Both ids become strings by concatenation with "", and the request goes
                        // out as type 2.
                        getDesignaterepair(vo.getUserId()+"",mainVo.getId()+"");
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

        // Pulling up is turned off, so onLoadMore below only reports that loading has finished.
        ptrl.setPullUp(false); //不上拉加载
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //刷新员工列表。
                        getStaff();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }


    private void getStaff() {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", _this);
        String userId = PrefrenceUtils.getStringUser("userId",_this);
        // One timestamp string goes both into getKey and into the body, so the key and the sent
        // timestamp always belong together.
        String timestamp=System.currentTimeMillis()+"";
        String fkey = c2BHttpRequest.getKey(userId,timestamp);

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("communityId",communityId);
        params.addBodyParameter("fKey", fkey);
        params.addBodyParameter("timestamp", timestamp);

        // Type 1 sends this reply to the staff branch of OnResponse.
        c2BHttpRequest.postHttpResponse(Http.GETSTAFF, params, 1);
    }

    private void getDesignaterepair(String DesignateId,String repairId) {
        String userId = PrefrenceUtils.getStringUser("userId",_this);
        String timestamp=System.currentTimeMillis()+"";
        String fkey = c2BHttpRequest.getKey(userId,timestamp);

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("DesignateId", DesignateId);
        params.addBodyParameter("repairId", repairId);
        params.addBodyParameter("fKey", fkey);
        params.addBodyParameter("timestamp", timestamp);

        // Type 2 sends this reply to the assignment branch of OnResponse.
        c2BHttpRequest.postHttpResponse(Http.DESIGNATEREPAIR, params, 2);
    }

    @Override
    public void OnResponse(String response, int type) {
        // A null reply is ignored and leaves the lists and screen as they are.
        if (response != null) {
            LogUtil.printGlobalLog(response);
            switch (type) {
                case 1:
                    EmployeeMainVO employeeMainVO = DataPaser.json2Bean(response, EmployeeMainVO.class);
                    // Only code "200" with non-null data replaces the lists; any other code leaves
                    // the current list showing.
                    if (employeeMainVO != null&&employeeMainVO.getCode().equals("200") ) {
                        if (employeeMainVO.getData() != null){
                            // Both lists get the same new data, so the search text in the box is
                            // not applied again until it is next edited.
                            mListData.clear();
                            mListData.addAll(employeeMainVO.getData());
                            mAllListData.clear();
                            mAllListData.addAll(employeeMainVO.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case 2:
                    BaseModel baseModel = DataPaser.json2Bean(response, BaseModel.class);
                    if (baseModel != null) {
                        // Both "200" and "101" count as success: the server message is shown and
                        // the screen closes. Any other code shows the message and keeps the screen
                        // open.
                        if ("200".equals(baseModel.getCode())||"101".equals(baseModel.getCode())){
                            showToast(baseModel.getMsg());
                            finish();
                        }else
                            showToast(baseModel.getMsg());
                    }
                    break;
            }
        }
    }
    /**
     * Shape of the staff reply: the BaseModel fields plus a data list of EmployeeVO, filled by
     * DataPaser.json2Bean.
     */
    private class EmployeeMainVO extends  BaseModel{
        private ArrayList<EmployeeVO> data;

        public ArrayList<EmployeeVO> getData() {
            return data;
        }

        public void setData(ArrayList<EmployeeVO> datas) {
            this.data = datas;
        }
    }
}
