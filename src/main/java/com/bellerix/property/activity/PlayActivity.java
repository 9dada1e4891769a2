/*
 * Plays live video in an EZUIKit player. startPlayActivity puts the app key, access token, stream
 * URL and title into the intent. onCreate shows the title, sets up the SDK with the key and token,
 * registers this activity as the player's callback and starts playback. The callbacks write the
 * loading, playing and failure text into tvState, and onDestroy stops and then releases the
 * player.
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;

/**
 * 摄像头实时视频：播放 XiaoquBaojingDetailsActivity 传来的 ezopen 直播地址
 */
public class PlayActivity extends BaseActivity implements EZUIPlayer.EZUIPlayerCallBack {
    /**
     * These are intent extra names only, shared by startPlayActivity and onCreate so that both
     * sides use the same keys.
     */
    private static final String APPKEY = "appKey";
    private static final String ACCESSTOKEN = "accessToken";
    private static final String URL = "url";
    private static final String TITLE = "title";

    private EZUIPlayer mPlayer;
    private TextView tvState;

    public static void startPlayActivity(Context context, String appKey, String accessToken, String url, String title) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(APPKEY, appKey);
        intent.putExtra(ACCESSTOKEN, accessToken);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play);
        Intent intent = getIntent();
        ImageView back = (ImageView) findViewById(R.id.back_sort);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_title)).setText(intent.getStringExtra(TITLE));
        tvState = (TextView) findViewById(R.id.tv_play_state);
        mPlayer = (EZUIPlayer) findViewById(R.id.player_ui);

        // The SDK gets the key and token before the URL is set and playback starts, and the
        // sequence follows the SDK's set-up flow.
        EZUIKit.initWithAppKey(getApplication(), intent.getStringExtra(APPKEY));
        EZUIKit.setAccessToken(intent.getStringExtra(ACCESSTOKEN));
        // The callback is registered before startPlay so onPrepared and the later results reach
        // tvState.
        mPlayer.setCallBack(this);
        mPlayer.setUrl(intent.getStringExtra(URL));
        mPlayer.startPlay();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped, then the player is released, and both happen before super.onDestroy
        // while the view still exists.
        mPlayer.stopPlay();
        mPlayer.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPrepared() {
        tvState.setText("正在加载...");
    }

    @Override
    public void onPlaySuccess() {
        tvState.setText("正在播放");
    }

    @Override
    public void onPlayFail(EZUIError error) {
        // The SDK's error text follows the fixed prefix, so the user sees why playback failed.
        tvState.setText("播放失败：" + error.getErrorString());
    }
}
