/*
 * Plays a camera stream with libVLC and lets the user steer the camera by holding direction and
 * zoom buttons. onCreate reads the stream URL, community id and channel object from the intent
 * extras, wires the buttons, then builds the player, binds it to the SurfaceView and starts
 * playback, restarting the same media whenever it reaches its end. onPause and onResume pause and
 * resume the player, and onDestroy stops it and releases it together with the library. Pressing a
 * control button posts a move or zoom command to the server and releasing it posts STOP, each with
 * a key made from the device id and a timestamp.
 */
package com.bellerix.property.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.PublicVideoChannelListVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

//视频播放及云台控制
public class VlcVideoActivity extends BaseActivity implements View.OnTouchListener{
    /**
     * Set from the "url" extra; it stays empty when the intent has no extras.
     */
    public String URL = "";
    /**
     * Supplies the device id and channel for control requests, so the "obj" extra must be present
     * before any control button is pressed, since ControlStart reads it.
     */
    private PublicVideoChannelListVO pvChannelVO;
    /**
     * Filled from the "companyid" extra and sent as communityId in control requests.
     */
    private String communityId = "";

    private Button btn_up;
    private Button btn_down;
    private Button btn_left;
    private Button btn_right;
    private Button btn_enlarge;
    private Button btn_narrow;


    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
    private SurfaceView mSurface;
    private SurfaceHolder holder;
    private View view_control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_video);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            communityId = bundle.getString("companyid");
            URL = bundle.getString("url");
            pvChannelVO = (PublicVideoChannelListVO) bundle.getSerializable("obj");
        }

        initViews();
        initVideo();
    }
    private void initVideo() {
        mSurface = (SurfaceView) findViewById(R.id.surView);
        ArrayList<String> options = new ArrayList<String>();
        // Options for the library: OpenSL ES audio output, audio time stretching, and verbose
        // logging.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        libVLC = new LibVLC(getApplication(), options);
        try {
            // On the call from onCreate the player is still null, so this block only stops and
            // releases a player that is already playing.
            if (mediaPlayer != null){
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;      //此处必须释放
                }
            }

            mediaPlayer = new MediaPlayer(libVLC);
            holder = mSurface.getHolder();
            holder.setKeepScreenOn(true);
            // The player's video output is bound to the SurfaceView and its views attached before
            // any media is set or played.
            mediaPlayer.getVLCVout().setVideoSurface(holder.getSurface(), mSurface.getHolder());
            mediaPlayer.getVLCVout().attachViews();
            // Declared final so the event listener can hand the same Media back to the player when
            // playback ends.
            final Media media = new Media(libVLC, Uri.parse(URL));
            // 设置播放监听
            mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
                @Override
                public void onEvent(MediaPlayer.Event event) {
                    Log.d("MediaPlayer", "onEvent: " + event.type);
                    // 播放完成后重新播放
                    if (event.type == MediaPlayer.Event.EndReached) {
                        Log.d("MediaPlayer", "onEvent:  MediaPlayer.Event.EndReached");
                        mediaPlayer.setMedia(media);
                        mediaPlayer.play();

                    }
                }
            });
            mediaPlayer.setMedia(media);
            mediaPlayer.play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initViews() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_up = (Button) findViewById(R.id.btn_up);
        btn_down = (Button) findViewById(R.id.btn_down);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_enlarge = (Button) findViewById(R.id.btn_enlarge);
        btn_narrow = (Button) findViewById(R.id.btn_narrow);

        btn_up.setOnTouchListener(this);
        btn_down.setOnTouchListener(this);
        btn_left.setOnTouchListener(this);
        btn_right.setOnTouchListener(this);
        btn_enlarge.setOnTouchListener(this);
        btn_narrow.setOnTouchListener(this);

        view_control = findViewById(R.id.view_control);


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null){
            mediaPlayer.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null){
            mediaPlayer.play();
        }
    }

    @Override
    protected void onDestroy() {
        // releasePlayer runs after the base class teardown.
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        // The libVLC null check lets this run only once. The player is stopped, its views
        // detached and the player released before the library is released.
        if (libVLC == null)
            return;
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
        mediaPlayer.release();
        holder = null;
        libVLC.release();
        libVLC = null;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.btn_down:
                // Example: pressing this button sends ptz "DOWN" and lifting the finger sends
                // "STOP", so the camera moves only while the button is held.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //touch down code
                    ControlStart("DOWN");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    //touch up code
                    ControlStart("STOP");
                }

                break;
            case R.id.btn_enlarge:
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //touch down code
                    ControlStart("ZOOMIN");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    //touch up code
                    ControlStart("STOP");
                }
                break;
            case R.id.btn_left:
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //touch down code
                    ControlStart("LEFT");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    //touch up code
                    ControlStart("STOP");
                }
                break;
            case R.id.btn_narrow:
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //touch down code
                    ControlStart("ZOOMOUT");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    //touch up code
                    ControlStart("STOP");
                }
                break;
            case R.id.btn_right:
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //touch down code
                    ControlStart("RIGHT");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    //touch up code
                    ControlStart("STOP");
                }
                break;
            case R.id.btn_up:
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //touch down code
                    ControlStart("UP");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    //touch up code
                    ControlStart("STOP");
                }
                break;

        }
        return false;
    }

    /**
     * Builds a two-level body: an inner "data" map with deviceSerial, communityId, channelNo and
     * the ptz command, and an outer map with that data, "fKey" and "timestamp". The key comes from
     * getKey over the device id and the same timestamp that is sent. Success is a reply whose code
     * is "200"; an unparseable reply or any other code shows a failure toast, and a transport
     * error shows a timeout toast.
     */
    private void ControlStart(String ptz){
        String timestamp = System.currentTimeMillis() + "";
        String key = getKey(pvChannelVO.getDeviceId(), timestamp);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("deviceSerial", pvChannelVO.getDeviceId());
        map1.put("communityId", communityId);
        // The channel is sent as a string by concatenation.
        map1.put("channelNo", pvChannelVO.getChannel()+"");
        map1.put("ptz", ptz);

        map.put("data", map1);
        map.put("fKey", key);
        map.put("timestamp", timestamp);

        okHttpUtils.postMap(this, Http.PTZCONTROLSTART, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (baseModel == null || !"200".equals(baseModel.getCode())){
                    showToast("操作失败");
                }
            }

            @Override
            public void onError(String err) {
                showToast("连接超时,请重新操作");
            }
        });
    }
}
