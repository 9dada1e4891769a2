/*
 * Shows a full-screen popup that slides in from the bottom, lists the user's door locks in a grid,
 * and opens a lock when its cell is tapped. The constructor displays the popup and then asks the
 * server for the lock list of the community stored in user preferences. OnResponse, for request
 * type 1, parses that list into usersKeys and binds it to the grid through UnLockAdapter. Tapping
 * a cell sends a pass-through message over UCSManager to the device named by that key's lock MAC,
 * and a toast reports success or failure. usersKeys is set only when the list response succeeds,
 * so item clicks depend on that response having arrived first.
 */
package com.bellerix.property.custom;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.UnLockAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsUsersKeysListResultVO;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

import java.util.List;

/**
 * The popup is its own click, item-click, dismiss and HTTP-response listener, so every callback
 * works on the fields below.
 */
public class Main_UnLockPopuWindow extends PopupWindow implements View.OnClickListener,HttpListener,
	AdapterView.OnItemClickListener,PopupWindow.OnDismissListener{

	private Context mContext;
	private View view;
	private C2BHttpRequest c2BHttpRequest;
	private ImageView linearLayout01;
	private String OnResponseResult;
	private RsUsersKeysListResultVO rsUsersKeysListResultVO;
	/**
	 * Holds the lock list from the last successful type-1 response. It is null until then, and
	 * onItemClick indexes it by grid position.
	 */
	private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;

	private GridView unlock_gridview;
	private UnLockAdapter myadapter;
	private int index = 0;

	public Main_UnLockPopuWindow(Activity context, View parent) {
		mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.unlock_popwindow,
				null);
		this.setContentView(view);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// PopupWindow handles outside touches through its background, so a non-null drawable is
		// set together with focus and outside-touch to let a tap outside dismiss the window.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOnDismissListener(this);
		// The view is already inflated at this point, so showing the popup before initView still
		// works; initView only finds views inside it and attaches listeners.
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		initView();
		c2BHttpRequest = new C2BHttpRequest(context, this);
		String tempcommunityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		// The key is derived from the community id and this one timestamp, and the URL carries the
		// same timestamp, so both must come from a single value.
		String fKey = c2BHttpRequest.getKey(tempcommunityId, timestamp);
		String url = Http.GETLOCK + "COMMUNITYID="+tempcommunityId+"&FKEY="+fKey+"&TIMESTAMP="+timestamp;
		// Request type 1 tells OnResponse to treat the reply as the lock list.
		c2BHttpRequest.getHttpResponse(url,1);
		
		 IntentFilter filter = new IntentFilter();
	     filter.addAction("checklock");
	     filter.addAction("lock");
	}

	private void initView() {
		linearLayout01 = (ImageView) view
				.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
		
		unlock_gridview = (GridView) view
				.findViewById(R.id.unlock_gridview);
		unlock_gridview.setOnItemClickListener(this);
	}
	/**
	 *
	 * @param gridView
	 * @param columnWidthDp //列宽
	 * @param items
	 */
	private <T> void setGrid(GridView gridView, int columnWidthDp, List<T> items) {

		int count;
		int divWidthDp;

		// Width is count columns plus count-1 gaps of 12dp, all converted to pixels. For example,
		// if dip2px gives 160 px for the column and 24 px for the gap, 3 items give 3*160 + 2*24 =
		// 528 px. The column count is fixed at 3 whatever the item count.
		count = items.size();
		divWidthDp = 12;  //列与列的间隔
		columnWidthDp = Util.dip2px(mContext, columnWidthDp);
		divWidthDp = Util.dip2px(mContext, divWidthDp);

		gridView.setColumnWidth(columnWidthDp);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(divWidthDp);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(
				(columnWidthDp * count) + (divWidthDp * (count - 1)),
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		// Only the close image dismisses the popup; clicks on other ids do nothing.
		case R.id.linearLayout01:
			dismiss();
			break;

		default:
			
			break;
		}
	}

	@Override
	public void onDismiss() {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes usersKeys directly, so the grid must be bound to that same
		// list. Colons are stripped from the MAC to form the device id, e.g. 11:22:33 becomes
		// 112233. The payload is a fixed prefix, the stored user id, and "/openDoor".
		UCSManager.sendTransData(usersKeys.get(position).getLOCKMAC().replaceAll(":",""),new UCSTransStock() {  
		        @Override  
		        public String onTranslate() {  
		            //开锁  
		            return "vankey"+ PrefrenceUtils.getStringUser("userId",mContext)+"/openDoor";  
		        }  
		        @Override  
		        public String onPreviewImgData() {  					  
		            // No image data goes with the message.
		            return "";  
		        }  
		    },  
		    new OnSendTransRequestListener() {  
		        @Override  
		        public void onSuccess(String deviceId, String eventId) {  					  
		            Log.i("透传发送","true");  
		            Toast.makeText(mContext,"开门成功",Toast.LENGTH_SHORT).show();
		        }  
		  
		        @Override  
		        public void onError(int errorCode, String eventId) {  
		            Log.i("透传发送","false  errorCode:"+errorCode+"  msgId:"+eventId);  
		            Toast.makeText(mContext,"开门失败",Toast.LENGTH_SHORT).show();
		        }  
		    });

	}
	/**
	 * Builds the open-door HTTP request from the key's block, lock MAC and cell, plus the
	 * community id, timestamp and derived key. It is tagged as type 2, so OnResponse shows the
	 * server's message.
	 */
	private void requestOpenDoor(RsUsersKeysListResultVO.UsersKeys usersKey) {
		String tempcommunityId = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		String fKey = c2BHttpRequest.getKey(tempcommunityId, timestamp);
		String url = Http.OPENDOOR + "BLOCKID="+usersKey.getBLOCKID()+"&COMMUNITYID="+tempcommunityId+"&LOCKMAC="+usersKey.getLOCKMAC()
				+"&CELLID="+usersKey.getCELLID()+"&PLATFORM=ANDROID&FKEY="+fKey+"&TIMESTAMP="+timestamp;
		
		c2BHttpRequest.getHttpResponse(url, 2);
	}

	/**
	 * Routes each reply by the request type passed to getHttpResponse: 1 is the lock list and 2 is
	 * the open-door result. A null response of either type shows a generic error toast.
	 */
	@Override
	public void OnResponse(String response, int requestType) {
		if(response!=null){
			
			switch (requestType) {
			case 1:
				rsUsersKeysListResultVO = DataPaser.json2Bean(response,
						RsUsersKeysListResultVO.class);

				if (rsUsersKeysListResultVO != null) {
					// Only code "101" binds the list to the grid. Any other code shows the
					// server's message for 3000 ms and leaves the grid as it was.
					if("101".equals(rsUsersKeysListResultVO.getCode())){
					
					 usersKeys = rsUsersKeysListResultVO.getData();
					 
					myadapter = new UnLockAdapter(mContext,
							usersKeys);
					
					unlock_gridview.setAdapter(myadapter);
					
					} else {
						ToastUtil
								.showMessage1(mContext,
										rsUsersKeysListResultVO.getMsg(),
										3000);
					}
					
				}
				
				break;

			case 2:
				BaseModel baseModel = DataPaser.json2Bean(response, BaseModel.class);
				// Both branches show the server's message, so the text the user sees always comes
				// from the server, whatever the code.
				if ("101".equals(baseModel.getCode())) {
					ToastUtil
							.showMessage1(mContext, baseModel.getMsg(), 3000);
				} else {
					ToastUtil
							.showMessage1(mContext, baseModel.getMsg(), 3000);
				}
				break;
			}
		}
		else{
			ToastUtil.showMessage1(mContext, "请求异常", 3000);
		}
	}


}
