/*
 * Lists the community's door devices fetched from the server and marks those seen in a Bluetooth
 * scan. It lets the user open a scanned device in GiveCardOpenActivity. onCreate wires the views,
 * requests location permissions and calls getList. Its reply fills the static devList, refreshes
 * the adapter and starts a 2-second scan, whose per-device callbacks flag matches as scanned and
 * re-sort them. A switch starts AutoOpenService with a callback that opens any listed device heard
 * strongly enough. The open results come back through the shared callback, which also clears
 * pressed.
 */
package com.bellerix.property.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import com.intelligoo.sdk.AutoOpenService;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallBackSort;
import com.intelligoo.sdk.ScanCallback;
import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.GiveCarAdapter;
import com.bellerix.property.util.CheckPermissionUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.DeviceBean;
import com.bellerix.property.vo.DeviceBeanVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiveCardActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {
	private ListView mList = null;
	private GiveCarAdapter adapter = null;
	private ProgressDialog dialog = null;
	private ImageView back_sort;
	private Switch sw_auto_open;
	/**
	 * Set true just before openDoor. It is cleared when openDoor returns non-zero or when callback
	 * reports a result.
	 */
	private boolean pressed = false;
	private C2BHttpRequest c2BHttpRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_card);
		init();
		initEvent();
		//Android 6.0 后需要动态权限，需要手动验证
		requestPermissiontest();
		//获得远程设备列表
		getList();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void init() {
		mList = (ListView) findViewById(R.id.device_listview);
		back_sort = (ImageView) findViewById(R.id.back_sort);
		sw_auto_open = (Switch) findViewById(R.id.switch_auto_open);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		c2BHttpRequest = new C2BHttpRequest(this,this);

		back_sort.setOnClickListener(this);
	}
	/**
	 * Static, so it outlives the activity and is shared with getDevList callers. The adapter holds
	 * this same instance, which is why OnResponse refills it in place.
	 */
	private static ArrayList<DeviceBean> devList = new ArrayList<DeviceBean>();
	private void initEvent() {
		adapter = new GiveCarAdapter(this, devList);
		mList.setAdapter(adapter);
		/**
		 * 自动开锁开启/关闭按钮
		 */
		sw_auto_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				Intent actiService = new Intent(GiveCardActivity.this,
						AutoOpenService.class);
				// Checking starts the service and registers the background scan callback;
				// unchecking only stops the service.
				if (isChecked) {
					getApplicationContext().startService(actiService);
					ScanCallBackSort scanCallBackSort = new ScanCallBackSort() {
						@Override
						public void onScanResult(ArrayList<Map<String, Integer>> arrayList) {
							if( devList != null && devList.size() !=0) {
								if (arrayList != null && arrayList.size() != 0) {

									// Indexes devices by reader_sn for lookup; if two devices
									// share a serial, the later one wins.
									Map<String, DeviceBean> map = new HashMap<String, DeviceBean>();

									for (DeviceBean db : devList) {
										map.put(db.getReader_sn(), db);
									}
									for (Map<String, Integer> rssiBySn : arrayList) {

										for (String dev : rssiBySn.keySet()) {
											// Needs an exact, case-sensitive serial match and RSSI
											// of at least -75. For example, -70 triggers an open
											// and -80 is skipped.
											if (map.containsKey(dev) && rssiBySn.get(dev)>=-75) {
												DeviceBean deviceBean = map.get(dev);
												pressed = true;
												LibDevModel libDev = GiveCarAdapter.getLibDev(deviceBean);
												// A return of 0 only means the request was accepted;
												// the outcome arrives later in callback.
												int ret = LibDevModel.openDoor(GiveCardActivity.this, libDev,
														callback);
												if (ret != 0) {
													pressed = false;
													// -107 is only logged and other codes are toasted.
													// Either way the return stops processing the rest of
													// this scan batch, whereas after a successful call
													// the loops go on to further matches.
													if (ret == -107) {
														Log.d("MainActivity", "Operationing...");
													} else {
														Toast.makeText(getApplicationContext(), "RET："+ret, Toast.LENGTH_SHORT).show();
													}
													return;
												}
											}
										}
									}

								} else {

									Toast.makeText(getApplicationContext(), "No scan device", Toast.LENGTH_SHORT).show();
								}
							}
							else{
								Toast.makeText(getApplicationContext(), "No permitted device or haven't login", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onScanResultAtOnce(String sn, int rssi) {

						}
					};
					AutoOpenService.startBackgroudMode(GiveCardActivity.this,
							scanCallBackSort);
				} else {
					getApplicationContext().stopService(actiService);

				}
			}
		});
		/**
		 * 设备列表点击监听
		 */
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				DeviceBean dev = adapter.getDev(position);
				// Only devices marked as scanned by refreshScanList can be opened.
				if (!adapter.isScaned(position)) {
					Toast.makeText(GiveCardActivity.this, "请先连接上设备", Toast.LENGTH_LONG)
							.show();
					return;
				}
				Intent intent = new Intent(GiveCardActivity.this,
						GiveCardOpenActivity.class);
				intent.putExtra("data", dev);
				startActivity(intent);
			}
		});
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

	private void refreshScanList() { // 调用刷新device方法
		// Scans for 2000 ms; a non-zero return is shown as a raw number toast and the scan
		// callbacks are not relied on.
		int ret = LibDevModel.scanDevice(this, true, 2000, new ScanCallback() {
			@Override
			public void onScanResult(ArrayList<String> sns,
									 ArrayList<Integer> rssis) {
				Log.e("ScanCallback",
						"size=" + sns.size() + "," + sns.toString() + ","
								+ rssis.toString());
			}
			@Override
			public void onScanResultAtOnce(final String sn, final int ridds) {
				Log.e(sn, sn + " :[" + ridds + "]");
				// Posted to the UI thread because it changes list items and asks the adapter to
				// re-sort.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (devList == null || devList.isEmpty()) {
							return;
						}
						for (DeviceBean b : devList) {
							// Matches case-insensitively, then stores the serial as reported by
							// the scan before sortList reorders the list.
							if (b.getReader_sn().equalsIgnoreCase(sn)) {
								b.setScaned(true);
								b.setReader_sn(sn);
								adapter.sortList(b);
							}
						}
					}
				});
			}
		});
		if (ret != 0) {
			Toast.makeText(GiveCardActivity.this, ret + "", Toast.LENGTH_SHORT)
					.show();
		}
		Log.e("ret", "ret" + ret);
	}

	/**
	 * Shared by every openDoor call from the auto-open callback. 0 means success, 48 a timeout,
	 * and any other value is shown as a failure code.
	 */
	final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {

		@Override
		public void setResult(final int result, Bundle bundle) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pressed = false;
					if (result == 0) {
						Toast.makeText(GiveCardActivity.this, "Success", Toast.LENGTH_SHORT).show();
					} else if (result == 48) {
						Toast.makeText(getApplicationContext(), "Result Error Timer Out", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(GiveCardActivity.this, "Failure:" + result, Toast.LENGTH_SHORT).show();
					}

				}
			});
		}

	};

	public static ArrayList<DeviceBean> getDevList() {
		return devList;
	}

	private static final int REQUEST_CODE_TEST = 999;
	public void requestPermissiontest() {
		// Only API 23 and above need runtime permissions; getNeededPermission returns those still
		// missing, and nothing is requested when it is empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions_grant = CheckPermissionUtils.getNeededPermission(
					GiveCardActivity.this,
					new String[] {
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION
					});
			if(permissions_grant.length>0){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					requestPermissions(permissions_grant, REQUEST_CODE_TEST); // 动态申请权限
				}
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case REQUEST_CODE_TEST:
				// Any non-empty result returns early without calling super. Only an empty result,
				// which Android delivers when the request is interrupted, goes on to the storage
				// permission check.
				if (grantResults.length > 0) {
					return;
				}
				CheckPermissionUtils.isNeedAddPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * 获取远程设备列表
	 */
	private void getList() {
		//获得小区id
		try {
			// The community id is read from stored user prefs; getKey combines it with the
			// timestamp, and both are sent so the server can compare.
			String communityId = PrefrenceUtils.getStringUser(
					"COMMUNITYID", GiveCardActivity.this);
			//时间戳
			String timestamp = System.currentTimeMillis() + "";
			//fkey
			String fkey = getKey(communityId, timestamp);

			RequestParams params = new RequestParams();
			//添加小区id
			params.addBodyParameter("communityId", communityId);
			//时间戳
			params.addBodyParameter("timestamp", timestamp);
			//fkey
			params.addBodyParameter("fKey", fkey);
			//获取远程设备列表
			c2BHttpRequest.postHttpResponse(Http.CARDLIST, params,
					true, 1);
		} catch (Exception e) {
			// Any exception while building or sending the request ends in this toast and no list.
			showToast("发卡失败，请重新发卡");
		}
	}
	@Override
	public void OnResponse(String result, int requestCode) {
		if (result != null) {
			switch (requestCode) {
				/**
				 * 获取远程设备列表
				 */
				case 1:
					DeviceBeanVo vo = DataPaser.json2Bean(result, DeviceBeanVo.class);
					// Only code 200 replaces the list. It is cleared and refilled in place, and
					// the adapter refresh and the scan run only when the new list is non-empty.
					if(vo.getCode() == 200){
						devList.clear();
						devList.addAll(vo.getData());
						if (devList == null || devList.size() ==0){

						}else {
							adapter.refreshList(devList);
							refreshScanList();
						}
					}
					break;

			}
		}
	}
}
