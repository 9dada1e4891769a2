/*
 * Lists certification entries for the stored community and lets each one be approved or rejected.
 * Every request goes through one static C2BHttpRequest, created in onCreate with this activity as
 * the listener. Each reply arrives in OnResponse, where the integer flag says which call it
 * answers: 1 is the list load, 2 an approval, 3 a rejection. The list loads in onCreate, again in
 * onResume (so a fresh start requests it twice), after a pull-to-refresh, and after any approval
 * or rejection that succeeds. Tapping a row opens RenzhengDetails with that entry.
 */
package com.bellerix.property.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.RenZhengActivityAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsRenZheng;

public class RenZhengActivity extends BaseActivity implements View.OnClickListener,HttpListener {
        private ImageView back_sort;
        private SwipeRefreshLayout main_srl_view;
        private ListView message_listView1;
    /**
     * Holds the last parsed list reply. The row click handler indexes into its data, so row
     * positions match positions in this list.
     */
    RsRenZheng rsRenZheng;
    private RenZhengActivity mContext;
    private Dialog portraitlDialog;
    private RenZhengActivityAdapter myadapter;
    /**
     * Static so that the static cancelHousing can reach it. It holds the listener from the latest
     * onCreate, and that activity receives the replies.
     */
    private static C2BHttpRequest c2BHttpRequest;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_ren_zheng);
            // Created before initData runs, because initData needs it to sign and send the
            // request.
            c2BHttpRequest = new C2BHttpRequest(this, this);
            mContext = this;
            initView();
            initData();
        }
        private void initView(){
            back_sort= (ImageView) findViewById(R.id.back_sort);
            main_srl_view= (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
            message_listView1= (ListView) findViewById(R.id.message_listView1);
            back_sort.setOnClickListener(this);

            //=====================配置刷新的监听===========================//
            main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Waits 2000 ms, then hides the spinner and reloads. The isDestroyed check
                    // skips the reload if the activity has already been torn down.
                    main_srl_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isDestroyed()){
                                main_srl_view.setRefreshing( false );
                                initData();
                            }
                        }
                    }, 2000 );
                }
            } );
            main_srl_view.setColorSchemeResources( R.color.black,R.color.black,R.color.black );
            main_srl_view.setProgressBackgroundColorSchemeResource( R.color.white );

            message_listView1.setOnItemClickListener(new myOnitemClick());
        }
    private void initData(){
        // The signature FKEY is built from the community id and the current millisecond timestamp.
        // Both the timestamp and FKEY are sent with the query, and the reply is handled as flag 1.
        String COMMUNITYID=PrefrenceUtils.getStringUser("COMMUNITYID",mContext);
        String times=System.currentTimeMillis()+"";
        String FKEY= c2BHttpRequest.getKey(COMMUNITYID,times);
        c2BHttpRequest.getHttpResponse(Http.HOUSEDATA + "COMMUNITYID=" + COMMUNITYID +
                "&FKEY=" + FKEY + "&TIMESTAMP=" + times,1);
    }
        @Override
        public void onClick(View v) {
                   switch (v.getId()){
                        case R.id.back_sort:
                        finish();
                        break;
                   }
        }
    /**
     * Opens a dialog pinned to the bottom of the screen that cannot be dismissed by an outside
     * tap. tv_ok approves the given entry and closes the dialog; tv_no and btn_cancel only close
     * it.
     */
    private void showPickDialog(final RsRenZheng.RenZheng renZheng ) {
        portraitlDialog = new Dialog(this, R.style.DialogStyle);
        portraitlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        portraitlDialog.setContentView(R.layout.ren_zheng_dialog);
        Button tv_ok = (Button) portraitlDialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sumbitHousing(renZheng);
                portraitlDialog.dismiss();
            }
        });
        Button tv_no = (Button) portraitlDialog.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitlDialog.dismiss();
            }
        });
        Button btn_cancel = (Button) portraitlDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitlDialog.dismiss();
            }
        });
        Window portraitlWindow = portraitlDialog.getWindow();
        portraitlWindow.setGravity(Gravity.BOTTOM);
        portraitlWindow.setWindowAnimations(R.style.dialogStyle_animation);
        portraitlDialog.setCanceledOnTouchOutside(false);
        portraitlDialog.show();
    }
    @Override
    public void OnResponse(String responseText,int flag) {
        // A null response text is ignored for every flag.
        if (responseText != null) {
            switch (flag) {
                case 1:
                    RsRenZheng rs = DataPaser.json2Bean(responseText, RsRenZheng.class);
                    if (rs != null) {
                        rsRenZheng = rs;
                        String code = rsRenZheng.getCode();
                        // "101" is the success code. On any other code the adapter is removed, so
                        // the list shows empty and the next success builds a new adapter.
                        if ("101".equals(code)) {
                            // An existing adapter gets the new list through setList instead of
                            // being recreated.
                            if (myadapter != null) {
                                myadapter.setList(rsRenZheng.getData());
                            } else {
                                myadapter = new RenZhengActivityAdapter(this, rsRenZheng.getData());
                                message_listView1.setAdapter(myadapter);
                            }
                        } else {
                            message_listView1.setAdapter(null);
                            myadapter = null;
                        }
                    }
                    break;
                case 2://同意认证
                    BaseModel baseModel = DataPaser.json2Bean(responseText, BaseModel.class);
                    if (baseModel != null) {
                        String code = baseModel.getCode();
                        // On success the server message is shown and the list is reloaded to
                        // reflect the change; on failure only the message is shown.
                        if ("101".equals(code)) {
                            ToastUtil.showMessage(mContext,baseModel.getMsg());
                            initData();
                        } else {
                            ToastUtil.showMessage(mContext,baseModel.getMsg());
                        }
                    }
                    break;
                case 3://拒绝接口
                    BaseModel baseModel1 = DataPaser.json2Bean(responseText, BaseModel.class);
                    if (baseModel1 != null) {

                        String code = baseModel1.getCode();
                        if ("101".equals(code)) {
                            ToastUtil.showMessage(mContext,baseModel1.getMsg());
                            initData();
                        } else {
                            ToastUtil.showMessage(mContext,baseModel1.getMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //item的点击
    public class myOnitemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes into rsRenZheng's data, the same list the adapter was given.
            RsRenZheng.RenZheng renZheng=rsRenZheng.getData().get(position);
            Bundle bundle=new Bundle();
            bundle.putSerializable("obj",renZheng);
            startActivity(RenzhengDetails.class,bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, so changes made in RenzhengDetails
        // appear here.
        initData();
    }

    /**
     * 同意认证
     * @param renZheng
     */
    private void sumbitHousing(RsRenZheng.RenZheng renZheng) {
        // The approval key is built from the entry's RID rather than the community id. RID, USERID
        // and UNITID go into the query, and the reply is handled as flag 2.
        String times=System.currentTimeMillis()+"";
        String FKEY= c2BHttpRequest.getKey(renZheng.getRID()+"",times);
        c2BHttpRequest.getHttpResponse(Http.FANGWURENZHENG + "RID=" + renZheng.getRID()+"&USERID=" +
                renZheng.getUSERID()+"&UNITID=" +renZheng.getUNITID()+ "&FKEY=" +
                FKEY+ "&TIMESTAMP=" + times,2);
    }

    /**
     * 拒绝认证
     * @param renZheng
     * @param INPUTTEXT
     */
    public static void cancelHousing(RsRenZheng.RenZheng renZheng, String INPUTTEXT) {
        // Signed from RID and the timestamp like an approval, with the reason text added to the
        // query as INPUTTEXT. The reply comes back through the shared request object as flag 3.
        String times=System.currentTimeMillis()+"";
        String FKEY= c2BHttpRequest.getKey(renZheng.getRID()+"",times);
        c2BHttpRequest.getHttpResponse(Http.JUJUERENZHENG + "RID=" + renZheng.getRID()+"&USERID=" +
                renZheng.getUSERID()+"&UNITID=" +renZheng.getUNITID()+ "&INPUTTEXT=" + INPUTTEXT+ "&FKEY=" + FKEY+
                "&TIMESTAMP=" + times,3);
    }
}
