/*
 * Collects a name, phone, email and address from a form and posts them to a fixed submission
 * endpoint. The back and submit controls share one click handler that dispatches on view id.
 * commitData checks the four fields in order and stops at the first blank one with a toast. It
 * then checks connectivity and sends the form asynchronously, keeping the submit control disabled
 * while the request is pending and closing the screen after a success.
 */
package com.allalix.community.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.allalix.community.R;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.utils.ApiConstants;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PostTougaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields are package-visible rather than private so the binder in the same package can assign
     * them directly.
     */
    @Bind(R.id.tougao_top_back_xiaojizhelist)
    ImageView top_back;
    @Bind(R.id.tougao_right_submitbtn)
    TextView  submit;
    @Bind(R.id.tougao_bm_nameField)
    EditText  nameField;
    @Bind(R.id.tougao_bm_phoneField)
    EditText  phoneField;
    @Bind(R.id.tougao_bm_emailField)
    EditText  emailField;
    @Bind(R.id.tougao_bm_addrField)
    EditText  addrField;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xiaojizhe_tougao;
    }

    @Override
    protected void initViewsAndEvents() {
        // Both listeners point at this activity, so onClick must handle each id registered here.
        top_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tougao_top_back_xiaojizhelist:
                finish();
                break;
            case R.id.tougao_right_submitbtn:
                commitData();

                break;
        }
    }

    /**
     * A value made only of spaces counts as blank because each check trims before measuring, but
     * the untrimmed text is what gets sent; for example " abc " passes and is posted as " abc ".
     */
    private void commitData() {
        String namestr = nameField.getText().toString();
        if ((namestr == null) || (namestr.trim().length() == 0)) {
            Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String phonestr = phoneField.getText().toString();
        if ((phonestr == null) || (phonestr.trim().length() == 0)) {
            Toast.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }

        String emailstr = emailField.getText().toString();
        if ((emailstr == null) || (emailstr.trim().length() == 0)) {
            Toast.makeText(getApplicationContext(), "请输入联系邮箱", Toast.LENGTH_SHORT).show();
            return;
        }

        String addrstr = addrField.getText().toString();
        if ((addrstr == null) || (addrstr.trim().length() == 0)) {
            Toast.makeText(getApplicationContext(), "请输入联系地址", Toast.LENGTH_SHORT).show();
            return;
        }


        // check Network
        boolean isNetConneted = OkHttpClientManager.isNetworkConnected(getApplicationContext());
        // Connectivity is checked only after all four fields pass, so an offline user still sees
        // the field prompts first; when offline nothing is sent and the submit control is left as
        // it was.
        if (!isNetConneted) {
            Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Keys are the parameter names posted to the endpoint; the values are the field texts
        // unchanged.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", namestr);
        params.put("mobile", phonestr);
        params.put("email", emailstr);
        params.put("address", addrstr);

        OkHttpClientManager.postAsyn(ApiConstants.Urls.XQ_TOUGAO.trim(), new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Re-enabling here and in each non-success branch lets the user retry; only a
                // status of 200 closes the screen instead.
                submit.setEnabled(true);
                Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // 处理Response
                ResponseResult responseResult = ResponseResult.parse(response);
                // A null parse result is handled like a non-200 status, with the same generic
                // error toast and a re-enabled button.
                if (responseResult != null) {
                    if (responseResult.getStatus() == 200) {
                        Toast.makeText(getApplicationContext(), "报名投稿成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        submit.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    submit.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        }, params);
        // Runs right after the request is queued, so the control stays disabled until one of the
        // callbacks re-enables it or the screen closes.
        submit.setEnabled(false);
    }
}
