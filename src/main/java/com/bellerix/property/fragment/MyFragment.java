/*
 * Builds the profile tab, which shows the stored user, branch and company names and opens the
 * profile, password and settings screens. Logout asks for confirmation and then hands over to the
 * hosting activity through CallBackListener. The host must implement that interface, because
 * onCreateView casts it every time the view is created. When Http.IS_TEST is set, five taps on the
 * avatar within two seconds open a dialog for editing the server address. onActivityResult sets
 * the avatar either from a camera bitmap or from a gallery image, depending on the request code.
 */
package com.bellerix.property.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.activity.Edit_Password;
import com.bellerix.property.activity.MemberInfoActivity;
import com.bellerix.property.activity.SetActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.MyAlertEditDialog;
import com.bellerix.property.util.PrefrenceUtils;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvPersonal, mTvMobileBind, mTvPropertyCompany, mTvModifyPassword, mTvSetting, mDropOut;
    private TextView mTvCompanyName;
    private TextView tv_name;
    private TextView tv_branch;
    private ImageView mHeadPortrait;
    /**
     * Request codes that onActivityResult uses to choose between the gallery branch and the camera
     * branch.
     */
    private final int TAKE_LOCAL_REQUEST = 998;
    private final int TAKE_PHOTO_REQUEST = 999;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated and wired only while mView is null, so recreating the view reuses the
        // earlier layout and listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my, container, false);
            initViews();
        }
        // The cast runs on every onCreateView, so a host activity that does not implement
        // CallBackListener fails here with a ClassCastException.
        callBackListener = (CallBackListener) getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initViews() {
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_branch = (TextView) mView.findViewById(R.id.tv_branch);
        mTvPersonal = (TextView) mView.findViewById(R.id.tvPersonal);
        mTvMobileBind = (TextView) mView.findViewById(R.id.tvMobileBind);
        mTvPropertyCompany = (TextView) mView.findViewById(R.id.tvPropertyCompany);
        mTvCompanyName = (TextView) mView.findViewById(R.id.tvCompanyName);
        mTvModifyPassword = (TextView) mView.findViewById(R.id.tvModifyPassword);
        mTvSetting = (TextView) mView.findViewById(R.id.tvSetting);
        mDropOut = (TextView) mView.findViewById(R.id.mDropOut);
        mHeadPortrait = (ImageView) mView.findViewById(R.id.mHeadPortrait);
        mHeadPortrait.setOnClickListener(new View.OnClickListener() {
            final static int COUNTS = 5;//点击次数
            final static long DURATION = 2 * 1000;//规定有效时间
            // Holds the uptime of the last COUNTS taps, oldest at index 0.
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                if(Http.IS_TEST){
                    // Shifting left drops the oldest tap; e.g. taps at 1000, 1400, 1800, 2300 and
                    // 2700 ms leave mHits[0] at 1000, and since 1000 >= 2700 - 2000 the dialog
                    // opens.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                        // The dialog starts filled with the current address from
                        // Http.getServletUrl so it can be edited rather than retyped.
                        final MyAlertEditDialog mydialog = new MyAlertEditDialog(getActivity(),true);
                        mydialog.setTitle("请输入测试地址");
                        mydialog.setEditTextMessage(Http.getServletUrl());
                        mydialog.setConfrimButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content =  mydialog.getEditTextMessage().toString();
                                // An empty entry keeps the dialog open and shows a toast; any
                                // other text becomes the new server URL through
                                // Http.setServletUrl.
                                if(TextUtils.isEmpty(content)){
                                    showToast("地址不能为空");
                                    return;
                                }
                                Http.setServletUrl(content);
                                mydialog.dismiss();
                            }
                        });
                        mydialog.setCancelButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mydialog.dismiss();
                            }
                        });

                        mydialog.show();
                    }
                }
            }
        });


        // Name and branch come straight from stored user preferences; the company line falls back
        // to OPERNAME when COMPANYNAME is empty.
        String USERNAME = PrefrenceUtils.getStringUser("USERNAME", getActivity());
        String BRANCHNAME = PrefrenceUtils.getStringUser("BRANCHNAME", getActivity());
        tv_name.setText(USERNAME);
        tv_branch.setText(BRANCHNAME);
        String companyName = PrefrenceUtils.getStringUser("COMPANYNAME", getActivity());
        if (TextUtils.isEmpty(companyName)) {
            companyName = PrefrenceUtils.getStringUser("OPERNAME", getActivity());
        }

        mTvCompanyName.setText(companyName);
        mTvPersonal.setOnClickListener(this);
        mTvMobileBind.setOnClickListener(this);
        mTvPropertyCompany.setOnClickListener(this);
        mTvModifyPassword.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mDropOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPersonal://个人信息
                startActivity(MemberInfoActivity.class);
                break;
            case R.id.tvModifyPassword://修改密码
                startActivity(Edit_Password.class);
                break;
            case R.id.tvSetting://设置
                startActivity(SetActivity.class);
                break;
            case R.id.mDropOut://退出登录
                // Logout only goes ahead after confirmation; confirming calls the host's
                // closeActivity first and then closes the dialog.
                mPromptUtil.showDialog(getActivity(), "是否退出登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBackListener.closeActivity();
                        mPromptUtil.closeDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                    }
                });
                break;
        }
    }

    /**
     * Implemented by the hosting activity, which performs the actual logout when closeActivity is
     * called.
     */
    public interface CallBackListener {
        public void closeActivity();
    }

    CallBackListener callBackListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST:
                // A cancelled capture leaves the current image as it is.
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                // The camera result is read as a Bitmap parcelable from the "data" extra and shown
                // directly, with no file involved.
                Bitmap bitmap = data.getParcelableExtra("data");
                mHeadPortrait.setImageBitmap(bitmap);//将拍照得到的图片赋值给控件
                break;
            case TAKE_LOCAL_REQUEST:
                // A null result intent leaves the avatar unchanged.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();//得到图片的uri地址
                // Queries only the MediaStore DATA column, which holds the image's file path, and
                // then decodes that file into a bitmap.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();
                String imgPath = cursor.getString(cursor.getColumnIndex(proj[0]));//拿到图片的绝对路径了
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                mHeadPortrait.setImageBitmap(bm);
                // The cursor is closed only after the path has been read and the file decoded.
                cursor.close();
                break;
            default:
                break;
        }
    }
}
