/*
 * Lists the lease houses of the user's community, opens a detail screen on tap, deletes an entry
 * after a long-press confirmation and opens the add screen. initData fetches the list with a key
 * signed from the community id and a timestamp (request code 1), and OnResponse stores the result
 * in reZuLin, which the tap and delete handlers index by list position. A successful delete (code
 * 2) reloads the list. The public static isRefresh flag lets onResume reload only while it is
 * true; initData clears it after each request, so setting it from elsewhere forces one reload on
 * the next resume.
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
import com.bellerix.property.custom.CommonHintDialog;
import com.bellerix.property.custom.adapter.MyHouseLeaseAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.ReZuLin;

public class ZuLinActivity extends BaseActivity implements View.OnClickListener,HttpListener, CommonHintDialog.onCheckedChanged{
   private ImageView regis_back;//返回
   private TextView add_maintain;//添加出租房
    private ZuLinActivity mContext;
    private ListView  message_listView1;
    private MyHouseLeaseAdapter myadapter;
    private SwipeRefreshLayout main_srl_view;
    private C2BHttpRequest c2BHttpRequest;
    private String COMMUNITYID;
    /**
     * Null until the first successful list reply; the tap and delete handlers read positions from
     * its data, so they rely on a list having arrived.
     */
    ReZuLin reZuLin;
    /**
     * Starts true; being static, its value is shared by every instance of this screen.
     */
    public static boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zu_lin);
        c2BHttpRequest = new C2BHttpRequest(this,this);
        mContext = this;
        // The list request is sent before the views are found; the list view only receives data
        // later, in OnResponse.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate's initData has already cleared the flag, so the onResume that follows creation
        // does not send a second request.
        if (isRefresh){
            initData();
        }
    }

    private void initData() {
        // Re-read on every load and kept in the field so getChoiceData signs its delete request
        // with the same community id.
        COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",mContext);
        String timeMill = System.currentTimeMillis() + "";
        // FKEY is derived from the community id and the same timestamp that goes into the URL, so
        // both use this one timeMill value.
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, timeMill);
        String url = Http.GETALLLEASEHOUSE + "COMMUNITYID=" + COMMUNITYID + "&FKEY=" + FKEY + "&TIMESTAMP=" + timeMill;
        c2BHttpRequest.getHttpResponse(url,1);
        // Cleared as soon as the request is sent, so a failed or empty reply still leaves the flag
        // false.
        isRefresh = false;
    }

    private void initView() {
        regis_back = (ImageView) findViewById(R.id.regis_back);
        add_maintain = (TextView) findViewById(R.id.add_maintain);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays up for 2000 ms, after which it is hidden and the list
                // reloaded; the isDestroyed check skips both if the screen was closed during the
                // delay.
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
        regis_back.setOnClickListener(this);
        add_maintain.setOnClickListener(this);
        //设置刷新时圈圈的颜色
        main_srl_view.setColorSchemeResources(R.color.black,R.color.black,R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        message_listView1.setOnItemClickListener(new myOnitemClick());
        message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog remembers the pressed position and calls getChoiceData with it on
                // confirmation; returning true consumes the long press so the item click does not
                // also open the detail screen.
                CommonHintDialog dialog = new CommonHintDialog(mContext, R.style.dialog,CommonHintDialog.TYPE_DELETE);
                dialog.setPosition(position);
                dialog.setOnCheckedChanged(ZuLinActivity.this);
                dialog.show();
                return true;
            }
        });
    }
    public class myOnitemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped entry from the current list is passed on as the "msg" extra.
            Intent intent = new Intent(mContext,ZuLin_Details.class);
            intent.putExtra("msg",reZuLin.getData().get(position));
            startActivity(intent);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.regis_back:
                finish();
                break;
            case R.id.add_maintain:
                Intent intent = new Intent(mContext,ZuLinAddActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void getChoiceData(int position) {
        String timeMill = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, timeMill);
        String url = Http.DELLEASEHOUSE + "COMMUNITYID=" + COMMUNITYID + "&RID="+ reZuLin.getData().get(position).getRID() + "&FKEY=" + FKEY + "&TIMESTAMP=" + timeMill;
        c2BHttpRequest.getHttpResponse(url,2);
    }

    @Override
    public void OnResponse(String s, int requestCode) {
        // A null reply is ignored, leaving the shown list as it was.
        if (s != null) {
            BaseModel baseModel;
            switch (requestCode) {
                case 1:
                    // Every list response that is shown replaces the data that the click and
                    // delete handlers index into.
                    ReZuLin rs = DataPaser.json2Bean(s,ReZuLin.class);
                    if(rs != null){
                        if ("101".equals(rs.getCode())) {
                            reZuLin = rs;
                            // An empty list still replaces the old one below; the toast only adds
                            // a notice, shown for 300.
                            if (reZuLin.getData().size() == 0){
                                ToastUtil.showMessage1(this,"当前没有消息数据！",300);
                            }
                            // A new adapter is created while myadapter is null; otherwise the
                            // existing one receives the new list, an empty one included.
                            if (myadapter==null){
                                myadapter = new MyHouseLeaseAdapter(this, reZuLin.getData());
                                message_listView1.setAdapter(myadapter);
                            }else{
                                myadapter.setList(reZuLin.getData());
                            }
                        } else {
                            // On any code other than "101" the previous list and adapter stay
                            // untouched.
                            ToastUtil.showMessage(mContext,rs.getMsg());
                        }
                    }
                    break;
                case 2:
                    baseModel = DataPaser.json2Bean(s, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            ToastUtil.showMessage(ZuLinActivity.this, baseModel.getMsg());
                            // After a successful delete the whole list is fetched again rather
                            // than the entry being removed locally.
                            initData();
                        } else {
                            ToastUtil.showMessage(ZuLinActivity.this, baseModel.getMsg());
                        }
                    }
                    break;
            }
        }
    }
}
