/*
 * Checks that the launch intent resolves to LoginActivity and that its two text fields and button
 * are visible, with StubServer reset by ServerTestBase first.
 */
package com.bellerix.property;

import android.app.Activity;
import android.view.View;

import com.bellerix.property.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ServerTestBase {

    /** The launcher activity comes up showing its sign-in form. */
    @Test
    public void launcherShowsTheSignInForm() throws Exception {
        Activity activity = AppLauncher.launch();
        assertTrue(activity instanceof LoginActivity);
        // findViewById returns null for an id missing from the layout, and the call on that null
        // then fails the test.
        for (int id : new int[]{R.id.login_editText01, R.id.login_editText02, R.id.login_button01}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
