/*
 * Shows one alarm record passed in the intent under "obj" and lets staff submit a handling remark
 * for it. A record marked "F" shows the bottom area with the submit button. The button opens a
 * dialog of reasons from CacheXmlUtil. Confirming posts the record's RID, the current userId as
 * HANDLER and the chosen remark, with callback code 3. On code "101" OnResponse shows the message
 * and closes the screen; otherwise it only shows the message.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyAlertSpinnerDialog;
import com.bellerix.property.custom.MyTitleTextView;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaojingVO;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;

public class JiatingBaojingDetails extends BaseActivity implements OnClickListener, HttpListener {
	private ImageView back_sort;
	private TextView tvName, tvState, tvTime, tv_address;
	private MyTitleTextView tv_mobile, tv_baojing;
	private Button commit_ok;
	private BaojingVO mBaojingVO;
	private static C2BHttpRequest c2BHttpRequest;
	private View view_bottom;
	private ImageView img_photo;
	private JiatingBaojingDetails mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiating_baojing_details);
		mContext = this;
		c2BHttpRequest = new C2BHttpRequest(this, this);
		Intent intent = getIntent();
		if (intent != null) {
			// Read before initView, which dereferences mBaojingVO without a null check, so this
			// screen needs a record under "obj".
			mBaojingVO = (BaojingVO) intent.getSerializableExtra("obj");
		}
		initView();

	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		back_sort = (ImageView) findViewById(R.id.back_sort);
		back_sort.setOnClickListener(this);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		tvName = (TextView) findViewById(R.id.tvName);
		tvState = (TextView) findViewById(R.id.tvState);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_mobile = (MyTitleTextView) findViewById(R.id.tv_mobile);
		tv_baojing = (MyTitleTextView) findViewById(R.id.tv_baojing);
		view_bottom = findViewById(R.id.view_bottom);
		commit_ok = (Button) findViewById(R.id.commit_ok);
		commit_ok.setOnClickListener(this);

		tvName.setText(mBaojingVO.getREALNAME());
		// Only "F" means unhandled and shows the submit area. Any other value, including null,
		// shows 已处理 and hides it.
		if ("F".equals(mBaojingVO.getHANDLE())) {
			tvState.setText("未处理");
			view_bottom.setVisibility(View.VISIBLE);
		} else {
			tvState.setText("已处理");
			view_bottom.setVisibility(View.GONE);
		}
		tvTime.setText(mBaojingVO.getADDTIME());
		// The address joins BLOCK, CELL and UNIT directly, then adds "室". Any null part appears as
		// "null" through string concatenation.
		tv_address.setText(mBaojingVO.getBLOCK() + mBaojingVO.getCELL() + mBaojingVO.getUNIT() + "室");
		tv_mobile.setInputValue(mBaojingVO.getMOBILE());
		tv_baojing.setInputValue(mBaojingVO.getDEVICENAME() + "-" + mBaojingVO.getCONTENT());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_sort:
			finish();
			break;
		case R.id.commit_ok:
			// A new dialog is built on each click, so the chosen reason starts empty every time.
			final MyAlertSpinnerDialog myDialog = new MyAlertSpinnerDialog(_this, false);
			myDialog.setTitle("处理意见");
			myDialog.setConfrimButtonText("确定");
			myDialog.setReasonHintValue("请选择处理意见");
			myDialog.setReasonData(CacheXmlUtil.getHandleListBaseSpinner());

			myDialog.setConfrimButtonListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseSpinnerVO reasonVO = myDialog.getReasonVO();
					if (reasonVO == null) {
						showToast("请选择处理意见");
						return;
					}
					String commitReason = "";
					// Reason key "0" means the remark is the typed text. Any other key sends the
					// selected reason's name.
					if ("0".equals(reasonVO.getKey())) {
						commitReason = myDialog.getEditTextMessage();
					} else {
						commitReason = reasonVO.getName();
					}
					// Returning here keeps the dialog open, because dismiss is reached only after
					// the request is sent.
					if (TextUtils.isEmpty(commitReason)) {
						showToast("请输入意见");
						return;
					}

					if (TextUtils.isEmpty(commitReason)) {
						showToast("请输入意见");
						return;
					}
					String rid = mBaojingVO.getRID() + "";
					String timeStamp = System.currentTimeMillis() + "";
					// The key is built from the RID and the same timestamp string sent as
					// TIMESTAMP.
					String key = c2BHttpRequest.getKey(rid + "", timeStamp);
					RequestParams mParams = new RequestParams();
					mParams.addBodyParameter("RID", rid + "");
					mParams.addBodyParameter("FKEY", key);
					mParams.addBodyParameter("TIMESTAMP", timeStamp);
					mParams.addBodyParameter("HANDLER", PrefrenceUtils.getStringUser("userId",
							JiatingBaojingDetails.this));
					mParams.addBodyParameter("REMARKS", commitReason);
					// Callback code 3 sends the reply to case 3 in OnResponse.
					c2BHttpRequest.postHttpResponse(Http.HANDLEALARM, mParams, 3);
					myDialog.dismiss();
				}
			});
			myDialog.show();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int callBackCode) {
		if (result != null) {
			// Cases 2 and 3 act the same way. Code "101" shows the message and finishes. Any other
			// code shows the message and stays open. A null or unparseable result does nothing.
			BaseModel mBaseModel = null;
			switch (callBackCode) {
			case 2:
				mBaseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (mBaseModel != null) {
					if ("101".equals(mBaseModel.getCode())) {
						ToastUtil.showMessage(mContext, mBaseModel.getMsg());
						finish();
					} else {
						ToastUtil.showMessage(mContext, mBaseModel.getMsg());
					}
				}
				break;
			case 3:
				mBaseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (mBaseModel != null) {
					if ("101".equals(mBaseModel.getCode())) {
						ToastUtil.showMessage(mContext, mBaseModel.getMsg());
						finish();
					} else {
						ToastUtil.showMessage(mContext, mBaseModel.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

}
