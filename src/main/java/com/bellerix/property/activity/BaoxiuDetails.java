/*
 * Shows one repair request passed in the launching intent under "maintainListment", filling in its
 * title, date, progress label and description, and showing its comma-separated image list in a
 * looping banner. The commit button is shown only for new faults; it sends a signed acceptance
 * request through C2BHttpRequest, and the reply comes back to OnResponse under request code 1. A
 * "101" reply closes the screen and sets BaoXiuActivity.isRefresh. Tapping a banner image opens
 * ImagePagerActivity at that position over the same images list.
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
import com.bellerix.property.MaintainListment;
import com.bellerix.property.R;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.widget.cropimage.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BaoxiuDetails extends BaseActivity implements View.OnClickListener,
		HttpListener, OnBannerListener {

	private ImageView back_sort;
	private TextView barTitle;
	private C2BHttpRequest c2BHttpRequest;
	private TextView title;
	private TextView date;
	private TextView tvProgress;
	private TextView content;
	private Button commit_button;
	private MaintainListment maintainListment;
	private BaoxiuDetails mContext;
	private Banner banner;
	/**
	 * Filled from the IMAGES value in initView and handed to both the banner and the full-screen
	 * viewer, so a banner position indexes straight into this list.
	 */
	private List<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baoxiu_details);
		mContext = this;
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
	}

	private void initView() {
		// initView requires the intent to carry this extra, because every line below reads from
		// it.
		maintainListment = (MaintainListment) getIntent().getSerializableExtra(
				"maintainListment");
		back_sort = (ImageView) findViewById(R.id.back_sort);
		back_sort.setOnClickListener(this);
		barTitle = (TextView) findViewById(R.id.bar_title);
		title = (TextView) findViewById(R.id.tv_title);
		date = (TextView) findViewById(R.id.tv_date);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		content = (TextView) findViewById(R.id.tv_content);
		commit_button = (Button) findViewById(R.id.commit_button);
		commit_button.setOnClickListener(this);
		banner = (Banner) findViewById(R.id.banner);
		// TextUtils.isEmpty is true for null or "", so a missing trouble title falls back to TITLE
		// in both the bar and the body.
		if (TextUtils.isEmpty(maintainListment.getTROUBLETITLE())) {
			barTitle.setText(maintainListment.getTITLE());
			title.setText(maintainListment.getTITLE());
		} else {
			barTitle.setText(maintainListment.getTROUBLETITLE());
			title.setText(maintainListment.getTROUBLETITLE());
		}
		date.setText(maintainListment.getCREDATE());

		// A non-empty REMARK is shown in place of CONTENT.
		if (TextUtils.isEmpty(maintainListment.getREMARK())) {
			content.setText(maintainListment.getCONTENT());
		} else {
			content.setText(maintainListment.getREMARK());
		}
		String progress = "";
		String state = maintainListment.getSTATE();
		// Maps the one-letter state to a label. Only "N" makes the button visible and "W" and "D"
		// hide it. "S" leaves the button as the layout set it, and any other value does the same
		// and leaves the label empty.
		switch (state) {
		case "N":
			progress = "新故障";
			commit_button.setVisibility(View.VISIBLE);
			break;
		case "S":
			progress = "受理";
			break;
		case "W":
			progress = "安排人员";
			commit_button.setVisibility(View.GONE);
			break;
		case "D":
			progress = "解决";
			commit_button.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		tvProgress.setText(progress);
		// A null IMAGES leaves the banner as laid out, while an empty string hides it.
		if (maintainListment.getIMAGES() != null) {
			if (maintainListment.getIMAGES().equals("")) {
				banner.setVisibility(View.GONE);
			} else {
				images.clear();
				// For example "a.jpg,b.jpg" gives two entries. The list is cleared first so it
				// holds only this record's images.
				String[] strings = maintainListment.getIMAGES().split(",");
				for (int j = 0; j < strings.length; j++) {
					images.add(strings[j]);
				}

				// The banner advances every 3000 ms with circle indicators and reports taps to
				// OnBannerClick.
				banner.setImageLoader(new GlideImageLoader())
						.setDelayTime(3000).setOnBannerListener(this)
						.setImages(images).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
						.start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_sort:
			finish();
			break;
		case R.id.commit_button:
			// getKey derives FKEY from the record id and this millisecond timestamp, and the URL
			// must carry the same timestamp value that was passed to getKey.
			String rid = maintainListment.getRID() + "";
			String timestamp = System.currentTimeMillis() + "";
			String fkey = c2BHttpRequest.getKey(rid, timestamp);
			String shouliurl = Http.BAOXIUSHOULI + "RID=" + rid + "&FKEY="
					+ fkey + "&TIMESTAMP=" + timestamp;
			c2BHttpRequest.getHttpResponse(shouliurl, 1);
			break;

		default:
			break;
		}

	}

	@Override
	public void OnResponse(String result, int requestCode) {
		// A null result ends handling with no message.
		if (result == null)
			return;
		switch (requestCode) {
		case 1:
			BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
			if (baseModel != null) {
				// Only code "101" closes the screen and sets the refresh flag. Any other code
				// shows the server message and keeps the screen open.
				if ("101".equals(baseModel.getCode())) {
					ToastUtil.showMessage(mContext, baseModel.getMsg());
					finish();
					BaoXiuActivity.isRefresh = true;
				} else {
					ToastUtil.showMessage(mContext, baseModel.getMsg());
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void OnBannerClick(int position) {
		ImagePagerActivity.startImagePagerActivity(mContext, images, position);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
