/*
 * Lists a community's monitoring devices in a grid and starts live viewing of a chosen channel.
 * onCreate reads the community id and posts the device request (code 1); its records become the
 * grid's PublicVideoNewAdapter. Tapping a device rejects offline ones, asks the user to pick a
 * channel when there are several, or takes the only channel directly, leaving the choice in
 * pvChannelVO. initVideo then posts the start-live request (code 2), and its reply supplies a flv
 * address that is handed, with the channel and community id, to VlcVideoActivity. pvChannelVO is
 * the state shared between the click handlers, initVideo and the response.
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
import com.bellerix.property.custom.MyAlertListDialog;
import com.bellerix.property.custom.adapter.ChannelListAdapter;
import com.bellerix.property.custom.adapter.PublicVideoNewAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.PublicVideoChannelListVO;
import com.bellerix.property.vo.PublicVideoNewVO;
import com.bellerix.property.vo.RsPublicVodeo;
import com.bellerix.property.vo.RsVlcVideoVO;

import java.util.ArrayList;

/**
 * @Description 公共视频
 */
public class PublicVideoNewActivity extends BaseActivity implements View.OnClickListener,HttpListener {
	private ImageView back_sort;
	private PublicVideoNewActivity mContext;
	private GridView mGridview;
	private RsPublicVodeo mRsPublicVodeo;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Read once in onCreate and reused by both the device request and the start-live request.
	 */
	private String communityId = "";
	/**
	 * Holds the channel objects of the dialog currently shown, so the selection callback can clear
	 * every flag; refilled on each multi-channel tap.
	 */
	private ArrayList<PublicVideoChannelListVO>  mLists = new ArrayList<>();
	/**
	 * Last flv address returned by the start-live request.
	 */
	public  String URL = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_public_video);
		mContext = this;
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// Must be read before initData, which sends it.
		communityId = PrefrenceUtils.getStringUser("COMMUNITYID", _this);
		initView();
		initData();
	}

	//初始化页面
	private void initView() {
		back_sort=(ImageView) findViewById(R.id.back_sort);
		mGridview=(GridView) findViewById(R.id.grid_view);
		back_sort.setOnClickListener(this);
		mGridview.setOnItemClickListener(new myOnitemClick());
	}

	private void initData(){
		String timestamp = System.currentTimeMillis() + "";
		// Here the key is computed by the activity's own getKey, keyed on the community id, with
		// the same timestamp sent alongside.
		String fkey= getKey(communityId + "", timestamp);
		RequestParams params = new RequestParams();
		params.addBodyParameter("COMMUNITYID",communityId);
		params.addBodyParameter("FKEY",fkey);
		params.addBodyParameter("TIMESTAMP",timestamp);
		c2BHttpRequest.postHttpResponse(Http.GETMONITOR, params, true, 1);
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
			// The cast relies on the grid's adapter being the PublicVideoNewAdapter set in the
			// code-1 branch.
			final PublicVideoNewVO vo = (PublicVideoNewVO) parent.getItemAtPosition(position);
			//设备处于离线不能开启播放
			if(!vo.isOnline()) {
				showToast("设备不在线，不能播放");
				return;
			}
			//如果通道数大于一个则给用户选择
			if(vo.getChannelCount()>1) {
				final MyAlertListDialog mylistDialog = new MyAlertListDialog(_this,true);
				mylistDialog.setTitle("请选择通道号");
				// Cleared so a channel picked in an earlier dialog is not reused; the confirm
				// button refuses to proceed until a row is tapped.
				pvChannelVO = null;
				mylistDialog.setCancelButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mylistDialog.dismiss();
					}
				});
				mylistDialog.setConfrimButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(pvChannelVO==null){
							showToast("请选择通道号");
							return;
						}
						initVideo();
					}
				});
				// addAll copies references, so mLists and the adapter's list share the same
				// channel objects and setSelect through either is seen by the adapter.
				mLists.clear();
				mLists.addAll(vo.getChannelList());
				adapter = new ChannelListAdapter(_this,vo.getChannelList(), new ChannelListAdapter.IChannelListListener() {
					@Override
					public void onClickVO(PublicVideoChannelListVO mVO) {
						// Keeps a single selection: every flag is cleared, the tapped channel is
						// marked and becomes pvChannelVO, then the list redraws.
						for (PublicVideoChannelListVO lVO : mLists) {
							lVO.setSelect(false);
						}
						mVO.setSelect(true);
						pvChannelVO = mVO;
						adapter.notifyDataSetChanged();
					}
				});
				mylistDialog.setAdapter(adapter);
				mylistDialog.show();
			}else if(vo.getChannelCount()==1) {
				//如果只有一个通道则直接播放
				pvChannelVO = vo.getChannelList().get(0);
				if(pvChannelVO==null){
					showToast("请选择通道号");
					return;
				}
				initVideo();
			}
		}
	}
	/**
	 * Must be non-null before initVideo, which reads its device id and id; also bundled for the
	 * player in the code-2 branch.
	 */
	private PublicVideoChannelListVO pvChannelVO;
	private ChannelListAdapter adapter;
	private void initVideo() {
		String timestamp = System.currentTimeMillis() + "";
		// Unlike the device list request, this key is derived from the device id rather than the
		// community id.
		String fkey= getKey(pvChannelVO.getDeviceId(), timestamp);
		RequestParams params = new RequestParams();
		params.addBodyParameter("COMMUNITYID",communityId);
		params.addBodyParameter("FKEY",fkey);
		params.addBodyParameter("TIMESTAMP",timestamp);
		params.addBodyParameter("DEVICESERIAL",pvChannelVO.getDeviceId());
		// CODE is the channel's id converted to a string.
		params.addBodyParameter("CODE",pvChannelVO.getId()+"");
		c2BHttpRequest.postHttpResponse(Http.STARTLIVE, params, true, 2);
	}

	// 实现请求结果返回的方法
	@Override
	public void OnResponse(String onResponseResult, int requestCode) {
		if (onResponseResult != null) {
			switch (requestCode) {
			case 1:
				mRsPublicVodeo = DataPaser.json2Bean(onResponseResult, RsPublicVodeo.class);
				if(mRsPublicVodeo!=null){
					// Success is "200" or "101"; null data or records leaves the grid untouched,
					// and an empty list shows a toast and returns before any adapter is set.
					if ("200".equals(mRsPublicVodeo.getCode())||"101".equals(mRsPublicVodeo.getCode())) {
						if(mRsPublicVodeo.getData()!=null && mRsPublicVodeo.getData().getRecords()!=null) {
							if (mRsPublicVodeo.getData().getRecords().size() == 0) {
								ToastUtil.showMessage1(this, "当前没有消息数据！", 3000);
								return;
							}
							PublicVideoNewAdapter adapter = new PublicVideoNewAdapter(this, mRsPublicVodeo.getData().getRecords());
							mGridview.setAdapter(adapter);
						}
					} else {
						ToastUtil.showMessage(mContext, mRsPublicVodeo.getMsg());
					}
				}
				break;
			case 2:
				RsVlcVideoVO vo = DataPaser.json2Bean(onResponseResult, RsVlcVideoVO.class);
				if(vo!=null&&vo.getData()!=null){
					URL = vo.getData().getFlv();
					//启动直播vlc播放
					Bundle bundle = new Bundle();
					// The player receives the chosen channel under "obj", the community id under
					// "companyid" and the flv address under "url".
					bundle.putSerializable("obj",pvChannelVO);
					bundle.putString("companyid", communityId);
					bundle.putString("url",URL);
					startActivity(VlcVideoActivity.class,bundle);
				}else{
					// Reached when the reply cannot be parsed or has no data.
					showToast("暂时不能观看摄像头");
				}
				break;
		}

		}
	}


	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
