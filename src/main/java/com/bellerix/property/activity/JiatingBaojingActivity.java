/*
 * Pages through the alarm records of the community ID stored in preferences, 100 records per
 * request, and adds each page's records to the list the adapter shows. Pull-down refresh and
 * onResume both reset to page 1 and clear the list before asking again. Pull-up increments the
 * page and requests the next one. Every request uses callback code 1, and OnResponse appends
 * results or shows the server message.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.JiatingBoajingAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaojingVO;
import com.bellerix.property.vo.RsBaojing;

import java.util.ArrayList;
import java.util.List;

public class JiatingBaojingActivity extends BaseActivity implements OnClickListener, HttpListener {

	private ImageView back_sort;

	private ListView message_listView;

	private JiatingBoajingAdapter myadapter;
	
	private C2BHttpRequest c2BHttpRequest;

	RsBaojing rsBaojing;

	private PullToRefreshLayout ptrl;
	/**
	 * A 1-based page number, sent as PAGENUM. Refresh and onResume reset it to 1, and load-more
	 * increments it.
	 */
	private int mPager = 1;

	private List<BaojingVO> mLists = new ArrayList<>();

	private JiatingBaojingActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiating_baojing);
		mContext = this;
		initView();
		// Requests are sent only from onResume and the refresh callbacks, which run after onCreate
		// returns, so this field is set before any initData call.
		c2BHttpRequest = new C2BHttpRequest(this, this);
	}

	private void initView() {
		back_sort = (ImageView) findViewById(R.id.back_sort);
		message_listView = (ListView) findViewById(R.id.message_listView);
		back_sort.setOnClickListener(this);

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// A Handler built without a Looper binds to the current (main) thread, and the
				// zero-delay message runs the reset on a later pass of the loop instead of inside
				// the listener call.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mPager = 1;
						mLists.clear();
						myadapter.notifyDataSetChanged();
						initData(mPager);
						// The refresh indicator is marked finished as soon as the request is sent,
						// not when the reply arrives.
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 0);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// For example, after page 1 a pull-up sends PAGENUM=2, and OnResponse
						// appends those records below the existing ones.
						mPager++;
						initData(mPager);
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 0);
			}

		});

		myadapter = new JiatingBoajingAdapter(this, mLists);

		message_listView.setAdapter(myadapter);

	}
	
	/**
	 * 初始化数据
	 */
	private void initData(int currentPage) {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		// The key is derived from the community ID and the same timestamp string that is sent as
		// TIMESTAMP.
		String key = c2BHttpRequest.getKey(COMMUNITYID + "", timestamp);
		RequestParams params = new RequestParams();
		params.addBodyParameter("COMMUNITYID", COMMUNITYID);
		params.addBodyParameter("FKEY", key);
		params.addBodyParameter("TIMESTAMP", timestamp);
		params.addBodyParameter("PAGENUM", currentPage + "");
		params.addBodyParameter("PAGESIZE", "100");
		c2BHttpRequest.postHttpResponse(Http.GETCELLALARM, params, 1);
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(JiatingBaojingActivity.this.mContext, GongGao_Details.class);
			// The record comes from the data of the most recent response, rsBaojing, and is passed
			// to GongGao_Details as the extra "msg".
			intent.putExtra("msg", rsBaojing.getData().get(position));

			startActivity(intent);

		}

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
				rsBaojing = DataPaser.json2Bean(result, RsBaojing.class);
				if (rsBaojing != null) {
					// Both "101" and "200" count as success. Null or empty data shows a 3000 ms
					// toast and leaves the list as it is. Otherwise the records are appended. Any
					// other code shows the server's msg.
					if ("101".equals(rsBaojing.getCode())
							|| "200".equals(rsBaojing.getCode())) {
						if (rsBaojing.getData() == null
								|| rsBaojing.getData().size() == 0) {
							ToastUtil.showMessage1(this, "当前没有消息数据！", 3000);
						} else {
							mLists.addAll(rsBaojing.getData());
							myadapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.showMessage(mContext, rsBaojing.getMsg());
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always restarts from page 1.
		mPager = 1;
		// 重新加载第一页前清空旧数据，避免重复
		mLists.clear();
		myadapter.notifyDataSetChanged();
		initData(mPager);
	}
}
