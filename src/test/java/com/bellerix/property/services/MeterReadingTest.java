/*
 * Tests the meter-reading screen: buildings, units and rooms form three linked lists, a room tap
 * opens a dialog with a meter-type spinner and a reading field, and the positive button uploads to
 * the server's meterRecords table. Network loss is simulated through the shadow
 * ConnectivityManager; empty readings and buildings without units are refused with toasts.
 */
package com.bellerix.property.services;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellerix.property.R;
import com.bellerix.property.activity.ChaobiaoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeterReadingTest extends ServicesTestBase {

    /**
     * Set by open() and used by each test's later steps, so every test calls open() first.
     */
    private ChaobiaoActivity a;
    private ListView blocks, units;
    private GridView rooms;

    private void open() {
        a = Robolectric.buildActivity(ChaobiaoActivity.class).setup().get();
        blocks = (ListView) a.findViewById(R.id.lv_block);
        units = (ListView) a.findViewById(R.id.lv_unit);
        rooms = (GridView) a.findViewById(R.id.gv_hous);
        // The first building and unit are selected on load, giving three rooms; the adapter can
        // still be null before the first answer.
        waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
    }

    private AlertDialog tapRoom(int position) {
        // Passes a null view, so the grid's click handling must not need the row view.
        rooms.performItemClick(null, position, 0);
        // The dialog may not be up right after the tap, so this polls for the latest dialog being
        // a showing AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Building, unit, room; the reading dialog lists the meter types and the typed reading is kept by the server. */
    @Test
    public void readingIsUploaded() {
        open();
        assertEquals(3, blocks.getAdapter().getCount());
        assertEquals(2, units.getAdapter().getCount());
        units.performItemClick(null, 1, 0);
        // Unit 1 has one room and unit 0 three, so switching back and forth shows the rooms reload
        // per unit.
        waitUntil(() -> rooms.getAdapter().getCount() == 1);
        units.performItemClick(null, 0, 0);
        waitUntil(() -> rooms.getAdapter().getCount() == 3);

        AlertDialog d = tapRoom(0);
        Spinner spinner = (Spinner) d.findViewById(R.id.spinner);
        assertEquals(3, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        // Runs the posted selection callback so the chosen meter type is in effect before the
        // reading is sent.
        ShadowLooper.idleMainLooper();
        ((EditText) d.findViewById(R.id.et_value)).setText("123.4");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("抄表成功");
        JsonObject rec = table("meterRecords").get(0).getAsJsonObject();
        // Room 0 of the first unit is house 101, and spinner position 1 is the meter named 电表.
        assertEquals("101", rec.get("houseId").getAsString());
        assertEquals("电表", rec.get("meterName").getAsString());
        assertEquals("123.4", rec.get("meterDegrees").getAsString());
        assertEquals("1", rec.get("meterRecordPerson").getAsString());
        assertEquals("1", rec.get("communityId").getAsString());
    }

    /** An empty reading is refused before anything is sent. */
    @Test
    public void emptyReadingRefused() {
        open();
        AlertDialog d = tapRoom(1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("读数不能为空");
        assertEquals(0, table("meterRecords").size());
    }

    /** Without network, tapping a room and sending a reading each say so. */
    @Test
    public void noNetwork() {
        open();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second half.
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        rooms.performItemClick(null, 0, 0);
        waitForToast("没有网络,请检查后再使用");

        shadowOf(cm).setActiveNetworkInfo(on);
        AlertDialog d = tapRoom(0);
        ((Spinner) d.findViewById(R.id.spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) d.findViewById(R.id.et_value)).setText("123.4");
        // Clears the earlier no-network toast so the wait below succeeds only on a new one.
        ShadowToast.reset();
        // Cut only after the dialog is open and filled, so the refusal comes from the send itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("没有网络,请检查后再使用");
        assertEquals(0, table("meterRecords").size());
    }

    /** A building without units empties the unit and room lists; another building then fills them again. */
    @Test
    public void buildingWithoutUnits() {
        open();
        blocks.performItemClick(null, 2, 0);
        waitForToast("该楼栋没有单元");
        // ListView.getCount gives 0 even without an adapter, so these hold whether the lists were
        // emptied or their adapters dropped.
        assertEquals(0, units.getCount());
        assertEquals(0, rooms.getCount());

        blocks.performItemClick(null, 1, 0);
        // Building 1 has one unit with one room.
        waitUntil(() -> units.getAdapter().getCount() == 1 && rooms.getAdapter().getCount() == 1);
    }
}
