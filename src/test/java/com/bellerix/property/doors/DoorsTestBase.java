package com.bellerix.property.doors;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bellerix.property.ServerTestBase;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PickingUtil;
import com.google.gson.JsonArray;
import com.intelligoo.sdk.DevicesInRange;
import com.yzxtcp.UCSManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Signed in, Bluetooth on, online, nothing in range, no cached device list and no offline record file. */
public abstract class DoorsTestBase extends ServerTestBase {

    @Before
    public void setUpDoors() {
        signIn();
        DevicesInRange.reset();
        UCSManager.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        online(true);
        CacheXmlUtil.getInstall().setBlueToothBean(null);
        new File(PickingUtil.getInstall().getMarkPath()).mkdirs();
        recordFile().delete();
    }

    @After
    public void tearDownDoors() {
        DevicesInRange.reset();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    static File recordFile() {
        return new File(PickingUtil.getInstall().getMarkPath(), "BlueToothRecord.txt");
    }

    static JsonArray table(String name) {
        JsonArray a = StubServer.state().getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A person pulls the list down: the layout's refresh listener runs. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
