/*
 * Edits the local patrol record of one point. It shows the name and address from the "obj" extra,
 * preloads any earlier record cached in mCacheXmlUtil, and lets the user add camera photos, a
 * description and a normal flag. Photos are written as files under FileUtil.mediaStorageDir. Their
 * paths sit in mListPath, their bitmaps in mListBitmap, and each gets a removable thumbnail view
 * in view_add_photo. saveData stores a new record under the point id and sets the inspection id
 * that InspectionActivity.onResume reads; nothing is uploaded from this screen.
 */
package com.bellerix.property.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsInspection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionDetailActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private InspectionDetailActivity mContext;
    private DropDownView id_type;
    private ImageView back_sort;
    private ImageView img_add_photo;
    private EditText et_miaoshu;
    /**
     * Entries with "key" and "name" built by setTypeData for the type dropdown; choosing one only
     * shows its name in a toast.
     */
    private List<Map<String, Object>> dataList_type = new ArrayList<Map<String, Object>>();
    private String onResponseResult;
    private TextView tvAddress;
    private TextView tvName;
    /**
     * mainVO is the point handed in by the list screen; xmlVO is the record cached for it earlier,
     * or null on a first visit.
     */
    private RsInspection.InspectionVO mainVO;
    private LinearLayout view_add_photo;
    private CheckBox cb_normal;
    private RsInspection.InspectionVO xmlVO;
    private C2BHttpRequest c2BHttpRequest;
    private double lat;
    private double lng;
    private final int TAKE_PHOTO_REQUEST = 999;
    /**
     * Bitmaps and paths are added together, one pair per photo, and each thumbnail's close button
     * removes its own pair.
     */
    private ArrayList<Bitmap> mListBitmap = new ArrayList<Bitmap>();
    private ArrayList<String> mListPath = new ArrayList<String>();
    /**
     * The last file handed to the camera; the captured image is read back from it in
     * onActivityResult.
     */
    private File mediaFile;

    @Override
    protected void dialogDisspose(int tag, String result) {
        super.dialogDisspose(tag, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_inspection_detail);
        this.mContext = this;
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // Restores the pending camera file when the activity is rebuilt while the camera app is
        // open.
        if (savedInstanceState != null) {
            mediaFile = (File) savedInstanceState.getSerializable("mediaFile");
        }
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mainVO = (RsInspection.InspectionVO) extras.getSerializable("obj");
            // Looked up with the same id string that saveData later uses as the key.
            xmlVO = mCacheXmlUtil.getInspectionVO(mainVO.getId() + "");
        }
        initView();
        setData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to mediaFile; it is needed again if the screen is rebuilt meanwhile.
        outState.putSerializable("mediaFile", mediaFile);
    }

    private void setTypeData() {
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("key", "1");
        hashmap.put("name", "消防设备");
        dataList_type.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("key", "2");
        hashmap.put("name", "安防设备");
        dataList_type.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("key", "3");
        hashmap.put("name", "娱乐设备");
        dataList_type.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("key", "3");
        hashmap.put("name", "其他设备");
        dataList_type.add(hashmap);

    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        findViewById(R.id.fabu_right).setOnClickListener(this);
        img_add_photo = (ImageView) findViewById(R.id.img_add_photo);
        view_add_photo = (LinearLayout) findViewById(R.id.view_add_photo);
        cb_normal = (CheckBox) findViewById(R.id.cb_normal);
        id_type = (DropDownView) findViewById(R.id.id_type);
        setTypeData();
        id_type.setTextHint("请选择类型");
        id_type.setupDataList(dataList_type);
        id_type.setOnItemClickListener(new DropDownView.OnItemClickListener() {

            @Override
            public void onItemClick(Map<String, Object> hashMap, int position, int cnum) {
                // A null item leaves the screen unchanged.
                if (hashMap == null) {
                    return;
                }
                String typeid = hashMap.get("key").toString();
                String seltype = hashMap.get("name").toString();
                showToast(seltype);
            }
        });

        et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        back_sort.setOnClickListener(this);
        img_add_photo.setOnClickListener(this);

    }

    /**
     * With no cached record only name and address are shown; otherwise the flag, text and photos
     * from the last save are restored.
     */
    private void setData() {
        tvName.setText(mainVO.getDotName());
        tvAddress.setText(mainVO.getAddress());
        if (null != xmlVO) {
            if (xmlVO.isNormal()) {
                cb_normal.setChecked(true);
            }
            et_miaoshu.setText(xmlVO.getContent());
            // Every cached path is kept, but a bitmap and thumbnail are made only for files that
            // still decode.
            mListPath.addAll(xmlVO.getImgPath());
            for (String path : xmlVO.getImgPath()) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if (null != bmp) {
                    mListBitmap.add(bmp);
                    // The add button hides when the count is exactly four and shows for any other
                    // count.
                    if (mListBitmap.size() == 4) {
                        img_add_photo.setVisibility(View.GONE);
                    } else {
                        img_add_photo.setVisibility(View.VISIBLE);
                    }
                    final View viewPhoto = generalBankView(bmp, path);
                    view_add_photo.addView(viewPhoto);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.fabu_right:
                saveData();
                break;
            case R.id.img_add_photo:
                // Null when external storage is not mounted; the camera is told through
                // EXTRA_OUTPUT to write its full image into the new file.
                File file = getOutputMediaFile();
                if (file == null) break;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, TAKE_PHOTO_REQUEST);
                break;
        }
    }

    /**
     * Checks run in order, and the first failure toasts and returns: name, address, description,
     * then at least one photo.
     */
    private void saveData() {
        String name = tvName.getText().toString();
        String address = tvAddress.getText().toString();
        String content = et_miaoshu.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请检查巡更点名称");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请检查巡更点地址");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入描述内容");
            return;
        }
        if (mListPath.size() == 0) {
            showToast("请拍入相关照片");
            return;
        }
        // A fresh record is built, taking id and coordinates from mainVO, the text fields and the
        // photo paths from this screen, and the current date from DateUtils.
        RsInspection.InspectionVO vo = new RsInspection.InspectionVO();
        vo.setId(mainVO.getId());
        vo.setDotName(name);
        vo.setAddress(address);
        vo.setContent(content);
        vo.setLatitude(mainVO.getLatitude());
        vo.setLongitude(mainVO.getLongitude());
        vo.setImgPath(mListPath);
        vo.setCreateTime(DateUtils.getCurrentDate());
        if (cb_normal.isChecked()) {
            vo.setNormal(true);
        } else {
            vo.setNormal(false);
        }
        // Stores the record, then leaves the id for InspectionActivity.onResume to mark that row,
        // then returns to the list.
        mCacheXmlUtil.setInspectionVO(mainVO.getId() + "", vo);
        mCacheXmlUtil.setInspectionId(mainVO.getId());
        finish();
    }

    private void sendProt() {
        RequestParams params = new RequestParams();
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String compnayId = PrefrenceUtils.getStringUser("COMPANYID", this);
        String timestamp = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(communityId + "", timestamp);
        params.addBodyParameter("FKEY", FKEY);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("COMMUNITYID", communityId);
        params.addBodyParameter("COMPANYID", compnayId);
        c2BHttpRequest.postHttpResponse(Http.ADDNOTICE_, params, 1);
    }

    /**
     * Only request code 1 is handled; a "101" code closes the screen, and the server message is
     * shown either way.
     */
    @Override
    public void OnResponse(String result, int requestCode) {
        onResponseResult = result;
        if (onResponseResult != null) {
            if (requestCode == 1) {
                BaseModel mBaseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (null != mBaseModel) {
                    if ("101".equals(mBaseModel.getCode())) {
                        finish();
                        ToastUtil.showMessage(mContext, mBaseModel.getMsg());
                    } else {
                        ToastUtil.showMessage(mContext, mBaseModel.getMsg());
                    }
                }
            }
        }
    }

    /**
     * Builds one thumbnail with a close button. Closing removes the view, the bitmap and the path,
     * deletes the file on disk, and shows the add button again once fewer than four bitmaps
     * remain.
     */
    private View generalBankView(final Bitmap bmp, final String path) {
        final View viewPhoto = LayoutInflater.from(_this).inflate(R.layout.custom_photo_more, null);
        ImageView image = (ImageView) viewPhoto.findViewById(R.id.imgView);
        image.setImageBitmap(bmp);
        ImageView imgClose = (ImageView) viewPhoto.findViewById(R.id.imgColse);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_add_photo.removeView(viewPhoto);
                mListBitmap.remove(bmp);
                // 删除的是本视图对应的照片
                mListPath.remove(path);
                FileUtil.deleteFile(new File(path));
                if (mListBitmap.size() < 4) {
                    img_add_photo.setVisibility(View.VISIBLE);
                }
            }
        });
        return viewPhoto;
    }

    /**
     * 判断sd卡是否可用，如果可用，就在sd卡上为指定路径创建文件夹
     *
     * @return 文件夹中新照片文件，sd卡不可用时返回null
     */
    private File getOutputMediaFile() {
        // A toast explains the failure and null is returned, so the caller starts no camera.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File mediaStorageDir = FileUtil.mediaStorageDir;
        if (mediaStorageDir.exists() == false) {
            // Creates the shared photo folder the first time it is needed.
            mediaStorageDir.mkdirs();
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Reassigning mediaFile here matters: onActivityResult reads it to find the picture the
        // camera just took.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".png");
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode为0的情况表示：拍摄照片的时候退出了拍摄页面回到该页面
        if (requestCode == TAKE_PHOTO_REQUEST) {
            // A cancelled capture adds nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            // The camera returns one of two shapes. A thumbnail in the "data" extra is saved to a
            // freshly named file, because getOutputMediaFile is called again and mediaFile moves
            // to that name. Null data or no thumbnail means the full image was written to
            // mediaFile, and it is decoded, compressed by FileUtil.comp and rewritten in place.
            if (data != null && data.hasExtra("data")) {
                Bitmap photo = data.getParcelableExtra("data");
                // Writes the thumbnail to the newly named file before its path is recorded.
                FileUtil.saveBitmap(getOutputMediaFile(), photo);
                mListBitmap.add(photo);
                mListPath.add(mediaFile.getPath());
                if (mListBitmap.size() == 4) {
                    img_add_photo.setVisibility(View.GONE);
                } else {
                    img_add_photo.setVisibility(View.VISIBLE);
                }
                final View viewPhoto = generalBankView(photo, mediaFile.getPath());
                view_add_photo.addView(viewPhoto);
            } else {
                // If the file cannot be decoded, nothing is added and the screen stays as it was.
                Bitmap photo = BitmapFactory.decodeFile(mediaFile.getPath());
                if (null != photo) {
                    photo = FileUtil.comp(photo);
                    FileUtil.saveBitmap(mediaFile, photo);
                    mListBitmap.add(photo);
                    mListPath.add(mediaFile.getPath());
                    // Uses the same rule as setData: the add button hides at exactly four photos.
                    if (mListBitmap.size() == 4) {
                        img_add_photo.setVisibility(View.GONE);
                    } else {
                        img_add_photo.setVisibility(View.VISIBLE);
                    }
                    final View viewPhoto = generalBankView(photo, mediaFile.getPath());
                    view_add_photo.addView(viewPhoto);
                }
            }
        }
    }


}
