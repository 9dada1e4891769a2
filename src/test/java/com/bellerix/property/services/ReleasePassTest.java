/*
 * Tests the release-pass list, whose ViewPager holds three tabbed fragments, and the detail screen
 * each pass opens. tab() switches the pager, finds the tab's fragment by the FragmentPagerAdapter
 * tag and waits until its list shows the expected count. openPass() taps a row and builds the
 * detail activity from the intent that the tap started. Approvals and checks are verified on the
 * "passcards" records, through passStatus and the last entry of passLogList. The passes controller
 * is shared with the helpers, so each test assigns it before calling them.
 */
package com.bellerix.property.services;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.activity.ReleasePassActivity;
import com.bellerix.property.activity.ReleasePassDetailActivity;
import com.bellerix.property.custom.MyInputButton;
import com.bellerix.property.vo.ReleasePassListVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleasePassTest extends ServicesTestBase {

    /**
     * Kept as a controller rather than an activity, so tests can pause and resume the list screen
     * to make it reload after a detail screen acts.
     */
    private ActivityController<ReleasePassActivity> passes;

    /** The list of a tab, once it shows count passes. */
    private ListView tab(int position, int count) {
        ViewPager pager = (ViewPager) passes.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        // The tag follows FragmentPagerAdapter's form "android:switcher:" + pager id + ":" +
        // position. The fragment may exist only after the pager has run, hence the wait.
        waitUntil(() -> passes.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position) != null);
        View v = passes.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
        ListView list = (ListView) v.findViewById(R.id.list);
        // The count is waited for because each tab loads its page asynchronously; approveThenCheck
        // relies on this to see tab 1 drop from 2 passes to 1 after an approval.
        waitUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps a pass and opens the detail screen it starts, once its details are shown. */
    private ReleasePassDetailActivity openPass(ListView list, int position, int id) {
        // Rows exist as children only once the list is laid out, and getChildAt(position) assumes
        // the first visible row is position 0.
        layout(list);
        // The click goes to the row's lin_all view, not through the list's item click.
        list.getChildAt(position).findViewById(R.id.lin_all).performClick();
        Intent intent = shadowOf(passes.get()).getNextStartedActivity();
        assertEquals(id, ((ReleasePassListVO) intent.getSerializableExtra("obj")).getId());
        ReleasePassDetailActivity d = Robolectric.buildActivity(ReleasePassDetailActivity.class, intent).setup().get();
        // A non-empty tvName marks the details as loaded.
        waitUntil(() -> !((TextView) d.findViewById(R.id.tvName)).getText().toString().isEmpty());
        return d;
    }

    private static String value(ReleasePassDetailActivity d, int id) {
        return ((MyInputButton) d.findViewById(id)).getInputValue();
    }

    private static JsonObject lastLog(String id) {
        // Returns the newest log entry of a pass, the last element of its passLogList; an empty
        // log would throw here.
        JsonArray logs = record("passcards", "id", id).getAsJsonArray("passLogList");
        return logs.get(logs.size() - 1).getAsJsonObject();
    }

    /** Three tabs; the property approves a pass, which moves to the guard's tab, where the guard refuses another. */
    @Test
    public void approveThenCheck() {
        passes = Robolectric.buildActivity(ReleasePassActivity.class).setup();
        // Tab 0 shows all four passes; in this test, tabs 1 and 2 each start with two.
        tab(0, 4);
        ReleasePassDetailActivity d = openPass(tab(1, 2), 0, 702);
        assertEquals("王强", ((TextView) d.findViewById(R.id.tvName)).getText().toString());
        assertEquals("床垫一张", value(d, R.id.mibGoods));
        assertEquals("待物业审批", ((TextView) d.findViewById(R.id.tvState)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_bottom).getVisibility());
        d.findViewById(R.id.view_adopt).performClick();
        // Reason 0 is a preset reason, so confirming it approves with no typed text.
        pickReason(0).findViewById(R.id.btnConfrim).performClick();
        waitForToast("审核成功");
        assertTrue(d.isFinishing());
        // Approval sets passStatus to 1 and appends a log entry in the signed-in operator's name.
        assertEquals(1, record("passcards", "id", "702").get("passStatus").getAsInt());
        assertEquals("张伟", lastLog("702").get("username").getAsString());

        // Pausing and resuming makes the list reload, so the approved pass has left tab 1.
        passes.pause().resume();
        tab(1, 1);
        ReleasePassDetailActivity g = openPass(tab(2, 2), 0, 703);
        g.findViewById(R.id.view_reject).performClick();
        // Reason 3 is the free-text choice; the typed text becomes the content of the new log
        // entry.
        Dialog reason = pickReason(3);
        ((EditText) reason.findViewById(R.id.tvEditText)).setText("物品与申请不符");
        reason.findViewById(R.id.btnConfrim).performClick();
        waitForToast("检查成功");
        // A refusal at the guard check sets passStatus to 4, and the guard's tab then drops to one
        // pass.
        assertEquals(4, record("passcards", "id", "703").get("passStatus").getAsInt());
        assertEquals("物品与申请不符", lastLog("703").get("content").getAsString());
        passes.pause().resume();
        tab(2, 1);
    }

    /** Back on the screen, the shown list can be pulled before the new page arrives, and then shows it. */
    @Test
    public void pullWhileReloading() {
        passes = Robolectric.buildActivity(ReleasePassActivity.class).setup();
        ListView all = tab(0, 4);
        // The list's parent is the pull-to-refresh container, which is the view that takes the
        // drag.
        View pull = (View) all.getParent();
        layout(pull);
        // The resume starts a reload, and the drag below is sent before that reload completes.
        passes.pause().resume();
        long t = SystemClock.uptimeMillis();
        // A 300-pixel downward drag, from y 300 to y 600, with both events stamped at the same
        // time t.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 600, 0));
        layout(pull);
        // The tab still settles on its four passes after the overlapping pull.
        tab(0, 4);
    }

    /** The detail's photos open the pager and the phone icon dials the applicant; a handled pass has no buttons. */
    @Test
    public void photosPhoneAndHandledPass() {
        passes = Robolectric.buildActivity(ReleasePassActivity.class).setup();
        ListView all = tab(0, 4);
        // Row 2 of the all tab is pass 701, which has two photos.
        ReleasePassDetailActivity d = openPass(all, 2, 701);
        GridView grid = (GridView) d.findViewById(R.id.mGridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Intent pager = shadowOf(d).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager opens at the tapped photo, position 1; -1 would mean the extra is missing.
        assertEquals(1, pager.getIntExtra(ImagePagerActivity.INTENT_POSITION, -1));
        d.findViewById(R.id.img_phone).performClick();
        assertEquals("tel:13900000011", shadowOf(d).getNextStartedActivity().getDataString());

        // Row 3 is pass 704, already handled, so the approve and reject bar is gone.
        ReleasePassDetailActivity done = openPass(all, 3, 704);
        assertEquals(View.GONE, done.findViewById(R.id.view_bottom).getVisibility());
    }

    /** An approval needs a reason; a pass another screen already approved is refused with the server's message. */
    @Test
    public void auditRefusals() {
        passes = Robolectric.buildActivity(ReleasePassActivity.class).setup();
        ListView waiting = tab(1, 2);
        // Both detail screens are opened from the same row of one list, so both show pass 701 as
        // still waiting.
        ReleasePassDetailActivity first = openPass(waiting, 1, 701);
        ReleasePassDetailActivity second = openPass(waiting, 1, 701);
        first.findViewById(R.id.view_adopt).performClick();
        // Reason 3 confirmed without typed text is refused before anything is sent.
        pickReason(3).findViewById(R.id.btnConfrim).performClick();
        waitForToast("请输入同意理由");

        // The latest dialog is still the reason dialog, so a preset reason can now be picked in
        // it.
        pickReason(0).findViewById(R.id.btnConfrim).performClick();
        waitForToast("审核成功");
        second.findViewById(R.id.view_adopt).performClick();
        pickReason(0).findViewById(R.id.btnConfrim).performClick();
        // The second screen still treats 701 as waiting, so the server refuses it, and the screen
        // stays open.
        waitForToast("该放行条不在待审批状态");
        assertFalse(second.isFinishing());
        // The refused attempt adds no entry; the count is 2 after the one successful approval.
        assertEquals(2, record("passcards", "id", "701").getAsJsonArray("passLogList").size());
    }
}
