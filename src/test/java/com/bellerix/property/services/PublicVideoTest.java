/*
 * Drives the monitor grid screen and the player screen it opens, against seeded data. open()
 * builds the grid activity and waits for its three monitors. Each test then clicks tiles, and
 * started() checks which channel the next player intent carries. Camera moves are checked by
 * polling the ptz value stored on a channel in the "monitors" table, so a touch on the player is
 * judged by its effect on that data rather than by view state. The fields a and grid are set by
 * open() and read by the helpers, so open() must run first in each test.
 */
package com.bellerix.property.services;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.PublicVideoActivity;
import com.bellerix.property.activity.PublicVideoNewActivity;
import com.bellerix.property.activity.VlcVideoActivity;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.PublicVideoChannelListVO;
import com.bellerix.property.vo.RsPublicVodeo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicVideoTest extends ServicesTestBase {

    /**
     * Set by open(); started() reads the next started activity from this screen, so it must hold
     * the grid screen before started() is called.
     */
    private PublicVideoNewActivity a;
    private GridView grid;

    private void open() {
        a = Robolectric.buildActivity(PublicVideoNewActivity.class).setup().get();
        grid = (GridView) a.findViewById(R.id.grid_view);
        // The tests click positions 0 to 2, so the wait is for all three monitors; an adapter that
        // is set but still empty would make those clicks fail.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
    }

    /** The player screen the monitor screen opens next, for the channel with that id. */
    private Intent started(int channelId) {
        // Peeking keeps the wait from consuming the intent that the next line takes; each
        // getNextStartedActivity call removes one intent, so a second player start needs a second
        // call.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), i.getComponent().getClassName());
        // The channel arrives as a serialized PublicVideoChannelListVO under "obj" and is compared
        // by id, e.g. 801 for the channel of the first monitor.
        assertEquals(channelId, ((PublicVideoChannelListVO) i.getSerializableExtra("obj")).getId());
        return i;
    }

    /**
     * Scans each monitor's channelList for the channel whose id matches as a string and returns
     * its ptz command; it returns null when no channel matches, which keeps the callers' waits
     * polling.
     */
    private static String ptz(String channelId) {
        for (com.google.gson.JsonElement m : table("monitors")) {
            for (com.google.gson.JsonElement c : m.getAsJsonObject().getAsJsonArray("channelList")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(channelId)) return c.getAsJsonObject().get("ptz").getAsString();
            }
        }
        return null;
    }

    private static void touch(VlcVideoActivity v, int id, int action) {
        // One event at (5,5) with zero times; down and up are sent in separate calls, so a press
        // can stay held between them.
        v.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** A monitor's live stream plays; holding a direction button moves the camera, releasing stops it; a channel of a two-channel monitor is picked. */
    @Test
    public void liveStreamAndPtz() {
        open();
        grid.performItemClick(null, 0, 0);
        Intent i = started(801);
        // The stream URL ends with the device serial and the channel number, and the first
        // recorded live session carries the same serial.
        assertTrue(i.getStringExtra("url").endsWith("live/D80001/1.flv"));
        JsonObject session = table("liveSessions").get(0).getAsJsonObject();
        assertEquals("D80001", session.get("deviceSerial").getAsString());

        ActivityController<VlcVideoActivity> screen = Robolectric.buildActivity(VlcVideoActivity.class, i).setup();
        VlcVideoActivity v = screen.get();
        // Taken right after setup, so the last created player is the one this screen made.
        MediaPlayer player = MediaPlayer.getLastCreated();
        waitUntil(player::isPlaying);
        assertEquals(i.getStringExtra("url"), player.getMedia().getUri().toString());
        touch(v, R.id.btn_up, MotionEvent.ACTION_DOWN);
        waitUntil(() -> "UP".equals(ptz("801")));
        touch(v, R.id.btn_up, MotionEvent.ACTION_UP);
        waitUntil(() -> "STOP".equals(ptz("801")));
        // Zoom is checked only on press; the screen is then torn down with that press still held.
        touch(v, R.id.btn_enlarge, MotionEvent.ACTION_DOWN);
        waitUntil(() -> "ZOOMIN".equals(ptz("801")));
        // Leaving the screen releases its player.
        screen.pause().stop().destroy();
        assertTrue(ReflectionHelpers.<Boolean>getField(player, "released"));

        grid.performItemClick(null, 1, 0);
        // Position 1 is the two-channel monitor, which shows a picker dialog instead of starting
        // the player directly.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView channels = (ListView) d.findViewById(R.id.mListView);
        assertEquals(2, channels.getAdapter().getCount());
        // tapRow is used because these rows handle their own clicks; row 1 leads to channel 812.
        tapRow(channels, 1);
        d.findViewById(R.id.btnConfrim).performClick();
        started(812);
    }

    /** An offline monitor is refused; a two-channel monitor needs a channel picked, whatever played before. */
    @Test
    public void offlineAndNoChannel() {
        open();
        grid.performItemClick(null, 2, 0);
        // Position 2 is the offline monitor: only a toast appears and nothing is started.
        assertEquals("设备不在线，不能播放", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        started(801);

        grid.performItemClick(null, 1, 0);
        // Confirming with no channel row tapped gives the choose-a-channel toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfrim).performClick();
        assertEquals("请选择通道号", ShadowToast.getTextOfLatestToast());
        // An already-met wait gives pending work one pass before the absence checks below.
        waitUntil(() -> true);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Only the single successful play of the first monitor created a session; the refused
        // attempts added none.
        assertEquals(1, table("liveSessions").size());
    }

    /** The old screen gets the camera cloud's token, then the camera list, and shows no error. */
    @Test
    public void oldScreenTokenAndList() {
        PublicVideoActivity old = Robolectric.buildActivity(PublicVideoActivity.class).setup().get();
        // The wait ends once the list response has been stored in mLists; the token field is read
        // only after that.
        waitUntil(() -> ReflectionHelpers.getField(old, "mLists") != null);
        JsonObject token = table("cloudTokens").get(0).getAsJsonObject();
        assertEquals("YOUR_APP_KEY", token.get("appKey").getAsString());
        assertEquals(token.get("accessToken").getAsString(), ReflectionHelpers.getField(old, "appToken"));
        assertEquals("101", ((RsPublicVodeo) ReflectionHelpers.getField(old, "mLists")).getCode());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Switching to community 3 and building a fresh screen leads to the no-monitor toast.
        PrefrenceUtils.saveUser("COMMUNITYID", "3", RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(PublicVideoActivity.class).setup();
        waitForToast("没有监控设备");
    }
}
