/*
 * Gives Robolectric tests a shared harness. StubServer starts once when the class loads and is
 * reset before every test, and after every test the main looper is idled for about 200 ms so late
 * replies land in the test that caused them. Static helpers read server state as Gson JSON, wait
 * on the main looper for asynchronous results, inspect views and adapters, and write the sign-in
 * preferences that screens behind sign-in read. Media is a ContentProvider for camera flows, where
 * insert sets the shared image file that query later returns.
 */
package com.bellerix.property;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.custom.DropDownBaseSpinnerView;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs a test with the server stand-in up and its seed records restored. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        // Runs before each test so that locks, deletions and new blacklist entries from an earlier
        // test do not leak; fixed counts in tests rely on this.
        StubServer.reset();
    }

    /** The media store the camera screens use: scan_file, and one inserted image row with its file path. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared: insert sets it and query reads it, so a query before any insert finds
         * it null.
         */
        public static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Ignores method and extras and treats arg as a file path, returning its file Uri
            // under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert points at the same camera.jpg in the app cache directory and returns
            // the given Uri with row id 1 appended.
            image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A one-column cursor with exactly one row, the last inserted path, whatever
            // projection or selection is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{image.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Lets replies still on their way land in the test that asked for them, not in the next one. */
    @After
    public void settle() throws InterruptedException {
        // Twenty rounds of idling with a 10 ms sleep give replies from other threads about 200 ms
        // to be posted and run before the next test resets the server.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Stores what LoginActivity stores when the seeded operator "admin" signs in, for tests that start behind sign-in. */
    public static void signIn() {
        Context c = RuntimeEnvironment.getApplication();
        JsonObject op = StubServer.state().getAsJsonArray("operators").get(0).getAsJsonObject();
        JsonObject map = op.getAsJsonObject("map");
        // Each pair is {preference key, field of map}; most names match, but USERNAME is filled
        // from ESTATENAME and BRANCHNAME from USERTYPE. A field missing from map makes get return
        // null and getAsString throw.
        String[][] kv = {{"COMMUNITYID", "COMMUNITYID"}, {"COMMUNITYNAME", "COMMUNITYNAME"}, {"OPERNAME", "OPERNAME"},
                {"COMPANYNAME", "COMPANYNAME"}, {"USERNAME", "ESTATENAME"}, {"BRANCHNAME", "USERTYPE"},
                {"LOGINTOKEN", "LOGINTOKEN"}, {"OPERID", "OPERID"}, {"COMPANYID", "COMPANYID"}};
        for (String[] p : kv) PrefrenceUtils.saveUser(p[0], map.get(p[1]).getAsString(), c);
        // These two come from the operator object itself, rid and its top-level USERNAME, not from
        // map.
        PrefrenceUtils.saveUser("userId", op.get("rid").getAsString(), c);
        PrefrenceUtils.saveUser("ACCOUNT", op.get("USERNAME").getAsString(), c);
        PrefrenceUtils.saveUser("LOGIN", "true", c);
        // permissionList is turned back into text and parsed with a TypeToken, so the element type
        // BaseSpinnerVO survives generic erasure.
        ArrayList<BaseSpinnerVO> list = JsonUtils.fromJson(map.get("permissionList").toString(),
                new TypeToken<ArrayList<BaseSpinnerVO>>() {}.getType());
        CacheXmlUtil.getInstall().setPermissionList(list);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, and the condition is tested before each idle, so a
        // condition that already holds costs only the final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This last idle runs whatever the step that satisfied the condition posted, so callers
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first record of a server collection whose field has the value, or null. */
    public static JsonObject record(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            // Records without the field are skipped, and values are compared as strings, so a
            // numeric 1 matches "1".
            if (o.has(field) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    /** A server collection; empty when the server has none of that name. */
    public static JsonArray table(String name) {
        JsonArray a = StubServer.state().getAsJsonArray(name);
        // getAsJsonArray gives null for an absent member, so an unknown name yields a new empty
        // array that no server state holds.
        return a == null ? new JsonArray() : a;
    }

    public static int size(String table) {
        return table(table).size();
    }

    /** A person pulls the list down: the layout's refresh listener runs. */
    public static void pull(SwipeRefreshLayout layout) {
        // Reads the private mListener field by reflection and calls it directly, so the refresh
        // spinner itself is never shown; a layout with no listener set throws here.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles until the latest toast shows the text. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    public static int count(ListView list) {
        // A list with no adapter yet counts as empty, so waits can begin before a screen's data
        // has arrived.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    public static String rowText(ListView list, int i, int id) {
        // Asks the adapter for a fresh row with no recycled view instead of reading a laid-out
        // child, so rows outside the visible area can be checked too.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the view, or a view inside it, shows exactly this text. */
    public static boolean hasText(View v, String text) {
        // A TextView, which includes buttons and edit fields, is compared as a whole; groups are
        // searched depth-first and stop at the first match.
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Presses a button (btnConfrim, btnCancel...) of the latest dialog. */
    public static void press(int id) {
        // Uses whichever dialog was shown last, so the dialog to answer must be the most recent
        // one.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        // A condition that already holds makes waitUntil idle the looper once, running what the
        // click posted.
        waitUntil(() -> true);
    }

    /** How many entries a drop-down offers. */
    public static int entries(View dropDown) {
        try {
            // dataList is private, so its size is read by reflection.
            Field f = DropDownBaseSpinnerView.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return ((List<?>) f.get(dropDown)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
