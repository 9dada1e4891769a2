/*
 * Covers the card-issuing screens against readers placed in the fake DevicesInRange registry: the
 * reader list reached through home grid tile 14, each reader's open-and-write screen, and the
 * background auto-open service. openList grants location permissions, opens the list and waits for
 * the server's two readers. openReader then waits until the scan marks the wanted reader as found
 * and first, and checks that an unfound reader cannot be opened. Once the reader's progress dialog
 * closes, it builds that reader's screen. The tests read the fake reader's open count and card
 * list to see what reached the device.
 */
package com.bellerix.property.doors;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.GiveCardActivity;
import com.bellerix.property.activity.GiveCardOpenActivity;
import com.bellerix.property.vo.DeviceBean;
import com.intelligoo.sdk.AutoOpenService;
import com.intelligoo.sdk.DevicesInRange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GiveCardTest extends DoorsTestBase {

    private GiveCardActivity openList() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Home grid tile id 14 (the 14th of the permission list: page 1, place 5).
        Intent opener = openFromHome(home -> tile(home, 1, 5), GiveCardActivity.class);
        GiveCardActivity a = Robolectric.buildActivity(GiveCardActivity.class, opener).setup().get();
        ListView list = (ListView) a.findViewById(R.id.device_listview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        return a;
    }

    private static String sn(ListView list, int position) {
        // The list items are DeviceBean, and getReader_sn gives the serial the tests match on.
        return ((DeviceBean) list.getAdapter().getItem(position)).getReader_sn();
    }

    /** Opens the list, waits until the scan found the reader and put it first, and taps it. */
    private GiveCardOpenActivity openReader(String readerSn) {
        GiveCardActivity a = openList();
        ListView list = (ListView) a.findViewById(R.id.device_listview);
        // Both conditions are needed: the wanted reader must be first and flagged as scanned, or
        // the tap on row 0 below would be refused.
        waitUntil(() -> readerSn.equals(sn(list, 0)) && ((DeviceBean) list.getAdapter().getItem(0)).isScaned());
        // Row 1 holds the reader that is not in range, so the tap is refused with a toast and
        // starts nothing.
        list.performItemClick(null, 1, 0);
        assertEquals("请先连接上设备", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GiveCardOpenActivity.class.getName(), intent.getComponent().getClassName());
        GiveCardOpenActivity open = Robolectric.buildActivity(GiveCardOpenActivity.class, intent).setup().get();
        // The open screen shows a progress dialog while it connects, and it is returned only after
        // that dialog closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return open;
    }

    /** The readers, the one in range first; it opens the door and takes the reader's card list; an unfound reader is refused. */
    @Test
    public void readersOpenAndWriteCards() {
        DevicesInRange.Device reader = DevicesInRange.put("CR20001", "C0:D2:00:00:00:01", -60);
        GiveCardOpenActivity open = openReader("CR20001");
        assertEquals("CR20001", ((TextView) open.findViewById(R.id.snText)).getText().toString());
        open.findViewById(R.id.open).performClick();
        waitForToast("成功");
        assertEquals(1, reader.getOpenCount());

        // The toasts are cleared so the second wait cannot be met by the success toast left from
        // opening.
        ShadowToast.reset();
        open.findViewById(R.id.writeCardBtn).performClick();
        waitForToast("成功");
        // The reader now holds the three card numbers the server has for it, in that order.
        assertEquals(Arrays.asList("3000410001", "3000410002", "3000410003"), reader.getCards());
    }

    /** A reader without cards on the server has nothing to write; a reader gone out of range times out. */
    @Test
    public void writeRefusedOrTimedOut() {
        DevicesInRange.Device reader = DevicesInRange.put("CR20002", "C0:D2:00:00:00:02", -60);
        GiveCardOpenActivity open = openReader("CR20002");
        open.findViewById(R.id.writeCardBtn).performClick();
        // A reader with no cards on the server is refused at once, with no wait and without
        // contacting it.
        assertEquals("没有可下发的卡号", ShadowToast.getTextOfLatestToast());

        DevicesInRange.remove("CR20002");
        open.findViewById(R.id.open).performClick();
        // Once the reader is out of range, an open times out and its open count stays at zero.
        waitForToast("通信连接超时");
        assertEquals(0, reader.getOpenCount());
    }

    /** Background auto-open: on, a permitted reader with a strong signal opens by itself, a weak one does not; off stops the service. */
    @Test
    public void autoOpenOnAndOff() throws InterruptedException {
        DevicesInRange.Device near = DevicesInRange.put("CR20001", "C0:D2:00:00:00:01", -60);
        // -60 and -90 are the strong and weak signals; only the stronger reader is expected to
        // open by itself.
        DevicesInRange.Device far = DevicesInRange.put("CR20002", "C0:D2:00:00:00:02", -90);
        GiveCardActivity a = openList();
        Switch auto = (Switch) a.findViewById(R.id.switch_auto_open);

        auto.performClick();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(AutoOpenService.class.getName(), started.getComponent().getClassName());
        // The switch only records the service start, so the service is created by hand from the
        // recorded intent.
        ServiceController<AutoOpenService> service = Robolectric.buildService(AutoOpenService.class, started).create();
        waitUntil(() -> near.getOpenCount() > 0);
        assertEquals(0, far.getOpenCount());

        auto.performClick();
        // Turning the switch off records a stop request for the same service.
        assertEquals(AutoOpenService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy(); // the platform's part: the stopped service goes
        int opened = near.getOpenCount();
        // Sleeping one scan period plus 200 ms would let another scan run if the service were
        // still alive, so an unchanged count shows it stopped.
        Thread.sleep(AutoOpenService.SCAN_PERIOD_MS + 200);
        waitUntil(() -> true);
        assertEquals(opened, near.getOpenCount());
    }
}
