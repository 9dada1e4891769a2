/*
 * Fetches the current user's inspection schedule for today and shows it in a list that can be
 * refreshed by swiping. Each onResume calls initData, which posts a signed request with callback
 * code 1. OnResponse parses the reply and refills mListVOS, the same list object the adapter
 * renders. A swipe waits 1500 ms, hides the spinner and sends the request again. Tapping an entry
 * opens InspectionActivity with that entry serialized under "obj".
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.InspectionShiftAdapter;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.InspectionShiftVO;
import com.bellerix.property.vo.RsInspectionShift;

import java.util.ArrayList;

/**
 * 巡检排班
 * 
 */
public class InspectionShiftActivity extends BaseActivity implements
		OnClickListener, HttpListener {
	private SwipeRefreshLayout main_srl_view;
	private ListView message_listView1;
	private ImageView back_sort;
	RsInspectionShift mRsInspectionShift;
	private InspectionShiftAdapter myadapter;
	/**
	 * The adapter holds this same list instance, so replies change it in place and call
	 * notifyDataSetChanged rather than assigning a new list.
	 */
	private ArrayList<InspectionShiftVO> mListVOS = new ArrayList<>();
	/**
	 * Because the field is static, all instances share it, and each onCreate replaces it with a
	 * request bound to the newest activity as its listener.
	 */
	private static C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspection_shift);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
	}

	private void initView() {
		back_sort = (ImageView) findViewById(R.id.back_sort);
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		back_sort.setOnClickListener(this);

		main_srl_view
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The 1500 ms delay runs before the request starts, and the spinner is
						// hidden before the reply arrives. The isDestroyed check keeps the delayed
						// task from touching views or sending a request after the activity is
						// gone.
						main_srl_view.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isDestroyed()) {
									main_srl_view.setRefreshing(false);
									// 执行请求
									initData();
								}
							}
						}, 1500);
					}
				});
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
		myadapter = new InspectionShiftAdapter(_this, mListVOS,
				new InspectionShiftAdapter.InspectionShiftListener() {
					@Override
					public void onClickVO(InspectionShiftVO vo) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("obj", vo);
						startActivity(InspectionActivity.class, bundle);
					}
				});
		message_listView1.setAdapter(myadapter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		String userId = PrefrenceUtils.getStringUser("userId",
				this);
		String timeStamp = System.currentTimeMillis() + "";
		// The key is built from the userId and the same timestamp string sent as TIMESTAMP, so the
		// two values match. A null userId becomes the text "null" through the string
		// concatenation.
		String key = c2BHttpRequest.getKey(userId + "", timeStamp);
		params.addBodyParameter("FKEY", key);
		params.addBodyParameter("TIMESTAMP", timeStamp);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("date", DateUtils.getCurrentDate());
		// Callback code 1 sends the reply to case 1 in OnResponse.
		c2BHttpRequest.postHttpResponse(Http.APPGETSCHEDULING, params, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_sort) {
			finish();
		}
	}

	@Override
	public void OnResponse(String result, int callBackCode) {
		if (result != null) {
			switch (callBackCode) {
			case 1:
				mRsInspectionShift = DataPaser.json2Bean(result,
						RsInspectionShift.class);
				if (mRsInspectionShift != null) {
					// Code "101" with data replaces the list. Code "101" with null data keeps the
					// old rows. Any other code empties the list. A null result or an unparseable
					// reply leaves the list unchanged.
					if ("101".equals(mRsInspectionShift.getCode())) {
						if (mRsInspectionShift.getData() != null) {
							mListVOS.clear();
							mListVOS.addAll(mRsInspectionShift.getData());
							myadapter.notifyDataSetChanged();
						}
					} else {
						mListVOS.clear();
						myadapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to the foreground, for example coming back from
		// InspectionActivity, so the schedule is reloaded each time.
		initData();
	}
}
