/*
 * Fills each form with one plain mistake and taps the action, expecting an error set on the field
 * or a toast; none of these tests calls Screens.server().
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.allalix.community.ui.activity.ForgotPwdActivity;
import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.activity.PostCommentActivity;
import com.allalix.community.ui.activity.PostTougaoActivity;
import com.allalix.community.ui.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each form refuses a harmless mistake before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class InputChecksTest {

    /**
     * Returns the field's error text, or null when none is set, so a missing error fails the
     * assertEquals cleanly.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void loginNeedsPhoneNumber() {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        // Only the password is typed, leaving the phone field empty.
        Screens.type(login, R.id.passwordText, "123456");
        Screens.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.username_empty), error(login, R.id.mobileText));
    }

    @Test
    public void signUpNeedsMatchingPasswords() {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.type(register, R.id.mobileText, "13800000009");
        Screens.type(register, R.id.reg_validcode, "123456");
        Screens.type(register, R.id.reg_password_et, "secret1");
        // The two passwords differ, so the error lands on the repeat field.
        Screens.type(register, R.id.reg_twopassword_et, "secret2");
        Screens.click(register, R.id.register_btn);
        assertEquals(register.getString(R.string.password_noMatch), error(register, R.id.reg_twopassword_et));
    }

    @Test
    public void passwordResetNeedsValidPhoneNumber() {
        ForgotPwdActivity forgot = Screens.open(ForgotPwdActivity.class, new Intent());
        // Five digits are not a phone number; the check runs when a code is requested and marks
        // the phone field.
        Screens.type(forgot, R.id.tv_mobile, "12345");
        Screens.click(forgot, R.id.btn_validcode);
        assertEquals(forgot.getString(R.string.username_invalid), error(forgot, R.id.tv_mobile));
    }

    @Test
    public void commentNeedsText() {
        PostCommentActivity comment = Screens.open(PostCommentActivity.class, new Intent().putExtra("newId", "101"));
        // Submitting with an empty comment box must bring a toast asking for comment text.
        Screens.click(comment, R.id.submit);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contributionNeedsName() {
        PostTougaoActivity tougao = Screens.open(PostTougaoActivity.class, new Intent());
        // Only the phone is filled in, so the missing name must be reported as a toast.
        Screens.type(tougao, R.id.tougao_bm_phoneField, "13800000000");
        Screens.click(tougao, R.id.tougao_right_submitbtn);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }
}
