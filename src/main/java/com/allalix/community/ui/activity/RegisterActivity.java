/*
 * Registers a user by phone number, SMS code and password. The code button validates the phone
 * number, starts a timer on that button and requests a code. The register button validates all
 * inputs and posts them; on success it saves the returned user record with the entered password,
 * sends the same credentials to a separate shop registration endpoint, and closes with result code
 * 101. Both paths check connectivity before sending, and every server reply arrives in an
 * asynchronous callback that only shows toasts, updates fields or finishes.
 */
package com.allalix.community.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.PreferencesUtils;
import com.allalix.community.utils.RegexUtil;
import com.allalix.community.utils.ValidateCodeCountTimer;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so the binder in this package can assign it; the same holds for every bound
     * field below.
     */
    @Bind(R.id.reg_twopassword_et)
    EditText reg_twopassword_et;
    @Bind(R.id.reg_password_et)
    EditText reg_password_et;
    @Bind(R.id.mobileText)
    EditText mobileText;
    @Bind(R.id.return_btn)
    ImageView return_btn;
    @Bind(R.id.register_btn)
    Button   register_btn;
    @Bind(R.id.btn_validcode)
    Button   mValidcodeBtn;
    @Bind(R.id.reg_validcode)
    EditText mValidcodeEditText;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        return_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        // All three controls share onClick, which routes by view id.
        mValidcodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_validcode:
                sendValidateCode();
                break;
            case R.id.return_btn:
                finish();
                break;
            case R.id.register_btn:
                regist();
                break;
        }
    }

    /**
     * @方法说明:获取验证码
     */
    private void sendValidateCode() {
        // The number is trimmed, so "  " is treated as empty and shows the empty-number error
        // rather than the invalid-number one.
        String username = mobileText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            mobileText.setError(getResources().getString(R.string.username_empty));
            mobileText.requestFocus();
        } else if (!RegexUtil.isCellPhone(username)) {
            mobileText.setError(getResources().getString(R.string.username_invalid));
            mobileText.requestFocus();
        } else {
            // Focus moves to the code input before the network check, so it moves even when the
            // request is then abandoned while offline.
            mValidcodeEditText.requestFocus();

            // check Network
            boolean isNetConneted = OkHttpClientManager.isNetworkConnected(this);
            if (!isNetConneted) {
                Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            }

            //获取验证码
            ValidateCodeCountTimer vct = new ValidateCodeCountTimer(mValidcodeBtn,
                    R.string.tip_validatecode);
            // The timer is started before the request is sent, whatever the request's outcome.
            vct.start();
            OkHttpClientManager.getAsyn(ApiConstants.Urls.getSendSmsCodeUrl("yunpian", "regcode", username).trim(),
                    new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            Toast.makeText(getApplicationContext(), "获取验证码失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            // Only a body of exactly "0" is silent; any other body is shown
                            // verbatim as a toast.
                            if (!"0".equals(response)) {
                                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * @方法说明:注册
     */
    private void regist() {
        // Reset errors.
        mobileText.setError(null);
        // Clearing all four errors first keeps a message from an earlier attempt from lingering on
        // a field that is now valid.
        reg_password_et.setError(null);
        reg_twopassword_et.setError(null);
        mValidcodeEditText.setError(null);

        View focusView = null;
        // Each check after the phone check runs only while cancel is false, so at most one field
        // error is shown, and focusView names that field whenever cancel is set.
        boolean cancel = false;

        //手机号
        String username = mobileText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            mobileText.setError(getResources().getString(R.string.username_empty));
            focusView = mobileText;
            cancel = true;
        } else if (!RegexUtil.isCellPhone(username)) {
            mobileText.setError(getResources().getString(R.string.username_invalid));
            focusView = mobileText;
            cancel = true;
        }

        //验证码
        String code = mValidcodeEditText.getText().toString().trim();
        // Example: an empty code plus mismatched passwords marks only the code field, because the
        // password checks then see cancel already true.
        if (!cancel && TextUtils.isEmpty(code)) {
            mValidcodeEditText.setError(getResources().getString(R.string.validcode_empty));
            focusView = mValidcodeEditText;
            cancel = true;
        }

        //密码
        String passwd = reg_password_et.getText().toString().trim();
        // The confirmation is trimmed like the password, so "abc" and "abc " count as matching.
        String twppasswd = reg_twopassword_et.getText().toString().trim();

        //密码
        if (!cancel && TextUtils.isEmpty(passwd)) {
            reg_password_et.setError(getResources().getString(R.string.password_empty));
            focusView = reg_password_et;
            cancel = true;
        }

        //两次密码是否一致
        if (!cancel && !passwd.equals(twppasswd)) {
            reg_twopassword_et.setError(getResources().getString(R.string.password_noMatch));
            focusView = reg_twopassword_et;
            cancel = true;
        }

        // focusView is non-null on this branch because every path that sets cancel also sets it.
        if (cancel) {
            // 有错误，不执行请求
            focusView.requestFocus();
        } else {
            // 执行注册

            // check Network
            boolean isNetConneted = OkHttpClientManager.isNetworkConnected(this);
            if (!isNetConneted) {
                Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The trimmed password sent here is the same string later stored locally and sent to
            // the shop endpoint.
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            params.put("password", passwd);
            params.put("code", code);

            OkHttpClientManager.postAsyn(ApiConstants.Urls.REGISTER.trim(), new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    // 处理Response
                    ResponseResult responseResult = ResponseResult.parse(response);
                    if (responseResult != null) {
                        if (responseResult.getStatus() == 200) {
                            // A status of 200 can still carry the msg "error"; in that case data
                            // holds the text to show, and all four inputs are cleared for a fresh
                            // attempt.
                            if ("error".equals(responseResult.getMsg())) {
                                Toast.makeText(getApplicationContext(), responseResult.getData().toString(), Toast.LENGTH_SHORT).show();
                                mobileText.setText("");
                                reg_password_et.setText("");
                                reg_twopassword_et.setText("");
                                mValidcodeEditText.setText("");
                            } else {
                                Type type = new TypeToken<UserinfoEntity>() {
                                }.getType();
                                // data is deserialised into UserinfoEntity with the shared Gson
                                // instance, and the local password is set on it afterwards before
                                // saving.
                                UserinfoEntity userinfoEntity = OkHttpClientManager.getGson().fromJson(responseResult.getData(), type);
                                userinfoEntity.setPassword(passwd);
                                PreferencesUtils.saveUserInfo(userinfoEntity);
                                // 注册到shop的用户体系中
                                shop_reg(username, passwd);

                                // The calling screen receives result code 101, and the screen
                                // finishes immediately while the shop request may still be in
                                // flight.
                                setResult(101);
                                finish();
                            }
                        } else {
                            // Any status other than 200 shows the server's msg directly.
                            Toast.makeText(getApplicationContext(), responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, params);
        }
    }

    /**
     * 将用户同步到shop的用户体系中
     */
    private void shop_reg(String username, String passwd) {
        // repassword repeats the password, and the remaining fixed values are sent unchanged with
        // every call.
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", passwd);
        params.put("flag", "register");
        params.put("agreement", "1");
        params.put("act", "act_register");
        params.put("enabled_sms", "0");
        params.put("repassword", passwd);

        String Url = "https://shop.example/shop/index.php?m=default&c=user&a=register&u=0";

        OkHttpClientManager.postAsyn(Url.trim(), new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            // The reply body is not read; only a transport failure shows a toast.
            @Override
            public void onResponse(String response) {

            }
        }, params);

    }

}
