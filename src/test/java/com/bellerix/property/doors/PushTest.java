/*
 * Delivers, opens and pops up push notifications through PushHost and checks what the app does for
 * each type code used: 14 for a visitor, 13 for a notice and 110 for an alarm. A visitor push
 * starts ConnectionService and broadcasts its login action. A notice broadcasts the announcement
 * action, or opens the notices screen when tapped. An alarm vibrates and plays a sound that stops
 * after about 30 seconds or when the push is opened. Media players are recorded as they are
 * created so the alarm sound can be checked.
 */
package com.bellerix.property.doors;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import com.alibaba.sdk.android.push.PushHost;
import com.bellerix.property.activity.MainActivity;
import com.bellerix.property.activity.PopupPushActivity;
import com.bellerix.property.activity.TongZhiActivity;
import com.bellerix.property.service.MyMessageReceiver;
import com.bellerix.property.util.Util;
import com.lanlevio.service.ConnectionService;
import com.yzxtcp.UCSManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends DoorsTestBase {

    /**
     * Filled by the create listener that is set before each test. Index 0 is the first player the
     * app creates in that test, the alarm sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Every media source reports a 60000 ms duration and no preparation delay, so the sound
        // cannot end by itself within the 31 s idle. A stop seen at that point must come from the
        // app's own timer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Builds the extras map a push carries. The body is always the same door address, which
     * visitor pushes copy into Util.dooraddress.
     */
    private static Map<String, String> type(String type) {
        Map<String, String> m = new java.util.HashMap<>();
        m.put("type", type);
        m.put("body", "1号楼1单元门口机");
        return m;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean vibrating() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Scans every broadcast sent since the test began without using any up, so a true result may
     * come from an earlier step of the same test.
     */
    private static boolean broadcast(String action) {
        for (Intent i : shadowOf(app()).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    /**
     * Pops the next started activity; a NullPointerException follows if nothing was started.
     */
    private static String nextActivity() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    /** A visitor push starts the IM service and asks it to sign in; a notice is broadcast; an alarm sounds for 30 s. */
    @Test
    public void pushesArrive() {
        PushHost.deliverNotification(app(), "访客", "有访客", type("14"));
        idle();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ConnectionService.class.getName(), service.getComponent().getClassName());
        assertTrue(broadcast(ConnectionService.ACTION_LOGIN));
        assertEquals("1号楼1单元门口机", Util.dooraddress);
        // The platform creates the service; the next visitor push's broadcast signs the channel in.
        Robolectric.buildService(ConnectionService.class, service).create();
        // Creating the service does not connect it by itself. The login broadcast from the second
        // visitor push reaches the now-running service, which signs in as user 1.
        assertFalse(UCSManager.isConnected());
        PushHost.deliverNotification(app(), "访客", "有访客", type("14"));
        idle();
        assertEquals("1", UCSManager.getUserId());

        PushHost.deliverNotification(app(), "公告", "停水通知", type("13"));
        idle();
        assertTrue(broadcast(MyMessageReceiver.ANNOUNCEMENT));

        PushHost.deliverNotification(app(), "报警", "3号楼烟感报警", type("110"));
        idle();
        assertTrue(vibrating());
        assertTrue(players.get(0).isPlaying());
        // Idling 31 s of main-looper time passes the 30 s alarm limit, after which both the
        // vibration and the playback must have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(vibrating());
        assertFalse(players.get(0).isPlaying());
    }

    /** An opened notice shows the notices, a visitor or any other push the legacy home; an opened alarm stops it. */
    @Test
    public void pushesOpened() {
        PushHost.openNotification(app(), "公告", "停水通知", type("13"));
        idle();
        assertEquals(TongZhiActivity.class.getName(), nextActivity());

        PushHost.openNotification(app(), "访客", "2号楼门口机", type("14"));
        idle();
        assertEquals(MainActivity.class.getName(), nextActivity());
        assertEquals("2号楼门口机", Util.dooraddress);
        assertEquals(ConnectionService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // A push opened with no extras at all, a null map, still falls through to the home.
        PushHost.openNotification(app(), "消息", "其他", null);
        idle();
        assertEquals(MainActivity.class.getName(), nextActivity());

        PushHost.deliverNotification(app(), "报警", "3号楼烟感报警", type("110"));
        idle();
        assertTrue(vibrating());
        // Opening the alarm while it is sounding must silence it, stopping both the vibrator and
        // the first player.
        PushHost.openNotification(app(), "报警", "3号楼烟感报警", type("110"));
        idle();
        assertFalse(vibrating());
        assertFalse(players.get(0).isPlaying());
    }

    /** Through the popup: it forwards; an alarm sounds on it, and stays until it ends. */
    @Test
    public void popupForwards() {
        PopupPushActivity notice = Robolectric.buildActivity(PopupPushActivity.class,
                PushHost.popupIntent(app(), PopupPushActivity.class, "公告", "停水通知", type("13"))).create().get();
        assertEquals(TongZhiActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());

        PopupPushActivity visitor = Robolectric.buildActivity(PopupPushActivity.class,
                PushHost.popupIntent(app(), PopupPushActivity.class, "访客", "2号楼门口机", type("14"))).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ConnectionService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        PopupPushActivity other = Robolectric.buildActivity(PopupPushActivity.class,
                PushHost.popupIntent(app(), PopupPushActivity.class, "消息", "其他", Collections.emptyMap())).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        PopupPushActivity alarm = Robolectric.buildActivity(PopupPushActivity.class,
                PushHost.popupIntent(app(), PopupPushActivity.class, "报警", "3号楼烟感报警", type("110"))).create().get();
        // Unlike the forwarding popups, the alarm popup stays open while the alarm runs, and its
        // vibration stops after 31 s.
        assertFalse(alarm.isFinishing());
        assertTrue(vibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(vibrating());
    }
}
