/*
 * Shows the community's staff list, filters it by name as the user types, and lets the user
 * photograph a staff member's face and upload it. getStaff fetches the list with the community id
 * kept in preferences and fills both the shown list and a full copy that the search filter reads
 * from. Tapping a row asks for confirmation, remembers that staff id and opens the camera with an
 * output file. onActivityResult then calls submitFace, which compresses and rotates the photo,
 * registers it with FaceServer, and posts the image plus Base64 feature data. On a "200" reply it
 * reloads the list.
 */
package com.bellerix.property.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.Base64Util;
import com.arcsoft.face.FaceFeature;
import com.nanchen.compresshelper.CompressHelper;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.StaffListAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.CacheStaticUtil;
import com.bellerix.property.util.FaceServer;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.ImageUtils;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.PromptUtil;
import com.bellerix.property.util.RotateImage;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.StaffVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StaffListActivity extends BaseActivity implements HttpListener {

    private ImageView regis_back;
    private C2BHttpRequest c2BHttpRequest = null;
    private EditText mEdSearch;
    /**
     * Rows the adapter displays; it is cleared and refilled in place, then the adapter is
     * notified.
     */
    private ArrayList<StaffVO> mListData = new ArrayList<>();
    /**
     * Full list from the last successful fetch; the search filter always starts from this copy.
     */
    private ArrayList<StaffVO> mAllListData = new ArrayList<>();
    /**
     * Scratch list that holds the matches of the current search text.
     */
    private ArrayList<StaffVO> mNewListData = new ArrayList<>();
    private StaffListAdapter mAdapter;
    private PullToRefreshLayout ptrl;
    private PullableListView mListView;
    private PromptUtil mPromptUtil = PromptUtil.getInstance();
    private List<String> images = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private final int IMG_CAMERA = 999;
    /**
     * Staff id chosen in the confirmation dialog, read later by submitFace for the upload and its
     * signature.
     */
    private String userId;
    private Bitmap photoBmp = null;
    private FaceFeature mFaceFeature;
    private FaceServer mFaceServer = FaceServer.getInstance();
    /**
     * Camera output file URI, set before the camera starts and read back in onActivityResult and
     * submitFace.
     */
    Uri mPath;
    /**
     * Main-thread handler, used to delay submitFace and to bring OkHttp callbacks back to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    OkHttpUtils okHttpUtils = new OkHttpUtils();
    public CacheStaticUtil mCacheStaticUtil = CacheStaticUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mail_list);
        c2BHttpRequest = new C2BHttpRequest(_this, this);
        initViews();

        getStaff();
        mFaceServer.init(_this);
    }

    private void initViews() {
        TextView tv;
        tv = findViewById(R.id.bar_title);
        tv.setText("物业中心");
        regis_back = (ImageView) findViewById(R.id.back_sort);
        regis_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEdSearch = findViewById(R.id.edSearch);
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Substring match on staff name: with names "ab" and "bc", searching "b" keeps
                // both, "x" keeps none and so shows the whole list, and an empty search matches
                // every name.
                String searchStr = editable.toString();
                mNewListData.clear();
                for (StaffVO vo : mAllListData) {
                    if (vo.getStaffName().contains(searchStr)) {
                        mNewListData.add(vo);
                    }
                }
                // No match falls back to the full list
                mListData.clear();
                if (mNewListData.size() == 0) {
                    mListData.addAll(mAllListData);
                } else {
                    mListData.addAll(mNewListData);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView = (PullableListView) findViewById(R.id.list);
        mAdapter = new StaffListAdapter(_this, mListData, new StaffListAdapter.IStaffListAdapterListener() {
            @Override
            public void onClick(StaffVO vo) {
                mPromptUtil.showDialog(_this, "是否需要上传人脸？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored before the camera opens because the result comes back through
                        // onActivityResult, which has no access to this row.
                        userId = vo.getStaffId();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // These extras are requests to the camera app, such as using the front
                        // camera; the capture works without them.
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        intent.putExtra("autofocus", true);
                        intent.putExtra("fullScreen", false);
                        intent.putExtra("showActionIcons", false);
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        File file = getOutputMediaFile();
                        // Null means external storage is not mounted and the toast has already
                        // been shown, so the camera is not opened.
                        if (file == null) return;
                        // The photo is written to this URI, so onActivityResult does not read any
                        // data from the returned intent.
                        mPath = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
                        startActivityForResult(intent, IMG_CAMERA);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                    }
                });
            }

            @Override
            public void onImgClick(String url) {
                // With no face image, a toast asks for an upload; otherwise the one URL is wrapped
                // in a list and the pager opens at index 0.
                if (TextUtils.isEmpty(url)) {
                    showToast("此人没有上传人脸图片，请上传");
                } else {
                    images.clear();
                    images.add(url);
                    ImagePagerActivity.startImagePagerActivity(_this, images, 0);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setPullUp(false);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getStaff();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    private void getStaff() {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", _this);
        // The same timestamp string is both sent and passed to getKey, so both must come from this
        // one value.
        String timestamp = System.currentTimeMillis() + "";
        String fkey = c2BHttpRequest.getKey(communityId, timestamp);

        Map<String, Object> param = new HashMap<>();
        param.put("communityId", communityId);
        param.put("timestamp", timestamp);
        param.put("fKey", fkey);
        okHttpUtils.postMap(_this, Http.STAFFLIST, param, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                StaffListActivity.EmployeeMainVO vo = DataPaser.json2Bean(result, StaffListActivity.EmployeeMainVO.class);
                // Both lists change only on code "200" with non-null data. A failed or empty reply
                // leaves the current rows. The search text is not applied again to the new data.
                if (vo != null && vo.getCode().equals("200") && vo.getData() != null) {
                    mListData.clear();
                    mListData.addAll(vo.getData());
                    mAllListData.clear();
                    mAllListData.addAll(vo.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private File getOutputMediaFile() {
        String state = Environment.getExternalStorageState();
        // Returns null, after a toast, when external storage is not mounted; the caller then
        // stops.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(StaffListActivity.this, "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File mediaStorageDir = FileUtil.mediaStorageDir;
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        long time = System.currentTimeMillis();
        // The name is the current millisecond count followed by "faceupload.jpg", so two captures
        // get different files unless they fall in the same millisecond.
        return new File(mediaStorageDir.getPath() + File.separator + time
                + "faceupload"
                + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMG_CAMERA:
                // Only RESULT_OK continues, so a cancelled capture does nothing. The mPath check
                // covers a result that arrives with no output path set.
                if (resultCode == Activity.RESULT_OK) {
                    if (mPath == null) {
                        showToast("图片拍摄失败，请重新拍摄");
                        return;
                    }
                    submitFace();
                }
                break;
            default:
                break;
        }
    }


    void submitFace() {
        // The upload work runs on the main thread 600 ms after the camera returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String path = mPath.getPath();
                final File f = new File(path);

                // Writes a JPEG copy at quality 60 to the public Pictures directory. The original
                // f is kept so both files can be deleted after the reply.
                File newFile = new CompressHelper.Builder(_this)
                        .setQuality(60)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(f);
                // Decodes the compressed copy and shrinks it further; null means the file could
                // not be decoded.
                photoBmp = ImageUtils.compressionImage(BitmapFactory.decodeFile(newFile.getPath()));
                if (photoBmp == null) {
                    showToast("图片拍摄失败，请重新拍摄");
                    return;
                }
                // Subtracting 360 keeps the same orientation: an EXIF angle of 90 gives -270,
                // which Matrix applies as the same turn as +90.
                int degree = RotateImage.readImageDegree(newFile.getPath()) - 360;
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                final Bitmap bitmap = Bitmap.createBitmap(photoBmp, 0, 0, photoBmp.getWidth(), photoBmp.getHeight(), matrix, true);
                // Faces are registered from the upright bitmap; false stops here with a toast and
                // nothing is sent.
                boolean registered = mFaceServer.registerFace(bitmap);
                Log.e("dddd", bitmap.getByteCount() + "");
                if (!registered) {
                    showToast("未检测到人脸，请重新拍摄");
                    return;
                }

                // The feature is read from the shared CacheStaticUtil instance, not from the
                // registerFace return value; null aborts before any request.
                mFaceFeature = mCacheStaticUtil.getFaceFeature();
                if (mFaceFeature == null) {
                    showToast("未找到人物图像");
                    return;
                }
                String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", _this);
                String timestamp = System.currentTimeMillis() + "";
                String sign = getKey(userId, timestamp);
                byte[] featureData = mFaceFeature.getFeatureData();
                // The raw feature bytes go as Base64 text in the faceStr field, next to the image
                // file.
                String faceStr = Base64Util.encode(featureData);
                // The loading dialog opened here is dismissed in both the failure and the response
                // callback.
                Util.showLoadDialog(_this, "请求中,请稍候...");


                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
                // create RequestBody instance from file
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, newFile);
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder = builder.addFormDataPart("imageFile",
                        newFile.getName(),
                        requestBody);
                builder = builder.addFormDataPart("faceStr", faceStr);
                builder = builder.addFormDataPart("userId", userId);
                builder = builder.addFormDataPart("communityId", communityId);
                builder = builder.addFormDataPart("timestamp", timestamp);
                // The signature comes from getKey over userId and the timestamp, where the list
                // request uses communityId.
                builder = builder.addFormDataPart("fKey", sign);

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(Http.UPLOADSTAFFFACE)
                        .post(builder.build())
                        .build();
                // enqueue delivers callbacks on an OkHttp background thread, so every UI step is
                // posted to handler.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                showToast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and parsed on the background thread, and only the
                        // parsed result goes to the UI thread.
                        String responseStr = response.body().string();
                        LogUtil.printGlobalLog("onResponse: " + responseStr);
                        final BaseModel baseModel = DataPaser.json2Bean(responseStr, BaseModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                // Success means a parsed reply with code "200"; it closes the
                                // prompt dialog and reloads the staff list.
                                if (baseModel != null && "200".equals(baseModel.getCode())) {
                                    showToast("上传人脸成功");
                                    mPromptUtil.closeDialog();
                                    getStaff();
                                } else {
                                    showToast("上传人脸失败，请重新上传");
                                }
                                // Both the camera photo and the compressed copy are deleted after
                                // any response, successful or not. The onFailure path does not
                                // delete them.
                                f.delete();
                                newFile.delete();
                            }
                        });
                    }
                });
            }
        }, 600);
    }


    @Override
    public void OnResponse(String result, int requestCode) {
        if (result != null) {
            LogUtil.printGlobalLog(result);
            switch (requestCode) {
                case 1:
                    EmployeeMainVO vo = DataPaser.json2Bean(result, EmployeeMainVO.class);
                    if (vo != null && vo.getCode().equals("200") && vo.getData() != null) {
                        mListData.clear();
                        mListData.addAll(vo.getData());
                        mAllListData.clear();
                        mAllListData.addAll(vo.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Reply shape for the staff list: code and message from BaseModel, plus the list of staff
     * rows.
     */
    private class EmployeeMainVO extends BaseModel {
        private ArrayList<StaffVO> data;

        public ArrayList<StaffVO> getData() {
            return data;
        }

        public void setData(ArrayList<StaffVO> data) {
            this.data = data;
        }
    }

}
