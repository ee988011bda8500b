/*
 * Collects a comment on an article and posts it. The launching Intent supplies the article id,
 * title and category. Submit reads the input, fills in the stored user or an anonymous one, and
 * posts the form to CMT_WRITE_URL. On status 200 it sets RESULT_OK and finishes, which makes the
 * caller reload; on any other outcome it shows a toast and keeps the text.
 */
package com.allalix.community.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.allalix.community.R;
import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.PreferencesUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论
 *
 */
public class PostCommentActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.top_back)
    ImageView top_back;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.comment_input)
    EditText comment_input;

    private String newId;
    private String title;
    /**
     * Read with getLongExtra and a default of 0, so it is 0 when the caller added no catid, and it
     * is then sent as "0".
     */
    private Long catid;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_post_comment;
    }

    @Override
    protected void initViewsAndEvents() {
        top_back.setOnClickListener(this);
        submit.setOnClickListener(this);

        Intent intent = getIntent();
        newId = intent.getStringExtra("newId");
        title = intent.getStringExtra("title");
        catid = intent.getLongExtra("catid", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.submit:
                submitComment();
                break;
        }
    }

    private void submitComment() {
        String content = comment_input.getText().toString();
        // Only empty input stops here; whitespace-only text passes TextUtils.isEmpty and is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        UserinfoEntity userinfo = PreferencesUtils.readUserInfo();
        String userid = userinfo.getUserid();
        String username = userinfo.getUsername();
        // With no stored user id, the comment is posted as user "-1" named 匿名.
        if (CommonUtils.isEmpty(userid)) {
            userid = "-1";
            username = "匿名";
        }
        final Map<String, String> map = new HashMap<>();
        map.put("id", newId);
        map.put("userid", userid);
        map.put("username", username);
        map.put("content", content);
        map.put("catid", String.valueOf(catid));
        map.put("title", title);

        // The network check runs after the form is built, so an offline tap only shows a toast and
        // keeps the input.
        if (!OkHttpClientManager.isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog("提交中...");
            OkHttpClientManager.postAsyn(ApiConstants.Urls.CMT_WRITE_URL.trim(), new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dissmissProgressDialog();
                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    ResponseResult responseResult = ResponseResult.parse(response);
                    // Dismissed before branching, so each response path closes the dialog.
                    dissmissProgressDialog();
                    if (responseResult != null) {
                        if (responseResult.getStatus() == 200) {
                            Toast.makeText(getApplicationContext(), "评论提交成功！", Toast.LENGTH_SHORT).show();
                            // RESULT_OK is what the caller's request code 1 handler waits for
                            // before reloading the article.
                            setResult(RESULT_OK);
                            PostCommentActivity.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, map);
        }
    }


}
