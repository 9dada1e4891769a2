/*
 * Collects a rental listing form and posts it as one multipart request to Http.ADDLEASEHOUSE.
 * Tapping the room row starts HouseSelect for a result, and tapping the add button opens
 * ImageSelector with request code 1. onActivityResult stores the returned room ids or image paths
 * into fields, and the commit button validates the text fields before calling sendMultipart.
 * sendMultipart builds and enqueues the request on a new thread, and its callbacks hop back with
 * runOnUiThread to dismiss the loading dialog and show the reply. The `path` list is shared: the
 * picker reads it, onActivityResult refills it and the upload thread turns it into file parts.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.HouseLease;
import com.widget.cropimage.ImageConfig;
import com.widget.cropimage.ImageSelector;
import com.widget.cropimage.container.SimpleImageAdapter;
import com.widget.cropimage.utils.GlideLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ZuLinAddActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Kept so anonymous inner classes and the upload thread have a Context for toasts and
     * preference reads.
     */
    private ZuLinAddActivity mContext;
    private ImageView back_sort;
    private Button commit_button;
    private ImageConfig imageConfig;
    /**
     * Selected image paths. The list is cleared and refilled on each picker result, handed to the
     * picker through pathList so it opens with the current selection, and read by the upload
     * thread.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * 相册，相机按钮
     */
    private ImageView ivAdd;
    /**
     * Room selection returned by HouseSelect. These start empty, and the commit check treats an
     * empty BLOCKID as no room chosen. Only BLOCKID and UNITID are uploaded; the name fields are
     * only shown.
     */
    String BLOCKID = "";
    String CELLID = "";
    String UNITID = "";
    String BLOCKNAME = "";
    String CELLNAME = "";
    String UNITNO = "";
    private EditText et_title, et_shi, et_ting, et_miaoshu;
    private TextView et_room, tv_mianji, tv_price;
    private HouseLease houseLease;
    private LinearLayout llContainer;
    /**
     * Created in onCreate. The upload path uses it only for getKey, and it also routes replies to
     * OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zu_lin_add);
        mContext = this;
        initView();
        // Passes this activity as the HttpListener, so replies from c2BHttpRequest arrive in
        // OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    private void initView() {

        back_sort = (ImageView) findViewById(R.id.back_sort);
        et_room = (TextView) findViewById(R.id.et_room);
        et_shi = (EditText) findViewById(R.id.et_shi);
        et_ting = (EditText) findViewById(R.id.et_ting);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_mianji = (TextView) findViewById(R.id.tv_mianji);
        tv_price = (TextView) findViewById(R.id.tv_price);
        et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        // The whole row is clickable, while et_room is a plain TextView that only displays the
        // choice.
        findViewById(R.id.rel_room).setOnClickListener(this);
        ivAdd = (ImageView) findViewById(R.id.iv_add);

        back_sort.setOnClickListener(this);
        //发布
        commit_button = (Button) findViewById(R.id.commit_button);
        commit_button.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch checks the result code, not the request code, so any result returned with
        // code 3 is taken as a room selection and returns before super is called.
        if (resultCode == 3) {
            if (data != null) {
                BLOCKID = data.getStringExtra("BLOCKID");
                CELLID = data.getStringExtra("CELLID");
                UNITID = data.getStringExtra("UNITID");
                BLOCKNAME = data.getStringExtra("BLOCKNAME");
                CELLNAME = data.getStringExtra("CELLNAME");
                UNITNO = data.getStringExtra("UNITNO");
                // The three names are joined with no separator, e.g. "1", "2", "301" gives
                // "12301".
                et_room.setText(BLOCKNAME + CELLNAME + UNITNO);
            }
            return;
        } else {
            // Request code 1 matches the requestCode(1) passed to ImageConfig when the picker was
            // opened.
            if (requestCode == 1 && resultCode == RESULT_OK) {

                llContainer.setVisibility(View.VISIBLE);
                final ArrayList<String> pathList = data.getStringArrayListExtra("select_result");

                // path is cleared before being refilled, so it mirrors the latest returned list
                // rather than accumulating across picks.
                path.clear();
                path.addAll(pathList);
                // The add button hides only at exactly nine images, which matches
                // mutiSelectMaxSize(9).
                if (path.size() == 9) {
                    ivAdd.setVisibility(View.GONE);
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        }

        // Reached only for results whose result code is not 3.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.rel_room:
                Intent intent = new Intent(this, HouseSelect.class);
                // Request code 3 here; the handler above keys on the result code 3 that comes
                // back.
                startActivityForResult(intent, 3);
                break;
            case R.id.iv_add:
                // The config is rebuilt on every click, so pathList always receives the current
                // selection.
                imageConfig
                        = new ImageConfig.Builder(new GlideLoader())
                        .setISimpleImageListener(new SimpleImageAdapter.ISimpleImageListener() {
                            @Override
                            public void onDeleteClickVO() {
                                // Runs after an image is removed from the container. It repeats
                                // the nine-image rule so the add button reappears once fewer than
                                // nine remain.
                                if (path.size() == 9) {
                                    ivAdd.setVisibility(View.GONE);
                                } else {
                                    ivAdd.setVisibility(View.VISIBLE);
                                }
                            }

                        })
                        // 顶部, 底部, 和本地图片预览时状态栏背景色
                        .steepToolBarColor(getResources().getColor(R.color.blue))
                        // 标题栏背景色
                        .titleBgColor(getResources().getColor(R.color.blue))
                        // 标题栏上"完成"按钮背景
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        // 标题栏文字
                        .titleTextColor(getResources().getColor(R.color.white))
                        // 多选
                        .mutiSelect()
                        // 多选数量
                        .mutiSelectMaxSize(9)
                        // 在容器中显示整体
                        .setContainer(llContainer, 3, true)
                        // 已选择的图片路径
                        .pathList(path)
                        // 拍照后存放的图片路径（使用相机时必填）
                        .filePath("/temp")
                        // 是否开启相机功能（显示拍照）
                        .showCamera()
                        // 请求码
                        .requestCode(1)
                        .build();
                ImageSelector.open(this, imageConfig);

                break;
            case R.id.commit_button:
                String title = et_title.getText().toString();
                String miaoshu = et_miaoshu.getText().toString();
                String shi = et_shi.getText().toString();
                String ting = et_ting.getText().toString();

                String price = tv_price.getText().toString();
                String area = tv_mianji.getText().toString();
                // Title, description, price and a chosen room are checked first, then room counts
                // and area. Images are not required: an empty path simply sends no file parts.
                if (TextUtils.isEmpty(miaoshu) || TextUtils.isEmpty(title) || TextUtils.isEmpty(BLOCKID) || TextUtils.isEmpty(price)) {
                    // The first check uses showMessage1 with a 3000 duration, while the second
                    // uses showMessage.
                    ToastUtil.showMessage1(mContext, "请输入完整信息", 3000);
                    return;
                } else {
                    if (TextUtils.isEmpty(shi) || TextUtils.isEmpty(ting) || TextUtils.isEmpty(area)) {
                        ToastUtil.showMessage(mContext, "请输入完整信息");
                        return;
                    }
                    // Arguments must keep this order, since sendMultipart maps them positionally
                    // onto the form fields.
                    sendMultipart(title, miaoshu, shi, ting, area, price);
                }
                break;

            default:
        }
    }

    /**
     * Shows the loading dialog, then builds and enqueues the upload off the main thread. Both
     * callbacks dismiss the dialog.
     */
    private void sendMultipart(final String title, final String miaoshu, final String shi, final String ting, final String area, final String price) {
        Util.showLoadDialog(ZuLinAddActivity.this, "请求中，请稍候...");
        // The client, body and call are built on this thread. enqueue returns at once and its
        // callbacks run off the UI thread, which is why both of them use runOnUiThread.
        new Thread() {
            @Override
            public void run() {

                // A new client is built per submission, and all timeouts are in seconds (1500 s
                // connect, 2000 s write and read).
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1500, TimeUnit.SECONDS)
                        .writeTimeout(2000, TimeUnit.SECONDS)
                        .readTimeout(2000, TimeUnit.SECONDS)
                        .build();

                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                // Adds one part per path, all under the same field name "file" and typed image/jpg
                // whatever the real format. The part's filename comes from File.getName.
                for (int i = 0; i < path.size(); i++) {
                    File f = new File(path.get(i));
                    RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), f);
                    multipartBodyBuilder.addFormDataPart("file", f.getName(), body);
                }
                // Both values come from stored user preferences; if one is missing, it is passed
                // on as returned.
                String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                String userid = PrefrenceUtils.getStringUser("userId", mContext);
                // The same timestamp string feeds both getKey and the TIMESTAMP field, so the key
                // and the timestamp sent correspond.
                String time = System.currentTimeMillis() + "";
                multipartBodyBuilder.addFormDataPart("FKEY", c2BHttpRequest.getKey(communityId, time));
                multipartBodyBuilder.addFormDataPart("TIMESTAMP", time);
                // Combines the counts into one field, e.g. shi "3" and ting "2" gives "3室2厅".
                multipartBodyBuilder.addFormDataPart("ROOM", shi + "室" + ting + "厅");
                multipartBodyBuilder.addFormDataPart("AREA", area);
                multipartBodyBuilder.addFormDataPart("COMMUNITYID", communityId);
                multipartBodyBuilder.addFormDataPart("CONTENT", miaoshu);
                multipartBodyBuilder.addFormDataPart("TITLE", title);
                multipartBodyBuilder.addFormDataPart("PRICE", price);
                multipartBodyBuilder.addFormDataPart("BLOCKID", BLOCKID);
                multipartBodyBuilder.addFormDataPart("UNITID", UNITID);
                multipartBodyBuilder.addFormDataPart("USERID", userid);

                RequestBody requestBody = multipartBodyBuilder.build();

                final Request request = new Request.Builder()
                        .url(Http.ADDLEASEHOUSE)
                        .post(requestBody)
                        .build();

                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                Toast.makeText(ZuLinAddActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the callback thread, and only the resulting
                        // string is passed to the UI runnable.
                        final String res = response.body().string();
                        // Success is judged from the HTTP status. The app-level result is decided
                        // below from the parsed code.
                        final boolean ok = response.isSuccessful();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                if (ok) {
                                    // If parsing yields null, nothing is shown, but the dialog has
                                    // already been dismissed.
                                    BaseModel info = DataPaser.json2Bean(res, BaseModel.class);
                                    if (info != null) {
                                        if ("101".equals(info.getCode())) {
                                            // Sets the static ZuLinActivity.isRefresh flag before
                                            // finishing when the server code equals "101". Any
                                            // other code only shows the message and keeps the form
                                            // open.
                                            ZuLinActivity.isRefresh = true;
                                            finish();
                                            ToastUtil.showMessage(mContext, info.getMsg());
                                        } else {
                                            ToastUtil.showMessage(mContext, info.getMsg());
                                        }

                                    }
                                } else {
                                    // For a non-success status, the raw response body is shown in
                                    // the toast.
                                    Toast.makeText(ZuLinAddActivity.this, "server error : " + res, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    @Override
    public void OnResponse(String result, int requestFlag) {
        Util.dismissLoadDialog();
        if (result != null) {
            switch (requestFlag) {
                case 1:
                    BaseModel info = DataPaser.json2Bean(result, BaseModel.class);
                    if (info != null) {
                        if ("101".equals(info.getCode())) {
                            finish();
                            ToastUtil.showMessage(mContext, info.getMsg());
                        } else {
                            ToastUtil.showMessage(mContext, info.getMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
