/*
 * Shows one verification record passed in by intent and lets the operator approve or reject it on
 * the server. onCreate reads the serialized RenZheng from the "obj" extra, and initView fills the
 * views from it. The approve button sends request code 2 directly. The reject button opens a
 * RenZhengDialog, and the static cancelHousing sends the rejection with request code 3. Both
 * requests go through the C2BHttpRequest held in a static field, and OnResponse handles their
 * replies by those codes.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyTitleTextView;
import com.bellerix.property.custom.RenZhengDialog;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsRenZheng;

public class RenzhengDetails extends BaseActivity implements HttpListener, View.OnClickListener {
    private RenzhengDetails mContext;
    private ImageView back_sort;
    private View view_bottom;
    private RsRenZheng.RenZheng renZheng;
    private ImageView img_photo;
    private TextView tvName;
    private TextView tvState;
    private TextView tvTime;
    private TextView tv_address;
    private MyTitleTextView tv_mobile;
    private MyTitleTextView tv_identity;
    private MyTitleTextView tv_idnumber;
    private Button commit_ok;
    private Button commit_no;
    /**
     * Static so that cancelHousing, which has no instance, can send requests. Each onCreate
     * replaces it with one bound to the newest instance, so cancelHousing needs an instance to
     * have been created first, and its replies go to that instance.
     */
    private static C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_renzheng_details);
        mContext = this;
        c2BHttpRequest = new C2BHttpRequest(mContext, this);


        Intent intent = getIntent();
        if (intent != null) {
            // initView reads renZheng without a null check, so the launching intent must carry
            // this extra.
            renZheng = (RsRenZheng.RenZheng) intent.getSerializableExtra("obj");
        }
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);

        img_photo = (ImageView) findViewById(R.id.img_photo);
        tvName = (TextView) findViewById(R.id.tvName);
        tvState = (TextView) findViewById(R.id.tvState);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_mobile = (MyTitleTextView) findViewById(R.id.tv_mobile);
        tv_identity = (MyTitleTextView) findViewById(R.id.tv_identity);
        tv_idnumber = (MyTitleTextView) findViewById(R.id.tv_idnumber);

        view_bottom = findViewById(R.id.view_bottom);
        commit_ok = (Button) findViewById(R.id.commit_ok);
        commit_no = (Button) findViewById(R.id.commit_no);
        commit_ok.setOnClickListener(this);
        commit_no.setOnClickListener(this);
        // The approve and reject buttons in view_bottom show only for state "P". Any other state,
        // including null, hides them.
        if ("P".equals(renZheng.getSTATE())) {
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(renZheng.getHEADIMGURL()).error(R.mipmap.default_head).centerCrop().into(img_photo);
        tvName.setText(renZheng.getREALNAME());
        tvState.setText(renZheng.getSTATE_DESC());
        tvTime.setText(renZheng.getCREDATE());

        // The address is the non-empty parts joined with no separator, in the order community,
        // block, cell, unit. For example, community A, block 3, an empty cell and unit 101 give
        // "A3101室".
        StringBuffer addressBuf = new StringBuffer();
        if (!TextUtils.isEmpty(renZheng.getCOMMUNITYNAME())) {
            addressBuf.append(renZheng.getCOMMUNITYNAME());
        }
        if (!TextUtils.isEmpty(renZheng.getBLOCKNAME())) {
            addressBuf.append(renZheng.getBLOCKNAME());
        }
        if (!TextUtils.isEmpty(renZheng.getCELLNAME())) {
            addressBuf.append(renZheng.getCELLNAME());
        }
        if (!TextUtils.isEmpty(renZheng.getUNITNO())) {
            addressBuf.append(renZheng.getUNITNO() + "室");
        }
        tv_address.setText(addressBuf.toString());

        tv_mobile.setInputValue(renZheng.getMOBILE());
        tv_identity.setInputValue(renZheng.getUSERTYPE_DESC());
        tv_idnumber.setInputValue(renZheng.getIDCARD());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.commit_ok:
                // The same timestamp string goes into the signing key and into the query, so both
                // must use this one value.
                String timestamp = System.currentTimeMillis() + "";
                String key = c2BHttpRequest.getKey(renZheng.getRID()+"",timestamp);
                // Request code 2 sends the reply to the first case of OnResponse.
                c2BHttpRequest.getHttpResponse(Http.FANGWURENZHENG+"RID="+renZheng.getRID()+"&USERID="+renZheng.getUSERID()+"&UNITID="+renZheng.getUNITID()+"&FKEY="+key+"&TIMESTAMP="+timestamp,2);
                break;
            case R.id.commit_no:
                // Rejection is not sent from here; the dialog gets mode 3 and this record.
                RenZhengDialog renZhengDialog = new RenZhengDialog(mContext, R.style.dialog,3,renZheng);
                renZhengDialog.show();
                break;
        }
    }

    /**
     * Sends the rejection with the caller's INPUTTEXT appended directly to the query. Like the
     * approval, it is signed from RID and a fresh timestamp, and the reply arrives as request code
     * 3.
     */
    public static void cancelHousing(RsRenZheng.RenZheng renZheng,String INPUTTEXT){
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(renZheng.getRID()+"",timestamp);
        c2BHttpRequest.getHttpResponse(Http.JUJUERENZHENG+"RID="+renZheng.getRID()+"&USERID="+renZheng.getUSERID()+"&UNITID="+renZheng.getUNITID()+"&INPUTTEXT="+INPUTTEXT+"&FKEY="+key+"&TIMESTAMP="+timestamp,3);
    }

    @Override
    public void OnResponse(String response, int requesst) {
        if (response != null) {
            switch (requesst){
                case 2:
                    BaseModel baseModel1 = DataPaser.json2Bean(response, BaseModel.class);
                    if (baseModel1 != null) {
                        if ("101".equals(baseModel1.getCode())){
                            ToastUtil.showMessage(mContext, baseModel1.getMsg());
                            finish();
                        }else {
                            ToastUtil.showMessage(mContext, baseModel1.getMsg());
                        }
                    }
                    break;
                case 3:
                    BaseModel baseModel2 = DataPaser.json2Bean(response, BaseModel.class);
                    if (baseModel2 != null) {
                        if ("101".equals(baseModel2.getCode())){
                            ToastUtil.showMessage(mContext, baseModel2.getMsg());
                            finish();
                        }else {
                            ToastUtil.showMessage(mContext, baseModel2.getMsg());
                        }

                    }
                    break;
            }

        }

    }
    @Override
    public void finish() {
        super.finish();
    }

}
