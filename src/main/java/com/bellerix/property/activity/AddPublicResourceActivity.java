/*
 * A form for adding a public resource: a fixed type drop-down, several text fields and up to three
 * photos. onCreate builds a C2BHttpRequest with this activity as its HttpListener, so replies
 * arrive in OnResponse tagged with the request code. sendProt builds a signed post from the stored
 * community and company ids and a timestamp under code 1, and OnResponse closes the screen on code
 * "101". Photo handling mirrors the blacklist screen: a chooser dialog, onActivityResult, and
 * removable thumbnails capped at three.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.custom.MyAlertDialogPhoto;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加公共资源
 */
public class AddPublicResourceActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private ImageView back_sort;
    private EditText etNameId, etAddress, etZerenUnit, etZerenMolibe, etWeibaoTime, etName;
    private DropDownView id_type;
    private List<Map<String, Object>> dataList_type = new ArrayList<>();
    private ImageView img_add_photo;
    private LinearLayout view_add_photo;
    /**
     * The activity itself, used as the context for the dialog, toasts and the request helper.
     */
    private AddPublicResourceActivity mContext;
    /**
     * Raw body of the most recent response, kept by OnResponse.
     */
    private String onResponseResult;
    private double lng;
    private double lat;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void dialogDisspose(int requestCode, String data) {
        super.dialogDisspose(requestCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_public_resource);
        mContext = this;
        // Passing this as the listener routes every reply to OnResponse.
        c2BHttpRequest = new C2BHttpRequest(mContext, this);
        initView();
    }

    /**
     * Four fixed types; the third and fourth entries both use key "3".
     */
    private void setTypeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", "1");
        map.put("name", "消防设备");
        dataList_type.add(map);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("key", "2");
        map2.put("name", "安防设备");
        dataList_type.add(map2);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("key", "3");
        map3.put("name", "娱乐设备");
        dataList_type.add(map3);
        Map<String, Object> map4 = new HashMap<>();
        map4.put("key", "3");
        map4.put("name", "其他设备");
        dataList_type.add(map4);
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        img_add_photo = (ImageView) findViewById(R.id.img_add_photo);
        view_add_photo = (LinearLayout) findViewById(R.id.view_add_photo);

        id_type = (DropDownView) findViewById(R.id.id_type);
        setTypeData();
        id_type.setTextHint("请选择类型");
        id_type.setupDataList(dataList_type);
        // 下拉单击事件
        id_type.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> object, int position, int id) {
                if (object == null) return;
                String key = object.get("key").toString();// key
                String strValue = object.get("name").toString();// 值
                // The picked type is only shown as a toast and is not stored.
                showToast(strValue);
            }
        });
        etNameId = (EditText) findViewById(R.id.et_name_id);
        etAddress = (EditText) findViewById(R.id.et_address);
        etZerenUnit = (EditText) findViewById(R.id.et_zeren_unit);
        etZerenMolibe = (EditText) findViewById(R.id.et_zeren_molibe);
        etWeibaoTime = (EditText) findViewById(R.id.et_weibao_time);
        etName = (EditText) findViewById(R.id.et_name);
        // Both clicks go to this activity's onClick, which switches on the view id.
        back_sort.setOnClickListener(this);
        img_add_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort: {
                finish();
            }
            break;
            case R.id.img_add_photo: {
                // The camera and gallery options each dismiss the dialog after launching; their
                // results return to onActivityResult under their request codes.
                final MyAlertDialogPhoto dialogPhoto = new MyAlertDialogPhoto(mContext);
                dialogPhoto.setTvPhotographListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, TAKE_PHOTO_REQUEST);
                        dialogPhoto.dismiss();
                    }
                });
                dialogPhoto.setTvLocalSelectionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, TAKE_LOCAL_REQUEST);
                        dialogPhoto.dismiss();
                    }
                });
                dialogPhoto.show();
            }
            break;
        }

    }

    /**
     * FKEY comes from c2BHttpRequest.getKey using the community id and the same millisecond
     * timestamp sent as TIMESTAMP, so both values must come from one reading. Request code 1
     * matches the check in OnResponse.
     */
    private void sendProt() {
        RequestParams params = new RequestParams();
        String community = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String companyid = PrefrenceUtils.getStringUser("COMPANYID", this);
        String timeNowStr = System.currentTimeMillis() + "";
        // Concatenating "" turns a null community id into the text "null" before it is hashed.
        String key = c2BHttpRequest.getKey(community + "", timeNowStr);

        params.addBodyParameter("FKEY", key);
        params.addBodyParameter("TIMESTAMP", timeNowStr);
        params.addBodyParameter("COMMUNITYID", community);
        params.addBodyParameter("COMPANYID", companyid);

        c2BHttpRequest.postHttpResponse(Http.ADDNOTICE_, params, 1);
    }


    @Override
    public void OnResponse(String data, int requestCode) {
        onResponseResult = data;
        if (onResponseResult != null && requestCode == 1) {
            BaseModel basemode = DataPaser.json2Bean(onResponseResult, BaseModel.class);
            if (basemode != null) {
                if ("101".equals(basemode.getCode())) {
                    finish();
                    ToastUtil.showMessage(mContext, basemode.getMsg());
                } else {
                    ToastUtil.showMessage(mContext, basemode.getMsg());
                }
            }
        }
    }

    private final int TAKE_LOCAL_REQUEST = 998;
    private final int TAKE_PHOTO_REQUEST = 999;
    private ArrayList<Bitmap> mListBitmap = new ArrayList<>();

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
                // Removing any one of three photos brings the count below 3, so the add image
                // reappears.
                if (mListBitmap.size() < 3) {
                    img_add_photo.setVisibility(View.VISIBLE);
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
                if (resultCode == 0) {
                    return;
                }
                // 获取返回数据
                bitmap = (Bitmap) data.getParcelableExtra("data");
                // For example, the third photo makes the size 3 and hides the add image, while
                // earlier photos keep it visible.
                mListBitmap.add(bitmap);
                if (mListBitmap.size() == 3) {
                    img_add_photo.setVisibility(View.GONE);
                } else {
                    img_add_photo.setVisibility(View.VISIBLE);
                }
                view_add_photo.addView(generalBankView(bitmap));
                break;
            case TAKE_LOCAL_REQUEST:
                if (data == null) {
                    return;
                }
                // 得到图像的全路径
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                // A pick without a row to read adds nothing.
                if (!cursor.moveToFirst()) {
                    // The cursor is closed before the early return so that it is released on this
                    // path too.
                    cursor.close();
                    return;
                }
                String image_path = cursor.getString(cursor
                        .getColumnIndex(proj[0]));
                // The path read from MediaStore's DATA column is decoded straight from the file.
                bitmap = BitmapFactory.decodeFile(image_path);
                mListBitmap.add(bitmap);
                if (mListBitmap.size() == 3) {
                    img_add_photo.setVisibility(View.GONE);
                } else {
                    img_add_photo.setVisibility(View.VISIBLE);
                }
                view_add_photo.addView(generalBankView(bitmap));
                cursor.close();
                break;
            default:
                break;
        }
    }
}
