/*
 * Drives the sign-up, login and password-reset screens against the server from Screens.server(),
 * reading the SMS codes it hands out and checking toasts, stored user info and the result codes
 * passed from one activity back to the one that started it. Activities are opened by hand from the
 * intents their callers start, and results are fed back with receiveResult, so each step between
 * screens is explicit. Screens.waitFor polls until asynchronous answers arrive.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.allalix.community.stub.CommunityServer;
import com.allalix.community.ui.activity.ForgotPwdActivity;
import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.RegisterActivity;
import com.allalix.community.ui.fragment.UserCenterFragment;
import com.allalix.community.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-up with an SMS code, login, and password reset against the community server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Other tests reuse this; it fills both login fields and taps the button, leaving any check of
     * the outcome to the caller.
     */
    static void login(LoginActivity login, String phone, String password) {
        Screens.type(login, R.id.mobileText, phone);
        Screens.type(login, R.id.passwordText, password);
        Screens.click(login, R.id.login_btn);
    }

    /** Asks for a code on the screen and types the one the server sent to the phone. */
    private static void typeSmsCode(CommunityServer server, Activity screen, int codeField, String phone) {
        // The click must come first: the wait ends only once the server holds a code for this
        // phone.
        Screens.click(screen, R.id.btn_validcode);
        Screens.waitFor(() -> server.smsCode(phone) != null);
        // While a code is outstanding, the request button must be disabled so the user cannot ask
        // again at once.
        assertFalse(screen.findViewById(R.id.btn_validcode).isEnabled());
        Screens.type(screen, codeField, server.smsCode(phone));
    }

    @Test
    public void signUpWithSmsCodeSignsIn() {
        CommunityServer server = Screens.server();
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.click(login, R.id.go_register_btn);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Screens.open(RegisterActivity.class, request.intent);

        // 13800000000 is already registered on the server, so asking for a code must bring the
        // already-registered toast.
        Screens.type(register, R.id.mobileText, "13800000000");
        Screens.click(register, R.id.btn_validcode);
        Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(register, R.id.mobileText, "13900000001");
        typeSmsCode(server, register, R.id.reg_validcode, "13900000001");
        Screens.type(register, R.id.reg_password_et, "abc123");
        Screens.type(register, R.id.reg_twopassword_et, "abc123");
        Screens.click(register, R.id.register_btn);
        Screens.waitFor(register::isFinishing);
        // Sign-up also signs in: the new number is saved as the username in preferences.
        assertEquals("13900000001", PreferencesUtils.readUserInfo().getUsername());
        // The generic request-error toast is expected to follow as well.
        Screens.waitFor(() -> "数据请求异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));

        // Registration's result code is passed back by hand; on it, login finishes and reports 100
        // to its own caller.
        shadowOf(login).receiveResult(request.intent, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(100, shadowOf(login).getResultCode());
    }

    @Test
    public void loginShowsTheServersReasonThenOpensTheUserCentre() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main, R.id.v_user);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Screens.open(LoginActivity.class, request.intent);

        // The server's reason is shown as a toast, and the login screen stays open for another
        // try.
        login(login, "13800000000", "wrong1");
        Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        login(login, "13800000000", "123456");
        Screens.waitFor(login::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        // Running the main looper lets MainActivity apply the fragment change that follows the
        // login result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof UserCenterFragment);
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void passwordResetThenLoginWithTheNewPassword() {
        CommunityServer server = Screens.server();
        ForgotPwdActivity forgot = Screens.open(ForgotPwdActivity.class, new Intent());
        Screens.type(forgot, R.id.tv_mobile, "13800000000");
        typeSmsCode(server, forgot, R.id.et_validcode, "13800000000");
        Screens.type(forgot, R.id.et_pwd, "newpass");
        Screens.type(forgot, R.id.et_repeatpwd, "newpass");
        Screens.click(forgot, R.id.btn_find);
        Screens.waitFor(forgot::isFinishing);

        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        login(login, "13800000000", "newpass");
        Screens.waitFor(login::isFinishing);
        // Logging in with the new password stores user id 1 for this account.
        assertEquals("1", PreferencesUtils.readUserInfo().getUserid());
    }
}
