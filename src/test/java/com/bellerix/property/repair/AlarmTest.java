/*
 * Exercises the alarm centre, BaojingCoreActivity, whose three pager tabs list community,
 * household and car alarms from StubServer, and the details screens opened from their rows. The
 * tests read StubServer's state to see what the app sent: the tokens the camera cloud issued and
 * the disposition written to each alarm record. Disposing of an alarm finishes its details screen.
 * The tab drops the row only after the centre is paused and resumed, which reloads it.
 */
package com.bellerix.property.repair;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.BaojingCoreActivity;
import com.bellerix.property.activity.CarBaojingDetailsActivity;
import com.bellerix.property.activity.JiatingBaojingActivity;
import com.bellerix.property.activity.JiatingBaojingDetails;
import com.bellerix.property.activity.PlayActivity;
import com.bellerix.property.activity.XiaoquBaojingDetailsActivity;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.fragment.CarBaojingFragment;
import com.bellerix.property.fragment.JiatingBaojingFragment;
import com.bellerix.property.fragment.XiaoquBaojingFragment;
import com.bellerix.property.vo.XiaoquBaojingListVO;
import com.ezvizuikit.open.EZUIPlayer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm centre's community, household and car alarms. */
public class AlarmTest extends RepairTestBase {

    /** The alarm centre as the home screen opens it (no extras), on the given tab. */
    static ActivityController<BaojingCoreActivity> centre(int tab) {
        // Built with no intent extras, as the home starts it; the tab is chosen after setup.
        ActivityController<BaojingCoreActivity> c = Robolectric.buildActivity(BaojingCoreActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(tab);
        waitUntil(() -> true);
        return c;
    }

    /** The token the screen keeps from the camera cloud's reply. */
    static String token(XiaoquBaojingDetailsActivity d) {
        // Reads the private appToken field by reflection; it holds the token only after the screen
        // has stored the cloud's reply.
        return ReflectionHelpers.getField(d, "appToken");
    }

    static int tokens() {
        JsonObject all = StubServer.state();
        // Counts the tokens StubServer has issued, or 0 when it has issued none. A check for 1
        // means exactly one token request was answered.
        return all.has("cloudTokens") ? all.getAsJsonArray("cloudTokens").size() : 0;
    }

    /** Three tabs, each listing its open alarms. */
    @Test
    public void alarmCentre() {
        ActivityController<BaojingCoreActivity> c = centre(2);
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("车辆告警", pager.getAdapter().getPageTitle(2));
        ListView community = tabList(c.get(), XiaoquBaojingFragment.class);
        ListView household = tabList(c.get(), JiatingBaojingFragment.class);
        ListView cars = tabList(c.get(), CarBaojingFragment.class);
        // All three tabs must each list two alarms before any row is read.
        waitUntil(() -> count(community) == 2 && count(household) == 2 && count(cars) == 2);
        assertEquals("京A12345", rowText(cars, 0, R.id.tv_carid));
        assertEquals("幸福家园", rowText(cars, 0, R.id.tv_xiaoquname));
    }

    /** A row's details; the video button gets token and channel and plays; disposing removes it. */
    @Test
    public void communityAlarm() {
        ActivityController<BaojingCoreActivity> c = centre(0);
        ListView list = tabList(c.get(), XiaoquBaojingFragment.class);
        waitUntil(() -> count(list) == 2);
        tapRow(list, 0);
        XiaoquBaojingDetailsActivity d = follow(c.get(), XiaoquBaojingDetailsActivity.class);
        assertEquals("陈某", text(d, R.id.tv_title));
        assertEquals("东门", text(d, R.id.tv_address));
        // The screen keeps the token of the reply (other tabs' replies may close the shared loading dialog first).
        waitUntil(() -> tokens() == 1 && token(d).startsWith("at."));
        d.findViewById(R.id.tv_shipin).performClick();
        // The wait peeks without popping, so the intent can then be taken and inspected.
        waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("ezopen://open.ys7.com/D0001/2.hd.live", play.getStringExtra("url"));
        // The token passed to the player must be the first one StubServer issued, the same one the
        // screen kept.
        assertEquals(StubServer.state().getAsJsonArray("cloudTokens").get(0).getAsJsonObject().get("accessToken").getAsString(),
                play.getStringExtra("accessToken"));
        PlayActivity p = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        waitUntil(() -> "正在播放".equals(text(p, R.id.tv_play_state)));
        assertTrue(((EZUIPlayer) p.findViewById(R.id.player_ui)).isPlaying());

        d.findViewById(R.id.commit_button).performClick();
        // The remark chosen in the handling dialog becomes the record's first remark, and the
        // disposition becomes N.
        handle("已处理", null);
        waitForToast("处理成功");
        assertTrue(d.isFinishing());
        JsonObject a = record("alarmRecords", "id", "a101");
        assertEquals("N", a.get("disposition").getAsString());
        assertEquals("已处理", a.getAsJsonArray("remarkList").get(0).getAsJsonObject().get("remark").getAsString());
        // Pausing and resuming makes the tab reload, and it then lists one alarm.
        c.pause().resume();
        waitUntil(() -> count(list) == 1);
    }

    /** The camera cloud refuses a camera it doesn't know: the refusal shows and nothing plays. */
    @Test
    public void unknownCameraRefused() {
        // Opened directly with record a201, a camera the cloud does not know. The click must show
        // the refusal and start nothing, so getNextStartedActivity returns null.
        XiaoquBaojingDetailsActivity d = open(XiaoquBaojingDetailsActivity.class, "obj",
                vo("alarmRecords", "id", "a201", XiaoquBaojingListVO.class)).get();
        waitUntil(() -> tokens() == 1 && token(d).startsWith("at."));
        d.findViewById(R.id.img_baojing).performClick();
        waitForToast("设备不存在");
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** Handling records the opinion (typed text needed for "其它"); the tab drops it, the full list keeps it. */
    @Test
    public void householdAlarm() {
        ActivityController<BaojingCoreActivity> c = centre(1);
        ListView list = tabList(c.get(), JiatingBaojingFragment.class);
        waitUntil(() -> count(list) == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        JiatingBaojingDetails d = follow(c.get(), JiatingBaojingDetails.class);
        assertEquals("未处理", text(d, R.id.tvState));
        assertEquals("1号楼1单元101室", text(d, R.id.tv_address));
        d.findViewById(R.id.commit_ok).performClick();
        // Choosing the other option with empty text is refused. Once text is typed, that text is
        // stored as REMARKS and HANDLE becomes T.
        handle("其它", "");
        waitForToast("请输入意见");
        handle("其它", "已上门核实，为亲属暂住");
        waitForToast("处理成功");
        assertTrue(d.isFinishing());
        JsonObject a = record("cellAlarms", "RID", "301");
        assertEquals("T", a.get("HANDLE").getAsString());
        assertEquals("已上门核实，为亲属暂住", a.get("REMARKS").getAsString());
        c.pause().resume();
        waitUntil(() -> count(list) == 1);

        // The full household list keeps handled alarms, so it shows three rows where the tab
        // showed two.
        JiatingBaojingActivity all = Robolectric.buildActivity(JiatingBaojingActivity.class).setup().get();
        ListView rows = list(all, R.id.message_listView);
        // rows.getCount is the ListView's own item count, which changes only when the adapter
        // notifies the list or the list lays out again. It is therefore checked as well as the
        // adapter count.
        waitUntil(() -> count(rows) == 3 && rows.getCount() == 3);
        // Pulling down empties the list at once and tells it so, before the reply refills it.
        PullToRefreshLayout pull = (PullToRefreshLayout) all.findViewById(R.id.refresh_view);
        ((PullToRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh(pull);
        // runOneTask runs only the next queued main-looper task, so the check sees the list just
        // after the refresh began, and it must already report zero rows.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, rows.getCount());
        waitUntil(() -> rows.getCount() == 3);
    }

    /** A car alarm's details show where it was raised; disposing removes it from the tab. */
    @Test
    public void carAlarm() {
        ActivityController<BaojingCoreActivity> c = centre(2);
        ListView list = tabList(c.get(), CarBaojingFragment.class);
        waitUntil(() -> count(list) == 2);
        tapRow(list, 0);
        CarBaojingDetailsActivity d = follow(c.get(), CarBaojingDetailsActivity.class);
        // Both the content and the address show the entrance where the alarm was raised.
        assertEquals("东门车辆入口", text(d, R.id.tv_content));
        assertEquals("东门车辆入口", text(d, R.id.tv_address));
        d.findViewById(R.id.commit_button).performClick();
        handle("已被用户自行处理", null);
        waitForToast("处理成功");
        assertTrue(d.isFinishing());
        // The car record is marked T in disposed, and the chosen remark is stored as describe.
        JsonObject a = record("carAlarms", "id", "401");
        assertEquals("T", a.get("disposed").getAsString());
        assertEquals("已被用户自行处理", a.get("describe").getAsString());
        c.pause().resume();
        waitUntil(() -> count(list) == 1);
    }
}
