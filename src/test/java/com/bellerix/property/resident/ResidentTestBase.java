/*
 * Base for resident-screen tests: every test starts signed in, with external storage mounted and
 * the Media content provider registered under the "media" authority, so screens that check storage
 * or read images through the media store find both. The static helpers stand in for the camera,
 * drive list rows and drop-downs through fresh row views from the adapter, search a view tree for
 * text, and advance the main looper's clock.
 */
package com.bellerix.property.resident;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as the seeded operator (community 1); a camera's media store answers for the face screens. */
public abstract class ResidentTestBase extends ServerTestBase {

    @Before
    public void setUpResident() {
        signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Plays the camera for a capture intent: writes a photo (no face in it) where it was asked to, returns OK. */
    static void takePhoto(Activity a, Intent capture) throws Exception {
        // The capture intent must carry EXTRA_OUTPUT; a file: URI is written at its path, and any
        // other scheme writes Media.image instead.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = "file".equals(out.getScheme()) ? new File(out.getPath()) : Media.image;
        writePhoto(f);
        // The result has no data intent, so the screen has to read the photo from the file written
        // above.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    static File writePhoto(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff8090a0);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    static void tap(ListView list, int i) {
        // The row view is built anew by the adapter rather than taken from the laid-out list, so
        // this works before layout; the row index also serves as the item id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    static boolean rowHas(ListView list, int i, String text) {
        return showsText(list.getAdapter().getView(i, null, list), text);
    }

    /** Opens a drop-down and picks the entry with this name. */
    static void pick(View dropDown, String name) {
        dropDown.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.dropdown_list);
        // Row 0 is never matched: the search starts at index 1 and throws if no later row contains
        // the name.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (rowHas(list, i, name)) {
                tap(list, i);
                waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    static boolean showsText(View v, String text) {
        // Substring match, so one character matches any row text containing it; views that are
        // neither TextView nor ViewGroup give false.
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Lets the main looper run its delayed work (the face screens wait 600 ms before reading the photo). */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
