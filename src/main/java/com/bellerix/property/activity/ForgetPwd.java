/*
 * Lets a user reset their password with an SMS code. Tapping get_validate checks the phone number
 * and calls sendCode. sendCode makes a six-digit code on the device and keeps it with the target
 * phone in verify_code and code_phone. It then sends the code through a GET request tagged 1 and
 * starts a 60-second TimeCount that blocks a resend. Tapping reset checks the inputs in a fixed
 * order, including that the typed code matches the kept code and phone, then posts the new
 * password tagged 2. OnResponse dispatches on those tags and closes the screen when the reset
 * reply's code is "101".
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsStatusResultVO;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class ForgetPwd extends BaseActivity implements View.OnClickListener, HttpListener {
    private EditText edit_phone, edit_validate;

    private TextView get_validate;

    private EditText new_pwd;
    private EditText again_editpwd;
    private Button reset;
    private SharedPreferences sp;



    private TimeCount time;
    private C2BHttpRequest c2BHttpRequest;
    private ImageView regis_back;
    private String onResponseResult;
    /**
     * Zero means no code has been sent yet, and reset rejects any input while it is zero. Once
     * set, it lies in 100000–999999.
     */
    private int verify_code;
    private String code_phone;// 验证码发往的手机号
    private String user_phone=null;
    private String SMS="";
    private String SMSget="";
    private String Pwd="";
    private String	Pwd_again="";

    public static final String PWD = "YOUR_SMS_PASSWORD";
    public static final String ACCOUNT = "YOUR_SMS_ACCOUNT";
    public static final String CODE_URL = Http.host("http://sms.253.com/msg/send");
    Gson gson=new Gson();
    /**
     * Only message what == 1 is handled; it runs getCode on the main thread, and any other what is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    getCode();
                    break;
                default:break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_pwd);
        c2BHttpRequest = new C2BHttpRequest(this,this);

        initView();
    }

    @Override
    public void OnResponse(String result, int requestCode) {
        switch (requestCode){
            case 1:
                if(result != null){
                    // The status is the first character of the second comma-separated field. For
                    // example, "x,0abc" gives "0" and a success toast, while a reply with no comma
                    // gives "" and a failure toast.
                    String[] parts = result.split(",");
                    String status=parts.length > 1 && !parts[1].isEmpty() ? (String) parts[1].subSequence(0, 1) : "";
                    if("0".equals(status)){
                        Toast.makeText(ForgetPwd.this, "验证码发送成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ForgetPwd.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (result != null) {
                    BaseModel bean = DataPaser.json2Bean(
                            result, BaseModel.class);
                    if (bean != null) {
                        // On code "101" the server message is shown and the screen closes; any
                        // other code shows the message and leaves the form open for another try.
                        if (bean.getCode().equals("101")) {
                            ToastUtil.showMessage(getApplicationContext(),bean.getMsg());
                            finish();
                        } else {
                            ToastUtil.showMessage(getApplicationContext(),bean.getMsg());
                        }
                    }
                }
                break;
        }

    }


    private void initView() {

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        get_validate = (TextView) findViewById(R.id.get_validate);
        edit_validate = (EditText) findViewById(R.id.edit_validate);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        again_editpwd = (EditText) findViewById(R.id.again_editpwd);
        reset = (Button) findViewById(R.id.reset);
        regis_back = (ImageView) findViewById(R.id.regis_back);

        edit_phone.setOnClickListener(this);
        get_validate.setOnClickListener(this);
        edit_validate.setOnClickListener(this);
        new_pwd.setOnClickListener(this);
        again_editpwd.setOnClickListener(this);
        reset.setOnClickListener(this);
        regis_back.setOnClickListener(this);
        sp = getSharedPreferences("userInfo", Context.MODE_WORLD_READABLE);

    }

    @Override
    public void onClick(View v) {
        // The phone is re-read on every click, so both the send and reset branches check the text
        // currently typed.
        user_phone = edit_phone.getText().toString();
        switch (v.getId()) {

            case R.id.get_validate:
                //验证码
                if (user_phone.equals("")) {
                    ToastUtil.showMessage1(ForgetPwd.this, "手机号码不能为空！", 3000);
                } else if (!isMobileNO(user_phone)){
                    ToastUtil.showMessage1(ForgetPwd.this, "手机号码格式有误！", 3000);
                } else{
                    sendCode(user_phone);
                    // 60000 ms total with 1000 ms ticks gives about 60 updates of the seconds
                    // label; the button stays unclickable until onFinish.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    get_validate.setClickable(false);
                }
                break;
            case R.id.regis_back:
                //返回
                finish();
                break;
            case R.id.reset:
               // 修改按钮
                SMS = edit_validate.getText().toString();
                Pwd = new_pwd.getText().toString();
                Pwd_again = again_editpwd.getText().toString();
                if (user_phone.equals("")) {
                	ToastUtil.showMessage1(ForgetPwd.this, "手机号码不能为空！", 3000);
                } else if (!isMobileNO(user_phone)) {
                	ToastUtil.showMessage1(ForgetPwd.this, "手机号码格式有误！", 3000);
                } else if (SMS.equals("")){
                	ToastUtil.showMessage1(ForgetPwd.this, "验证码不能为空！", 3000);
                } else if (verify_code == 0 || !user_phone.equals(code_phone) || !String.valueOf(verify_code).equals(SMS)){
                	ToastUtil.showMessage1(ForgetPwd.this, "验证码错误！", 3000);
                } else if (Pwd.equals("")) {
                	ToastUtil.showMessage1(ForgetPwd.this, "密码不能为空！", 3000);
                } else if (Pwd_again.equals("")) {
                	ToastUtil.showMessage1(ForgetPwd.this, "确认密码不能为空！", 3000);
                } else if (!Pwd_again.equals(Pwd)) {
                	ToastUtil.showMessage1(ForgetPwd.this, "两次输入的密码不一致！", 3000);
                } else {
                	RequestParams params = new RequestParams();
        			// The same timestamp is sent as TIMESTAMP and used with the phone to build
        			// FKEY, so both values must come from this one call.
        			String timestamp = System.currentTimeMillis() + "";
        			String key = c2BHttpRequest.getKey(user_phone + "", timestamp);
        			params.addBodyParameter("TIMESTAMP", timestamp);
        			params.addBodyParameter("FKEY", key);
        			params.addBodyParameter("MOBILE", user_phone);
        			// Pwd_again is sent; at this point it is known to equal Pwd.
        			params.addBodyParameter("NEWPASSWORD", Pwd_again);
        			params.addBodyParameter("TYPE", "A");
        					
        			c2BHttpRequest.postHttpResponse(
        					Http.RESETPASSWORD, params, 2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 判断手机格式是否正确
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // Accepts exactly 11 digits that start with 1 followed by 3, 5 or 8. For example,
        // 13812345678 matches, but 14812345678 and a 10-digit number do not.
        Pattern p = Pattern.compile("[1][358]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 发送验证码
     * @param phone 手机号码
     */
    private void sendCode(String phone){
        // Each send overwrites the previous code and phone, so only the most recently sent code is
        // accepted by reset.
        verify_code = getRandomVerificationCode();
        code_phone = phone;
        String msg = "易管家的验证码:"+verify_code;
        String url = CODE_URL + "?un="+ ACCOUNT+"&pw=" + PWD +"&phone=" + phone +"&msg=" + msg + "&rd=1";

        c2BHttpRequest.getHttpResponse(url,1);

    }
    /**
     * 生成六位随机验证码
     */
    private int getRandomVerificationCode(){
        // nextInt(900000) yields 0–899999, and adding 100000 shifts this to 100000–999999, so the
        // code always has six digits with no leading zero.
        return 100000 + new SecureRandom().nextInt(900000);
    }

    private void getCode() {
        if(onResponseResult !=null) {
            RsStatusResultVO vo = gson.fromJson(onResponseResult, RsStatusResultVO.class);
            // Only statuses 101, 201, 202 and 308 show a message; any other status shows nothing.
            switch (vo.getStatus()) {
                case 101:
                    ToastUtil.showMessage1(ForgetPwd.this, "获取验证码成功", 3000);


                    break;
                case 201:
                    ToastUtil.showMessage1(ForgetPwd.this, "消息通用错误码标记！", 3000);
                    break;
                case 202:
                    ToastUtil.showMessage1(ForgetPwd.this, "请求参数有误！", 3000);
                    break;
                case 308:
                    ToastUtil.showMessage1(ForgetPwd.this, "手机号码已经注册！", 3000);
                    break;
            }
        }
    }

    /**
     * Countdown that keeps get_validate disabled and shows the remaining seconds, then restores
     * the button when it ends.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 其中millisInFuture为总计时长，countDownInterval为时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_validate.setClickable(false);
            // Integer division truncates, so 59400 ms remaining shows "59秒".
            get_validate.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a new code.
            get_validate.setText("获取验证码");
            get_validate.setClickable(true);
        }

    }

}
