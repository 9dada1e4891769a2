/*
 * Shows one release pass in detail and lets the user approve or reject it, either as the property
 * review step or as the gate inspection step. onCreate reads the list item and the mode from the
 * intent extras before building the views, because initViews uses mType to decide whether the
 * action bar is shown. getValue fetches the full record by the item's id, and its callback fills
 * the header through setData, then the image grid and the log list. The approve and reject buttons
 * open a reason dialog; the confirmed reason goes to audit, which posts to the endpoint chosen by
 * mType and closes the screen when the code is 200.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyAlertSpinnerDialog;
import com.bellerix.property.custom.MyInputButton;
import com.bellerix.property.custom.MyTitleTextView;
import com.bellerix.property.custom.adapter.ReleasePassDetailGridAdapter;
import com.bellerix.property.custom.adapter.ReleasePassDetailListAdapter;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseResponseRightVO;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.ImageVO;
import com.bellerix.property.vo.ReleasePassDetailVO;
import com.bellerix.property.vo.ReleasePassListVO;
import com.bellerix.property.vo.ReleasePassLogListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReleasePassDetailActivity extends BaseActivity{

    private ImageView regis_back;
    private ImageView img_type, img_phone;
    private TextView tvName, tvType, tvState;
    private MyTitleTextView tvNumber;
    private MyInputButton mibAddress, mibPassTime, mibPassReason, mibGoods, mibApplyTime;
    private LinearLayout view_bottom, view_reject, view_adopt;
    private ListView mListView;
    /**
     * Backing list that mAdapter was built with; getValue clears and refills this same instance,
     * so the adapter never needs a new reference.
     */
    private ArrayList<ReleasePassLogListVO> mListData = new ArrayList<>();
    private ReleasePassDetailListAdapter mAdapter;
    private ArrayList<ImageVO> mListImgData = new ArrayList<>();//图片数据
    /**
     * Image URLs kept in the same order as mListImgData, so a grid position is also the index of
     * that image's URL when it is handed to the image pager.
     */
    private ArrayList<String> mListImgStringData = new ArrayList<>();
    private GridView mGridView;
    private ReleasePassDetailGridAdapter mGridAdapter;
    /**
     * The list entry passed in under "obj"; only its id is read, for both the detail query and
     * audit.
     */
    private ReleasePassListVO mainVo;
    /**
     * Bundle.getInt returns 0 when "type" is absent, so a missing key means review mode.
     */
    private int mType = 0;//0 进行审核, 1 进行检查
    /**
     * Empty until setData stores the fetched number, so tapping the phone icon before the detail
     * arrives passes an empty string to callPhone.
     */
    private String telephone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mainVo = (ReleasePassListVO) bundle.getSerializable("obj");
            mType = bundle.getInt("type");
        }

        setContentView(R.layout.activity_release_pass_detail);

        initViews();
        // Without a passed item there is no id to query, and the screen keeps its empty fields.
        if (mainVo != null){
            getValue();
        }

    }

    private void initViews(){

        regis_back = (ImageView)findViewById(R.id.regis_back);
        regis_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        view_bottom = (LinearLayout)findViewById(R.id.view_bottom);
        // Only modes 0 and 1 can act on the pass; any other value hides the reject and approve
        // buttons.
        if (mType == 0 || mType == 1){
            view_bottom.setVisibility(View.VISIBLE);
        }else {
            view_bottom.setVisibility(View.GONE);
        }
        view_reject = (LinearLayout)findViewById(R.id.view_reject);
        view_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so a reason picked earlier never carries
                // over.
                final MyAlertSpinnerDialog myDialog = new MyAlertSpinnerDialog(_this, false);
                myDialog.setTitle("审核意见");
                myDialog.setConfrimButtonText("确定");
                myDialog.setReasonHintValue("请选择拒绝理由");
                myDialog.setReasonData(CacheXmlUtil.getReasonListBaseSpinner());
                myDialog.setCancelButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.setConfrimButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A null reason means nothing was picked; returning here leaves the dialog
                        // open.
                        BaseSpinnerVO baseSpinnerVO = myDialog.getReasonVO();
                        if (baseSpinnerVO == null){
                            showToast("请输入拒绝理由");
                            return;
                        }

                        String content = "";
                        // An option with key "0" takes its text from the dialog's input field. Any
                        // other option sends its own name as the content.
                        if ("0".equals(baseSpinnerVO.getKey())){
                            content = myDialog.getEditTextMessage();
                        }else {
                            content = baseSpinnerVO.getName();
                        }

                        // This catches the key "0" option when the input field was left empty.
                        if (TextUtils.isEmpty(content)){
                            showToast("请输入拒绝理由");
                            return;
                        }

                        // Rejection sends passStatus "2" in review mode and "4" in any other mode.
                        // For example, a gate inspector (mType 1) who rejects posts passStatus=4.
                        if (mType == 0){
                            audit(content, "2");
                        }else {
                            audit(content, "4");
                        }
                        // Reached only after every check passes, so a failed check keeps the
                        // dialog open for another try.
                        myDialog.dismiss();

                    }
                });
                myDialog.show();
            }
        });
        view_adopt = (LinearLayout)findViewById(R.id.view_adopt);
        view_adopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MyAlertSpinnerDialog myDialog = new MyAlertSpinnerDialog(_this, false);
                myDialog.setTitle("审核意见");
                myDialog.setConfrimButtonText("确定");
                myDialog.setReasonHintValue("请选择审核理由");
                myDialog.setReasonData(CacheXmlUtil.getReasonListBaseSpinner());
                myDialog.setCancelButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.setConfrimButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BaseSpinnerVO baseSpinnerVO = myDialog.getReasonVO();
                        if (baseSpinnerVO == null){
                            showToast("请输入同意理由");
                            return;
                        }

                        String content = "";
                        if ("0".equals(baseSpinnerVO.getKey())){
                            content = myDialog.getEditTextMessage();
                        }else {
                            content = baseSpinnerVO.getName();
                        }

                        if (TextUtils.isEmpty(content)){
                            showToast("请输入同意理由");
                            return;
                        }

                        // Approval sends "1" in review mode and "3" otherwise. Under the labels in
                        // setData, 1 shows as awaiting gate inspection and 3 as inspected and
                        // released.
                        if (mType == 0){
                            audit(content, "1");
                        }else {
                            audit(content, "3");
                        }
                        myDialog.dismiss();

                    }
                });
                myDialog.show();

            }
        });

        tvType = (TextView)findViewById(R.id.tvType);
        tvState = (TextView)findViewById(R.id.tvState);
        tvNumber = (MyTitleTextView) findViewById(R.id.tvNumber);
        img_type = (ImageView)findViewById(R.id.img_type);
        tvName = (TextView)findViewById(R.id.tvName);
        img_phone = (ImageView)findViewById(R.id.img_phone);
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads telephone at tap time, so it uses whatever value the latest detail load
                // stored.
                OtherUtil.callPhone(_this, telephone);
            }
        });
        mibAddress = (MyInputButton)findViewById(R.id.mibAddress);
        mibPassTime = (MyInputButton)findViewById(R.id.mibPassTime);
        mibPassReason = (MyInputButton)findViewById(R.id.mibPassReason);
        mibPassReason.setSingleLine();
        mibGoods = (MyInputButton)findViewById(R.id.mibGoods);
        mibGoods.setSingleLine();
        mibApplyTime = (MyInputButton)findViewById(R.id.mibApplyTime);

        mListView = (ListView) findViewById(R.id.listView);
        // The row callback is empty, so tapping a log entry does nothing.
        mAdapter = new ReleasePassDetailListAdapter(_this, mListData, new ReleasePassDetailListAdapter.IReleasePassListListener() {
            @Override
            public void onClickVO(ReleasePassLogListVO vo) {

            }
        });
        mListView.setAdapter(mAdapter);

        mGridView = (GridView)findViewById(R.id.mGridView);
        mGridAdapter = new ReleasePassDetailGridAdapter(_this, mListImgData);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole URL list and the tapped index, so the pager opens on that
                // image. This relies on mListImgStringData matching the grid data index for index.
                ImagePagerActivity.startImagePagerActivity(_this, mListImgStringData, position);
            }
        });

    }

    private void setData(ReleasePassDetailVO vo){

        // Status codes 0 to 5 each set a label and a background: 0 awaiting property approval, 1
        // awaiting gate inspection, 2 rejected, 3 inspected and released, 4 expired without
        // inspection, 5 revoked. Any other value leaves tvState as it was.
        if (vo.getPassStatus() == 0){
            tvState.setText("待物业审批");
            tvState.setBackgroundResource(R.drawable.bg_search_edittext_green1);
        }else if (vo.getPassStatus() == 1){
            tvState.setText("待门卫检查");
            tvState.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        }else if (vo.getPassStatus() == 2){
            tvState.setText("审核被拒绝");
            tvState.setBackgroundResource(R.drawable.bg_search_edittext_yellow1);
        }else if (vo.getPassStatus() == 3){
            tvState.setText("门卫已检查, 已将其放行");
            tvState.setBackgroundResource(R.drawable.bg_search_edittext_green2);
        }else if (vo.getPassStatus() == 4){
            tvState.setText("门卫未检查, 已过期");
            tvState.setBackgroundResource(R.drawable.bg_search_edittext_gray1);
        }else if (vo.getPassStatus() == 5){
            tvState.setText("已撤销");
            tvState.setBackgroundResource(R.drawable.bg_search_edittext_yellow1);
        }

        // The numeric id is joined with an empty string to give the text value.
        tvNumber.setInputValue(vo.getId() + "");
        // Loads the applicant's head image centre-cropped, and shows default_head if the load
        // fails.
        Glide.with(_this).load(vo.getHeadImg())
                .error(R.mipmap.default_head)
                .centerCrop()
                .into(img_type);
        tvName.setText(vo.getUsername());

        tvType.setText(vo.getRole());
        mibAddress.setInputValue(vo.getAddress());
        // Pass time and creation time arrive as long values and are formatted by
        // DateUtils.longToString.
        mibPassTime.setInputValue(DateUtils.longToString(vo.getPassTime()));
        mibPassReason.setInputValue(vo.getReason());
        mibGoods.setInputValue(vo.getContent());
        mibApplyTime.setInputValue(DateUtils.longToString(vo.getCreateTime()));
        telephone = vo.getTelephone();
    }

    //  查询详情
    private void getValue(){

        // Posts only the pass id. The reply is handled in two steps: first as a response envelope,
        // then its data field as the detail.
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, String> param = new HashMap<>();
        param.put("id", mainVo.getId() + "");
        okHttpUtils.postMap(_this, Http.GETPASSCARDDETAILBYID, param,
                new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {

                // The body is parsed twice. The envelope is decoded first, then the toString of
                // its data object is decoded again as ReleasePassDetailVO.
                BaseResponseRightVO baseResponseRightVO = JsonUtils.fromJson(result, BaseResponseRightVO.class);
                // A body that does not parse into an envelope is dropped without any toast.
                if (baseResponseRightVO != null){
                    if (baseResponseRightVO.getCode() == 200){
                        ReleasePassDetailVO vo = JsonUtils.fromJson(baseResponseRightVO.getData().toString(), ReleasePassDetailVO.class);
                        if (vo != null){

                            setData(vo);

                            //刷新图片
                            if (vo.getImageList() != null){

                                // Both image lists are cleared together so they stay aligned. A
                                // null image list skips this block and leaves the previous images
                                // on screen.
                                mListImgData.clear();
                                mListImgStringData.clear();

                                mListImgData.addAll(vo.getImageList());
                                // The adapter is notified before the URL list is refilled. This
                                // order is fine because the grid was built with mListImgData, and
                                // the URL list is read only when an image is tapped.
                                mGridAdapter.notifyDataSetChanged();

                                for (ImageVO image : mListImgData){
                                    mListImgStringData.add(image.getUrl());
                                }
                            }

                            //刷新数据
                            if (vo.getPassLogList() != null){
                                // Like the images, a null log list keeps the rows already shown.
                                mListData.clear();
                                mListData.addAll(vo.getPassLogList());
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }else {
                        // Any code other than 200 shows the server's own message.
                        showToast(baseResponseRightVO.getMsg());
                    }
                }

            }

            @Override
            public void onError(String result) {
                // Every error callback shows the same connection-timeout toast, whatever the
                // cause.
                showToast("连接超时");
            }
        });
    }

    /**
     * Sends the decision for mainVo: its id, the current user id stored under "userId", the reason
     * text, and the status code the caller chose.
     */
    private void audit(String content, String status){

        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, String> param = new HashMap<>();
        param.put("id", mainVo.getId() + "");
        param.put("uid", PrefrenceUtils.getStringUser("userId", _this));
        param.put("content", content);
        param.put("passStatus", status);

        String url = "";
        // In review mode the request goes to PASSCARDAUTHENTICATE, and in inspection mode to
        // PASSEDINSPECTION.
        if (mType == 0){//审核
            url = Http.PASSCARDAUTHENTICATE;
        }else if (mType == 1){//检查
            url = Http.PASSEDINSPECTION;
        }
        okHttpUtils.postMap(_this, url, param, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {

                BaseResponseRightVO baseResponseRightVO = JsonUtils.fromJson(result, BaseResponseRightVO.class);
                if (baseResponseRightVO != null){
                    if (baseResponseRightVO.getCode() == 200){
                        // The success toast depends on the mode, and the screen then closes
                        // whichever mode is active.
                        if (mType == 0){
                            showToast("审核成功");
                        }else {
                            if (mType == 1){
                                showToast("检查成功");
                            }
                        }
                        finish();
                    }else {
                        // On a non-200 code the screen stays open, so the user can try again.
                        showToast(baseResponseRightVO.getMsg());
                    }
                }

            }

            @Override
            public void onError(String result) {
                showToast("连接超时");
            }
        });

    }

}
