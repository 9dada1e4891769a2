package com.bellerix.property;

import android.os.Looper;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bellerix.property.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** App.onCreate runs whole: the IM manager exists and push registers, then binds its account. */
    @Test
    public void onCreateStartsTheServices() {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(App.getAppContext());
        assertNotNull(App.getImManager());
        assertEquals("test", PushServiceFactory.getCloudPushService().getAccount());
    }
}
