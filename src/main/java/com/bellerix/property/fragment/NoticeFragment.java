/*
 * Shows the to-do tab as three lists of pending items, filled from the UNITUSERLIST, REPAIRLIST
 * and PASSCARDLIST sections of a single reply. initData posts the community id, the user id, a
 * timestamp and a key derived from both to the untreated-messages endpoint with callback status 1.
 * OnResponse parses the reply and, on code "101", rebuilds all three lists, notifies their
 * adapters and hides any section that came back empty. The request is sent on every resume and
 * after each swipe-to-refresh. Tapping a row opens a detail screen chosen by the row's type, and
 * each section's more link opens that section's full list.
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.MaintainListment;
import com.bellerix.property.R;
import com.bellerix.property.activity.BaoXiuActivity;
import com.bellerix.property.activity.BaoxiuDetails;
import com.bellerix.property.activity.ReleasePassActivity;
import com.bellerix.property.activity.ReleasePassDetailActivity;
import com.bellerix.property.activity.RenZhengActivity;
import com.bellerix.property.activity.RenzhengDetails;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.NoticeAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseVO;
import com.bellerix.property.vo.PassCardVO;
import com.bellerix.property.vo.ReleasePassListVO;
import com.bellerix.property.vo.RsRenZheng;
import com.bellerix.property.vo.RsUnreadMessageVO;

import java.util.ArrayList;

/**
 * 通知
 */
public class NoticeFragment extends BaseFragment implements HttpListener, View.OnClickListener {

    /**
     * Created with this fragment as its HttpListener, so replies arrive in OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest = null;
    private TextView mTitle;

    private ListView mListView1;
    private ListView mListView2;
    private ListView mListView3;
    private SwipeRefreshLayout main_srl_view;
    private LinearLayout view_1;
    private LinearLayout view_2;
    private LinearLayout view_3;
    private LinearLayout view_more_1;
    private LinearLayout view_more_2;
    private LinearLayout view_more_3;

    /**
     * Each list belongs to one adapter and is refilled in place by OnResponse.
     */
    private ArrayList<BaseVO> mListData1 = new ArrayList<>();
    private ArrayList<BaseVO> mListData2 = new ArrayList<>();
    private ArrayList<BaseVO> mListData3 = new ArrayList<>();
    private NoticeAdapter mAdapter1;
    private NoticeAdapter mAdapter2;
    private NoticeAdapter mAdapter3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_notice, container, false);
            // The request helper must exist before onResume calls initData; creating it under the
            // mView check ties it to the first inflation.
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            initTitle();
            initViews();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        String time = System.currentTimeMillis() + "";
        // FKEY is computed from the community id and the same time string that is sent as
        // TIMESTAMP, so both must come from this one value.
        String fKey = c2BHttpRequest.getKey(COMMUNITYID + "", time);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("COMMUNITYID", COMMUNITYID);
        requestParams.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", getActivity()));
        requestParams.addBodyParameter("FKEY", fKey);
        requestParams.addBodyParameter("TIMESTAMP", time);
        // The final argument 1 is the callbackStatus value that OnResponse matches for this
        // request.
        c2BHttpRequest.postHttpResponse(Http.GETUNTREATEDMESSAGES, requestParams, false, 1);
    }

    private void initTitle() {
        // INVISIBLE hides the back button but keeps its space in the title bar.
        mView.findViewById(R.id.mBack).setVisibility(View.INVISIBLE);
        mTitle = (TextView) mView.findViewById(R.id.mTitle);
        mTitle.setText("待办事项");
    }


    private void initViews() {
        view_1 = (LinearLayout) mView.findViewById(R.id.view_1);
        view_2 = (LinearLayout) mView.findViewById(R.id.view_2);
        view_3 = (LinearLayout) mView.findViewById(R.id.view_3);
        view_more_1 = (LinearLayout) mView.findViewById(R.id.view_more_1);
        view_more_2 = (LinearLayout) mView.findViewById(R.id.view_more_2);
        view_more_3 = (LinearLayout) mView.findViewById(R.id.view_more_3);
        view_more_1.setOnClickListener(this);
        view_more_2.setOnClickListener(this);
        view_more_3.setOnClickListener(this);

        mListView1 = (ListView) mView.findViewById(R.id.list1);
        mListView2 = (ListView) mView.findViewById(R.id.list2);
        mListView3 = (ListView) mView.findViewById(R.id.list3);
        main_srl_view = (SwipeRefreshLayout) mView.findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after a fixed 2-second delay and the request is sent at
                // that moment, so the spinner does not wait for the response.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        main_srl_view.setRefreshing(false);
                        initData();
                    }
                }, 2000);
            }
        });
        // Each adapter's click listener checks the item's type and opens the matching detail
        // screen; an item of any other type is ignored.
        mAdapter1 = new NoticeAdapter(getActivity(), mListData1, new NoticeAdapter.INoticeAdapterListener() {
            @Override
            public void onClick(Object baseVO) {
                if (baseVO instanceof RsRenZheng.RenZheng) {
                    RsRenZheng.RenZheng renZheng = (RsRenZheng.RenZheng) baseVO;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", renZheng);
                    startActivity(RenzhengDetails.class, bundle);
                }
            }
        });
        mListView1.setAdapter(mAdapter1);
        mAdapter2 = new NoticeAdapter(getActivity(), mListData2, new NoticeAdapter.INoticeAdapterListener() {
            @Override
            public void onClick(Object baseVO) {
                if (baseVO instanceof MaintainListment) {
                    MaintainListment maintainListment = (MaintainListment) baseVO;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("maintainListment", maintainListment);
                    startActivity(BaoxiuDetails.class, bundle);
                }
            }
        });
        mListView2.setAdapter(mAdapter2);
        mAdapter3 = new NoticeAdapter(getActivity(), mListData3, new NoticeAdapter.INoticeAdapterListener() {
            @Override
            public void onClick(Object baseVO) {
                if (baseVO instanceof PassCardVO) {
                    PassCardVO passCardVO = (PassCardVO) baseVO;
                    // The pass detail screen takes a ReleasePassListVO, so only the id is copied
                    // over from the PassCardVO, and its PASS_STATUS is passed separately as
                    // "type".
                    ReleasePassListVO mVO = new ReleasePassListVO();
                    mVO.setId(passCardVO.getID());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", mVO);
                    bundle.putInt("type", passCardVO.getPASS_STATUS());
                    startActivity(ReleasePassDetailActivity.class, bundle);
                }
            }
        });
        mListView3.setAdapter(mAdapter3);
    }




    @Override
    public void OnResponse(String data, int callbackStatus) {
        // Only replies tagged 1 whose code is "101" are used; any other reply leaves the lists and
        // section visibility as they were.
        if (callbackStatus == 1) {
            RsUnreadMessageVO rsUnreadMessageVO = DataPaser.json2Bean(data, RsUnreadMessageVO.class);
            if (rsUnreadMessageVO != null && rsUnreadMessageVO.getCode().equals("101")) {
                RsUnreadMessageVO.UnreadMessageVO unreadMessageVO = rsUnreadMessageVO.getData();
                // All three lists are cleared before refilling, so a section that is missing from
                // the reply, or a null data block, ends up empty and hidden.
                mListData1.clear();
                mListData2.clear();
                mListData3.clear();
                if (unreadMessageVO != null) {
                    if (unreadMessageVO.getUNITUSERLIST() != null) {
                        mListData1.addAll(unreadMessageVO.getUNITUSERLIST());
                    }
                    if (unreadMessageVO.getREPAIRLIST() != null) {
                        mListData2.addAll(unreadMessageVO.getREPAIRLIST());
                    }
                    if (unreadMessageVO.getPASSCARDLIST() != null) {
                        mListData3.addAll(unreadMessageVO.getPASSCARDLIST());
                    }
                }
                mAdapter1.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
                mAdapter3.notifyDataSetChanged();
                initVisibility();
            }
        }
    }

    /**
     * Each section is set to GONE when its list is empty and to VISIBLE otherwise; e.g. 0 repairs
     * and 2 pass cards hide view_2 and show view_3.
     */
    public void initVisibility() {
        if (mListData1.size() == 0) {
            view_1.setVisibility(View.GONE);
        } else {
            view_1.setVisibility(View.VISIBLE);
        }
        if (mListData2.size() == 0) {
            view_2.setVisibility(View.GONE);
        } else {
            view_2.setVisibility(View.VISIBLE);
        }
        if (mListData3.size() == 0) {
            view_3.setVisibility(View.GONE);
        } else {
            view_3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // view_more_2 starts BaoXiuActivity without this bundle, while the other two links pass it
        // empty.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.view_more_1://更多认证
                startActivity(RenZhengActivity.class, bundle);
                break;
            case R.id.view_more_2://更多报修
                startActivity(BaoXiuActivity.class);
                break;
            case R.id.view_more_3://更多放行条
                startActivity(ReleasePassActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here reloads all three lists each time the fragment comes back to the
        // foreground, including the first time it is shown.
        initData();
    }
}
