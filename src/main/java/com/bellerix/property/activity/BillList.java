/*
 * Lists the current community's payment items in two pager tabs, unpaid ("N") and paid ("P"),
 * above a summary of item count and total amount. initData signs a request with the COMMUNITYID
 * stored in preferences. OnResponse splits the returned items into nlist and plist, builds a new
 * GoogleMusicAdapter whose two fragments take those lists, and reopens the tab recorded in type.
 * Tab buttons and page swipes both go through wjfmethod or yjfmethod, which keep the pager and the
 * button styling in step. Pull-to-refresh repeats initData after a delay.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellerix.property.BillListFragment;
import com.bellerix.property.BillListFragment2;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsPayment;

import java.util.ArrayList;
import java.util.List;

public class BillList extends BaseActivity implements View.OnClickListener,
		HttpListener {

	/**
	 * Tab titles, unpaid first and then paid. Its length fixes the page count at two.
	 */
	private static final String[] CONTENT = new String[] { "未缴账单",
			"已缴账单" };
	private ViewPager pager;
	private TextView tx_wjf;
	private TextView tx_yjf;
	private TextView title;
	private TextView tv_count;
	private TextView tv_price;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * The selected tab, 1 for unpaid and 2 for paid. It is kept across refreshes so a rebuilt
	 * adapter reopens the same tab.
	 */
	private int type = 1;
	/**
	 * Filled in OnResponse before the adapter is built, and handed to the fragments by getItem.
	 * Both stay null until the first non-empty "101" reply.
	 */
	List<RsPayment.Payment> nlist = null;
	List<RsPayment.Payment> plist=null;

	private SwipeRefreshLayout main_srl_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bill_list);
		// initView only wires views. c2BHttpRequest must exist before initData, which uses it to
		// sign and send the request.
		initView();
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initData();

	}

	private void initData() {
		String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String timestamp = System.currentTimeMillis() + "";
		// FKEY is derived from the community id and this timestamp, and all three travel together
		// in the URL.
		String fkey = c2BHttpRequest.getKey(communityid + "", timestamp);

		String url = Http.GETPAYITEM + "COMMUNITYID=" + communityid
				+ "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tx_wjf = (TextView) findViewById(R.id.tx_wjf);
		tx_yjf = (TextView) findViewById(R.id.tx_yjf);
		title = (TextView) findViewById(R.id.title);
		pager = (ViewPager) findViewById(R.id.pager);
		title.setText(PrefrenceUtils.getStringUser("COMMUNITYNAME", this));
		findViewById(R.id.regis_back).setOnClickListener(this);
		tx_wjf.setOnClickListener(this);
		tx_yjf.setOnClickListener(this);
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner keeps turning for 2000 ms before it is stopped and the list is
				// requested again. The isDestroyed check skips this if the activity closed during
				// the wait.
				main_srl_view.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isDestroyed()) {
							main_srl_view.setRefreshing(false);
							initData();
						}
					}
				}, 2000);
			}
		});
		// 设置下拉刷新时的颜色值,颜色值需要定义在xml中
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping keeps type and the tab button styling in line with the visible page.
				switch (position) {
				case 0:
					type = 1;
					wjfmethod();
					break;
				case 1:
					type = 2;
					yjfmethod();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Selects page 0 and styles the unpaid button as active (white text, blue left shape) and the
	 * paid button as inactive. yjfmethod mirrors this for page 1.
	 */
	public void wjfmethod() {
		pager.setCurrentItem(0);
		tx_wjf.setTextColor(getResources().getColor(R.color.white));
		tx_wjf.setBackgroundResource(R.drawable.blue_l_background);
		tx_yjf.setTextColor(getResources().getColor(R.color.gray));
		tx_yjf.setBackgroundResource(R.drawable.white_r_background);
	}

	public void yjfmethod() {
		pager.setCurrentItem(1);
		tx_yjf.setTextColor(getResources().getColor(R.color.white));
		tx_yjf.setBackgroundResource(R.drawable.blue_r_background);
		tx_wjf.setTextColor(getResources().getColor(R.color.gray));
		tx_wjf.setBackgroundResource(R.drawable.white_l_background);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			this.finish();
			break;
		case R.id.tx_wjf:
			type = 1;
			wjfmethod();
			break;
		case R.id.tx_yjf:
			type = 2;
			yjfmethod();
			break;

		}

	}
	
	/**
	 * Holds the most recently parsed reply and is replaced on each response.
	 */
	RsPayment rsPropertypaymentListResultVO;

	@Override
	public void OnResponse(String result, int requestCode) {
		if (result == null)
			return;
		switch (requestCode) {
		case 1:
			rsPropertypaymentListResultVO = DataPaser.json2Bean(result,
					RsPayment.class);
			if (rsPropertypaymentListResultVO != null) {
				if ("101".equals(rsPropertypaymentListResultVO.getCode())) {
					// An empty data list shows a message and returns, so any earlier lists,
					// adapter and totals stay on screen.
					if (rsPropertypaymentListResultVO.getData().size() == 0) {
						ToastUtil.showMessage1(this,"当前没有消息数据！",3000);
						return;
					}

					nlist = new ArrayList<RsPayment.Payment>();
					plist = new ArrayList<RsPayment.Payment>();
					// The total adds PAYVALUE over every item, including items whose PAYITEM is
					// neither "N" nor "P". tv_count likewise counts all items.
					double price = 0.0;
					for (RsPayment.Payment payment : rsPropertypaymentListResultVO.getData()) {
						price += payment.getPAYVALUE();
						switch (payment.getPAYITEM()) {
						case "N":
							nlist.add(payment);
							break;
						case "P":
							plist.add(payment);
							break;
						default:
							break;
						}
					}
					// A new adapter is set on each reply so that the fragments are created again
					// from the new lists.
					GoogleMusicAdapter googleMusicAdapter = new GoogleMusicAdapter(
							getSupportFragmentManager());
					pager.setAdapter(googleMusicAdapter);
					if (type == 1) {
						pager.setCurrentItem(0);
						wjfmethod();
					} else {
						pager.setCurrentItem(1);
						yjfmethod();
					}

					tv_count.setText(rsPropertypaymentListResultVO.getData()
							.size()
							+ "");
					// Rounds to two decimals: for example 12.3456 becomes 1234.56, rounds to 1235,
					// and shows as 12.35元.
					tv_price.setText(Math.round(price * 100) / 100.0 + "元");
				} else {
					DisplayToast("沒有账单信息");
				}

			}
			break;

		default:
			break;
		}
	}

	class GoogleMusicAdapter extends FragmentStatePagerAdapter {
	

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the two titles; for example, position 3 maps to
			// index 1.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
/*
 * 这是两个Fragment! BillList 有一个ViewPager
 * 里面包含两个Fragment	
 * */
		@Override
		public Fragment getItem(int position) {
			// getCount returns 2, so only positions 0 and 1 are requested, and both are handled
			// here.
			switch (position) {
			case 0:
				return BillListFragment.newInstance(nlist);
			case 1:
					return BillListFragment2.newInstance(plist);
			}
			return null;
		}
	}

}
