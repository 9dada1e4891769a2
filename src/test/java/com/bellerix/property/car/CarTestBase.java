/*
 * Shared setup and helpers for the car tests. Before each test it signs in and puts lot 1's record
 * into CacheXmlUtil as the chosen parking lot, so the screens work in that lot's community. The
 * static helpers drive widgets as a user would: they tap list rows through their adapter views,
 * pick drop-down entries from the popup window and confirm dates in the picker dialog. loadMore
 * alone reaches into PullToRefreshLayout's private fields.
 */
package com.bellerix.property.car;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.vo.RsParkingLotVO;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as the seeded operator, with community 1's lot 1 picked on the home grid's vehicles tile. */
public abstract class CarTestBase extends ServerTestBase {

    @Before
    public void setUpCar() {
        signIn();
        // The lot record is read from the server data as JSON and turned into the app's
        // ParkingLotVO before it is cached.
        CacheXmlUtil.getInstall().setParkingLotVO(JsonUtils.fromJson(record("parkingLots", "id", "1").toString(),
                RsParkingLotVO.ParkingLotVO.class));
    }

    /** Taps row i of a list whose adapter sets the click listener on the row view. */
    static void tapRow(ListView list, int i) {
        // getView with a null convertView builds a fresh row, and clicking it fires the listener
        // the adapter set on that row, which performItemClick on the list would not reach.
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Opens a drop-down and picks the entry with this name. */
    static void pick(View dropDown, String name) {
        dropDown.performClick();
        // The drop-down shows its entries in a popup window, and the latest popup the app opened
        // is taken to be this one.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.dropdown_list);
        // The scan starts at 1, so position 0 is never picked; the first later row that hasText
        // finds the name in is clicked through the list.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Taps a date field and sets this date (month 1-12) in the picker it opens. */
    static void setDate(View dateField, int year, int month, int day) {
        dateField.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so a month of 12 is set as 11.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /** A drag past the list's end: asks for more when the layout allows pulling up; false when it doesn't. */
    static boolean loadMore(PullToRefreshLayout layout) throws Exception {
        Field up = PullToRefreshLayout.class.getDeclaredField("canPullUp");
        Field f = PullToRefreshLayout.class.getDeclaredField("mListener");
        up.setAccessible(true);
        f.setAccessible(true);
        // canPullUp and mListener are private, so they are read by reflection; when pulling up is
        // off, no load is asked for and false is returned.
        if (!up.getBoolean(layout)) return false;
        ((PullToRefreshLayout.OnRefreshListener) f.get(layout)).onLoadMore(layout);
        return true;
    }
}
