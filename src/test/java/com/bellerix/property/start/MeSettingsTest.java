/*
 * Drives the me tab of the signed-in home shell, and the screens reached from it, through
 * Robolectric. It checks the texts they show, the activities they start, and what they leave in
 * the user preferences and the server state. Each test starts from shell(), which signs in through
 * the real login form, and reaches SetActivity through settings(). Work that completes after a
 * click is awaited with waitUntil or waitForToast rather than asserted at once. Every logout path
 * ends with the LOGIN preference saved as the text false.
 */
package com.bellerix.property.start;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.BlueToothActivity;
import com.bellerix.property.activity.DeviceRestartActivity;
import com.bellerix.property.activity.Edit_Password;
import com.bellerix.property.activity.LoginActivity;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.activity.MemberInfoActivity;
import com.bellerix.property.activity.SetActivity;
import com.bellerix.property.activity.SettingActivity;
import com.bellerix.property.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab (MyFragment), its personal info, the settings (SetActivity), the settings menu and the door restart. */
public class MeSettingsTest extends StartTestBase {

    /**
     * Turns to page index 2 and clicks its settings entry; open fails the test if that click
     * starts anything other than SetActivity.
     */
    private static SetActivity settings(Main_NewActivity m) {
        return open(m, page(m, 2).findViewById(R.id.tvSetting), SetActivity.class);
    }

    /**
     * Reads the preference as a string, so the logout checks compare LOGIN with the text false,
     * not with a boolean.
     */
    private static String pref(String key) {
        return PrefrenceUtils.getStringUser(key, RuntimeEnvironment.getApplication());
    }

    private static void confirmV7() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void meTabShowsTheOperatorAndOpensPersonalInfo() {
        Main_NewActivity m = shell();
        View me = page(m, 2);
        assertEquals("物业管理员", text(me, R.id.tv_name));
        assertEquals("客服部", text(me, R.id.tv_branch));
        assertEquals("贝乐物业服务有限公司", text(me, R.id.tvCompanyName));
        MemberInfoActivity info = open(m, me.findViewById(R.id.tvPersonal), MemberInfoActivity.class);
        assertEquals("admin", text(info.getWindow().getDecorView(), R.id.tv_account));
        assertEquals("张伟", text(info.getWindow().getDecorView(), R.id.tv_opername));
        assertEquals("幸福家园", text(info.getWindow().getDecorView(), R.id.tv_communityname));
        // Also checks that the settings entry on the same page opens SetActivity, since settings()
        // asserts that through open.
        settings(m);
    }

    @Test
    public void logoutAsksThenShowsTheSignInForm() {
        Main_NewActivity m = shell();
        page(m, 2).findViewById(R.id.mDropOut).performClick();
        // This confirmation is the app's own dialog, with a tvInfo text and a btnConfrim button,
        // not an AlertDialog, so its views are looked up by id on the latest dialog.
        assertEquals("是否退出登录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvInfo));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfrim).performClick();
        assertTrue(m.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(m));
        assertEquals("false", pref("LOGIN"));
        // A LoginActivity built fresh after logout must not finish at once, unlike the one
        // signInWith drives, which finishes after a successful sign-in.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(next.isFinishing());
    }

    @Test
    public void settingsOpenTheirScreensAndClearTheCache() throws Exception {
        // Writes 3000 zero bytes into the cache directory to give a known size: 3000 / 1024 =
        // 2.9297, shown with two decimals as 2.93KB, the label awaited below.
        try (FileOutputStream o = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp"))) {
            o.write(new byte[3000]);
        }
        SetActivity s = settings(shell());
        waitUntil(() -> text(s.getWindow().getDecorView(), R.id.textView02).equals("清除缓存(2.93KB)"));
        click(s, R.id.gly_pwd);
        assertEquals(Edit_Password.class.getName(), started(s));
        // nc_list asks through a support AlertDialog, and only after confirming does the label
        // fall to 0K.
        click(s, R.id.nc_list);
        confirmV7();
        waitUntil(() -> text(s.getWindow().getDecorView(), R.id.textView02).equals("清除缓存(0K)"));
        // commit_button is clicked with no dialog confirmed, and it must still start LoginActivity
        // and clear LOGIN.
        click(s, R.id.commit_button);
        assertEquals(LoginActivity.class.getName(), started(s));
        assertEquals("false", pref("LOGIN"));
    }

    @Test
    public void updateCheckDownloadsANewerVersionOpensTheInstallerElseSaysCurrent() throws Exception {
        // The APK is written under the external storage directory, so the shadow storage state is
        // set to mounted before the check starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main_NewActivity m = shell();
        SetActivity s = settings(m);
        click(s, R.id.update_sys);
        // A ProgressDialog is also an AlertDialog, so it is excluded; otherwise the positive
        // button of a progress dialog could be pressed instead of the update prompt's.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "智慧物业.apk");
        waitUntil(() -> apk.length() > 0);
        // The downloaded file must hold exactly the content of the server's appVersions record
        // with TYPE 31, read as UTF-8.
        assertEquals(record("appVersions", "TYPE", "31").get("content").getAsString(),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // A one-slot array lets the lambda keep the intent it polled, because a lambda can capture
        // only effectively final locals; started intents that are not ACTION_VIEW are consumed and
        // skipped.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(m).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(next[0].getAction()));
        Intent install = next[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Raising the installed versionCode to 2 makes the same check find nothing newer, so the
        // second click only shows the up-to-date toast.
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 2;
        click(s, R.id.update_sys);
        waitForToast("当前是最新版本");
    }

    @Test
    public void onlineControllerRestartsOfflineCannot() {
        SetActivity s = settings(shell());
        DeviceRestartActivity d = open(s, s.findViewById(R.id.gly_restart), DeviceRestartActivity.class);
        ListView list = (ListView) d.findViewById(R.id.message_listView1);
        // The rows arrive from the server after the screen opens; this seeded data gives three,
        // with row 0 online and row 2 offline.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // A null convertView makes the adapter build a fresh row, so its texts and its restart
        // button can be used without the row being laid out.
        View offline = list.getAdapter().getView(2, null, list);
        assertEquals("不在线", text(offline, R.id.state));
        offline.findViewById(R.id.tv_restart).performClick();
        // An offline row is refused with an info dialog; the lockRestarts count, checked later,
        // must be exactly one, so this refusal sends nothing.
        assertEquals("设备不在线，不能重启!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvInfo));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfrim).performClick();
        View online = list.getAdapter().getView(0, null, list);
        assertEquals("东门", text(online, R.id.unlock_key));
        assertEquals("在线", text(online, R.id.state));
        online.findViewById(R.id.tv_restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfrim).performClick();
        waitForToast("重启指令已发送");
        assertEquals(1, StubServer.state().getAsJsonArray("lockRestarts").size());
        assertEquals("A1B2C3D4E5F1", record("lockRestarts", "LOCKMAC", "A1B2C3D4E5F1").get("LOCKMAC").getAsString());

        // A refresh that finds no locks any more shows none of the old rows.
        waitUntil(() -> list.getChildCount() == 3);
        // Switching COMMUNITYID to 99 makes the refresh ask for a community that has no locks.
        PrefrenceUtils.saveUser("COMMUNITYID", "99", RuntimeEnvironment.getApplication());
        pull((SwipeRefreshLayout) d.findViewById(R.id.main_srl_view));
        // Advances the main looper clock by two seconds, so that delayed work posted by the pull
        // runs before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForToast("该小区暂无门锁");
        waitUntil(() -> list.getChildCount() == 0);
    }

    @Test
    public void settingsMenuOpensEachScreenAndLogsOut() {
        // SettingActivity is built directly instead of through the shell, so the operator must be
        // signed in first.
        signIn();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.me_zx);
        assertEquals(MemberInfoActivity.class.getName(), started(a));
        click(a, R.id.edit_pass);
        assertEquals(Edit_Password.class.getName(), started(a));
        click(a, R.id.setting);
        assertEquals(SetActivity.class.getName(), started(a));
        // With Bluetooth reported as unsupported, the entry only toasts; the next click, on a
        // supported and enabled adapter, must start BlueToothActivity.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        click(a, R.id.bluetooth);
        assertEquals("请打开蓝牙", toast());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(a, R.id.bluetooth);
        assertEquals(BlueToothActivity.class.getName(), started(a));
        // Exit confirms through a support AlertDialog, not the app's own dialog used on the me
        // tab, so confirmV7 presses its positive button.
        click(a, R.id.exit);
        confirmV7();
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals("false", pref("LOGIN"));
    }
}
