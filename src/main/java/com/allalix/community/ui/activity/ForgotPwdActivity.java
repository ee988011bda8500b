/*
 * Lets a user reset a forgotten password by phone number. A click on the send button validates the
 * number, starts a countdown on that button and requests an SMS code. A click on the find button
 * validates all four inputs and posts the number, the new password and the code to the reset
 * endpoint. Both paths check connectivity before any request and report problems through toasts. A
 * successful reset finishes the activity, while a server-side error message clears every input so
 * the user starts over.
 */
package com.allalix.community.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.allalix.community.R;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.RegexUtil;
import com.allalix.community.utils.ValidateCodeCountTimer;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.tv_mobile)
    EditText mMobile;
    @Bind(R.id.et_validcode)
    EditText mValidCode;
    @Bind(R.id.btn_validcode)
    Button mSendValidCode;
    @Bind(R.id.et_pwd)
    EditText mPwd;
    @Bind(R.id.et_repeatpwd)
    EditText mRepeatPwd;
    @Bind(R.id.btn_find)
    Button mFindPwdBtn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        mBackBtn.setOnClickListener(this);
        mFindPwdBtn.setOnClickListener(this);
        mSendValidCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id to the three buttons registered in initViewsAndEvents; any other id
        // falls through with no effect.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_validcode:
                sendValidateCode();
                break;
            case R.id.btn_find:
                toFindPwd();
                break;
        }

    }

    /**
     * 找回密码
     */
    private void toFindPwd() {
        // Errors left from a previous attempt are cleared first, so only the current failure is
        // marked.
        mMobile.setError(null);
        mPwd.setError(null);
        mRepeatPwd.setError(null);
        mValidCode.setError(null);

        String username = null;
        String code = null;
        String passwd = null;
        String twppasswd = null;

        View focusView = null;
        boolean cancel = false;

        username = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            mMobile.setError(getResources().getString(R.string.username_empty));
            focusView = mMobile;
            cancel = true;
        } else if (!RegexUtil.isCellPhone(username)) {
            mMobile.setError(getResources().getString(R.string.username_invalid));
            focusView = mMobile;
            cancel = true;
        }

        code = mValidCode.getText().toString().trim();
        // Each later check is guarded by !cancel, so only the first failing field gets an error
        // and focus; for example an empty number and an empty code show only the number error.
        if (!cancel && TextUtils.isEmpty(code)) {
            mValidCode.setError(getResources().getString(R.string.validcode_empty));
            focusView = mValidCode;
            cancel = true;
        }
        // Both passwords are trimmed before they are compared, so "abc " and "abc" count as a
        // match, and the trimmed value is what gets sent.
        passwd = mPwd.getText().toString().trim();
        twppasswd = mRepeatPwd.getText().toString().trim();
        if (!cancel && TextUtils.isEmpty(passwd)) {
            mPwd.setError(getResources().getString(R.string.password_empty));
            focusView = mPwd;
            cancel = true;
        }
        if (!cancel && !passwd.equals(twppasswd)) {
            mRepeatPwd.setError(getResources().getString(R.string.password_noMatch));
            focusView = mRepeatPwd;
            cancel = true;
        }
        if (cancel) {
            // focusView is assigned every time cancel is set, so it is not null here.
            focusView.requestFocus();
        } else {
            // Without a connection nothing is sent and the inputs are kept as typed.
            if (!OkHttpClientManager.isNetworkConnected(this)) {
                Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", passwd);
                params.put("code", code);
                // The number is sent under the key username, together with the trimmed new
                // password and the code; the callback handles four outcomes.
                OkHttpClientManager.postAsyn(ApiConstants.Urls.FIND_PWD.trim(), new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseResult result = ResponseResult.parse(response);
                        if (result != null) {
                            if (result.getStatus() == 200) {
                                // A 200 status whose msg is "error" is a rejected reset: the data
                                // holds the text to show, and all four inputs are emptied,
                                // including the number.
                                if ("error".equals(result.getMsg())) {
                                    Toast.makeText(getApplicationContext(), result.getData().toString(), Toast.LENGTH_SHORT).show();
                                    mMobile.setText("");
                                    mPwd.setText("");
                                    mRepeatPwd.setText("");
                                    mValidCode.setText("");
                                } else {
                                    Toast.makeText(getApplicationContext(), "您的密码已经找回,请用新密码登录", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                // A status other than 200 shows the server's msg text and leaves
                                // the inputs untouched.
                                Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // parse returned null, which is reported with the same message as a
                            // transport failure.
                            Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, params);
            }
        }

    }

    /**
     * 发送验证码
     */
    private void sendValidateCode() {
        String username = null;
        // Only the number is validated here, with the same empty and pattern checks as the reset;
        // focus moves to the code field once it passes.
        username = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            mMobile.setError(getResources().getString(R.string.username_empty));
            mMobile.requestFocus();
        } else if (!RegexUtil.isCellPhone(username)) {
            mMobile.setError(getResources().getString(R.string.username_invalid));
            mMobile.requestFocus();
        } else {
            mValidCode.requestFocus();
            if (!OkHttpClientManager.isNetworkConnected(this)) {
                Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                // The countdown starts before the request is sent, so it runs whether or not the
                // SMS request later succeeds.
                ValidateCodeCountTimer vct = new ValidateCodeCountTimer(mSendValidCode, R.string.tip_validatecode);
                vct.start();
                // The two fixed strings and the number are combined into the SMS request URL,
                // which is trimmed before use.
                OkHttpClientManager.getAsyn(ApiConstants.Urls.getSendSmsCodeUrl("yunpian", "forgotpwd", username).trim(), new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "获取验证码失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A body of exactly "0" is taken as success and shows nothing; any other
                        // body is shown to the user as is.
                        if (!"0".equals(response)) {
                            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

    }
}
