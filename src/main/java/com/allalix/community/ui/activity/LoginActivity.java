/*
 * Signs a user in with a phone number and password, and optionally also into a separate web store
 * whose session cookie is handed to the WebView cookie store. After validation and a connectivity
 * check the credentials are posted. On success the returned user info, with the entered password
 * attached, is saved to preferences. When the launching intent carried a "from" extra, a
 * background task then posts the saved username and an MD5 of the password to the store, and its
 * UI-thread completion copies any captured cookie before finishing. Success reaches the caller as
 * result code 100, and so does a registration started here that returns 101.
 */
package com.allalix.community.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.HtttpClientUtil;
import com.allalix.community.utils.PasswordUtil;
import com.allalix.community.utils.PreferencesUtils;
import com.allalix.community.utils.RegexUtil;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.go_register_btn)
    TextView go_register_btn;
    @Bind(R.id.mobileText)
    EditText mobileText;

    @Bind(R.id.passwordText)
    EditText passwordText;

    @Bind(R.id.login_btn)
    Button login_btn;

    @Bind(R.id.forgotPwd_tv)
    TextView forgotPwd_tv;

    @Bind(R.id.guest_tv)
    TextView guest_tv;

    @Bind(R.id.return_btn)
    ImageView return_btn;

    /**
     * Read from the launching intent; when it is non-null, a successful login also signs in to the
     * store before the screen closes.
     */
    private String from;

    private String referer;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        return_btn.setOnClickListener(this);
        // setFlags replaces the whole paint flag set with the underline flag, which drops
        // anti-aliasing, so the next line turns it back on.
        forgotPwd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPwd_tv.getPaint().setAntiAlias(true);
        forgotPwd_tv.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        go_register_btn.setOnClickListener(this);
        guest_tv.setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        referer = getIntent().getStringExtra("referer");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Return and guest both close the screen without setting a result, so the caller never
            // gets 100 from them.
            case R.id.return_btn:
            case R.id.guest_tv:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.forgotPwd_tv:
                toForgotPwd();
                break;
            case R.id.go_register_btn:
                toRegist();
                break;
        }
    }

    private void toForgotPwd() {
        Intent intent = new Intent(this, ForgotPwdActivity.class);
        // onActivityResult does not act on request code 201, so coming back from the reset screen
        // leaves this screen open.
        startActivityForResult(intent, 201);
    }

    private void toRegist() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a registration result of 101 for request 101 is acted on: it is passed on as 100
        // and this screen closes, so the caller sees the same code as after a login.
        if (resultCode == 101 && requestCode == 101) {
            setResult(100);
            finish();
        }
    }


    private void login() {
        mobileText.setError(null);
        passwordText.setError(null);

        String username = mobileText.getText().toString().trim();
        String password = passwordText.getText().toString().trim();
        View focusView = null;
        boolean cancel = false;

        // Same order as the reset screen: the password is checked only if the number passed, so
        // exactly one field gets the error and focus.
        if (TextUtils.isEmpty(username)) {
            mobileText.setError(getResources().getString(R.string.username_empty));
            focusView = mobileText;
            cancel = true;
        } else if (!RegexUtil.isCellPhone(username)) {
            mobileText.setError(getResources().getString(R.string.username_invalid));
            focusView = mobileText;
            cancel = true;
        }
        if (!cancel && TextUtils.isEmpty(password)) {
            passwordText.setError(getResources().getString(R.string.password_empty));
            focusView = passwordText;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (!OkHttpClientManager.isNetworkConnected(this)) {
                Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                OkHttpClientManager.postAsyn(ApiConstants.Urls.LOGIN.trim(), new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseResult result = ResponseResult.parse(response);
                        if (result != null) {
                            if (result.getStatus() == 200) {
                                // A 200 status with msg "error" is a rejected login; the data
                                // element is read with getAsString and shown as the message.
                                if ("error".equals(result.getMsg())) {
                                    Toast.makeText(getApplicationContext(), result.getData().getAsString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Type type = new TypeToken<UserinfoEntity>() {
                                    }.getType();
                                    // The data element is converted straight to UserinfoEntity
                                    // with the shared Gson instance, and the entered password is
                                    // set on it before saving.
                                    UserinfoEntity userinfoEntity = OkHttpClientManager.getGson().fromJson(result.getData(), type);
                                    userinfoEntity.setPassword(password);
                                    // Saving must happen before the store task starts, because
                                    // doInBackground reads the user info back from preferences
                                    // instead of using this object.
                                    PreferencesUtils.saveUserInfo(userinfoEntity);
                                    if (from != null) {
                                        // 同时登录商城，并把会话 cookie 交给 WebView
                                        new AsyncTask<Void, Void, Boolean>() {


                                            @Override
                                            protected Boolean doInBackground(Void... voids) {
                                                // The cookie read later in onPostExecute comes from
                                                // the same HtttpClientUtil helper that supplies this
                                                // client.
                                                HttpClient client = HtttpClientUtil.getInstance();
                                                HttpPost httppost = new HttpPost("http://store.sample-mall.example/shop/index.php?m=default&c=user&a=login&u=0");
                                                UserinfoEntity userinfoEntity = PreferencesUtils.readUserInfo();
                                                HttpResponse response = null;
                                                try {
                                                    List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                                                    nameValuePairs.add(new BasicNameValuePair("username", userinfoEntity.getUsername()));
                                                    // The store receives the MD5 of the saved password,
                                                    // not the plain text, and back_act is sent empty.
                                                    nameValuePairs.add(new BasicNameValuePair("password", PasswordUtil.md5(userinfoEntity.getPassword())));
                                                    nameValuePairs.add(new BasicNameValuePair("back_act", ""));
                                                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                                                    response = client.execute(httppost);
                                                } catch (IOException e) {
                                                    // An IOException ends the task with false, but
                                                    // onPostExecute does not look at that flag.
                                                    e.printStackTrace();
                                                    return false;
                                                }
                                                return true;
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean aBoolean) {
                                                // Runs on the UI thread after the background post,
                                                // whether that post succeeded or not.
                                                CookieManager cookieManager = CookieManager.getInstance();
                                                String sessionCookie = HtttpClientUtil.getCookie();
                                                // A cookie is copied only when the helper captured
                                                // one, and sync flushes it so later WebView pages
                                                // for the store can send it.
                                                if (sessionCookie != null) {
                                                    cookieManager.setAcceptCookie(true);
                                                    cookieManager.setCookie("store.sample-mall.example", sessionCookie);
                                                    CookieSyncManager.getInstance().sync();
                                                }
                                                // Result 100 is set even when the store login
                                                // failed, since the app login itself already
                                                // succeeded.
                                                setResult(100);
                                                finish();
                                            }
                                        }.execute();
                                    }else {
                                        // Without from, the screen closes right after the user
                                        // info is saved.
                                        setResult(100);
                                        finish();
                                    }
                                }
                            } else {
                                // A status other than 200 shows the server's msg and keeps the
                                // inputs as typed.
                                Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // parse returned null, which gets the same message as a transport
                            // failure.
                            Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, params);
            }
        }
    }

}
