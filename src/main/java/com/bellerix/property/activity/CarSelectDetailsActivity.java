/*
 * Shows the details of one vehicle and its owner, and offers actions on that vehicle. The vehicle
 * arrives as a serialized CarListVO under the "obj" extra. onCreate creates the request helper and
 * calls initView, which binds the views, wires the click targets and fills them through setData
 * only when a vehicle was passed in. onClick routes taps: back closes the screen, the record link
 * and the blacklist button open other screens with data from the same vehicle, the lock button
 * confirms and then posts a lock request, and the phone icon dials the owner. OnResponse handles
 * replies to requests made through C2BHttpRequest with tag 1.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.CarListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆查询详情
 */
public class CarSelectDetailsActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private ImageView back_sort;
    private TextView tv_car_record;
    private TextView tv_car_id;//车牌号
    private TextView tv_car_type;//车类
    private TextView tv_car_name;//车位编号
    private TextView tv_car_date;//有效期
    private TextView tv_car_price;//车辆费
    private TextView tv_carowner_name;//姓名
    private TextView tv_carowner_cardtype;//证件类型
    private TextView tv_carowner_cardid;//证件号码
    private TextView tv_carowner_mobile;//联系电话
    private TextView tv_carowner_address;//住址
    /**
     * Vehicle shown on this screen; stays null when the activity starts without extras or without
     * an "obj" entry, and then every field keeps its layout default.
     */
    private CarListVO mCarSelectVO;
    private ImageView mImg_phone;
    private Button button_blacklist;
    private Button button_lock_car;
    private C2BHttpRequest c2BHttpRequest;
    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_select_details);
        // This activity is passed as both context and HttpListener, so replies to the helper's
        // requests come back through OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast assumes the sender stored a CarListVO under "obj"; any other Serializable
            // there throws ClassCastException.
            mCarSelectVO = (CarListVO) bundle.getSerializable("obj");
        }
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);
        tv_car_record = (TextView) findViewById(R.id.tv_car_record);
        tv_car_record.setOnClickListener(this);
        tv_car_id = (TextView) findViewById(R.id.tv_car_id);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_date = (TextView) findViewById(R.id.tv_car_date);
        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        tv_carowner_name = (TextView) findViewById(R.id.tv_carowner_name);
        tv_carowner_cardtype = (TextView) findViewById(R.id.tv_carowner_cardtype);
        tv_carowner_cardid = (TextView) findViewById(R.id.tv_carowner_cardid);
        tv_carowner_mobile = (TextView) findViewById(R.id.tv_carowner_mobile);
        tv_carowner_address = (TextView) findViewById(R.id.tv_carowner_address);
        mImg_phone = (ImageView) findViewById(R.id.img_phone);
        button_blacklist = (Button) findViewById(R.id.button_blacklist);
        button_lock_car = (Button) findViewById(R.id.button_lock_car);
        button_blacklist.setOnClickListener(this);
        button_lock_car.setOnClickListener(this);
        mImg_phone.setOnClickListener(this);
        // setData reads mCarSelectVO without null checks, so it runs only once a vehicle exists.
        if (mCarSelectVO != null) {
            setData();
        }
    }

    private void setData() {
        tv_car_id.setText(mCarSelectVO.getLicensePlateId());
        // The parking space is optional; without one, the type, number, expiry and price views
        // keep their layout text.
        if (mCarSelectVO.getParkingSpace() != null) {
            tv_car_type.setText(mCarSelectVO.getParkingSpace().getType());
            tv_car_name.setText(mCarSelectVO.getParkingSpace().getName());
            tv_car_date.setText(DateUtils.longToString(mCarSelectVO.getParkingSpace().getExpiredDate()));
            // The price gets a per-month yuan suffix, so a price of 300 shows as "300元/月".
            tv_car_price.setText(mCarSelectVO.getParkingSpace().getPrice() + "元/月");
        }
        tv_carowner_name.setText(mCarSelectVO.getRealName());
        // The certificate type is always shown as the ID-card label, whatever the vehicle data
        // holds.
        tv_carowner_cardtype.setText("身份证");
        tv_carowner_cardid.setText(mCarSelectVO.getIdCard());
        tv_carowner_mobile.setText(mCarSelectVO.getTelephone());
        tv_carowner_address.setText(mCarSelectVO.getAddress());

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.tv_car_record:
                Bundle bundle2 = new Bundle();
                // Only the plate number is passed on, under "licensePlateId", for the in/out
                // record screen.
                bundle2.putString("licensePlateId", mCarSelectVO.getLicensePlateId());
                startActivity(CarInOutRecordActivity.class, bundle2);
                break;
            case R.id.button_blacklist:
                Bundle bundle = new Bundle();
                // The whole vehicle is forwarded under the same "obj" key that this screen reads.
                bundle.putSerializable("obj", mCarSelectVO);
                startActivity(AddCarBlackActivity.class, bundle);
                break;
            case R.id.button_lock_car:
                // The first listener confirms and the second cancels; both close the dialog before
                // doing anything else.
                mPromptUtil.showDialog(this, "是否需要锁车？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                        //锁车
                        OkHttpUtils okHttpUtils = new OkHttpUtils();
                        HashMap<String, Object> map = new HashMap<>();
                        // The request body is the plate plus lockStatus and lockType, both "1",
                        // posted as a map to Http.DELETELOCKCAR.
                        map.put("licensePlateId", mCarSelectVO.getLicensePlateId());
                        map.put("lockStatus", "1");
                        map.put("lockType", "1");
                        okHttpUtils.postMap(CarSelectDetailsActivity.this, Http.DELETELOCKCAR, map, new OkHttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String res) {
                                // The server message is shown whatever the code is; a reply that
                                // fails to parse shows nothing.
                                BaseModel baseModel = DataPaser.json2Bean(res, BaseModel.class);
                                if (baseModel != null) {

                                    if ("200".equals(baseModel.getCode())) {
                                        showToast(baseModel.getMsg());
                                    } else {
                                        showToast(baseModel.getMsg());
                                    }

                                }
                            }

                            @Override
                            public void onError(String res) {
                                // Every failure is reported as a connection timeout, whatever text
                                // res carries.
                                showToast("连接超时");

                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPromptUtil.closeDialog();
                    }
                });
                break;
            case R.id.img_phone:
                // The phone is dialled only when a number exists; TextUtils.isEmpty treats null
                // and "" alike.
                if (mCarSelectVO != null && !TextUtils.isEmpty(mCarSelectVO.getTelephone())) {
                    OtherUtil.callPhone(this, mCarSelectVO.getTelephone());
                }
                break;
        }
    }

    @Override
    public void OnResponse(String res, int tag) {

        // Only non-null replies tagged 1 are handled: code "101" shows the message and closes the
        // screen, and any other code only shows the message.
        if (res != null && tag == 1) {
            BaseModel base = DataPaser.json2Bean(res, BaseModel.class);

            if (base != null) {
                if ("101".equals(base.getCode())) {
                    ToastUtil.showMessage(this, base.getMsg());
                    finish();
                } else {
                    ToastUtil.showMessage(this, base.getMsg());
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();

    }
}
