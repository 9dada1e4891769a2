/*
 * Tests the Bluetooth door screens against the fake registry DevicesInRange. Tests put devices in
 * range with a signal strength, open the list through home's Bluetooth button, then check the list
 * order, opening, the uploaded records and the offline record file. screen keeps the intent found
 * on its first call, so later calls in the same test build a fresh BlueToothActivity without going
 * through the home shell again. DoorsTestBase.online switches connectivity. Robolectric only
 * records that a service was started, so the record upload service is built and started by hand
 * from that intent.
 */
package com.bellerix.property.doors;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.BlueToothActivity;
import com.bellerix.property.activity.BlueToothSetWIFIActivity;
import com.bellerix.property.service.UpBlueRecordService;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BlueToothDeviceBean;
import com.google.gson.JsonObject;
import com.intelligoo.sdk.DevicesInRange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BlueToothDoorsTest extends DoorsTestBase {

    /**
     * The adapter's items are BlueToothDevice beans, and a row's serial comes from the item at
     * that position.
     */
    private static String sn(ListView list, int position) {
        return ((BlueToothDeviceBean.BlueToothDevice) list.getAdapter().getItem(position)).getDevSn();
    }

    /**
     * JUnit builds a new test instance for each test, so this starts null and the home route runs
     * once per test.
     */
    private Intent opener;

    /** The Bluetooth screen, opened as home's Bluetooth button opens it (the route is taken once a test). */
    private BlueToothActivity screen() {
        if (opener == null) {
            opener = openFromHome(home -> home.findViewById(R.id.main_ivOpen_blue), BlueToothActivity.class);
        }
        return Robolectric.buildActivity(BlueToothActivity.class, opener).setup().get();
    }

    private ListView open() {
        return (ListView) screen().findViewById(R.id.device_listview);
    }

    /** The community's devices, the one in range first; a tap opens it and uploads the record; a long press shows its settings. */
    @Test
    public void listScanOpenAndConfig() {
        DevicesInRange.Device door = DevicesInRange.put("BT10003", "C0:D1:00:00:00:03", -50);
        ListView list = open();
        // The list first shows the server's three devices in their own order, with BT10001 first;
        // once the scan finds the device in range, it moves to position 0.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("BT10001", sn(list, 0));
        waitUntil(() -> "BT10003".equals(sn(list, 0)));

        // Opening the device in range goes through the fake SDK and posts one record of type B
        // with the signed-in user's and community's ids.
        list.performItemClick(null, 0, 0);
        waitForToast("开门成功");
        waitUntil(() -> table("bluetoothRecords").size() == 1);
        JsonObject record = table("bluetoothRecords").get(0).getAsJsonObject();
        assertEquals("BT10003", record.get("DEVSN").getAsString());
        assertEquals("1", record.get("USERID").getAsString());
        assertEquals("1", record.get("COMMUNITYID").getAsString());
        assertEquals("B", record.get("TYPE").getAsString());
        // The fake device counts opens, so exactly one open reached it.
        assertEquals(1, door.getOpenCount());

        // The long-press listener is called directly because there is no row view; the dialog is
        // told apart by its title before its message is compared.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "设备信息".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("开门时间:3\n控制方式:电气\n已登记卡数量:0\n固件版本号:1\n最大容量数:1000",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A device out of range does not answer.
        list.performItemClick(null, 1, 0);
        // The device at row 1 is not in range, so the open times out and no record is added,
        // leaving the count at 1.
        waitForToast("开门超时");
        assertEquals(1, table("bluetoothRecords").size());
    }

    /** A door opened offline is kept in the record file; back online the screen starts the service, which uploads and removes it. */
    @Test
    public void offlineOpenIsUploadedLater() {
        DevicesInRange.Device door = DevicesInRange.put("BT10002", "C0:D1:00:00:00:02", -60);
        ListView first = open();
        waitUntil(() -> first.getAdapter() != null && "BT10002".equals(sn(first, 0)));
        // The online visit starts the upload service, and taking its intent here leaves only new
        // starts for the checks below.
        assertEquals(UpBlueRecordService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        online(false);
        // Offline, the list still shows three devices straight away, so it comes from what the
        // first visit cached, and no upload service is started.
        ListView list = open();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("BT10002", sn(list, 0));
        assertNull(shadowOf(app()).getNextStartedService());
        list.performItemClick(null, 0, 0);
        waitForToast("开门成功");
        assertEquals(1, door.getOpenCount());
        // The offline open is written to the record file, and the server table stays empty.
        waitUntil(() -> recordFile().exists());
        assertEquals(0, table("bluetoothRecords").size());

        online(true);
        open();
        // Back online, opening the screen starts the service again; it is created and given a
        // start command with flags 0 and start id 1, and it posts the stored open and deletes the
        // file.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(UpBlueRecordService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpBlueRecordService.class, started).create().startCommand(0, 1);
        waitUntil(() -> !recordFile().exists());
        assertEquals(1, table("bluetoothRecords").size());
        assertEquals("BT10002", table("bluetoothRecords").get(0).getAsJsonObject().get("DEVSN").getAsString());
    }

    /** A community without devices is told so; offline without a cached list, the screen and its refresh show nothing. */
    @Test
    public void noDevicesAndNoCache() throws Exception {
        // Community 2 has no devices on the server, so the screen shows a toast and never sets an
        // adapter.
        PrefrenceUtils.saveUser("COMMUNITYID", "2", app());
        ListView list = open();
        waitForToast("当前没有蓝牙钥匙");
        assertNull(list.getAdapter());

        online(false);
        BlueToothActivity a = screen();
        // Nothing was cached for community 2, so offline a refresh must neither fill the list nor
        // leave the spinner turning.
        pull((SwipeRefreshLayout) a.findViewById(R.id.bluetooth_regresh));
        // Main-looper time is moved on three seconds, then real time passes for background work,
        // then queued tasks run, so a late scan result would be in place before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(2500); // a scan, had one started, would report by now
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) a.findViewById(R.id.device_listview)).getAdapter());
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.bluetooth_regresh)).isRefreshing());
    }

    /** The phone's SSID is filled in; the SSID and password are written to the device; no name, no device: refused. */
    @Test
    public void setWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("bellerix-office");
        // The Wi-Fi manager's connection info carries this SSID, which the screen is expected to
        // put into the name field.
        shadowOf((WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
        DevicesInRange.Device device = DevicesInRange.put("BT10001", "C0:D1:00:00:00:01", -55);
        // The screen takes the device's serial, MAC and key from extras, not from a list.
        Intent intent = new Intent(app(), BlueToothSetWIFIActivity.class)
                .putExtra("devSn", "BT10001").putExtra("devMac", "C0:D1:00:00:00:01").putExtra("eKey", "ekey-bt10001");
        BlueToothSetWIFIActivity a = Robolectric.buildActivity(BlueToothSetWIFIActivity.class, intent).setup().get();
        EditText name = (EditText) a.findViewById(R.id.et_wifi_name);
        TextView set = (TextView) a.findViewById(R.id.tv_set_wifi);
        assertEquals("bellerix-office", name.getText().toString());

        ((EditText) a.findViewById(R.id.et_wifi_pwd)).setText("pw-2024");
        set.performClick();
        waitForToast("WIFI设置成功");
        // The fake device keeps the last Bundle written to it, keyed by the SDK's AP name and
        // password constants.
        Bundle config = device.getWifiConfig();
        assertEquals("bellerix-office", config.getString("com.intelligoo.sdk.ConstantsUtils.AP_NAME"));
        assertEquals("pw-2024", config.getString("com.intelligoo.sdk.ConstantsUtils.AP_PASSWORD"));

        name.setText("");
        set.performClick();
        // An empty name is refused at once without a wait, so the check runs before any device is
        // contacted.
        assertEquals("WIFI名称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("guest");
        DevicesInRange.remove("BT10001");
        set.performClick();
        waitForToast("WIFI设置超时");
        // With the device out of range the write times out, and the device keeps the earlier name.
        assertEquals("bellerix-office", device.getWifiConfig().getString("com.intelligoo.sdk.ConstantsUtils.AP_NAME"));
    }
}
