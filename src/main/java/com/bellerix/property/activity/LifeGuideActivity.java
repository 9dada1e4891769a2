/*
 * Lists the life-guide entries in the stored community whose auditStatus is "0" and lets staff
 * approve or reject each one, using OkHttpUtils callbacks. Tapping an entry opens a reason dialog.
 * Its confirm button (同意) sends audit status 1, and its cancel button (拒绝) sends 2. When the audit
 * reply has code "200", initData reloads the list. Tapping an entry's images opens
 * ImagePagerActivity at the first image.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyAlertSpinnerDialog;
import com.bellerix.property.custom.adapter.LifeGuideAdapter;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.RsLifeGuide;
import com.bellerix.property.vo.RsRenZheng;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生活指南
 *
 */
public class LifeGuideActivity extends BaseActivity implements
		OnClickListener {
	private ListView message_listView1;
	private ImageView back_sort;

	private LifeGuideAdapter mAdapter;
	/**
	 * The adapter holds this same instance, so initData clears and refills it in place.
	 */
	private ArrayList<RsLifeGuide.LifeGuideVO> mListData = new ArrayList<>();


	RsRenZheng rsRenZheng;
	private static C2BHttpRequest c2BHttpRequest;

	private LifeGuideActivity mContext;
	private RsLifeGuide mRsLifeGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_life_guide);
		mContext = this;
		initView();
		// The list loads once here. Later it reloads only after an audit reply with code "200".
		initData();
	}

	private void initView() {
		back_sort = (ImageView) findViewById(R.id.back_sort);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		back_sort.setOnClickListener(this);

		mAdapter = new LifeGuideAdapter(this ,mListData,new LifeGuideAdapter.ILifeGuideListener() {
			@Override
			public void onClickVO(final RsLifeGuide.LifeGuideVO vo) {
				// The true argument makes it the two-button dialog, where the cancel button acts
				// as reject.
				final MyAlertSpinnerDialog myDialog = new MyAlertSpinnerDialog(_this, true);
				myDialog.setTitle("审核意见");
				myDialog.setConfrimButtonText("同意");
				myDialog.setCancelButtonText("拒绝");
				myDialog.setReasonHintValue("请选择审核理由");
				myDialog.setReasonData(CacheXmlUtil.getReasonListBaseSpinner());
				myDialog.setCancelButtonListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								BaseSpinnerVO reasonVO = myDialog.getReasonVO();
								if (reasonVO == null) {
									showToast("意见不能为空");
									return;
								}
								String commitReason = "";
								// Key "0" means the typed text is used. auditLifeGuide rejects an empty
								// reason with a toast, but the dialog below is dismissed either
								// way.
								if ("0".equals(reasonVO.getKey())) {
									commitReason = myDialog.getEditTextMessage();
								} else {
									commitReason = reasonVO.getName();
								}

								// Status 2 is the reject value sent as auditStatus.
								auditLifeGuide(vo, commitReason, 2);
								myDialog.dismiss();
							}
						});

				myDialog.setConfrimButtonListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseSpinnerVO reasonVO = myDialog.getReasonVO();
						if (reasonVO == null) {
							showToast("意见不能为空");
							return;
						}
						String commitReason = "";
						// The same reason rule as for reject: key "0" takes the typed text, any
						// other key takes the reason name.
						if ("0".equals(reasonVO.getKey())) {
							commitReason = myDialog.getEditTextMessage();
						} else {
							commitReason = reasonVO.getName();
						}
						// Status 1 is the approve value sent as auditStatus.
						auditLifeGuide(vo, commitReason, 1);
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}

			@Override
			public void onImgClickVO(RsLifeGuide.LifeGuideVO vo) {
				// Opens the pager only when the entry has at least one image, starting at index 0.
				if (vo.getImage() != null && vo.getImage().size() > 0) {
					ImagePagerActivity.startImagePagerActivity(_this, vo.getImage(), 0);
				}
			}
		});
		message_listView1.setAdapter(mAdapter);
	}


	private void auditLifeGuide(RsLifeGuide.LifeGuideVO vo,String commitReason, int audit) {
		// This one check covers both buttons, since both pass their reason through here before any
		// request is made.
		if(TextUtils.isEmpty(commitReason)){
			showToast("意见不能为空");
			return;
		}
		OkHttpUtils okHttp = new OkHttpUtils();
		HashMap<String,Object> parmas = new HashMap<>();
		parmas.put("id",vo.getId());
		// The status goes out as a string, for example "1" for approve.
		parmas.put("auditStatus",audit+"");
		parmas.put("auditInfo",commitReason);
		parmas.put("auditUser", PrefrenceUtils.getStringUser("userId", _this));
		okHttp.postMap(this, Http.AUDITLIFE, parmas, new OkHttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String result) {
				BaseModel mBaseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (mBaseModel != null) {
					// Only "200" counts as success here. On success it shows the message and
					// reloads the pending list so the shown entries follow the server's state. Any
					// other code only shows the message.
					if("200".equals(mBaseModel.getCode())){
						showToast(mBaseModel.getMsg());
						initData();
					}else{
						showToast(mBaseModel.getMsg());
					}

				}
			}
			@Override
			public void onError(String result) {
				// Every error callback shows the same 连接超时 toast, whatever the cause.
				showToast("连接超时");
			}
		});
	}

	private void initData() {
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		OkHttpUtils okHttp = new OkHttpUtils();
        HashMap<String,Object> parmas = new HashMap<>();
		parmas.put("communityId",communityId);
		// Asks only for entries with auditStatus "0", which are the ones still waiting for review.
		parmas.put("auditStatus","0");
		okHttp.postMap(this, Http.GETLIFELIST, parmas, new OkHttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String result) {
				mRsLifeGuide = DataPaser.json2Bean(result, RsLifeGuide.class);
				if (mRsLifeGuide != null) {
					// The list is replaced only on "200" with non-null data. Any other reply keeps
					// the rows already shown.
					if ("200".equals(mRsLifeGuide.getCode()) && mRsLifeGuide.getData() != null) {
						mListData.clear();
						mListData.addAll(mRsLifeGuide.getData());
						mAdapter.notifyDataSetChanged();
					}

				}
			}
			@Override
			public void onError(String result) {
				showToast("连接超时");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_sort) {
			finish();
		}
	}

}
