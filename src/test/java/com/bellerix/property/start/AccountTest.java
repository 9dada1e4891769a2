/*
 * Tests registration, forgotten-password reset and password change. Each flow types into the form
 * and, where needed, asks for an SMS code and reads it back with smsCode for that phone. It then
 * checks the toast, whether the screen finished and the stored password hash. A stored password is
 * compared with MD5Util.encryptToSHA of the password followed by the user name, so one check
 * proves both the new password and the account it was saved on. signInWith then shows that the new
 * password works.
 */
package com.bellerix.property.start;

import com.bellerix.property.R;
import com.bellerix.property.activity.Edit_Password;
import com.bellerix.property.activity.ForgetPwd;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.activity.RegisterActivity;
import com.bellerix.property.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Account self-service: register, reset a forgotten password, change the password. */
public class AccountTest extends StartTestBase {

    private static String stored(String user) {
        // Reads the PASSWORD field of the operator record whose USERNAME matches.
        return record("operators", "USERNAME", user).get("PASSWORD").getAsString();
    }

    @Test
    public void registerWithSmsCodeCreatesTheAccount() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.edit_phone, "13912345678");
        click(a, R.id.get_validate);
        // The code is read for this phone right after the request; the success toast is awaited
        // afterwards.
        String code = smsCode("13912345678");
        waitForToast("验证码发送成功!");
        type(a, R.id.edit_user, "zhaoliu");
        type(a, R.id.edit_validate, code);
        type(a, R.id.real_name, "赵六");
        type(a, R.id.Pwd, "abc123");
        type(a, R.id.again_editpwd, "abc123");
        click(a, R.id.commit_button);
        waitUntil(a::isFinishing);
        assertEquals("注册成功", toast());
        // e.g. password abc123 for user zhaoliu is stored as encryptToSHA("abc123zhaoliu").
        assertEquals(MD5Util.encryptToSHA("abc123zhaoliu"), stored("zhaoliu"));
        assertEquals(Main_NewActivity.class.getName(), signInWith("zhaoliu", "abc123").getComponent().getClassName());
    }

    @Test
    public void registerRefusesWrongCodeMismatchAndTakenName() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.edit_phone, "13912345678");
        // admin is already taken, so once every other field is right, the submit is refused on the
        // name.
        type(a, R.id.edit_user, "admin");
        type(a, R.id.real_name, "赵六");
        type(a, R.id.Pwd, "abc123");
        type(a, R.id.again_editpwd, "abc124");
        // No code was asked for, so 0 is no code.
        type(a, R.id.edit_validate, "0");
        click(a, R.id.commit_button);
        assertEquals("验证码错误！", toast());
        click(a, R.id.get_validate);
        String code = smsCode("13912345678");
        // Uses a wrong code that can never equal the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(a, R.id.edit_validate, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.commit_button);
        assertEquals("验证码错误！", toast());
        // The code holds only for the phone it was sent to.
        type(a, R.id.edit_phone, "13912345679");
        type(a, R.id.edit_validate, code);
        click(a, R.id.commit_button);
        assertEquals("验证码错误！", toast());
        type(a, R.id.edit_phone, "13912345678");
        // With the right phone and code back in place, the mismatched repeat password is the only
        // error left.
        click(a, R.id.commit_button);
        assertEquals("两次输入的密码不一致！", toast());
        type(a, R.id.again_editpwd, "abc123");
        click(a, R.id.commit_button);
        waitForToast("用户名已存在");
        assertFalse(a.isFinishing());
        // Only the seeded operator remains, so none of the refused submits created an account.
        assertEquals(1, StubServer.state().getAsJsonArray("operators").size());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        ForgetPwd a = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        type(a, R.id.edit_phone, "13800000001");
        click(a, R.id.get_validate);
        String code = smsCode("13800000001");
        type(a, R.id.edit_validate, code);
        type(a, R.id.new_pwd, "654321");
        type(a, R.id.again_editpwd, "654321");
        click(a, R.id.reset);
        waitUntil(a::isFinishing);
        assertEquals("密码重置成功", toast());
        assertEquals(MD5Util.encryptToSHA("654321admin"), stored("admin"));
        assertEquals(Main_NewActivity.class.getName(), signInWith("admin", "654321").getComponent().getClassName());
    }

    @Test
    public void resetRefusesAnUnknownPhone() {
        ForgetPwd a = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        type(a, R.id.edit_phone, "13900000099");
        // A code of 0 before any code was asked for is refused without reaching the reset.
        type(a, R.id.edit_validate, "0");
        type(a, R.id.new_pwd, "654321");
        type(a, R.id.again_editpwd, "654321");
        click(a, R.id.reset);
        assertEquals("验证码错误！", toast());
        click(a, R.id.get_validate);
        // A code is still sent to the unregistered phone; the refusal comes only at reset.
        String code = smsCode("13900000099");
        type(a, R.id.edit_validate, code);
        type(a, R.id.new_pwd, "654321");
        type(a, R.id.again_editpwd, "654321");
        click(a, R.id.reset);
        waitForToast("该手机号未注册");
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordIsChangedFromTheMeTab() {
        Main_NewActivity m = shell();
        // Page 2 of the shell holds the modify-password entry that opens the edit screen.
        Edit_Password e = open(m, page(m, 2).findViewById(R.id.tvModifyPassword), Edit_Password.class);
        // 123456 is the seeded admin password, as the final hash check in the next test also
        // shows.
        type(e, R.id.old_Pwd, "123456");
        type(e, R.id.new_pwd, "abcdef");
        type(e, R.id.enter_Pwd, "abcdef");
        click(e, R.id.commit_button);
        waitUntil(e::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(Main_NewActivity.class.getName(), signInWith("admin", "abcdef").getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesShortMismatchedAndWrongOld() {
        // Signs in directly, because this screen is built without the shell.
        signIn();
        Edit_Password e = Robolectric.buildActivity(Edit_Password.class).setup().get();
        type(e, R.id.old_Pwd, "000000");
        type(e, R.id.new_pwd, "abc");
        type(e, R.id.enter_Pwd, "abc");
        click(e, R.id.commit_button);
        // The length check runs before the mismatch check; both new fields hold the three-letter
        // abc here.
        assertEquals("新密码长度不得低于6位", toast());
        // Only the repeat field changes, so the new and repeat fields now differ.
        type(e, R.id.enter_Pwd, "abcdeg");
        click(e, R.id.commit_button);
        assertEquals("两次输入的密码不一致！", toast());
        type(e, R.id.new_pwd, "abcdeg");
        click(e, R.id.commit_button);
        // Length and repeat now pass, so only the wrong old password 000000 is left, and the
        // stored hash stays that of 123456.
        waitForToast("原密码错误");
        assertFalse(e.isFinishing());
        assertEquals(MD5Util.encryptToSHA("123456admin"), stored("admin"));
    }
}
