/*
 * Shows a community's public videos after first obtaining an access token from the video service's
 * token endpoint. onCreate builds the shared C2BHttpRequest and calls getToken, whose reply
 * arrives in OnResponse under request code 2. That branch stores the token in appToken and then
 * always calls initData, which sends the signed community-video request under code 1. The code-1
 * branch parses the reply into mLists and shows the server message when the code is not a success
 * code. Request order is therefore fixed: token first, list second.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseResponseRightVO;
import com.bellerix.property.vo.RsPublicVodeo;

/**
 * @Description 公共视频
 */
public class PublicVideoActivity extends BaseActivity implements View.OnClickListener,HttpListener {
	private ImageView back_sort;
	private PublicVideoActivity mContext;
	private GridView mGridview;
	/**
	 * Last parsed reply of the code-1 request; replaced on every response.
	 */
	private RsPublicVodeo mLists;
	/**
	 * Built in onCreate with this activity as listener, so every reply comes back through
	 * OnResponse tagged with the request code passed to postHttpResponse.
	 */
	private C2BHttpRequest c2BHttpRequest;
	
	/**
	 * appKey and Secret are sent by getToken; appToken is overwritten only when a token reply with
	 * code 200 carries a parsable token.
	 */
	private String appKey="YOUR_APP_KEY";
	private String Secret="YOUR_APP_SECRET";
	private String appToken="YOUR_ACCESS_TOKEN";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_public_video);
		mContext = this;
		initView();
		// Must exist before getToken runs, because getToken posts through it.
		c2BHttpRequest=new C2BHttpRequest(this, this);

		getToken();
	}

	//初始化页面
	private void initView() {
		back_sort=(ImageView) findViewById(R.id.back_sort);
		mGridview=(GridView) findViewById(R.id.grid_view);
		back_sort.setOnClickListener(this);
		mGridview.setOnItemClickListener(new myOnitemClick());
	}

	/**
	 * Reads the community id from user preferences and signs it with the current millisecond
	 * timestamp before posting under request code 1.
	 */
	private void initData(){
		String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		// The same timestamp string goes into getKey and into the TIMESTAMP field, so the pair
		// sent stays consistent.
		String fkey=c2BHttpRequest.getKey(communityid + "", timestamp);
		RequestParams params = new RequestParams();
		params.addBodyParameter("COMMUNITYID",communityid);
		params.addBodyParameter("FKEY",fkey);
		params.addBodyParameter("TIMESTAMP",timestamp);
		c2BHttpRequest.postHttpResponse(Http.PUBLICVIDEO, params, 1);
	}
  
	//实现按钮点击监听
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

	// 实现GridView点击item监听
	public class myOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	// 实现请求结果返回的方法
	@Override
	public void OnResponse(String onResponseResult, int requestCode) {
		// A null reply is ignored outright; if the token reply is null, initData is never reached.
		if (onResponseResult != null) {
			switch (requestCode) {
			case 1:// 公共视频请求结果数据
				mLists = DataPaser.json2Bean(onResponseResult, RsPublicVodeo.class);
				if (mLists!= null) {
					// The code is compared as a string here: "200" and "101" count as success,
					// anything else shows the server's message.
					if (!"200".equals(mLists.getCode())&&!"101".equals(mLists.getCode())) {
						ToastUtil.showMessage(mContext, mLists.getMsg());
					}
				}
				break;
			case 2://获取Token
				// Here the code is read as a number and the data field is turned back into text
				// and parsed a second time into AccessTokenVO.
				BaseResponseRightVO bo= JsonUtils.fromJson(onResponseResult, BaseResponseRightVO.class);
				if (bo!=null) {
					if (bo.getCode() == 200) {
						AccessTokenVO tokenVO = JsonUtils.fromJson(bo.getData().toString(), AccessTokenVO.class);
						if (tokenVO!=null) {
							appToken=tokenVO.getAccessToken();
						}
					} else {
						showToast(bo.getMsg());
					}
				}
				// Runs whenever the token reply was non-null, whether or not a token was obtained.
				initData();
				break;
		}

		}
	}

	/**
	 * 获取程序的Token
	 */
	private void getToken(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("appKey",appKey);
		params.addBodyParameter("appSecret",Secret);
		c2BHttpRequest.postHttpResponse(Http.host("https://open.ys7.com/api/lapp/token/get"), params, 2);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Parse target for the token reply's data; expireTime is filled but never read in this class.
	 */
	class AccessTokenVO {
		
		private String accessToken;//token票据
		private long expireTime;//过期时间
		public String getAccessToken() {
			return accessToken;
		}
		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
		public long getExpireTime() {
			return expireTime;
		}
		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}
		
		
	}
}
