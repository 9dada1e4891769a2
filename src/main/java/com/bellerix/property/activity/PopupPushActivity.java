/*
 * Opens when the user taps a system push notice and routes by the "type" value in the notice's
 * extra parameters. Type 14 starts ConnectionService, broadcasts "YZXLOGIIN", stores the second
 * notice string in Util.dooraddress and brings up MainActivity. Type 13 opens TongZhiActivity.
 * Type 110 starts a looping vibration and alarm sound, and TimeCount stops both after 30 seconds.
 * Any other value, or no value, opens MainActivity.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bellerix.property.R;
import com.bellerix.property.util.Util;
import com.lanlevio.service.ConnectionService;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    private static final String TAG = "PopupPushActivity";
    private Vibrator vibrator;//震动
    MediaPlayer mp = null;//声音
    private TimeCount time;//倒计时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取xml中的布局样式
        setContentView(R.layout.activity_pop);

    }

    /**
     * @param title 标题
     * @param dooraddress 门地址
     * @param extMap 扩展参数
     */
    @Override
    protected void onSysNoticeOpened(String title, String dooraddress, Map<String, String> extMap) {
        //获取云推送服务
        PushServiceFactory.getCloudPushService();
        // The default when extMap is null or has no "type" key; it leads to the final MainActivity
        // branch.
        String type="1";
        if (extMap != null) {
            //获取扩展参数
            for (Map.Entry<String,String> entry : extMap.entrySet()) {
                if (entry.getKey().equals("type")){
                    type=entry.getValue();
                }
                Log.i(TAG, "自定义参数 Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        }
        if (type.equals("14")){
            startYZX();
            Util.dooraddress=dooraddress;
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity to the front by removing activities above
            // it in its task. NEW_TASK lets the start come from this popup.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if (type.equals("13")){
            Intent intent = new Intent(this, TongZhiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if (type.equals("110")){
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); //震动
            long[] pattern = { 500, 2000, 500, 2000 }; // 停止 开启 停止 开启
            // With repeat index 2, the device waits 500 ms, vibrates 2000 ms, waits 500 ms and
            // vibrates 2000 ms. It then loops the last pair until cancelled.
            vibrator.vibrate(pattern, 2);// 从下标2开始循环震动
            mp = MediaPlayer.create(this, R.raw.alarm);//音乐
            mp.setLooping(true);
            mp.start();
            // 30000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
            time = new TimeCount(30000,1000);//倒计时30秒
            time.start();

        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }
    private void startYZX() {
        // 初始化ConnectionService
        Intent startIntent = new Intent(PopupPushActivity.this, ConnectionService.class);
        startService(startIntent);
        sendBroadcast(new Intent("YZXLOGIIN"));
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        //计时完毕时触发
        @SuppressLint({ "ResourceAsColor", "NewApi" })
        @Override
        public void onFinish() {
            // mp and vibrator are set only in the type-110 branch, the same branch that starts
            // this timer, so both are set whenever onFinish runs.
            mp.stop();
            vibrator.cancel();
        }
        //计时过程显示
        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
