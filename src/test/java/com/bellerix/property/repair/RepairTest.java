/*
 * Tests fault tickets (BaoXiuActivity and BaoxiuDetails) and work orders (HouseBaoxiuActivity with
 * its four tabs, and HouseBaoxiuDetailActivity) against StubServer. A work order moves through
 * accept, assign, finish and close, each done on its own screen. Each step is checked three ways:
 * by a toast, by the record StubServer holds and, after a pause and resume reloads the details, by
 * which parts of the details screen are visible. The record's state goes to 1 after accept, 2
 * after finish and 4 after close.
 */
package com.bellerix.property.repair;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellerix.property.MaintainListment;
import com.bellerix.property.R;
import com.bellerix.property.activity.BaoXiuActivity;
import com.bellerix.property.activity.BaoxiuDetails;
import com.bellerix.property.activity.CloseBaoxiuActivity;
import com.bellerix.property.activity.EndHouseBaoxiuActivity;
import com.bellerix.property.activity.HouseBaoxiuActivity;
import com.bellerix.property.activity.HouseBaoxiuDetailActivity;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.activity.MailListActivity;
import com.bellerix.property.custom.MyInputButton;
import com.bellerix.property.fragment.HouseBaoxiuCloseFragment;
import com.bellerix.property.fragment.HouseBaoxiuHandFragment;
import com.bellerix.property.fragment.HouseBaoxiuNotBegunFragment;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.HouseBaoxiuListVO;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fault tickets, and work orders from their tabs through accept, assign, finish and close. */
public class RepairTest extends RepairTestBase {

    /**
     * Opens the details for the repairs record with this id, passed as the obj extra. It then
     * waits until the name field is non-empty, which shows the order's own reply has been
     * displayed.
     */
    static ActivityController<HouseBaoxiuDetailActivity> order(int id) {
        ActivityController<HouseBaoxiuDetailActivity> c = open(HouseBaoxiuDetailActivity.class, "obj",
                vo("repairs", "id", "" + id, HouseBaoxiuListVO.class));
        waitUntil(() -> !value(c.get(), R.id.mibName).isEmpty());
        return c;
    }

    /**
     * Returns the value a MyInputButton shows; the view with this id must be one, or the cast
     * fails.
     */
    static String value(android.app.Activity a, int id) {
        return ((MyInputButton) a.findViewById(id)).getInputValue();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The tickets with state and photos; accepting one changes its state in the list. */
    @Test
    public void faultTickets() {
        ActivityController<BaoXiuActivity> c = Robolectric.buildActivity(BaoXiuActivity.class).setup();
        ListView list = list(c.get(), R.id.message_listView1);
        waitUntil(() -> count(list) == 3);
        assertEquals("水管漏水", rowText(list, 0, R.id.title));
        assertEquals("新故障", rowText(list, 0, R.id.state));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BaoxiuDetails d = follow(c.get(), BaoxiuDetails.class);
        assertEquals("厨房水管接头漏水", text(d, R.id.tv_content));
        // The banner's first child is its ViewPager. The test waits until the pager has pages,
        // then taps the first one, which starts ImagePagerActivity with both photo URLs.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) d.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals(2, shadowOf(d).getNextStartedActivity().getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).size());

        // Accepting sets the ticket's STATE to S in the record. The list shows the new state only
        // after a pause and resume.
        d.findViewById(R.id.commit_button).performClick();
        waitForToast("受理成功");
        assertTrue(d.isFinishing());
        assertEquals("S", record("troubles", "RID", "1001").get("STATE").getAsString());
        c.pause().resume();
        waitUntil(() -> "受理".equals(rowText(list, 0, R.id.state)));
        // An accepted ticket can't be accepted again.
        BaoxiuDetails again = open(BaoxiuDetails.class, "maintainListment",
                vo("troubles", "RID", "1001", MaintainListment.class)).get();
        // A ticket reopened from its accepted record has no visible accept button.
        assertFalse(shown(again, R.id.commit_button));
    }

    /** A reload that finds no tickets keeps the rows shown, and a tap on one still opens it. */
    @Test
    public void ticketTappedAfterEmptyReload() {
        ActivityController<BaoXiuActivity> c = Robolectric.buildActivity(BaoXiuActivity.class).setup();
        ListView list = list(c.get(), R.id.message_listView1);
        waitUntil(() -> count(list) == 3);
        // Community 9 has no tickets. With isRefresh set, the reload on resume comes back empty
        // and shows the no-data toast, but the rows already shown stay and the first one still
        // opens its ticket.
        PrefrenceUtils.saveUser("COMMUNITYID", "9", RuntimeEnvironment.getApplication());
        BaoXiuActivity.isRefresh = true;
        c.pause().resume();
        waitForToast("当前没有消息数据!");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("厨房水管接头漏水", text(follow(c.get(), BaoxiuDetails.class), R.id.tv_content));
    }

    /** Four tabs by state; a row opens the order. */
    @Test
    public void workOrderTabs() {
        HouseBaoxiuActivity a = Robolectric.buildActivity(HouseBaoxiuActivity.class).setup().get();
        ListView notBegun = tabList(a, HouseBaoxiuNotBegunFragment.class);
        ListView hand = tabList(a, HouseBaoxiuHandFragment.class);
        // The first two tabs load at once because ViewPager keeps one page on each side of the
        // current one by default. Pages 0 and 1 exist from the start, while the closed tab, page
        // 3, exists only after the pager moves to it.
        waitUntil(() -> count(notBegun) == 2 && count(hand) == 2);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitUntil(() -> true);
        ListView closed = tabList(a, HouseBaoxiuCloseFragment.class);
        waitUntil(() -> count(closed) == 1);
        assertEquals("吴磊", rowText(closed, 0, R.id.tvName));
        tapRow(notBegun, 0);
        HouseBaoxiuDetailActivity d = follow(a, HouseBaoxiuDetailActivity.class);
        waitUntil(() -> "李娜".equals(value(d, R.id.mibName)));
        assertEquals("幸福家园1号楼1单元101", value(d, R.id.mibAddress));
        // view_not being shown means the order has not been started yet.
        assertTrue(shown(d, R.id.view_not));
    }

    /** The call icon of an order that could not be loaded does nothing. */
    @Test
    public void callBeforeOrderLoaded() {
        // An empty HouseBaoxiuListVO cannot be loaded, so a dialog shows the not-found message.
        // The call arrow inside the name field must then start nothing.
        HouseBaoxiuDetailActivity d = open(HouseBaoxiuDetailActivity.class, "obj", new HouseBaoxiuListVO()).get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未查询到响应的报修信息。"));
        d.findViewById(R.id.mibName).findViewById(R.id.ivRightArrow).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** Accept: the order goes in progress, handled by the operator. */
    @Test
    public void acceptOrder() {
        HouseBaoxiuDetailActivity d = order(201).get();
        d.findViewById(R.id.view_orders).performClick();
        // Accepting needs a confirmation. Afterwards the state is 1, handleId is the operator's id
        // 1 and the process list has two entries.
        confirm();
        waitForToast("接单成功");
        waitUntil(() -> shown(d, R.id.view_in));
        JsonObject o = record("repairs", "id", "201");
        assertEquals(1, o.get("state").getAsInt());
        assertEquals("1", o.getAsJsonObject("maintain").get("handleId").getAsString());
        assertEquals(2, list(d, R.id.listProcess).getAdapter().getCount());
    }

    /** Assign: staff picked by name; the screen closes on the reply; only the assignee may finish. */
    @Test
    public void assignOrder() {
        ActivityController<HouseBaoxiuDetailActivity> c = order(202);
        c.get().findViewById(R.id.view_dispatch).performClick();
        MailListActivity m = follow(c.get(), MailListActivity.class);
        ListView staff = list(m, R.id.list);
        waitUntil(() -> count(staff) == 3);
        ((EditText) m.findViewById(R.id.edSearch)).setText("王");
        assertEquals(1, count(staff));
        tapRow(staff, 0);
        confirm();
        waitForToast("指派成功");
        assertTrue(m.isFinishing());
        assertEquals("7", record("repairs", "id", "202").getAsJsonObject("maintain").get("handleId").getAsString());
        c.pause().resume();
        waitUntil(() -> "王强".equals(value(c.get(), R.id.mibRepairsName)));
        // After the reload the bottom action bar is hidden, because the operator, id 1, is not the
        // assignee, id 7.
        assertFalse(shown(c.get(), R.id.view_bottom));
    }

    /** An order already taken can't be assigned: the refusal is shown and the picker stays. */
    @Test
    public void assignRefusedStays() {
        // The picker is opened directly with order 203, which is already in progress. StubServer's
        // refusal shows as a toast and the picker stays open.
        MailListActivity m = open(MailListActivity.class, "obj", vo("repairs", "id", "203", HouseBaoxiuListVO.class)).get();
        ListView staff = list(m, R.id.list);
        waitUntil(() -> count(staff) == 3);
        tapRow(staff, 1);
        confirm();
        waitForToast("该报修单已被处理");
        assertFalse(m.isFinishing());
    }

    /** Finish: cost and content are required; type and time are sent with them. */
    @Test
    public void finishOrder() {
        ActivityController<HouseBaoxiuDetailActivity> c = order(203);
        assertTrue(shown(c.get(), R.id.view_in));
        c.get().findViewById(R.id.view_end).performClick();
        EndHouseBaoxiuActivity e = follow(c.get(), EndHouseBaoxiuActivity.class);
        View ok = e.findViewById(R.id.view_confirm);
        // The amount is checked before the content, so each empty submit shows only the first
        // missing field's toast.
        ok.performClick();
        waitForToast("请选择维修金额");
        ((EditText) e.findViewById(R.id.metRepairsMoney).findViewById(R.id.etBody)).setText("150");
        ok.performClick();
        waitForToast("请填写维修内容");
        ((EditText) e.findViewById(R.id.edReason)).setText("更换插座面板");

        e.findViewById(R.id.mibRepairsStyle).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView types = (ListView) picker.findViewById(R.id.picker_list);
        // Row 1 of the type picker gives the label asserted next and is sent as repairType 2.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        picker.findViewById(R.id.picker_submit).performClick();
        assertEquals("特约", value(e, R.id.mibRepairsStyle));
        e.findViewById(R.id.mibRepairsDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 2 appears as the third month in the
        // formatted value. Confirming the date opens the time picker, which is then the latest
        // dialog.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2024-03-05 14:30", value(e, R.id.mibRepairsDate));

        ok.performClick();
        waitForToast("完结成功");
        assertTrue(e.isFinishing());
        JsonObject o = record("repairs", "id", "203");
        JsonObject m = o.getAsJsonObject("maintain");
        // Finishing sets the state to 2 and stores the amount as 150.0. Once reloaded, the details
        // show the amount with its unit and make view_repairs visible.
        assertEquals(2, o.get("state").getAsInt());
        assertEquals(150.0, m.get("expense").getAsDouble(), 0);
        assertEquals("2", m.get("repairType").getAsString());
        assertEquals("2024-03-05 14:30", m.get("repairTime").getAsString());
        c.pause().resume();
        waitUntil(() -> "150元".equals(value(c.get(), R.id.mibRepairsMoney)));
        assertTrue(shown(c.get(), R.id.view_repairs));
    }

    /** Close: a reason is required; the closed order shows as closed and sits in the closed tab. */
    @Test
    public void closeOrder() {
        ActivityController<HouseBaoxiuDetailActivity> c = order(202);
        c.get().findViewById(R.id.view_not_close).performClick();
        CloseBaoxiuActivity close = follow(c.get(), CloseBaoxiuActivity.class);
        close.findViewById(R.id.view_confirm).performClick();
        waitForToast("请填写关闭原因");
        // The second preset reason fills in the close reason. It is stored as closeRemark and
        // shown in mibCloseReason once the order reloads with state 4.
        close.findViewById(R.id.rbCloseReason2).performClick();
        close.findViewById(R.id.view_confirm).performClick();
        waitForToast("关闭成功");
        assertTrue(close.isFinishing());
        JsonObject o = record("repairs", "id", "202");
        assertEquals(4, o.get("state").getAsInt());
        assertEquals("重复报修", o.get("closeRemark").getAsString());
        c.pause().resume();
        waitUntil(() -> shown(c.get(), R.id.mibHandState));
        assertEquals("已关闭", value(c.get(), R.id.mibHandState));
        assertEquals("重复报修", value(c.get(), R.id.mibCloseReason));

        HouseBaoxiuActivity a = Robolectric.buildActivity(HouseBaoxiuActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitUntil(() -> true);
        ListView closed = tabList(a, HouseBaoxiuCloseFragment.class);
        // The closed tab now lists two orders: the one already closed and this one.
        waitUntil(() -> count(closed) == 2);
    }

    /** A tab that empties its list on resume tells its list at once, before the reply refills it. */
    @Test
    public void tabEmptiedOnResume() {
        ActivityController<HouseBaoxiuActivity> c = Robolectric.buildActivity(HouseBaoxiuActivity.class).setup();
        ListView hand = tabList(c.get(), HouseBaoxiuHandFragment.class);
        waitUntil(() -> count(hand) == 2 && hand.getCount() == 2);
        c.pause().resume();
        // Right after resume the tab's data is empty and ListView.getCount also reads 0. The list
        // was told of the clear before the reply refills it to two.
        assertEquals(0, count(hand));
        assertEquals(0, hand.getCount());
        waitUntil(() -> hand.getCount() == 2);
    }
}
