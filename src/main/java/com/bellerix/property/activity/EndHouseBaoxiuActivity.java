/*
 * Records how a repair job was finished and posts it to the server as a multipart form, with
 * photos attached. onCreate reads the repair record passed in the intent and then wires the views.
 * The confirm button checks that the money and content fields are filled, then Completerepair
 * builds and sends the request on a worker thread. Before that, the type picker, the date and time
 * dialogs and the image selector fill the state it reads: typeVO, the date input and path. A reply
 * code of 200 or 101 closes the screen; any other code only shows the server's message.
 */
package com.bellerix.property.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyEditText;
import com.bellerix.property.custom.MyInputButton;
import com.bellerix.property.custom.time.LineConfig;
import com.bellerix.property.custom.time.OnItemPickListener;
import com.bellerix.property.custom.time.SinglePicker;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.HouseBaoxiuListVO;
import com.widget.cropimage.ImageConfig;
import com.widget.cropimage.ImageSelector;
import com.widget.cropimage.container.SimpleImageAdapter;
import com.widget.cropimage.utils.GlideLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 设备维修
 */

public class EndHouseBaoxiuActivity extends BaseActivity implements HttpListener {

    /**
     * Created in onCreate with this screen as the listener; Completerepair uses it only to derive
     * the fKey value from the user id and a timestamp.
     */
    private C2BHttpRequest c2BHttpRequest = null;

    /**
     * Repair record passed under the extra key obj; its id becomes the repairId form field, so the
     * confirm handler needs it to be set.
     */
    private HouseBaoxiuListVO mainVO;//接收到的信息
    private ImageView img_photo;
    private LinearLayout view_confirm;
    private EditText edReason;

    private ImageConfig imageConfig;
    private LinearLayout view_more;
    private MyEditText metRepairsMoney;
    private MyInputButton mibRepairsStyle;
    private MyInputButton mibRepairsDate;

    /**
     * Repair type chosen in the picker; it stays null until a pick is made, and while null the
     * repairType field is left out of the request.
     */
    private BaseSpinnerVO typeVO;

    /**
     * Holds the three fixed choices added in initView, keyed 1, 2 and 3; the key of the picked
     * entry is what gets sent, not its label.
     */
    private ArrayList<BaseSpinnerVO> listTyle=new ArrayList<BaseSpinnerVO>();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c2BHttpRequest = new C2BHttpRequest(_this, this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mainVO = (HouseBaoxiuListVO) bundle.getSerializable("obj");
        }
        // The layout has to be set before initView, because every findViewById call there depends
        // on it.
        setContentView(R.layout.activity_end_house_baoxiu);
        initView();

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        view_confirm = findViewById(R.id.view_confirm);
        view_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Money is checked before content, so only the first missing field is reported on
                // each tap.
                String metRepairsMoneytr = metRepairsMoney.getInputValue();
                if (TextUtils.isEmpty(metRepairsMoneytr)) {
                    showToast("请选择维修金额");
                    return;
                }
                String edReasontr = edReason.getText().toString();
                if (TextUtils.isEmpty(edReasontr)) {
                    showToast("请填写维修内容");
                    return;
                }
                // The repair id is sent as text. Money and the repair content are required, while
                // the type and date fields are optional and sent when picked.
                Completerepair(mainVO.getId()+"",metRepairsMoneytr,edReasontr);


            }
        });
        //维修类型
        BaseSpinnerVO vo1 = new BaseSpinnerVO(1, "1","公用");
        BaseSpinnerVO vo2 = new BaseSpinnerVO(2, "2", "特约");
        BaseSpinnerVO vo3 = new BaseSpinnerVO(3, "3", "其他");
        listTyle.add(vo1);
        listTyle.add(vo2);
        listTyle.add(vo3);
        mibRepairsStyle = (MyInputButton) findViewById(R.id.mibRepairsStyle);
        mibRepairsStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap, with the first entry preselected; typeVO
                // changes only when onItemPicked fires.
                SinglePicker picker = new SinglePicker<BaseSpinnerVO>(_this, listTyle);
                picker.setCanLoop(true);//不禁用循环
                //顶部标题
                picker.setTopBackgroundColor(0xFFEEEEEE);
                picker.setTopHeight(50);
                picker.setTopLineColor(0xFF33B5E5);
                picker.setTopLineHeight(1);
                picker.setTitleText("请选择");
                picker.setTitleTextColor(0xFF999999);
                picker.setTitleTextSize(12);
                //取消按钮
                picker.setCancelTextColor(0xFF33B5E5);
                picker.setCancelTextSize(13);
                //确认按钮
                picker.setSubmitTextColor(0xFF33B5E5);
                picker.setSubmitTextSize(13);
                //条目颜色字体
                picker.setSelectedTextColor(0xFFEE0000);
                picker.setUnSelectedTextColor(0xFF999999);
                LineConfig config = new LineConfig();
                config.setColor(0xFFEE0000);//线颜色
                config.setAlpha(140);//线透明度
                // The line ratio is 1.0 / 8.0, which is 0.125.
                config.setRatio((float) (1.0 / 8.0));//线比率
                picker.setLineConfig(config);
                picker.setItemWidth(200);
                picker.setBackgroundColor(0xFFE1E1E1);
                picker.setSelectedIndex(0);
                picker.setOnItemPickListener(new OnItemPickListener<BaseSpinnerVO>() {
                    @Override
                    public void onItemPicked(int index, BaseSpinnerVO item) {
                        // Keeping the whole item rather than just its name lets Completerepair
                        // send its key; for example, the second entry sends 2.
                        typeVO = item;
                        mibRepairsStyle.setInputValue(item.getName());
                    }
                });
                picker.show();

            }
        });
        mibRepairsDate = (MyInputButton) findViewById(R.id.mibRepairsDate);
        mibRepairsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One Calendar starts at the current time and seeds both dialogs. It is then
                // overwritten with the values the user chose.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int days = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(_this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {

                        // The time dialog opens only after a date is set, so backing out of the
                        // date leaves the field unchanged. The last argument, false, shows a
                        // 12-hour clock, while the stored text uses 24-hour HH.
                        TimePickerDialog dialog = new TimePickerDialog(_this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The month stays zero-based from picker to Calendar. Picking the
                                // third month gives monthOfYear 2, which Calendar.set takes as is
                                // and MM prints as 03. An hour of 9 and a minute of 5 print as
                                // 09:05.
                                calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Date date = new Date(calendar.getTimeInMillis());//传入timestamp
                                String format = sd.format(date);
                                mibRepairsDate.setInputValue(format);
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                        dialog.show();

                    }
                }, year, month, days);
                datePickerDialog.show();

            }
        });
        metRepairsMoney = (MyEditText) findViewById(R.id.metRepairsMoney);
        edReason = (EditText) findViewById(R.id.edReason);


        view_more = (LinearLayout) findViewById(R.id.view_more);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is rebuilt on each tap and handed the current path list. Its
                // requestCode of 999 is the value that onActivityResult checks for.
                imageConfig = new ImageConfig.Builder(new GlideLoader())
                        .setISimpleImageListener(new SimpleImageAdapter.ISimpleImageListener() {
                            @Override
                            public void onDeleteClickVO() {
                                // Nine matches mutiSelectMaxSize below, so the add image is hidden
                                // once the list is full.
                                if (path.size() == 9) {
                                    img_photo.setVisibility(View.GONE);
                                } else {
                                    img_photo.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .steepToolBarColor(getResources().getColor(R.color.blue))
                        .titleBgColor(getResources().getColor(R.color.blue))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .mutiSelect()
                        .mutiSelectMaxSize(9)
                        .setContainer(view_more, 3, true)
                        .pathList(path)
                        .filePath("/temp")
                        .showCamera()
                        .requestCode(999)
                        .build();
                // The selector's result comes back through onActivityResult under request code
                // 999.
                ImageSelector.open(_this, imageConfig);
            }
        });


    }
    /**
     * File paths of the chosen images. onActivityResult fills this list, and the worker thread in
     * Completerepair reads it, adding one form part per entry.
     */
    private ArrayList<String> path = new ArrayList<String>();
    private ArrayList<Bitmap> mListBitmap = new ArrayList<Bitmap>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 999 that come with RESULT_OK are taken, so a cancelled pick
        // keeps the earlier list.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (path.size() == 9) {
                img_photo.setVisibility(View.GONE);
            } else {
                img_photo.setVisibility(View.VISIBLE);
            }
            view_more.setVisibility(View.VISIBLE);
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            // Clearing before addAll replaces the selection rather than appending to it, so
            // picking again does not duplicate paths.
            path.clear();
            path.addAll(pathList);

        }
    }

    /** 设备维修完结
     * 上传图片及维修信息
     */
    private void Completerepair(final String id, final String expense, final String competeContent) {

        // The loading dialog is shown here on the UI thread and is dismissed in both network
        // callbacks.
        Util.showLoadDialog(this,"请求中，请稍候...");
        // The date text is read now, on the UI thread, before the worker starts; the type and the
        // photo list are read later, from the worker.
        final String repairTime = mibRepairsDate.getInputValue();
        new Thread() {
            @Override
            public void run() {
                // All three timeouts are in seconds: 1500 to connect, and 2000 each to write and
                // to read.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                OkHttpClient client = builder
                        .connectTimeout(1500, TimeUnit.SECONDS)//设置超时时间
                        .writeTimeout(2000, TimeUnit.SECONDS)//设置写入超时时间
                        .readTimeout(2000, TimeUnit.SECONDS)//设置读取数据超时时间
                        .build();
                MultipartBody.Builder builderReq = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // Each path becomes a part named files, typed image/jpg and carrying the file's
                // own name; with no photos, no file parts are added.
                for (int i =0;i<path.size();i++){
                    File file = new File(path.get(i));
                    RequestBody stream = RequestBody.create(MediaType.parse("image/jpg"), file);
                    builderReq.addFormDataPart("files", file.getName(), stream);
                }
                String userId = PrefrenceUtils.getStringUser("userId",_this);
                // The same millisecond timestamp is both sent and used to make the key, so the two
                // must stay paired.
                String timestmp = System.currentTimeMillis() + "";
                String fkey = c2BHttpRequest.getKey(userId, timestmp);


                builderReq.addFormDataPart("fKey", fkey);
                builderReq.addFormDataPart("timestamp", timestmp);
                builderReq.addFormDataPart("handleId", userId);//处理人ID
                builderReq.addFormDataPart("repairId", id);//报修ID
                builderReq.addFormDataPart("expense", expense);//维修金额
                builderReq.addFormDataPart("competeContent", competeContent);//维修结果
                if (typeVO != null) {
                    builderReq.addFormDataPart("repairType", typeVO.getKey());//维修类型
                }
                // Unlike repairType, this part is added whether or not a date was picked.
                builderReq.addFormDataPart("repairTime", repairTime);//维修时间



                MultipartBody body = builderReq.build();

                Request request = new Request.Builder().url(Http.COMPLETEREPAIR)
                        .post(body)
                        .build();

                Call call = client.newCall(request);
                // enqueue runs the call asynchronously, so the worker thread ends right after this
                // line. Both callbacks arrive off the UI thread and post back through
                // runOnUiThread before touching the dialog, toasts or finish.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                // A network failure shows the exception's text to the user.
                                Toast.makeText(_this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here, on the callback thread, because string() does I/O
                        // and the body can be consumed only once.
                        final String responseBody = response.body().string();
                        final boolean result = response.isSuccessful();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                if (result) {
                                    BaseModel model = DataPaser.json2Bean(responseBody, BaseModel.class);
                                    if (model != null) {
                                        // Both 200 and 101 count as success: the message is shown
                                        // and the screen closes. Any other code shows the message
                                        // and keeps the screen open. If parsing returns null,
                                        // nothing is shown beyond dismissing the dialog.
                                        if ("101".equals(model.getCode())||"200".equals(model.getCode())) {
                                            ToastUtil.showMessage(_this,model.getMsg());
                                            finish();
                                        } else {
                                            ToastUtil.showMessage(_this,model.getMsg());
                                        }
                                    }
                                } else {
                                    // A non-successful HTTP status shows the raw body, without
                                    // trying to parse it.
                                    Toast.makeText(_this, "server error : " + responseBody, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * HttpListener callback for requests made through c2BHttpRequest. A null result is ignored,
     * and request code 1 follows the same rule as Completerepair, where 200 or 101 closes the
     * screen.
     */
    @Override
    public void OnResponse(String result, int requestCode) {
        if (result != null) {
            // Each non-null result is logged before it is dispatched by request code.
            LogUtil.printGlobalLog(result);
            switch (requestCode) {
                case 1:
                    BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
                    if (model != null) {
                        if ("200".equals(model.getCode())|| "101".equals(model.getCode())) {
                            showToast(model.getMsg());
                            finish();
                        } else {
                            showToast(model.getMsg());
                        }
                    }
                    break;

            }
        }
    }

}
