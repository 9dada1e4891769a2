/*
 * Logs the property user in, persists session fields and, optionally, the typed credentials, then
 * opens the main screen. onCreate skips straight to the main screen when the LOGIN preference
 * already reads "true". A login click validates input, saves credentials if remember is checked,
 * and posts a keyed, timestamped request that OnResponse handles under request code 1. Request
 * code 2 carries the version check issued by initUpdate, which may prompt a download. A broadcast
 * receiver then launches the installer for the downloaded file.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.CommMeth;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.Manifest;
import com.bellerix.property.R;
import com.bellerix.property.app.ActivityManager;
import com.bellerix.property.custom.view.OwlView;
import com.bellerix.property.util.DownloadUtils;
import com.bellerix.property.util.MD5Util;
import com.bellerix.property.util.Permission;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.ReUpdateVO;
import com.bellerix.property.vo.RsSUserVO;

import java.io.File;

public class LoginActivity extends BaseActivity  implements View.OnClickListener, HttpListener {
	private LoginActivity mContext;
	private CheckBox login_checkBox01;
	private EditText login_editText02;
	private EditText login_editText01;
	private TextView login_button01;
	private C2BHttpRequest c2BHttpRequest;
	private SharedPreferences sp;
	private String UserName;
	private String Password;
	private RsSUserVO rsSUserInfoResultVO;
	/**
	 * Broadcast action that carries the path of a finished download in the updateFile extra.
	 */
	public static final String DOWNLOADFILE = "downloadFile";
	public String onResponseResult="";
	private OwlView mOwlView;
	/**
	 * Unregisters itself on the first matching broadcast and nulls the field, so onDestroy does
	 * not unregister it a second time. Only the DOWNLOADFILE action starts the package installer,
	 * using the file path from updateFile.
	 */
	private BroadcastReceiver mBroadcastReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			mBroadcastReceiver = null;
			if(intent.getAction().equals(DOWNLOADFILE)){
				String updateFile= intent.getStringExtra("updateFile");
				Intent installintent = new Intent();
				installintent.setAction("android.intent.action.VIEW");
				installintent.addCategory("android.intent.category.DEFAULT");
				installintent.setDataAndType(Uri.fromFile(new File(updateFile)), "application/vnd.android.package-archive");
				startActivityForResult(installintent,0);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		c2BHttpRequest = new C2BHttpRequest(LoginActivity.this, LoginActivity.this);
		initView();
		String stringUser = PrefrenceUtils.getStringUser("LOGIN",mContext);
		// Auto-login: startMain finishes this activity, but onCreate still goes on to register the
		// receiver.
		if(stringUser.equals("true")){
			startMain();
		}
		registerBoradcastReceiver();

	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		mOwlView = (OwlView) findViewById(R.id.owl_view);
		login_button01 = (TextView) findViewById(R.id.login_button01);
		login_button01.setOnClickListener(this);
		login_editText01 = (EditText) findViewById(R.id.login_editText01);
		login_editText01.setOnClickListener(this);
		login_editText02 = (EditText) findViewById(R.id.login_editText02);
		login_editText02.setOnClickListener(this);
		login_checkBox01 = (CheckBox) findViewById(R.id.login_checkBox01);
		login_checkBox01.setOnClickListener(this);
		login_editText02.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mOwlView.open();
				}else{
					mOwlView.close();
				}
			}
		});


		// "userInfo" holds the remember-password state; saved values are loaded into the fields
		// only when ISCHECK was true.
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		//判断记住密码多选框的状态
		if(sp.getBoolean("ISCHECK", false))
		{
			//设置默认是记录密码状态
			login_checkBox01.setChecked(true);
			login_editText01.setText(sp.getString("UserName", ""));
			login_editText02.setText(sp.getString("Password", ""));
		}

		//监听记住密码多选框按钮事件
		login_checkBox01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores only the flag; the name and password are written on a login click while
				// the box is checked.
				if (login_checkBox01.isChecked())
				{
					sp.edit().putBoolean("ISCHECK", true).apply();
				}

				else {

					sp.edit().putBoolean("ISCHECK", false).apply();

				}
			}
		});


	}

	private void startMain() {
		startActivity(new Intent(this,Main_NewActivity.class));
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_button01:// 登录

				UserName=login_editText01.getText().toString();
				Password=login_editText02.getText().toString();
				// The empty-name check comes first, so a blank form reports the user name, not the
				// password.
				if(UserName.equals("")){
					ToastUtil.showMessage1(LoginActivity.this,"用户名不能为空！",3000);

				}else if(Password.equals("")){
					ToastUtil.showMessage1(LoginActivity.this,"密码不能为空！",3000);

				}else{

					if (login_checkBox01.isChecked())
					{
						sp.edit().putString("UserName", UserName).apply();
						sp.edit().putString("Password", Password).apply();
					}
					if (CommMeth.checkNetworkState(mContext)) {
						Util.showLoadDialog(this, "登录中，请稍后...");
						// One clock reading feeds both getKey and the TIMESTAMP parameter, so the
						// key and the sent timestamp always match.
						long timeMillis = System.currentTimeMillis();
						String key = c2BHttpRequest.getKey(UserName + "", timeMillis + "");
						// The typed password is not sent in the request; PASSWORD carries
						// MD5Util.encryptToSHA of the password followed by the user name.
						String encryptedPassword = MD5Util.encryptToSHA(Password + UserName);
						RequestParams requestParams = new RequestParams();
						requestParams.addBodyParameter("FKEY", key);
						requestParams.addBodyParameter("TIMESTAMP", timeMillis + "");
						requestParams.addBodyParameter("USERNAME", UserName);
						requestParams.addBodyParameter("PASSWORD", encryptedPassword);
						// Request code 1 routes the reply to the login branch of OnResponse.
						c2BHttpRequest.postHttpResponse(Http.LOGIN, requestParams, 1);
					} else {
						showToast("请检查网络");
					}
				}

				break;


		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit confirmation; confirming calls ActivityManager.finishAll instead of
		// only closing this screen.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this)
					.setTitle("系统提示")
					.setMessage("您是否要退出软件？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ActivityManager.finishAll();
						}
					}).show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnResponse(String response, int requestCode) {
		if (response != null) {
			switch (requestCode) {
				case 1:

					rsSUserInfoResultVO = DataPaser.json2Bean(response, RsSUserVO.class);
					// Code "101" is success. Fields stored through + "" become text, so a null
					// value is saved as "null"; COMPANYID, LOGINTOKEN and OPERID are stored as
					// returned. USERNAME receives ESTATENAME and BRANCHNAME receives USERTYPE,
					// while the typed name goes to ACCOUNT.
					if ("101".equals(rsSUserInfoResultVO.getCode())) {
						PrefrenceUtils.saveUser("COMMUNITYID", rsSUserInfoResultVO.getMap().getCOMMUNITYID() + "", mContext);
						PrefrenceUtils.saveUser("COMMUNITYNAME", rsSUserInfoResultVO.getMap().getCOMMUNITYNAME() + "", mContext);
						PrefrenceUtils.saveUser("OPERNAME", rsSUserInfoResultVO.getMap().getOPERNAME() + "", mContext);
						PrefrenceUtils.saveUser("COMPANYNAME", rsSUserInfoResultVO.getMap().getCOMPANYNAME() + "", mContext);
						PrefrenceUtils.saveUser("COMPANYID", rsSUserInfoResultVO.getMap().getCOMPANYID(), mContext);
						PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO.getMap().getESTATENAME() + "", mContext);
						PrefrenceUtils.saveUser("BRANCHNAME", rsSUserInfoResultVO.getMap().getUSERTYPE() + "", mContext);
						PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getRid() + "", mContext);
						PrefrenceUtils.saveUser("ACCOUNT", UserName, mContext);
						// This is the value onCreate checks to skip this screen on later launches.
						PrefrenceUtils.saveUser("LOGIN", "true", mContext);

						PrefrenceUtils.saveUser("LOGINTOKEN", rsSUserInfoResultVO.getMap().getLOGINTOKEN(),mContext);
						PrefrenceUtils.saveUser("OPERID",rsSUserInfoResultVO.getMap().getOPERID(),mContext);

						mCacheXmlUtil.setPermissionList(rsSUserInfoResultVO.getMap().getPermissionList());

						// Both broadcasts go out before startMain finishes this activity.
						sendBroadcast(new Intent("YZXLOGIIN"));
						sendBroadcast(new Intent("JPush"));
						startMain();
					} else {
						ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());

					}

					break;
				case 2:
					//判断版本是否需要强制更新
					ReUpdateVO mReUpdateVO= DataPaser.json2Bean(response, ReUpdateVO.class);
					if(mReUpdateVO!=null){
					// Both 101 and 200 count as success here. Versions are compared as numbers: a
					// server version "12" against installed versionCode 11 prompts, while an equal
					// or lower server version does nothing.
					if("101".equals(mReUpdateVO.getCode())||"200".equals(mReUpdateVO.getCode())){
						if(mReUpdateVO.getData()!=null){
							ReUpdateVO.UpdateVO mUpdateVO= mReUpdateVO.getData();
							double serverVersion=Double.parseDouble(mUpdateVO.getVersion());
							double installedVersion =getVersion(getApplicationContext());
							if(serverVersion>installedVersion){
								final String url = mUpdateVO.getUrl();
								//1 强制更新  0 不强制更新
								if(mUpdateVO.getForceUpdate()==1){
									mPromptUtil.showDialog(_this, "有最新版本是否更新？", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Permission.SDPermissions(_this);
											downLoadApk(url);
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mPromptUtil.closeDialog();
											System.exit(0);
										}
									},false);
								}else{
									mPromptUtil.showDialog(_this, "有最新版本是否更新？", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Permission.SDPermissions(_this);
											downLoadApk(url);
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mPromptUtil.closeDialog();
										}
									},false);
								}

							}

						}
					}
					}
					// Turns off the loading display that initUpdate switched on, whatever the
					// version check found.
					c2BHttpRequest.setShow(false);
					break;
			}
		} else {
			Log.e("ddd","ddd");
		}
	}


	private void initUpdate() {
		c2BHttpRequest.setShow(true);
		c2BHttpRequest.getHttpResponse(Http.GETUPGRADE +"typeId=31" ,2);
	}

	private void registerBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DOWNLOADFILE);
		intentFilter.addAction("CHANGE_IMAGE");
		registerReceiver(mBroadcastReceiver, intentFilter, Manifest.permission.DOWNLOADFILE, null);
	}
	//获取当前安装的版本号
	public static double getVersion(Context context) {
		int versionCode=0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	private void downLoadApk(String url) {
		// Does nothing unless external storage is mounted. Any existing file named after the app
		// in the storage root is deleted before DownloadUtils starts the download under that name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
				File fileSDCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getResources().getString(R.string.app_name));
				if (fileSDCard.exists()) {
					fileSDCard.delete();
				}
				Toast.makeText(this, "通知栏下载中", Toast.LENGTH_SHORT).show();
				DownloadUtils du = new DownloadUtils(this);
				du.downloadAPK(url,getResources().getString(R.string.app_name));
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the receiver already unregistered itself after a broadcast.
		if (mBroadcastReceiver != null) unregisterReceiver(mBroadcastReceiver);
	}

}
