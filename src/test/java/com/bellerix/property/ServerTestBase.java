package com.bellerix.property;

import android.content.Context;
import android.os.Looper;

import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs a test with the server stand-in up and its seed records restored. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /** Lets replies still on their way land in the test that asked for them, not in the next one. */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Stores what LoginActivity stores when the seeded operator "admin" signs in, for tests that start behind sign-in. */
    public static void signIn() {
        Context c = RuntimeEnvironment.getApplication();
        JsonObject op = StubServer.state().getAsJsonArray("operators").get(0).getAsJsonObject();
        JsonObject map = op.getAsJsonObject("map");
        String[][] kv = {{"COMMUNITYID", "COMMUNITYID"}, {"COMMUNITYNAME", "COMMUNITYNAME"}, {"OPERNAME", "OPERNAME"},
                {"COMPANYNAME", "COMPANYNAME"}, {"USERNAME", "ESTATENAME"}, {"BRANCHNAME", "USERTYPE"},
                {"LOGINTOKEN", "LOGINTOKEN"}, {"OPERID", "OPERID"}, {"COMPANYID", "COMPANYID"}};
        for (String[] p : kv) PrefrenceUtils.saveUser(p[0], map.get(p[1]).getAsString(), c);
        PrefrenceUtils.saveUser("userId", op.get("rid").getAsString(), c);
        PrefrenceUtils.saveUser("ACCOUNT", op.get("USERNAME").getAsString(), c);
        PrefrenceUtils.saveUser("LOGIN", "true", c);
        ArrayList<BaseSpinnerVO> list = JsonUtils.fromJson(map.get("permissionList").toString(),
                new TypeToken<ArrayList<BaseSpinnerVO>>() {}.getType());
        CacheXmlUtil.getInstall().setPermissionList(list);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
