/*
 * Shows the notice list for the user's community and refreshes it from the server. Each onResume
 * calls initData, which builds a query URL from the stored community id, a fresh timestamp and a
 * key made from both, and sends it with request code 1. OnResponse parses the reply into RsMsg. On
 * code "101" it keeps the result in rsMsg and installs a new NoticeListAdapter, and tapping a row
 * then opens the detail screen with that row's item. Pull-to-refresh waits two seconds, hides the
 * spinner and queries again, and the publish button opens the publish screen.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.NoticeListAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsMsg;

/**
 * 小区公告界面
 */
public class TongZhiActivity extends BaseActivity implements View.OnClickListener,HttpListener{

    /**
     * The activity itself, used as the Context for preferences, toasts and intents.
     */
    private TongZhiActivity mContext;
    private ImageView back_sort;
    private SwipeRefreshLayout main_srl_view;
    private ListView message_listView;
    /**
     * Created in onCreate with this activity as listener, so every reply arrives in OnResponse;
     * initData needs it to build the key and send the request.
     */
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Holds the last notice response shown; the item click handler reads list rows from it, so
     * row positions must match its data.
     */
    RsMsg rsMsg;
    private TextView fabu_right;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tong_zhi);
        mContext=this;
        initView();
        // Built after initView; onResume always follows onCreate, so it exists by the time
        // initData first runs.
        c2BHttpRequest = new C2BHttpRequest(TongZhiActivity.this, this);
    }
    private void initView() {
        back_sort= (ImageView) findViewById(R.id.back_sort);
        fabu_right= (TextView) findViewById(R.id.fabu_right);
        main_srl_view= (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        message_listView= (ListView) findViewById(R.id.message_listView);
        back_sort.setOnClickListener(this);
        fabu_right.setOnClickListener(this);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 2000 ms after the pull; the isDestroyed check keeps it from
                // touching views or sending a request if the screen was closed meanwhile.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        message_listView.setOnItemClickListener(new myOnitemClick());
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);//可以设置三个颜色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);//设置背景颜色
    }
    private void initData() {
        // If the stored value is null, string concatenation turns it into the text "null" instead
        // of a null reference.
        String COMMUNITYID= PrefrenceUtils.getStringUser("COMMUNITYID", mContext)+"";
        String timestamp = System.currentTimeMillis() + "";
        // The same timestamp string goes into the key and the TIMESTAMP parameter of the URL.
        String fkey=  c2BHttpRequest.getKey(COMMUNITYID+"",timestamp );
        String URL = Http.GETNOTICE + "COMMUNITYID=" + COMMUNITYID + "&" + "FKEY="
                + fkey + "&" + "TIMESTAMP=" + timestamp;
        // Request code 1 is the only code OnResponse handles.
        c2BHttpRequest.getHttpResponse(URL, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.back_sort:
                this.finish();
                break;
            case R.id.fabu_right:
                  startActivity(new Intent(mContext,GongGao_Fabu_Activity.class));
                break;
            default:


        }
    }

    @Override
    public void OnResponse(String response, int requestCode) {
        // A null reply is ignored and the list shown stays as it was.
        if (response != null) {
            switch (requestCode) {
                case 1:
                    RsMsg rs=DataPaser.json2Bean(response,RsMsg.class);
                    if (rs!=null){
                        // Only "101" counts as success; any other code shows the server's message
                        // and keeps the previous rsMsg and adapter.
                        if ("101".equals(rs.getCode())){
                            rsMsg=rs;
                            // An empty list still replaces the adapter, so no earlier rows stay.
                            if (rsMsg.getData().size()==0){
                                ToastUtil.showMessage1(TongZhiActivity.this,"当前没有消息数据！",3000);
                            }
                            NoticeListAdapter adapter=new NoticeListAdapter(TongZhiActivity.this,rsMsg.getData());
                            message_listView.setAdapter(adapter);
                        }else {
                            ToastUtil.showMessage(mContext, rs.getMsg());
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers both the first display and returning from the publish
        // or detail screens.
        initData();
    }

    public class myOnitemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             Intent intent=new Intent(mContext,GongGao_Details.class);
             // The position indexes the data of the most recent response. The item is passed under
             // the key "msg".
             intent.putExtra("msg", rsMsg.getData().get(position));
             startActivity(intent);
        }
    }
}
