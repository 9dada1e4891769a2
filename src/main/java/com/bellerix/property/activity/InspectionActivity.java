/*
 * Lists the patrol points on one shift's line, checks each visit by scanning the point's QR code,
 * and uploads every recorded point in one request. onCreate reads the shift from the "obj" extra,
 * wipes the cached photos and records through clearData, and asks for the points with request code
 * 1. OnResponse fills mListVOS and the adapter. A matching scan opens InspectionDetailActivity,
 * which saves a record into mCacheXmlUtil.mMap under the point id and leaves that id for onResume
 * to mark. tv_end builds the upload (request code 2) from those cached records, and a success
 * reply closes the screen.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.InspectionAdapter;
import com.bellerix.property.custom.zxing.activity.CaptureActivity;
import com.bellerix.property.util.CommonUtil;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.InspectionShiftVO;
import com.bellerix.property.vo.RsInspection;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class InspectionActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private ImageView back_sort;
    private SwipeRefreshLayout main_srl_view;
    private ListView message_listView1;
    private InspectionAdapter myadapter;
    private InspectionActivity mContext;
    /**
     * mPosVO and mPost remember the row tapped last, because the scan result comes back later in
     * onActivityResult without saying which row started it.
     */
    private RsInspection.InspectionVO mPosVO;
    private int mPost;
    private TextView tv_sequence;
    private InspectionShiftVO mInspectionShiftVO;
    private TextView tv_end;
    /**
     * The adapter keeps this same list, so OnResponse clears and refills it in place rather than
     * assigning a new one.
     */
    private ArrayList<RsInspection.InspectionVO> mListVOS = new ArrayList<RsInspection.InspectionVO>();
    /**
     * Static, so every instance shares one field, and each onCreate replaces it with a request
     * bound to the newest activity as listener.
     */
    private static C2BHttpRequest c2BHttpRequest;
    private int REQUEST_CODE = 273;
    /**
     * onActivityResult accepts only the scanner's result code, not Activity.RESULT_OK.
     */
    private int RESULT_CODE_QR_SCAN = CaptureActivity.RESULT_CODE_QR_SCAN;          // 扫描二维码返回
    RsInspection mRsInspection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection);
        // Must exist before initData, which needs it for the key and the post.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mInspectionShiftVO = (InspectionShiftVO) extras.getSerializable("obj");
        }
        initView();
        // Clearing before loading starts every visit with no cached records or photos, so the
        // counter begins at 0 out of the point count.
        clearData();
        initData();
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_sequence = (TextView) findViewById(R.id.tv_sequence);
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updaData();
            }
        });
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        back_sort.setOnClickListener(this);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh does not reload anything; it only hides the spinner after 2000
                // ms, and the isDestroyed check keeps that delayed call off a destroyed screen.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        // 顶部刷新的样式
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
        myadapter = new InspectionAdapter(_this, mListVOS, new InspectionAdapter.InspectionListener() {
            @Override
            public void onClickVO(RsInspection.InspectionVO vo, int pos) {
                // The scanner opens only when the camera can be used; otherwise a toast asks for
                // camera permission.
                if (CommonUtil.isCameraCanUse()) {
                    mPosVO = vo;
                    mPost = pos;
                    Intent intent = new Intent(_this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    showToast("请打开此应用的摄像头权限!");
                }
            }
        });
        message_listView1.setAdapter(myadapter);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        // The same timestamp string goes into getKey and into TIMESTAMP, so the key is always
        // paired with the time it was made from.
        String timestamp = "" + System.currentTimeMillis();
        String lineId = mInspectionShiftVO.getLineId() + "";
        params.addBodyParameter("FKEY", c2BHttpRequest.getKey(lineId + "", timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("lineId", lineId);
        c2BHttpRequest.postHttpResponse(Http.GETPATROLDOTBYLINEID, params, 1);
    }

    private void updaData() {
        RequestParams params = new RequestParams();
        String timestamp = "" + System.currentTimeMillis();
        String watchClassId = mInspectionShiftVO.getSchedulingId() + "";
        String fKEY = c2BHttpRequest.getKey(watchClassId, timestamp);
        // Holds the records saved by InspectionDetailActivity, keyed by the point id as a string.
        Map mMap = mCacheXmlUtil.mMap;
        params.addBodyParameter("FKEY", fKEY);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("watchClassId", watchClassId);
        // Every listed point needs a cached record: the first one missing shows a dialog and
        // returns before anything is sent. Field indexes follow list order, so two points with one
        // and two photos give dotRecords[0].image[0], dotRecords[1].image[0] and
        // dotRecords[1].image[1].
        for (int i = 0; i < mListVOS.size(); i++) {
            RsInspection.InspectionVO vo = (RsInspection.InspectionVO) mMap.get(mListVOS.get(i).getId() + "");
            if (null == vo) {
                mPromptUtil.showDialog(_this, "请检查是否有未巡更的点", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPromptUtil.closeDialog();
                    }
                });
                return;
            } else {
                params.addBodyParameter("dotRecords[" + i + "].recordName", vo.getDotName());
                params.addBodyParameter("dotRecords[" + i + "].dotId", vo.getId() + "");
                params.addBodyParameter("dotRecords[" + i + "].remark", vo.getContent());
                params.addBodyParameter("dotRecords[" + i + "].longitude", vo.getLongitude() + "");
                params.addBodyParameter("dotRecords[" + i + "].latitude", vo.getLatitude() + "");
                params.addBodyParameter("dotRecords[" + i + "].recordTime", vo.getCreateTime() + "");
                // status is "N" when the record is marked normal and "F" otherwise.
                if (vo.isNormal()) {
                    params.addBodyParameter("dotRecords[" + i + "].status", "N");
                } else {
                    params.addBodyParameter("dotRecords[" + i + "].status", "F");
                }
                ArrayList<String> imgPath = vo.getImgPath();
                for (int j = 0; j < imgPath.size(); j++) {
                    File file = new File(imgPath.get(j));
                    params.addBodyParameter("dotRecords[" + i + "].image[" + j + "]", file);
                }
            }
        }
        c2BHttpRequest.postHttpResponse(Http.UPLOADPATROLRECORD, params, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                // Leaving by this button discards unsent records and photos, just as the hardware
                // back key does.
                clearData();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearData();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnResponse(String result, int requestCode) {
        if (result != null) {
            switch (requestCode) {
                case 1:
                    mRsInspection = DataPaser.json2Bean(result, RsInspection.class);
                    if (null != mRsInspection) {
                        // "101" is the only success code for the list; any other code removes the
                        // adapter so the list shows empty.
                        if ("101".equals(mRsInspection.getCode())) {
                            if (null != mRsInspection.getData()) {
                                mListVOS.clear();
                                mListVOS.addAll(mRsInspection.getData());
                                myadapter.notifyDataSetChanged();
                                // Shows records saved over points listed, e.g. 2 cached records
                                // and 5 points give "2/5".
                                tv_sequence.setText(mCacheXmlUtil.mMap.size() + "/" + mListVOS.size());
                            }
                        } else {
                            message_listView1.setAdapter(null);
                        }
                    }
                    break;
                case 2:
                    BaseModel mBaseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if (null != mBaseModel) {
                        // Either "101" or "200" counts as success and closes the screen; the
                        // server message is shown in every case.
                        if ("101".equals(mBaseModel.getCode()) || "200".equals(mBaseModel.getCode())) {
                            ToastUtil.showMessage(mContext, mBaseModel.getMsg());
                            finish();
                        } else {
                            ToastUtil.showMessage(mContext, mBaseModel.getMsg());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means no point was saved since the last check. Resetting it first makes each save
        // mark its row once, and only the first row with that id is marked.
        int inspectionId = mCacheXmlUtil.getInspectionId();
        if (inspectionId != -1) {
            mCacheXmlUtil.setInspectionId(-1);
            for (RsInspection.InspectionVO vo : mListVOS) {
                if (vo.getId() == inspectionId) {
                    vo.setSelect(true);
                    break;
                }
            }
            myadapter.notifyDataSetChanged();
        }
        // Updated on every resume because the detail screen may have added a record.
        tv_sequence.setText(mCacheXmlUtil.mMap.size() + "/" + mListVOS.size());
    }

    private void clearData() {//删除缓存的文件
        // This is the folder InspectionDetailActivity writes photos into, so clearing it also
        // drops photos of points not yet uploaded.
        FileUtil.deleteFile(FileUtil.mediaStorageDir);
        mCacheXmlUtil.mMap.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_QR_SCAN) {
            if (requestCode == REQUEST_CODE) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("qr_scan_result");
                // The scanned text must equal the tapped point's identifier; an empty or different
                // result shows a mismatch dialog instead of opening the detail screen.
                if (!TextUtils.isEmpty(scanResult) && scanResult.equals(mPosVO.getIdentifier())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("obj", mPosVO);
                    mBundle.putInt("pos", mPost);
                    startActivity(InspectionDetailActivity.class, mBundle);
                } else {
                    mPromptUtil.showDialog(_this, "二维码匹配失败，请检查后再匹配", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPromptUtil.closeDialog();
                        }
                    });
                }
            }
        }
    }
}
