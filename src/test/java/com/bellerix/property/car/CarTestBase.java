package com.bellerix.property.car;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;
import com.bellerix.property.custom.DropDownBaseSpinnerView;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.vo.RsParkingLotVO;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as the seeded operator, with community 1's lot 1 picked on the home grid's vehicles tile. */
public abstract class CarTestBase extends ServerTestBase {

    @Before
    public void setUpCar() {
        signIn();
        CacheXmlUtil.getInstall().setParkingLotVO(JsonUtils.fromJson(record("parkingLots", "id", "1").toString(),
                RsParkingLotVO.ParkingLotVO.class));
    }

    /** The server's record of a collection whose field has the value, or null. */
    static JsonObject record(String table, String field, String value) {
        for (JsonElement e : StubServer.state().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    static int size(String table) {
        return StubServer.state().getAsJsonArray(table).size();
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Taps row i of a list whose adapter sets the click listener on the row view. */
    static void tapRow(ListView list, int i) {
        list.getAdapter().getView(i, null, list).performClick();
    }

    static String rowText(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Presses a button of the latest dialog (btnConfrim, btnCancel). */
    static void press(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(buttonId).performClick();
        waitUntil(() -> true);
    }

    /** How many entries a drop-down offers. */
    static int entries(View dropDown) {
        try {
            Field f = DropDownBaseSpinnerView.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return ((java.util.List<?>) f.get(dropDown)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a drop-down and picks the entry with this name. */
    static void pick(View dropDown, String name) {
        dropDown.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.dropdown_list);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps a date field and sets this date (month 1-12) in the picker it opens. */
    static void setDate(View dateField, int year, int month, int day) {
        dateField.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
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
        if (!up.getBoolean(layout)) return false;
        ((PullToRefreshLayout.OnRefreshListener) f.get(layout)).onLoadMore(layout);
        return true;
    }
}
