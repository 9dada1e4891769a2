/*
 * Shows a pull-to-refresh list of repair records for the community id stored in preferences,
 * requested with state "0". The layout is inflated once, and initViews attaches the adapter, the
 * tap handler and the refresh listener. Resume and pull-down both set mPager to 1 and call
 * getValue, which posts the request. OnResponse then replaces mListData, the list the adapter
 * reads, and notifies the adapter.
 */
package com.bellerix.property.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.activity.HouseBaoxiuDetailActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.adapter.HouseBaoxiuAdapter;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.custom.pullToRefresh.PullableListView;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.HouseBaoxiuListVO;
import com.bellerix.property.vo.HouseBaoxiuMainVO;

import java.util.ArrayList;

public class HouseBaoxiuNotBegunFragment extends BaseFragment implements
		HttpListener {
	private PullableListView mListView;
	private HouseBaoxiuAdapter mAdapter;
	private C2BHttpRequest c2BHttpRequest = null;
	private PullToRefreshLayout ptrl;
	/**
	 * Passed to the adapter as the same object; it is only cleared and refilled in place, each
	 * time followed by notifyDataSetChanged.
	 */
	private ArrayList<HouseBaoxiuListVO> mListData = new ArrayList<HouseBaoxiuListVO>();
	private int mPager=1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		// Inflation and initViews happen only while mView is still null, so the adapter and
		// listeners are created once per fragment instance.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_house_baoxiu_list, container, false);
			initViews();
		}

		// Created on every onCreateView; because onResume follows onCreateView, getValue has it
		// available.
		c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	private void initViews() {
		mListView = (PullableListView) mView.findViewById(R.id.list);
		mAdapter = new HouseBaoxiuAdapter(getActivity(), mListData, new HouseBaoxiuAdapter.IHouseBaoxiuListener() {
			@Override
			public void onClick(HouseBaoxiuListVO obj) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", obj);
				// The tapped record goes to the detail activity under the key "obj".
				startActivity(HouseBaoxiuDetailActivity.class, bundle);
			}
		});
		mListView.setAdapter(mAdapter);


		ptrl = (PullToRefreshLayout) mView.findViewById(R.id.refresh_view);
		// Pull-up is turned off, and this class never turns it back on.
		ptrl.setPullUp(false);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						mPager = 1;
						// The zero-delay message runs this block on the current thread's looper
						// after onRefresh returns; refreshFinish is called right after getValue
						// returns, not when the reply arrives.
						getValue(mPager);
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 0);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件加载完毕了哦！
						mPager++;
						// mPager moves on, e.g. from 1 to 2, and that number is sent as pageNum.
						getValue(mPager);
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 0);
			}
		});

	}
	
	/**
	 * fKey is computed by getKey from the community id and the same timestamp string that goes in
	 * the body, so the two stay paired.
	 */
	private void getValue(int pageNum) {
		String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
		String timestamp = System.currentTimeMillis()+"";
		String fkey = c2BHttpRequest.getKey(communityid, timestamp);

		RequestParams params = new RequestParams();
		params.addBodyParameter("communityId", communityid);
		params.addBodyParameter("fKey", fkey);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("pageNum", pageNum+"");
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("state","0");
		// Request code 1 here is what OnResponse matches before it parses the reply.
		c2BHttpRequest.postHttpResponse(Http.GETREPAIRLIST, params, true, 1);
	}


	@Override
	public void OnResponse(String response, int requestCode) {
		// The list changes only for a non-null reply with request code 1, a parsed body, code
		// "200" and non-null data.
		if (response != null) {
			if (requestCode == 1) {
				HouseBaoxiuMainVO pageData = DataPaser.json2Bean(response, HouseBaoxiuMainVO.class);
				if(pageData!=null){
					if((pageData.getCode()).equals("200")){
						if(pageData.getData()!=null){
							// The current rows are cleared before the new ones are added, so each
							// accepted reply replaces the list rather than extending it.
							mListData.clear();
							mListData.addAll(pageData.getData().getList());
							mAdapter.notifyDataSetChanged();
						}
					}

				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Old rows stay on screen until the reply replaces them, because resuming does not clear
		// mListData first.
		mPager=1;
		getValue(mPager);
	}
}
