/*
 * Helpers for the repair-screen tests, on top of the stub-server base: every test starts signed
 * in, and each helper drives one Robolectric step. Records from the stub server are parsed into
 * the objects the screens pass along. Screens are started with a serialized extra, or from the
 * intent the previous screen queued. Lists are found in activities or tab fragments and their rows
 * tapped. The app's own confirm dialogs and the handling-opinion dialog are answered the way a
 * user would.
 */
package com.bellerix.property.repair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;
import com.bellerix.property.util.JsonUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as the seeded operator (userId 1, community 1). */
public abstract class RepairTestBase extends ServerTestBase {

    @Before
    public void setUpRepair() {
        signIn();
    }

    /** A record as the screens get it: parsed into the VO a list row hands on. */
    static <T> T vo(String table, String field, String value, Class<T> cls) {
        // The record is turned back into JSON text and parsed into cls, so the result carries only
        // the record's fields whose names match cls.
        return JsonUtils.fromJson(record(table, field, value).toString(), cls);
    }

    /** Starts a screen with an "obj" extra, as the lists open their details. */
    static <A extends Activity> ActivityController<A> open(Class<A> cls, String key, Serializable obj) {
        Bundle b = new Bundle();
        b.putSerializable(key, obj);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b);
        // setup() takes the activity through create, start and resume, so the screen has read its
        // extra and drawn its views before the controller is returned.
        return Robolectric.buildActivity(cls, i).setup();
    }

    /** Starts the screen the last one asked for. */
    static <A extends Activity> A follow(Activity from, Class<A> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next one. A missing intent, or one for another class, fails the test.
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) throw new AssertionError("not started: " + cls);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The list of a tab fragment of the given class inside its host. */
    static ListView tabList(FragmentActivity host, Class<? extends Fragment> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Takes the first fragment of the class the manager holds; its view must already
            // exist, since the list is looked up inside it.
            if (cls.isInstance(f)) return (ListView) f.getView().findViewById(R.id.list);
        }
        throw new AssertionError("no tab " + cls);
    }

    /** Taps row i of a list whose adapter sets the click listener on the row view. */
    static void tapRow(ListView list, int i) {
        // Builds a fresh row with a null convertView and clicks it. This only reaches adapters
        // that put the listener on the row itself, not the ListView's OnItemClickListener.
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Presses the confirm button of the latest of the app's own dialogs. */
    static void confirm() {
        // btnConfrim is the id as the layout spells it.
        press(R.id.btnConfrim);
    }

    /** In the handling-opinion dialog: picks the opinion with this name, types text if given, confirms. */
    static void handle(String opinion, String typed) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Clicking the reason field opens a popup whose list holds the opinions; the latest popup
        // window is taken to be that one.
        d.findViewById(R.id.id_reason).performClick();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.dropdown_list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            // Rows are matched by visible text, so the first row showing the opinion wins.
            if (hasText(row, opinion)) {
                // Position doubles as the item id here.
                options.performItemClick(row, i, i);
                // The text is set only after the opinion is picked, and only when typed is
                // non-null.
                if (typed != null) ((TextView) d.findViewById(R.id.tvEditText)).setText(typed);
                d.findViewById(R.id.btnConfrim).performClick();
                return;
            }
        }
        // Reached only when no row in the popup shows the opinion.
        throw new AssertionError("no opinion " + opinion);
    }

}
