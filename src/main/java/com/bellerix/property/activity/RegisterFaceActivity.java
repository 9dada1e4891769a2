/*
 * Reads the photo path and rotation from the intent, compresses and rotates the photo, shows it,
 * and asks FaceServer to register a face in it. The resulting feature is then sent together with
 * the photo to Http.ownerFaceAuth as a multipart form. Any step that finds no usable image or face
 * shows a toast and closes the screen before the network call. The upload runs on OkHttp's thread,
 * and both callbacks post to the main-looper handler because dialogs, toasts and finish must run
 * on the UI thread. Only a response with code "200" deletes both the original and the compressed
 * files and closes the screen.
 */
package com.bellerix.property.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.sdk.android.ams.common.util.Base64Util;
import com.arcsoft.face.FaceFeature;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.util.CacheStaticUtil;
import com.bellerix.property.util.FaceServer;
import com.bellerix.property.util.ImageUtils;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 人脸注册：HouseholdSelectActivity 拍下的照片（extras imagePath、degree）为所选住户（MOBILE、UNITID）
 * 提取人脸特征并上传，与 FaceUploadActivity 的上传相同。没有检测到人脸时提示重拍并返回。
 */
public class RegisterFaceActivity extends BaseActivity {

    private FaceServer faceServer = FaceServer.getInstance();
    private CacheStaticUtil mCacheStaticUtil = CacheStaticUtil.getInstance();
    /**
     * Bound to the main looper so that runnables posted from the OkHttp callbacks run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView img_photo;
    private String mobile;
    private String houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_face);
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_photo = (ImageView) findViewById(R.id.img_photo);
        mobile = getIntent().getStringExtra("MOBILE");
        houseId = getIntent().getStringExtra("UNITID");
        // FaceServer is initialised before submitFace, because submitFace calls registerFace
        // straight away.
        faceServer.init(this);
        // A missing degree extra defaults to 0, which means no rotation.
        submitFace(getIntent().getStringExtra("imagePath"), getIntent().getIntExtra("degree", 0));
    }

    private void submitFace(String imagePath, int degree) {
        // Covers both a missing path and an empty one.
        if (TextUtils.isEmpty(imagePath)) {
            showToast("图片拍摄失败，请重新拍摄");
            finish();
            return;
        }
        final File sourceFile = new File(imagePath);
        // Writes a JPEG copy at quality 50 into the public Pictures folder. That copy, not the
        // source file, is decoded, shown and uploaded.
        final File file = new CompressHelper.Builder(this)
                .setQuality(50)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .build()
                .compressToFile(sourceFile);
        Bitmap photoBmp = ImageUtils.compressionImage(BitmapFactory.decodeFile(file.getPath()));
        // Covers a compressed file that could not be decoded or reduced into a bitmap.
        if (photoBmp == null) {
            showToast("图片拍摄失败，请重新拍摄");
            finish();
            return;
        }
        // Rotates by degree with filtering on. For example, 90 turns a 400×300 photo into 300×400,
        // so the face stands upright for detection.
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap bitmap = Bitmap.createBitmap(photoBmp, 0, 0, photoBmp.getWidth(), photoBmp.getHeight(), m, true);
        img_photo.setImageBitmap(bitmap);
        // The feature registerFace produces is read back from CacheStaticUtil.
        if (!faceServer.registerFace(bitmap)) {
            showToast("未检测到人脸，请重新拍摄");
            finish();
            return;
        }
        FaceFeature feature = mCacheStaticUtil.getFaceFeature();
        if (feature == null) {
            showToast("未找到人物图像");
            finish();
            return;
        }
        // One timestamp is both sent as a field and used in fKey, so both values come from the
        // same moment.
        String timestamp = System.currentTimeMillis() + "";
        Util.showLoadDialog(_this, "请求中,请稍候...");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("imageFile", file.getName(),
                RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file));
        builder.addFormDataPart("faceBase64", Base64Util.encode(feature.getFeatureData()));
        // Null extras are sent as empty strings, because OkHttp does not accept a null form value.
        builder.addFormDataPart("mobile", mobile == null ? "" : mobile);
        builder.addFormDataPart("houseId", houseId == null ? "" : houseId);
        builder.addFormDataPart("timestamp", timestamp);
        builder.addFormDataPart("fKey", getKey(mobile, timestamp));
        Request request = new Request.Builder().url(Http.ownerFaceAuth).post(builder.build()).build();
        // The request is queued asynchronously, and a fresh client is made for each upload.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On failure the dialog closes and the exception text is shown, while the screen
                // and both files stay.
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
                // The body is parsed on OkHttp's thread, so only the parsed result crosses to the
                // UI thread.
                final BaseModel baseModel = DataPaser.json2Bean(response.body().string(), BaseModel.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissLoadDialog();
                        // Any other code shows the server's msg and keeps the screen and files; a
                        // null parse result only closes the dialog.
                        if (baseModel != null && "200".equals(baseModel.getCode())) {
                            showToast("上传人脸成功");
                            sourceFile.delete();
                            file.delete();
                            finish();
                        } else if (baseModel != null) {
                            showToast(baseModel.getMsg());
                        }
                    }
                });
            }
        });
    }
}
