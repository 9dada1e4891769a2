/*
 * Lets the user put the car handed in by the previous screen on the blacklist, with a reason,
 * remark, colour, alarm level, optional auto-lock and up to three photos. onCreate reads the car
 * from the launch extras, then initView wires every widget. The lock switch and the alarm
 * drop-down write isLock and alarmGrade, and the confirm handler later reads both. Confirm checks
 * the required fields and posts a map that mixes form input with the car's owner data through
 * OkHttpUtils. It closes the screen when the server returns code "200". Photos from the camera or
 * the gallery come back through onActivityResult and are shown as removable thumbnails.
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.custom.MyAlertDialogPhoto;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.CarListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加车辆为黑名单
 */

public class AddCarBlackActivity extends BaseActivity {
    private Button mBtnCancel, mBtnConfrim;
    private View mView;
    private Context mContext;
    /**
     * The car being blacklisted; it supplies the plate id and the owner fields of the request and
     * is set only from the launch extras.
     */
    private CarListVO mCarSelectVO;
    private EditText edit_reason, edit_remark, edit_color;
    private Switch switch_lockcar;
    private ImageView img_photo;
    private LinearLayout view_add_photo;
    // 下拉列表
    private DropDownView id_type;
    /**
     * Drop-down rows, each a map with "key" and "name", filled by setTypeData from the cached
     * grades.
     */
    private List<Map<String, Object>> dataList_type = new ArrayList<>();
    /**
     * Sent as "autoLock"; it starts at "0", so an untouched switch means no lock.
     */
    private String isLock = "0";//是否锁车1是0否
    /**
     * Key of the chosen alarm level, sent as "levelId"; it stays empty until an item is picked,
     * and confirm refuses to post while it is empty.
     */
    private String alarmGrade = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_car_dialog);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The car chosen on the previous screen, stored as a Serializable under the key "obj".
            mCarSelectVO = (CarListVO) bundle.getSerializable("obj");
        }
        initView();
    }

    private void initView() {
        view_add_photo = (LinearLayout) findViewById(R.id.view_add_photo);
        edit_reason = (EditText) findViewById(R.id.edit_reason);
        edit_remark = (EditText) findViewById(R.id.edit_remark);
        edit_color = (EditText) findViewById(R.id.edit_color);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        // Tapping the add-photo image opens a chooser dialog; each option starts an activity and
        // dismisses the dialog, and its result returns to onActivityResult under its request code.
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyAlertDialogPhoto dialogPhoto = new MyAlertDialogPhoto(AddCarBlackActivity.this);
                dialogPhoto.setTvPhotographListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no output URI given, the camera returns only a small thumbnail
                        // Bitmap in the "data" extra, which onActivityResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, TAKE_PHOTO_REQUEST);
                        dialogPhoto.dismiss();
                    }
                });
                dialogPhoto.setTvLocalSelectionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery pick returns a content URI through data.getData().
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, TAKE_LOCAL_REQUEST);
                        dialogPhoto.dismiss();
                    }
                });
                dialogPhoto.show();
            }
        });
        switch_lockcar = (Switch) findViewById(R.id.switch_lockcar);
        switch_lockcar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLock = "1";
                } else {
                    isLock = "0";
                }
            }
        });

        id_type = (DropDownView) findViewById(R.id.id_type);
        // setTypeData must fill dataList_type before setupDataList receives it.
        setTypeData();
        id_type.setTextHint("请选择告警级别");
        id_type.setupDataList(dataList_type);
        // 下拉单击事件
        id_type.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> object, int position, int id) {
                if (object == null) return;
                String key = object.get("key").toString();// key
                String strValue = object.get("name").toString();// 值
                // Only the picked item's "key" is kept; picking another item overwrites it.
                alarmGrade = object.get("key").toString();
            }
        });
        mBtnConfrim = (Button) findViewById(R.id.btnConfrim);
        mBtnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reason and alarm level are required, while remark and colour may be sent as
                // empty strings.
                String reason = edit_reason.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    showToast("原因不能为空");
                    return;
                }
                String remark = edit_remark.getText().toString();
                if (TextUtils.isEmpty(alarmGrade)) {
                    showToast("告警级别不能为空");
                    return;
                }
                OkHttpUtils mOkHttpUtils = new OkHttpUtils();
                HashMap<String, Object> map = new HashMap<>();
                // Owner name, phone and ID number come from the selected car, not from the form;
                // the certificate type is the fixed ID-card label.
                map.put("licensePlateId", mCarSelectVO.getLicensePlateId());
                map.put("reason", reason);
                map.put("remark", remark);
                map.put("carColor", edit_color.getText().toString());
                map.put("autoLock", isLock);
                map.put("levelId", alarmGrade);
                map.put("ownerName", mCarSelectVO.getRealName());
                map.put("telephone", mCarSelectVO.getTelephone());
                map.put("certificateType", "身份证");
                map.put("certificateId", mCarSelectVO.getIdCard());
                // The reply is parsed as a BaseModel: code "200" shows its message and closes the
                // screen, any other code shows the message and keeps the form, a null parse shows
                // nothing, and a transport error shows a timeout toast.
                mOkHttpUtils.postMap(AddCarBlackActivity.this, Http.ADDBLACK, map, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String jsondata) {
                        BaseModel model = DataPaser.json2Bean(jsondata, BaseModel.class);
                        if (model != null) {
                            if ("200".equals(model.getCode())) {
                                showToast(model.getMsg());
                                finish();
                            } else {
                                showToast(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast("连接超时");
                    }
                });
            }
        });
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Turns the cached blacklist grades into key/name maps and appends them, so a second call
     * would add every grade again.
     */
    private void setTypeData() {
        CacheXmlUtil.getInstall();
        List<BaseSpinnerVO> mList = CacheXmlUtil.getBlackGrade();
        for (BaseSpinnerVO mBase : mList) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", mBase.getKey());
            map.put("name", mBase.getName());
            dataList_type.add(map);
        }
    }

    /**
     * Request codes that tell a gallery result from a camera result in onActivityResult.
     */
    private final int TAKE_LOCAL_REQUEST = 998;
    private final int TAKE_PHOTO_REQUEST = 999;
    /**
     * Bitmaps currently shown as thumbnails; its size decides whether the add-photo image stays
     * visible, with three as the limit.
     */
    private ArrayList<Bitmap> mListBitmap = new ArrayList<>();

    /**
     * Builds one thumbnail with a close button; closing removes both the view and its bitmap and
     * shows the add image again. For example, with three photos the add image is hidden, and
     * closing one leaves two, so it reappears.
     */
    private View generalBankView(final Bitmap bitmap) {
        LayoutInflater layoutInflater = LayoutInflater.from(_this);
        final View viewPhoto = layoutInflater.inflate(R.layout.custom_photo_more, null);
        ImageView imgView = (ImageView) viewPhoto.findViewById(R.id.imgView);
        imgView.setImageBitmap(bitmap);
        ImageView imgColse = (ImageView) viewPhoto.findViewById(R.id.imgColse);
        imgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_add_photo.removeView(viewPhoto);
                mListBitmap.remove(bitmap);
                if (mListBitmap.size() < 3) {
                    img_photo.setVisibility(View.VISIBLE);
                }
            }
        });
        return viewPhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST:
                // 拍照返回
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // 获取返回数据
                bitmap = (Bitmap) data.getParcelableExtra("data");
                // For example, the first and second photos keep the add image visible, and the
                // third makes the size 3 and hides it.
                mListBitmap.add(bitmap);
                if (mListBitmap.size() == 3) {
                    img_photo.setVisibility(View.GONE);
                } else {
                    img_photo.setVisibility(View.VISIBLE);
                }
                view_add_photo.addView(generalBankView(bitmap));
                break;
            case TAKE_LOCAL_REQUEST:
                if (data == null) {
                    return;
                }
                // 得到图像的全路径
                Uri uri = data.getData();
                // The gallery URI is resolved to a file path through the MediaStore DATA column,
                // and the file is then decoded into a Bitmap.
                String[] proj = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();
                String image_path = cursor.getString(cursor
                        .getColumnIndex(proj[0]));
                bitmap = BitmapFactory.decodeFile(image_path);
                mListBitmap.add(bitmap);
                if (mListBitmap.size() == 3) {
                    img_photo.setVisibility(View.GONE);
                } else {
                    img_photo.setVisibility(View.VISIBLE);
                }
                view_add_photo.addView(generalBankView(bitmap));
                // The cursor is closed only after the thumbnail has been added.
                cursor.close();
                break;
            default:
                break;
        }
    }

}
