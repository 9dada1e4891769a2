/*
 * Static helpers shared by the start-area tests, run against Robolectric activities. Sign-in goes
 * through the real LoginActivity form, and shell() passes the intent that form starts into
 * Main_NewActivity, so each test starts from the state a real login leaves. Checks on navigation
 * read started intents from the shadow of the activity that fired them. Reading an intent removes
 * it from the queue, so each started intent can be checked only once.
 */
package com.bellerix.property.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;
import com.bellerix.property.activity.LoginActivity;
import com.bellerix.property.activity.Main_NewActivity;
import com.chaychan.library.BottomBarLayout;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** What the start area's tests share: typing into fields, the latest toast, the server's records and SMS codes, sign-in. */
abstract class StartTestBase extends ServerTestBase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the SMS the gateway stand-in kept for the phone and returns the code at the end of its text. */
    static String smsCode(String phone) {
        waitUntil(() -> record("smsMessages", "phone", phone) != null);
        String msg = record("smsMessages", "phone", phone).get("msg").getAsString();
        // The code is the text after the last colon, so a message ending in ':4821' gives 4821;
        // with no colon, lastIndexOf returns -1 and the whole text comes back.
        return msg.substring(msg.lastIndexOf(':') + 1);
    }

    /** Signs in on the form of the launcher activity and returns the intent it starts. */
    static Intent signInWith(LoginActivity a, String user, String password) {
        type(a, R.id.login_editText01, user);
        type(a, R.id.login_editText02, password);
        click(a, R.id.login_button01);
        // The form finishes only after a successful sign-in, so wrong credentials never satisfy
        // this wait.
        waitUntil(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent signInWith(String user, String password) {
        return signInWith(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
    }

    /** Signs the seeded operator in on the launcher form and opens the home shell it starts. */
    static Main_NewActivity shell() {
        return Robolectric.buildActivity(Main_NewActivity.class, signInWith("admin", "123456")).setup().get();
    }

    /** Turns the home shell to page i (0 home, 1 to-do, 2 me) with its bottom bar and returns the page's view. */
    static View page(Activity shell, int i) {
        ((BottomBarLayout) shell.findViewById(R.id.bbl)).getBottomItem(i).performClick();
        ViewPager vp = (ViewPager) shell.findViewById(R.id.vp_content);
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i);
        // The page's view is created after the click, so it is awaited before being returned.
        waitUntil(() -> f.getView() != null);
        return f.getView();
    }

    /** The class name of the activity the given one started last. */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing has been started since the last read, so calling this twice for one
        // click gives null the second time.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Clicks a view of the activity and opens the activity that click starts, as Android would. */
    static <T extends Activity> T open(Activity from, View clicked, Class<T> expected) {
        clicked.performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails when the click started a different activity; a click that started nothing leaves i
        // null and throws a NullPointerException here.
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        // Built with the captured intent, so the new activity sees the extras that the click put
        // in.
        return Robolectric.buildActivity(expected, i).setup().get();
    }
}
