/*
 * Lets the user pick a building, cell, house and resident through four chained drop-downs, take a
 * photo with the camera, and upload it with a face feature. onCreate loads the community's block,
 * cell and house lists into CommunityVO, and each drop-down choice filters the next list from that
 * cached data. Choosing a house asks the server for its residents through C2BHttpRequest, and the
 * reply comes back in OnResponse under request code 1. picture() needs HouseId and UserId to be
 * set before it starts the camera with request code 10. onActivityResult then calls submitFace,
 * which compresses and rotates the photo, extracts the face feature through FaceServer, and posts
 * a multipart form. A successful upload clears the selection state.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.Base64Util;
import com.arcsoft.face.FaceFeature;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.util.CacheStaticUtil;
import com.bellerix.property.util.FaceServer;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.ImageUtils;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.RotateImage;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsCommunityBlackCellVO;
import com.bellerix.property.vo.RsPersonSelectVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FaceUploadActivity extends BaseActivity implements HttpListener {

    /**
     * Created in onCreate before getHouseData, which uses it for the community-structure request.
     */
    OkHttpUtils okHttpUtils;

    /**
     * Holds the community's blocks, cells and houses. It is set only by the getHouseData success
     * callback and read by the filter methods. It stays null until that reply arrives, so earlier
     * selections find no cells or houses.
     */
    private RsCommunityBlackCellVO.CommunityVO CommunityVO;

    //数据源
    private List<Map<String, Object>> dataList_black = new ArrayList<>();
    /**
     * Backing lists for the cell and house drop-downs. Each is cleared and refilled whenever the
     * selection above it changes.
     */
    private List<Map<String, Object>> dataList_cell = new ArrayList<>();
    private List<Map<String, Object>> dataList_house = new ArrayList<>();

    //控件：楼栋，单元，房屋，住户
    private DropDownView id_black;
    private DropDownView id_cell;
    private DropDownView id_house;
    private DropDownView id_name;

    private ImageView add_photo;

    private Button bt_add_photo;

    //数据
    private String HouseId = "";//房屋ID
    private String Mobile = "";//住户手机号
    private String UserId = "";//住户ID

    //图片
    private Uri mPath;
    /**
     * Holds the decoded and compressed photo before rotation. It is replaced on every submitFace
     * run.
     */
    private Bitmap photoBmp = null;
    //人脸比对
    FaceServer faceServer = FaceServer.getInstance();
    private FaceFeature mFaceFeature;
    /**
     * Shared cache that submitFace reads the face feature from, right after FaceServer has
     * registered the photo.
     */
    public CacheStaticUtil mCacheStaticUtil = CacheStaticUtil.getInstance();

    /**
     * Bound to the main looper. It delays submitFace's work and moves OkHttp callback results,
     * which arrive on background threads, back to the UI for toasts and view changes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private C2BHttpRequest c2BHttpRequest;
    private RsPersonSelectVO mRsPersonSelectVO;

    /**
     * Its order matches the resident drop-down because setUserData builds that list by walking
     * this one in order. The resident click handler relies on this and indexes it with pos.
     */
    private ArrayList<RsPersonSelectVO.PersonSelectVO> mListData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before getHouseData, because its callback fills
        // id_black, and okHttpUtils must exist before getHouseData uses it.
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_face_upload);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        okHttpUtils = new OkHttpUtils();
        getHouseData();
        faceServer.init(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        add_photo = (ImageView) findViewById(R.id.add_photo);
        bt_add_photo = (Button) findViewById(R.id.bt_add_photo);
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picture();
            }
        });
        bt_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picture();
            }
        });
        id_black = (DropDownView) findViewById(R.id.id_black);
        id_black.setTextHint("请选择楼栋");
        id_black.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int pos, int id) {
                // The drop-down can report a null map, so the handler returns early.
                if (map == null) {
                    return;
                }
                // Each entry map carries "key" (a server id) and "name" (a label), as the set and
                // filter methods build them.
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                id_cell.setTextHint("请选择单元");
                id_house.setTextHint("请选择房屋");
                id_name.setTextHint("请选择住户");
                // Every level below the building is reset: the house list and resident list are
                // emptied and UserId is cleared, so picture() refuses to run until a new resident
                // is chosen.
                dataList_house.clear();
                UserId="";
                id_house.setupDataList(dataList_house);
                id_name.setupDataList(new ArrayList<Map<String, Object>>());
                // Refills the cell list. If the block has no cells, it falls through to the houses
                // attached directly to the block.
                commidByCell(key);
            }
        });
        id_cell = (DropDownView) findViewById(R.id.id_cell);
        id_cell.setTextHint("请选择单元");
        id_cell.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int pos, int id) {
                if (map == null) {
                    return;
                }
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                id_house.setTextHint("请选择房屋");
                id_name.setTextHint("请选择住户");
                UserId="";
                id_name.setupDataList(new ArrayList<Map<String, Object>>());
                // Flag "C" picks houses whose cellid refers to this cell, not to a block.
                commidByHouse(key, "C");
            }
        });
        id_house = (DropDownView) findViewById(R.id.id_house);
        id_house.setTextHint("请选择房屋");
        id_house.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int pos, int id) {
                if (map == null) {
                    return;
                }
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                // The chosen house id is sent later as the houseId form field.
                HouseId = key;
                UserId="";
                id_name.setTextHint("请选择住户");
                // Fetches this house's residents asynchronously; the result arrives in OnResponse.
                getUnitInfo(key);
            }
        });
        id_name = (DropDownView) findViewById(R.id.id_name);
        id_name.setTextHint("请选择住户");
        id_name.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int pos, int id) {
                if (map == null) {
                    return;
                }
                String key = map.get("key").toString();
                String name = map.get("name").toString();

                // pos indexes mListData directly, which works because the drop-down list was built
                // in the same order.
                RsPersonSelectVO.PersonSelectVO selectVO = mListData.get(pos);
                if (selectVO != null) {
                    Mobile = selectVO.getPhone();
                    UserId = selectVO.getUserId();
                }
            }
        });
    }

    private void getHouseData() {
        String userId = PrefrenceUtils.getStringUser("id", this);
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String time = System.currentTimeMillis() + "";
        getKey(userId, time);
        HashMap map = new HashMap<>();
        // The URL is GETCOMMUNITYINFO with the community id appended, and the body map is empty.
        okHttpUtils.postMap(this, Http.GETCOMMUNITYINFO + communityId, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String ret) {
                // If parsing fails or data is null, CommunityVO stays unchanged and the building
                // list is not filled.
                RsCommunityBlackCellVO rsCommunityBlackCellVO = DataPaser.json2Bean(ret, RsCommunityBlackCellVO.class);
                if (rsCommunityBlackCellVO != null && rsCommunityBlackCellVO.getData() != null) {
                    CommunityVO = rsCommunityBlackCellVO.getData();
                    setBlackData();
                }
            }
            @Override
            public void onError(String ret) {
                showToast("连接超时");
            }
        });
    }

    /***
     * 获取该房屋下的住户
     *
     * @param unitId
     */
    private void getUnitInfo(String unitId) {
        String time = System.currentTimeMillis() + "";
        // The same timestamp is passed to getKey and sent as TIMESTAMP, so the signature and the
        // time field always match.
        String FKEY = getKey(unitId, time);
        String type = "user";//人员类型：住户
        RequestParams params = new RequestParams();
        params.addBodyParameter("FKEY", FKEY);
        params.addBodyParameter("TIMESTAMP", time);
        params.addBodyParameter("UNITID", unitId);
        params.addBodyParameter("TYPE", type);
        // Request code 1 is the only code OnResponse handles, which routes this reply to the
        // resident list.
        c2BHttpRequest.postHttpResponse(Http.GETUNITINFO, params, 1);

    }

    /**
     * Appends one {key: rid, name: blockname} map per block to dataList_black without clearing it
     * first.
     */
    private void setBlackData() {
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.BlackVO> blackVOS = CommunityVO.getBlock();
            if (blackVOS != null) {
                for (RsCommunityBlackCellVO.BlackVO blackVO : blackVOS) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", blackVO.getRid());
                    map.put("name", blackVO.getBlockname());
                    dataList_black.add(map);
                }
                id_black.setupDataList(dataList_black);
            }
        }
    }

    /**
     * Keeps the cells whose blockid equals the chosen block id. For example, block "7" with cells
     * whose blockid is "7" and "8" lists only the first.
     */
    private void commidByCell(String blackid) {
        dataList_cell.clear();
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.CellVO> cellVOS = CommunityVO.getCell();
            for (RsCommunityBlackCellVO.CellVO cellVO : cellVOS) {
                if (blackid.equals(cellVO.getBlockid())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", cellVO.getRid());
                    map.put("name", cellVO.getCellname());
                    dataList_cell.add(map);
                }
            }
            id_cell.setupDataList(dataList_cell);
        }
        //楼栋下没有单元时直接查找楼栋下的房屋
        if (dataList_cell.size() == 0) {
            commidByHouse(blackid, "B");
        }
    }

    /**
     * A house matches only when both its cellid equals the given id and its flag equals the given
     * flag. So the call ("7", "B") returns houses hung directly on block 7, while ("7", "C")
     * returns houses in cell 7.
     */
    private void commidByHouse(String cellId, String flag) {
        dataList_house.clear();
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.HouseVO> houseVOS = CommunityVO.getUnit();
            for (RsCommunityBlackCellVO.HouseVO houseVO : houseVOS) {
                if (cellId.equals(houseVO.getCellid()) && flag.equals(houseVO.getFlag())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", houseVO.getRid());
                    map.put("name", houseVO.getUnitno());
                    dataList_house.add(map);
                }
            }
            id_house.setupDataList(dataList_house);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one picture() uses. mPath is the output file chosen before the
        // camera started, and without it there is no photo to read.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (mPath == null) {
                showToast("图片拍摄失败，请重新拍摄");
                return;
            }
            submitFace();
        }
    }

    //提交人脸
    void submitFace() {
        // The whole compress, detect and upload sequence runs on the main looper after a 600 ms
        // delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {    //要执行的操作
                // mPath was built with Uri.fromFile, so getPath gives the file-system path of the
                // camera's output.
                String imagePath = mPath.getPath();
                final File sourceFile = new File(imagePath);
                //压缩
                final File file = new CompressHelper.Builder(FaceUploadActivity.this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(sourceFile);
                // Decodes the JPEG written by CompressHelper (quality 50, into the public Pictures
                // directory) and shrinks it further. A null result means the file could not be
                // decoded.
                photoBmp = ImageUtils.compressionImage(BitmapFactory.decodeFile(file.getPath()));
                if (photoBmp == null) {
                    showToast("图片拍摄失败，请重新拍摄");
                    return;
                }
                //图片角度处理
                float degress = RotateImage.readImageDegree(file.getPath()) - 360;
                Matrix m = new Matrix();
                m.postRotate(degress);
                Bitmap bitmap = Bitmap.createBitmap(photoBmp, 0, 0, photoBmp.getWidth(), photoBmp.getHeight(), m, true);
                // Face detection runs on the rotated bitmap. false means no face was found, and
                // the upload stops before any request is made.
                boolean resultState = faceServer.registerFace(bitmap);
                Log.e("dddd", bitmap.getByteCount() + "");
                if (!resultState) {
                    showToast("未检测到人脸，请重新拍摄");
                    return;
                }
                // The feature is read back from the shared cache after registration. A null
                // feature ends the upload with a toast.
                mFaceFeature = mCacheStaticUtil.getFaceFeature();
                if (mFaceFeature == null) {
                    showToast("未找到人物图像");
                    return;
                }
                Log.e("dddd", "111111");
                //获取签名
                String timestamp = System.currentTimeMillis() + "";
                // The signature is built from the resident's mobile number and this timestamp, and
                // both are sent alongside it.
                String fKey = getKey(Mobile, timestamp);
                //人脸特征
                byte[] featureData = mFaceFeature.getFeatureData();
                // The loading dialog is dismissed in both the failure and the response callbacks.
                Util.showLoadDialog(_this, "请求中,请稍候...");
                // The compressed file, not the camera original, is the imageFile part, sent with
                // the media type given here.
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
                //构建body
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.addFormDataPart("imageFile", file.getName(), requestBody);
                builder.addFormDataPart("faceBase64", Base64Util.encode(featureData));
                builder.addFormDataPart("mobile", Mobile);
                builder.addFormDataPart("houseId", HouseId);
                builder.addFormDataPart("timestamp", timestamp);
                builder.addFormDataPart("fKey", fKey);
                //提交表单
                final OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(Http.ownerFaceAuth).post(builder.build()).build();
                client.newCall(request).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.e("dddd", "onFailure: " + e.getMessage());
                        Util.dismissLoadDialog();
                        // The toast is posted to the main thread because this callback runs on a
                        // background thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Util.dismissLoadDialog();
                        // The response body can be read only once, so it is read into a string
                        // before parsing.
                        String res = response.body().string();
                        Log.e("dddd", "onResponse: " + res);
                        final BaseModel baseModel = DataPaser.json2Bean(res, BaseModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success means a parsed model with code "200". The camera
                                // original and the compressed copy are deleted, and the hints and
                                // selection fields are reset, so the next upload needs a fresh
                                // choice. A null model shows nothing.
                                if (baseModel != null && "200".equals(baseModel.getCode())) {
                                    showToast("上传人脸成功");
                                    sourceFile.delete();
                                    file.delete();
                                    id_black.setTextHint("请选择楼栋");
                                    id_cell.setTextHint("请选择单元");
                                    id_house.setTextHint("请选择房屋");
                                    id_name.setTextHint("请选择住户");
                                    HouseId = "";
                                    Mobile = "";
                                    UserId = "";
                                } else if (baseModel != null) {
                                    showToast(baseModel.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        }, 600);
    }


    //图片相关
    private String getPath(Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String sel = MediaStore.Images.Media._ID + "=?";
            String type = wholeID.split(":")[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {
                return null;
            }
            String id = wholeID.split(":")[1];
            return getDataColumn(this, contentUri, sel, new String[]{id});
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        // 如果是.jpg 或者 .png 则返回否则返回null
        String item = path.substring(path.length() - 4);
        if (item.compareToIgnoreCase(".jpg") == 0
                || item.compareToIgnoreCase(".png") == 0) {
            return path;
        }
        return null;
    }

    /**
     * Reads the _data column of the first matching row. It returns null when the query gives no
     * cursor or no rows, and the finally block closes the cursor even if reading throws.
     */
    public String getDataColumn(Context context, Uri uri, String selection,
                                String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    @Override
    public void OnResponse(String ret, int RequestCode) {
        // Only request code 1 with a non-null body is handled; anything else is ignored.
        if (ret != null && RequestCode == 1) {
            mRsPersonSelectVO = DataPaser.json2Bean(ret, RsPersonSelectVO.class);
            if (mRsPersonSelectVO != null) {
                // Clearing before addAll keeps mListData in step with the list that setUserData
                // builds next.
                mListData.clear();
                mListData.addAll(mRsPersonSelectVO.getData());
                setUserData();
            }
        }
    }

    /**
     * Builds {key: id, name: name} maps for the resident drop-down. An empty list installs an
     * empty drop-down, which clears any residents left from the previous house.
     */
    private void setUserData() {
        if (mListData != null && mListData.size() > 0) {
            List<Map<String, Object>> unitDatas = new ArrayList<>();
            for (RsPersonSelectVO.PersonSelectVO personSelectVO : mListData) {
                Map<String, Object> map = new HashMap<>();
                // The key is getId, while the click handler takes UserId from getUserId on the
                // matching list entry.
                map.put("key", personSelectVO.getId());
                map.put("name", personSelectVO.getName());
                unitDatas.add(map);
            }
            id_name.setupDataList(unitDatas);
        } else {
            id_name.setupDataList(new ArrayList<Map<String, Object>>());
        }

    }

    private void picture() {
        // Both a house and a resident must be chosen before the camera starts, because the upload
        // sends the house id and the resident's mobile.
        if (TextUtils.isEmpty(HouseId)) {
            showToast("请选择房屋");
            return;
        }
        if (TextUtils.isEmpty(UserId)) {
            showToast("请选择住户");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Returns null when external storage is not mounted; that case has already shown a toast.
        File outputFile = getOutputMediaFile();
        if (outputFile == null) {
            return;
        }
        // The Uri is stored before the camera launches so onActivityResult can find the full-size
        // photo that EXTRA_OUTPUT asks the camera to write.
        mPath = Uri.fromFile(outputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
        startActivityForResult(intent, 10);

    }

    /**
     * Builds a file named "<current millis>faceupload.jpg" in FileUtil.mediaStorageDir and creates
     * the directory if it does not exist. It returns null when external storage is not mounted.
     */
    private File getOutputMediaFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File mediaStorageDir = FileUtil.mediaStorageDir;
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        long time = System.currentTimeMillis();
        return new File(mediaStorageDir.getPath() + File.separator + time + "faceupload.jpg");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The open flag inherited from BaseActivity is cleared first, so this reset runs once. It
        // then clears the hints and selection state, just as a successful upload does.
        if (mCacheXmlUtil.getOpen()) {
            mCacheXmlUtil.setOpen(false);
            id_black.setTextHint("请选择楼栋");
            id_cell.setTextHint("请选择单元");
            id_house.setTextHint("请选择房屋");
            id_name.setTextHint("请选择住户");
            HouseId = "";
            Mobile = "";
            UserId = "";
        }
    }
}
