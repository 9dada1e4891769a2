/*
 * Uploads stored Bluetooth records once per start. onCreate builds the HTTP helper with the
 * service as its listener, then reads the record file and wraps its contents in brackets to form a
 * JSON array. It signs the array with a timestamp key and posts it under request code 999.
 * OnResponse stops the service and deletes the file only when the reply parses with code "101", so
 * after any other reply the records stay for a later start.
 */
package com.bellerix.property.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.PickingUtil;
import com.bellerix.property.vo.BaseModel;

import java.io.File;
import java.io.IOException;

public class UpBlueRecordService extends Service implements HttpListener {

    protected Handler handler = null;
    private C2BHttpRequest c2BHttpRequest = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before upBlueRecord, which uses the helper to sign and post.
        c2BHttpRequest = new C2BHttpRequest(this);
        upBlueRecord();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void upBlueRecord() {
        // Records live in a fixed file under the mark path; with no file there is nothing to
        // upload. The service stops when it is done, so that the next start uploads again.
        File recordFile = new File(PickingUtil.getInstall().getMarkPath() + File.separator + "BlueToothRecord.txt");
        if (recordFile == null || !recordFile.exists()) {
            stopSelf();
            return;
        }
        try {
            String json = OtherUtil.readFileSdcardFile(recordFile);
            // Assumes the file holds elements without outer brackets, e.g. {a},{b} becomes
            // [{a},{b}].
            json = "[" + json + "]";
            long ts = System.currentTimeMillis();
            LogUtil.printGlobalLog("保存数据:" + json);
            // The key is derived from the same json and ts string that are sent as RECORDLIST and
            // TIMESTAMP, so all three must use identical values.
            String fkey = c2BHttpRequest.getKey(json, ts + "");
            RequestParams params = new RequestParams();
            params.addBodyParameter("RECORDLIST", json);
            params.addBodyParameter("TIMESTAMP", ts + "");
            params.addBodyParameter("FKEY", fkey + "");
            // Code 999 is the value OnResponse matches to handle this upload.
            c2BHttpRequest.postHttpResponse(Http.UPLOADBLUETOOTHRECORD, params, false, 999);

        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the service stops and the file is left in place.
            stopSelf();
        }
    }

    @Override
    public void OnResponse(String response, int index) {
        // Stops first, so the service ends even for a null response or an unmatched code.
        stopSelf();
        if (response == null) return;
        switch (index) {
            case 999:
                BaseModel baseModel = DataPaser.json2Bean(response, BaseModel.class);
                if (baseModel != null && "101".equals(baseModel.getCode())) {
                    // This path must match the one built in upBlueRecord, or the uploaded file
                    // would never be removed.
                    OtherUtil.deleteFile(PickingUtil.getInstall().getMarkPath() + File.separator + "BlueToothRecord.txt");
                }
                break;
        }


    }
}
