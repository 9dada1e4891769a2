/*
 * Lists the community's repair records and opens a detail screen for the tapped one. initData
 * sends a request carrying the community id, a derived key and a timestamp with request code 1,
 * and C2BHttpRequest delivers the reply to OnResponse, which sets a new adapter on the list when
 * the code is "101". A static isRefresh flag lets onResume reload the list, and pull to refresh
 * reloads it after a delay.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.MaintainListAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsMaintainListment;

import java.io.Serializable;

public class BaoXiuActivity extends BaseActivity implements View.OnClickListener,HttpListener {

	private BaoXiuActivity mContext;
	private SwipeRefreshLayout main_srl_view;
	private ListView message_listView1;
	RsMaintainListment rsMaintainListment;
	private ImageView back_sort;
	private C2BHttpRequest c2BHttpRequest;
    /**
     * Static, so it is shared by every instance; initData clears it, so the load in onCreate keeps
     * onResume from sending a second request.
     */
    public static boolean    isRefresh       = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bao_xiu);
		c2BHttpRequest=new C2BHttpRequest(this,this);
		mContext=this;
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isRefresh){
			initData();
		}
	}
	
	private void initView() {
		back_sort = (ImageView) findViewById(R.id.back_sort);
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		back_sort.setOnClickListener(this);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// After 2000 ms the spinner is stopped and the list reloaded; the isDestroyed
				// check skips this if the activity was destroyed during the wait.
				main_srl_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()){ 
							return ;
						  } 
						main_srl_view.setRefreshing(false);
						initData();

					}
				}, 2000);
			}
		});
	}

	private void initData(){
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String time = System.currentTimeMillis()+"";
		// The key is made from the community id and the same timestamp that is sent as TIMESTAMP.
		String doKey = c2BHttpRequest.getKey(communityId, time);
		c2BHttpRequest.getHttpResponse(Http.GETFDTROUBLE_+"COMMUNITYID="+communityId+"&FKEY="+doKey+"&TIMESTAMP="+time,1);
		isRefresh = false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_sort:
			finish();
			break;


		default:
			break;
		}
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(mContext,BaoxiuDetails.class);
			// The row is read back through the AdapterView, so it always matches what the list is
			// showing. The item has to be Serializable to go into the Intent.
			intent.putExtra("maintainListment",  (Serializable)parent.getItemAtPosition(position));
			startActivity(intent);
		}

	}

	@Override
	public void OnResponse(String result, int requestcode) {
		if (result != null) {
			// Code 1 matches the request sent by initData.
			if (requestcode == 1) {
				rsMaintainListment = DataPaser.json2Bean(result,RsMaintainListment.class);
				if (rsMaintainListment != null){
                    // Success is "101" here; any other code shows the server message.
                    if("101".equals(rsMaintainListment.getCode())){
						// An empty result shows a 3000 ms toast and leaves the current adapter in
						// place.
						if(rsMaintainListment.getData().size() == 0){
							ToastUtil.showMessage1(this, "当前没有消息数据!", 3000);
							return ;
						}
						MaintainListAdapter  listAdapter = new MaintainListAdapter(this,rsMaintainListment.getData());
						message_listView1.setAdapter(listAdapter);
					}else{
						ToastUtil.showMessage(mContext, rsMaintainListment.getMsg());
					}
				}
			}
		}
	}
	
}
