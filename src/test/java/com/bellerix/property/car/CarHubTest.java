/*
 * Drives the vehicle screens, from the hub to the search, details, cars on site and blacklist,
 * with Robolectric against the seeded StubServer. Each test builds a screen, acts through clicks
 * and text, waits on the main looper for replies, then checks both what is shown and how the
 * server records changed. A screen opened by a click is captured from the next started intent and
 * built from that intent, so the extras passed on are exactly what the next screen reads.
 */
package com.bellerix.property.car;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.AddCarActivity;
import com.bellerix.property.activity.AddTemporaryCarActivity;
import com.bellerix.property.activity.CarBlacklistManageActivity;
import com.bellerix.property.activity.CarManageActivity;
import com.bellerix.property.activity.CarParkingActivity;
import com.bellerix.property.activity.CarSelectActivity;
import com.bellerix.property.activity.CarSelectDetailsActivity;
import com.bellerix.property.activity.LockCarlistActivity;
import com.bellerix.property.activity.OnlineCarActivity;
import com.bellerix.property.activity.TempCarlistActivity;
import com.bellerix.property.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle hub, the search and details, the cars in the lot and the blacklist screen. */
public class CarHubTest extends CarTestBase {

    /**
     * Sets the keyword and clicks search; the reply comes later, so callers wait for a toast, a
     * list count or a started activity.
     */
    private static String search(CarSelectActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.edit_car_id)).setText(keyword);
        a.findViewById(R.id.btn_select).performClick();
        return keyword;
    }

    static ListView tab(CarBlacklistManageActivity a, int position) {
        // The tag joins a fixed prefix, the pager id and the page position; for a page not yet
        // created the lookup gives null and f.getView() throws.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return (ListView) f.getView().findViewById(R.id.list);
    }

    /** Each of the hub's seven entries opens its screen. */
    @Test
    public void hubEntriesOpenTheirScreens() {
        CarManageActivity a = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        int[] items = {R.id.car_item1, R.id.car_item2, R.id.car_item3, R.id.car_item4, R.id.car_item5, R.id.car_item6, R.id.car_item7};
        // Paired with items by index, so both arrays must keep the same order.
        Class<?>[] screens = {CarSelectActivity.class, OnlineCarActivity.class, LockCarlistActivity.class, TempCarlistActivity.class,
                AddCarActivity.class, AddTemporaryCarActivity.class, CarParkingActivity.class};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked on
            // its own.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A single hit opens its details: car, parking space and owner; the phone icon dials the owner. */
    @Test
    public void searchOpensDetails() {
        CarSelectActivity a = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        // A lowercase keyword that matches a single car opens the details instead of filling the
        // list.
        search(a, "a12345");
        // peek leaves the intent queued so the next line can take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        CarSelectDetailsActivity d = Robolectric.buildActivity(CarSelectDetailsActivity.class, open).setup().get();
        // Pairs of expected text and view id, with the id kept as a string so both fit one String
        // array; it is parsed back inside the loop.
        String[][] shown = {{"京A12345", "" + R.id.tv_car_id}, {"地下车位", "" + R.id.tv_car_type}, {"B1-018", "" + R.id.tv_car_name},
                {"2027-12-31", "" + R.id.tv_car_date}, {"300元/月", "" + R.id.tv_car_price}, {"李娜", "" + R.id.tv_carowner_name},
                {"110101199003074514", "" + R.id.tv_carowner_cardid}, {"13900000011", "" + R.id.tv_carowner_mobile}};
        for (String[] s : shown) {
            assertEquals(s[0], ((TextView) d.findViewById(Integer.parseInt(s[1]))).getText().toString());
        }
        d.findViewById(R.id.img_phone).performClick();
        // The phone icon must dial a tel: Uri built from the owner mobile shown above.
        assertEquals(Uri.parse("tel:13900000011"), shadowOf(d).getNextStartedActivity().getData());
    }

    /** Several hits fill the list; an empty keyword is refused; an error reply empties the list; a car without a space shows its plate. */
    @Test
    public void searchRules() {
        CarSelectActivity a = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        search(a, "");
        // An empty keyword only produces this toast; the list is not consulted.
        waitForToast("请输入要查询的内容");
        search(a, "京a");
        // A partial lowercase keyword matches two seed cars, so the list is filled and nothing
        // opens; row 1 is the car without a parking space.
        waitUntil(() -> list.getCount() == 2);
        assertEquals("京A88888", rowText(list, 1, R.id.tv_carid));
        tapRow(list, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        CarSelectDetailsActivity d = Robolectric.buildActivity(CarSelectDetailsActivity.class, open).setup().get();
        assertEquals("京A88888", ((TextView) d.findViewById(R.id.tv_car_id)).getText().toString());
        // A car without a space leaves the type field as empty text.
        assertEquals("", ((TextView) d.findViewById(R.id.tv_car_type)).getText().toString());

        // Saving a community id of 99, which the seed data lacks, makes the same search come back
        // as an error, and the list is emptied instead of keeping the two earlier rows.
        PrefrenceUtils.saveUser("COMMUNITYID", "99", RuntimeEnvironment.getApplication());
        search(a, "京a");
        waitForToast("小区不存在");
        assertEquals(0, list.getCount());
    }

    /** The community's cars with their lock state, filtered by plate; lock and unlock after confirmation. */
    @Test
    public void onlineCarsLockAndUnlock() {
        OnlineCarActivity a = Robolectric.buildActivity(OnlineCarActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        waitUntil(() -> count(list) == 4);
        // Row 2 is a car the server has no owner for, shown with the unregistered label.
        assertEquals("未登记", rowText(list, 2, R.id.tv_name));
        EditText filter = (EditText) a.findViewById(R.id.edit_car_id);
        filter.setText("冀d");
        // Checked without waiting, so filtering runs locally on each text change, and it ignores
        // case: the lowercase letter matches the plate's capital.
        assertEquals(1, count(list));
        assertEquals("冀D12121", rowText(list, 0, R.id.tv_carid));
        filter.setText("");
        assertEquals(4, count(list));

        // The same row is tapped twice; the first confirmation locks the car, the second unlocks
        // it, so the row's action follows its current lock state.
        tapRow(list, 0);
        press(R.id.btnConfrim);
        waitForToast("锁车成功");
        assertEquals(1, record("lockCars", "licensePlateId", "京A12345").get("lockStatus").getAsInt());
        // Waits for the refreshed row to show the lock icon before the second tap, so that tap
        // sees the locked state.
        waitUntil(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.img_state).getVisibility() == View.VISIBLE);
        tapRow(list, 0);
        press(R.id.btnConfrim);
        waitForToast("解锁成功");
        assertEquals(0, record("lockCars", "licensePlateId", "京A12345").get("lockStatus").getAsInt());
    }

    /** Three tabs; the blacklist lists the cars and removes one. */
    @Test
    public void blacklistManagement() {
        OnlineCarActivity online = Robolectric.buildActivity(OnlineCarActivity.class).setup().get();
        // The title bar's right button opens the blacklist manager; its intent is then used to
        // build that activity.
        online.findViewById(R.id.bar_right).performClick();
        Intent open = shadowOf(online).getNextStartedActivity();
        CarBlacklistManageActivity a = Robolectric.buildActivity(CarBlacklistManageActivity.class, open).setup().get();
        View indicator = a.findViewById(R.id.indicator);
        // Waits until pages 0 and 1 each list one car from the server.
        waitUntil(() -> tab(a, 0) != null && count(tab(a, 0)) == 1 && count(tab(a, 1)) == 1);
        // Each tab title must appear as some TextView inside the indicator; the title doubles as
        // the failure message.
        for (String title : new String[]{"黑名单车辆", "锁定名单", "临时授权"}) assertTrue(title, hasText(indicator, title));
        ListView black = tab(a, 0);
        assertEquals("鲁G44444", rowText(black, 0, R.id.tv_carid));
        assertEquals("多次冲闯道闸", rowText(black, 0, R.id.tv_reason));
        assertEquals("京B66666", rowText(tab(a, 1), 0, R.id.tv_carid));
        // Removing the only blacklisted car should empty page 0 and delete its server record; the
        // count wait covers the list refresh that arrives after the toast.
        tapRow(black, 0);
        press(R.id.btnConfrim);
        waitForToast("已移出黑名单");
        waitUntil(() -> count(black) == 0);
        assertNull(record("carBlacklist", "licensePlateId", "鲁G44444"));

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager builds page 2 only once it moves near it, so the fragment's existence is
        // checked first, because tab throws on a page that does not exist yet.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2") != null
                && count(tab(a, 2)) == 1);
        assertEquals("苏E77777", rowText(tab(a, 2), 0, R.id.tv_carid));
    }
}
