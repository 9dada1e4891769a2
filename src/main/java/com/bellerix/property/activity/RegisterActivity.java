/*
 * Registers a new user after phone verification. The get-code button checks the phone number,
 * makes a six-digit code locally, sends it through the SMS gateway with a GET request (code 1) and
 * disables itself for a sixty-second countdown. verify_code and code_phone keep the code and the
 * number it went to, and a gateway failure resets the code to 0. The submit button validates the
 * fields in a fixed order, compares the typed code and current phone with those kept values, and
 * only then posts the signed registration (code 2). A registration reply with code "101" closes
 * the screen.
 */
package com.bellerix.property.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		HttpListener {
	// 网页验证码参数
	public static final String CODE_URL = Http.host("http://sms.253.com/msg/send");
	public static final String ACCOUNT = "YOUR_SMS_ACCOUNT";// 账号

	public static final String PWD = "YOUR_SMS_PASSWORD"; // 密码
	// 控件
	private EditText edit_user,real_name;// 用户名
	private EditText regis_putphone;// 输入手机号码
	private EditText regis_putauthcode;// 输入验证码
	private TextView regis_getauthcode;// 获取验证码
	private EditText Pwd;// 输入密码
	private EditText again_editpwd;// 再次输入密码
	private TextView regis_button;// 注册按钮
	private ImageView regis_back;
	Gson gson = new Gson();
	// 定义数据变量
	private TimeCount time;
	/**
	 * Re-read from the phone field at the start of every click, so submit always checks the number
	 * currently typed.
	 */
	private String user_phone = null;
	/**
	 * Zero means no usable code; set by sendCode, reset to 0 when the gateway reports failure, and
	 * submit rejects any entry while it is 0.
	 */
	private int verify_code;
	/**
	 * Submit requires the current phone to equal this, so editing the number after requesting a
	 * code forces a new request.
	 */
	private String code_phone;// 验证码发往的手机号
	private C2BHttpRequest c2BHttpRequest;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		c2BHttpRequest = new C2BHttpRequest(this, this);

		initView();
	}

	public void initView() {
		edit_user = (EditText) findViewById(R.id.edit_user);
		regis_putphone = (EditText) findViewById(R.id.edit_phone);
		regis_putauthcode = (EditText) findViewById(R.id.edit_validate);
		regis_getauthcode = (TextView) findViewById(R.id.get_validate);
		real_name = (EditText) findViewById(R.id.real_name);
		Pwd = (EditText) findViewById(R.id.Pwd);
		again_editpwd = (EditText) findViewById(R.id.again_editpwd);
		regis_button = (TextView) findViewById(R.id.commit_button);
		regis_back = (ImageView) findViewById(R.id.regis_back);
		// 给控件添加点击事件监听
		regis_getauthcode.setOnClickListener(this);
		regis_button.setOnClickListener(this);
		regis_back.setOnClickListener(this);
		sp = getSharedPreferences("userInfo", MODE_WORLD_READABLE);
	}

	// 接口点击响应
	@Override
	public void onClick(View v) {
		// 定义手机号码得到的变量
		user_phone = regis_putphone.getText().toString().trim(); // 得到手机号码			
		switch (v.getId()) {
		case R.id.get_validate: // 点击获取验证码按钮			
			// The empty check comes before the format check so each case gets its own message.
			if (user_phone.equals("")) {
				ToastUtil.showMessage1(RegisterActivity.this, "手机号码不能为空!",
						3000);
			} else {
				// 判断电话格式是否正确
				boolean ok = RegisterActivity.isMobileNO(user_phone);
				if (ok) {
					// The code and phone are stored before the countdown starts, and the button
					// stays disabled for sixty seconds regardless of the gateway's answer.
					sendCode(user_phone); // 调用发送验证码方法
					// 60000 ms total with 1000 ms ticks, so the label counts down once per second.
					time = new TimeCount(60000, 1000);
					time.start();
					regis_getauthcode.setClickable(false);
				} else {
					ToastUtil.showMessage1(this, "手机号码格式有误！",
							3000);
				}
			}
			break;
		case R.id.commit_button: // 点击提交按钮						
			// 用户名 
			userName = edit_user.getText().toString().trim(); 		
			//获取验证码情况下才能获得验证码数据			
			SMS = regis_putauthcode.getText().toString().trim();
            realName = real_name.getText().toString().trim();
            //密码
			passWord = Pwd.getText().toString().trim();
			// Both password fields are trimmed, so leading and trailing spaces are dropped before
			// they are compared and sent.
			againPwd = again_editpwd.getText().toString().trim();
			// 简单验证用户信息不能为空
			if (userName.equals("")) {
				ToastUtil.showMessage1(this, "用户名不能为空！",
						3000);
			} else if (user_phone.equals("")) { 
				ToastUtil.showMessage1(this, "手机号码不能为空！",
						3000);
			} else if (!RegisterActivity.isMobileNO(user_phone)) { // 判断手机号码格式是否正确
				ToastUtil.showMessage1(this, "手机号码格式有误！",
						3000);
			} else if (SMS.equals("")) {
				ToastUtil.showMessage1(this, "验证码不能为空！",
						3000);
			} else if (verify_code == 0 || !user_phone.equals(code_phone) || !String.valueOf(verify_code).equals(SMS)) {
				ToastUtil.showMessage1(this, "验证码错误！", 3000);
			} else if (realName.equals("")) {
				ToastUtil.showMessage1(this, "真实姓名不能为空！",
						3000);
			} else if (passWord.equals("")) {
				ToastUtil
						.showMessage1(this, "密码不能为空！", 3000);
			} else if (againPwd.equals("")) {
				ToastUtil
						.showMessage1(
								this,
								"确认密码不能为空！", 3000);
			} else if (!againPwd.equals(passWord)) {
				ToastUtil.showMessage1(
						this,
						"两次输入的密码不一致！",
						3000);
			} else {
				// 向服务器发送请求
				RequestParams params = new RequestParams();
				String timestamp = System.currentTimeMillis() + "";			
				// The key is derived from the user name and the timestamp, and that same timestamp
				// is sent as TIMESTAMP.
				String fkey = c2BHttpRequest.getKey(userName + "", timestamp);
				params.addBodyParameter("FKEY", fkey);// 身份验证
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("USERNAME", userName);
				params.addBodyParameter("PASSWORD", passWord);
				params.addBodyParameter("MOBILE", user_phone);
				params.addBodyParameter("REALNAME", realName);
				c2BHttpRequest.postHttpResponse(Http.REGISTER, params,
						2);
			}
			break;
		case R.id.regis_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Last raw reply, written by OnResponse and read by getCode.
	 */
	private String onResponseResult;// 请求的响应

	/**
	 * A message with what equal to 1 runs getCode; every other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 发送验证码的处理方法
				getCode();
				break;			
			default:
				break;
			}
		}
	};

	/**
	 * The code is stored before the request goes out, so the submit check works even before the
	 * gateway replies.
	 */
	private void sendCode(String phone) { 
		verify_code = getRandomVerificationCode();
		code_phone = phone;
		String url = CODE_URL + "?" + "un" + "=" + RegisterActivity.ACCOUNT
				+ "&" + "pw" + "=" + RegisterActivity.PWD + "&" + "phone" + "="
				+ phone + "&" + "msg" + "=" + "易管家的验证码:" + verify_code + "&"
				+ "rd" + "=" + 1;
		// Request code 1 routes the gateway's reply to the SMS branch of OnResponse.
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	/**
	 * nextDouble is in [0, 1), so (r * 9 + 1) is in [1, 10) and times 100000 gives [100000,
	 * 1000000); the cast truncates to 100000..999999, always six digits. Example: r = 0.5 gives
	 * 5.5 * 100000 = 550000.
	 */
	private int getRandomVerificationCode() { // 生成随机6位验证码
		double random = new SecureRandom().nextDouble();
		return (int) ((random * 9 + 1) * 100000);
	}

	// 把返回的数据放入一个全局变量中去
	@Override
	public void OnResponse(String onResponseResult, int requestCode) {
		// Saved before dispatch so getCode can read the same reply later.
		this.onResponseResult = onResponseResult;
		// 判断当前所请求的结果响应
		if (this.onResponseResult != null) {
			switch (requestCode) {
			case 1: // 网页短信验证码请求
				if (onResponseResult != null) {
					// The reply is split on commas and the first character of the second field is
					// the status. "x,0" gives "0" and counts as success; "x,103" gives "1" and
					// counts as failure; a reply without a second field gives "" and also counts
					// as failure.
					String[] parts = onResponseResult.split(",");
					String status = parts.length > 1 && !parts[1].isEmpty() ? (String) parts[1].subSequence(0, 1) : "";
					if ("0".equals(status)) {
						Toast.makeText(RegisterActivity.this, "验证码发送成功!",
								Toast.LENGTH_SHORT).show();
					} else {
						// With the code at 0, the submit check rejects every typed code until a
						// new one is sent.
						verify_code = 0;
						Toast.makeText(RegisterActivity.this, "验证码发送失败!",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;					
			case 2:// 注册请求结果数据
				if (onResponseResult != null) {
					BaseModel model=DataPaser.json2Bean(onResponseResult, BaseModel.class);
					if(model!=null){
						// Registration success is the string code "101": the server message is
						// shown and the screen closes; any other code only shows the message.
						if(model.getCode().equals("101")){
						ToastUtil.showMessage(getApplicationContext(), model.getMsg());
							this.finish();
						}else{
							ToastUtil.showMessage(getApplicationContext(), model.getMsg());
						}
					}
				}
				break;
			}
		}
	}

	// 处理发送验证码后的网站返回的结果
	private void getCode() {		
		if (onResponseResult != null) {
			RsStatusResultVO statuResult = gson.fromJson(onResponseResult,
					RsStatusResultVO.class);
			// Parses the saved reply as JSON and maps statuses 101, 201, 202 and 308 to toasts;
			// any other status shows nothing.
			switch (statuResult.getStatus()) {
			case 101:
				ToastUtil.showMessage1(RegisterActivity.this, "获取验证码成功",
						3000);
				break;
			case 201:// 消息通用错误码标记
				ToastUtil.showMessage1(RegisterActivity.this, "消息通用错误码标记！",
						3000);
				break;
			case 202:// 请求参数有误
				ToastUtil.showMessage1(RegisterActivity.this, "请求参数有误！",
						3000);
				break;
			case 308:// 手机号码已经注册
				ToastUtil.showMessage1(RegisterActivity.this, "手机号码已经注册！",
						3000);
				break;
			}
		}
	}

	/**
	 * Filled from the form on each submit click, after trimming.
	 */
	private String userName = "", realName = "", passWord = "", againPwd = "",
			SMSget = "";
	private String SMS = "";

	/**
	 * Null or empty input returns false. matches needs the whole string to fit, so exactly 11
	 * digits: a 1, then 3, 5 or 8, then nine more. "13812345678" passes; "14712345678" fails.
	 */
	private static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		return mobiles.matches(telRegex);
	}

	/**
	 * 创建一个类继承类CountDownTimer等到60秒的效果
	 *
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			regis_getauthcode.setText("获取验证码");
			regis_getauthcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button disabled on every tick; integer division shows whole seconds, so
			// 59400 ms left displays "59秒". onFinish restores the label and clickability.
			regis_getauthcode.setClickable(false);
			regis_getauthcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
