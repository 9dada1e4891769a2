/*
 * Shared setup and person-like UI helpers for the service-screen tests. Before each test it signs
 * in, clears recorded toasts and registers a Media provider under the "media" authority. layout()
 * gives views a real size so list rows exist as children. tapRow and pick build on it to click
 * rows and drop-down items, and dialogText collects every text of the latest dialog.
 */
package com.bellerix.property.services;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as the seeded operator, with the media store that answers the camera intent's file scan. */
public abstract class ServicesTestBase extends ServerTestBase {

    @Before
    public void setUpServices() {
        signIn();
        // Clearing here means the toast assertions, including assertNull on the latest toast, see
        // only toasts from this test.
        ShadowToast.reset();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Lays a view out on a 1080x1920 screen, as the window would. */
    static void layout(View v) {
        // EXACTLY specs force a 1080 by 1920 size whatever the view's own layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A person taps the row at position of a list whose rows handle their own clicks. */
    static void tapRow(AbsListView list, int position) {
        layout(list);
        // getChildAt takes an index among the laid-out children, so the adapter position is
        // shifted by the first visible position, e.g. position 5 with first visible 3 is child 2.
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
    }

    /** A person opens a drop-down and picks its item number index (row 0 of the list is "请选择"). */
    static void pick(View dropDown, int index) {
        dropDown.performClick();
        // The list is found in the newest popup window the application has shown. The click is at
        // index + 1 because row 0 is the placeholder, so index 0 clicks row 1.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.dropdown_list)).performItemClick(null, index + 1, 0);
    }

    /** In the latest (reason) dialog, a person picks reason number index. */
    static Dialog pickReason(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.id_reason), index);
        return d;
    }

    /** Every text shown in the latest dialog. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        texts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, List<String> out) {
        // Recurses depth-first, so texts are listed in view-tree order, with a parent's children
        // before its later siblings.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
