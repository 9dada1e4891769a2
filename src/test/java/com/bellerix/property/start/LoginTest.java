/*
 * Tests LoginActivity: a successful sign-in and the preferences and permissions it saves, refused
 * sign-ins that stay on the form, the remembered-password and stored-login paths, and the download
 * broadcast. Results are read from user preferences through pref(), from the next started
 * activity, and from the stub server's list of request paths.
 */
package com.bellerix.property.start;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.LoginActivity;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PrefrenceUtils;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in (LoginActivity, the launcher). */
public class LoginTest extends StartTestBase {

    private static String pref(String key) {
        return PrefrenceUtils.getStringUser(key, RuntimeEnvironment.getApplication());
    }

    @Test
    public void operatorSignsInToTheHomeShell() {
        Intent next = signInWith("admin", "123456");
        assertEquals(Main_NewActivity.class.getName(), next.getComponent().getClassName());
        // The operator's ids and display name are saved as user preferences, with LOGIN set to
        // "true".
        assertEquals("1", pref("userId"));
        assertEquals("1", pref("COMMUNITYID"));
        assertEquals("7", pref("COMPANYID"));
        assertEquals("物业管理员", pref("USERNAME"));
        assertEquals("true", pref("LOGIN"));
        // The 16 permissions from the sign-in response are cached for the home grid.
        assertEquals(16, CacheXmlUtil.getInstall().getPermissionList().size());
        Main_NewActivity m = Robolectric.buildActivity(Main_NewActivity.class, next).setup().get();
        assertEquals("幸福家园", ((TextView) page(m, 0).findViewById(R.id.mTitle)).getText().toString());
    }

    @Test
    public void refusedSignInsStayOnTheForm() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty user name is refused before the password is looked at.
        click(a, R.id.login_button01);
        assertEquals("用户名不能为空！", toast());
        type(a, R.id.login_editText01, "admin");
        click(a, R.id.login_button01);
        assertEquals("密码不能为空！", toast());
        type(a, R.id.login_editText02, "654321");
        click(a, R.id.login_button01);
        waitForToast("用户名或密码错误");
        // Only the third press reached the server.
        int sent = 0;
        // Each element of requests is a path string, and it must match exactly.
        for (JsonElement path : StubServer.state().getAsJsonArray("requests")) {
            if (path.getAsString().equals("appPM/login.do")) sent++;
        }
        assertEquals(1, sent);
        assertFalse(a.isFinishing());
        // A refused sign-in leaves LOGIN as "0", not "false".
        assertEquals("0", pref("LOGIN"));
    }

    @Test
    public void rememberedPasswordComesBackAndStoredLoginSkipsTheForm() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticking remember-password before signing in is what makes the next form come back
        // filled.
        click(a, R.id.login_checkBox01);
        signInWith(a, "admin", "123456");
        // Setting LOGIN to "false" stops the form from skipping itself, so the remembered fields
        // can be read.
        PrefrenceUtils.saveUser("LOGIN", "false", RuntimeEnvironment.getApplication());
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(b.isFinishing());
        assertTrue(((CheckBox) b.findViewById(R.id.login_checkBox01)).isChecked());
        assertEquals("admin", ((EditText) b.findViewById(R.id.login_editText01)).getText().toString());
        assertEquals("123456", ((EditText) b.findViewById(R.id.login_editText02)).getText().toString());
        assertNull(shadowOf(b).getNextStartedActivity());
        PrefrenceUtils.saveUser("LOGIN", "true", RuntimeEnvironment.getApplication());
        // With LOGIN set to "true", the form finishes at once and starts the shell without waiting
        // for input.
        LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(c.isFinishing());
        assertEquals(Main_NewActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finished download opens the installer once; closing the form afterwards does not crash. */
    @Test
    public void downloadedUpdateOpensTheInstallerAndTheFormCloses() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // setPackage limits the broadcast to this app's receivers.
        c.get().sendBroadcast(new Intent(LoginActivity.DOWNLOADFILE).setPackage(c.get().getPackageName()).putExtra("updateFile", "/sdcard/u.apk"));
        // Idling the main looper delivers the broadcast before the started installer intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/u.apk", shadowOf(c.get()).getNextStartedActivity().getData().getPath());
        // Tearing the form down after the broadcast is the second check; any exception here fails
        // the test.
        c.pause().stop().destroy();
    }
}
