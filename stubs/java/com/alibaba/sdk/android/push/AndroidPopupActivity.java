// Stand-in for the Alibaba Cloud push SDK's popup activity base class
// (com.alibaba.sdk.android.push.AndroidPopupActivity): an Activity opened for a notification;
// onCreate reads the notification from its Intent (PushHost.popupIntent) and calls
// onSysNoticeOpened, which the app's subclass overrides.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only a first start for a notification opens it; a recreated activity has already done so.
        if (savedInstanceState == null && intent != null && intent.hasExtra(PushHost.EXTRA_MESSAGE_ID)) {
            onSysNoticeOpened(intent.getStringExtra(PushHost.EXTRA_TITLE),
                    intent.getStringExtra(PushHost.EXTRA_SUMMARY),
                    PushHost.fromJson(intent.getStringExtra(PushHost.EXTRA_EXT)));
        }
    }

    /** The notification this activity was opened for; extMap is null when it has no extras. */
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
    }
}
