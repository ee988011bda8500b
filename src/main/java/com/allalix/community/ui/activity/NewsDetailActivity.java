/*
 * Shows a news article. It reads the article id, category id and isxiaojizhe flag from the
 * launching Intent, posts the id to one of two detail URLs, and renders the returned
 * NewDetailEntity as an HTML page in the web view, with the comment count in a badge. Taps route
 * through onClick to close, share through Umeng's ShareAction, like, open the comment list, or
 * open PostCommentActivity for a result. A RESULT_OK reply for request code 1 reloads the article,
 * which refreshes the count. The web view follows the activity's resume, pause and destroy.
 */
package com.allalix.community.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.NewDetailEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.ui.widgets.JHHWebView;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.DateUtils;
import com.allalix.community.utils.PreferencesUtils;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 新闻正文
 *
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.news_webview)
    JHHWebView news_webview;

    @Bind(R.id.news_detail_back)
    ImageView news_detail_back;
    @Bind(R.id.icon_more)
    ImageView icon_more;
    @Bind(R.id.news_detail_share)
    ImageView news_detail_share;
    @Bind(R.id.news_detail_zan)
    ImageView news_detail_zan;
    @Bind(R.id.news_detail_comments)
    ImageView news_detail_comments;
    @Bind(R.id.news_detail_write_comments)
    EditText news_detail_write_comments;
    @Bind(R.id.item_comments_counts)
    TextView item_comments_counts;

    /**
     * Stays null until a load returns status 200, and each later successful load replaces it;
     * share and the two comment intents check it before use.
     */
    private NewDetailEntity newDetailEntity;

    /**
     * Article id from the "newId" extra; it is posted as "id" for the detail and like requests,
     * checked against NEWS_ZAN and forwarded to both comment screens.
     */
    private String id;
    /**
     * Category id from the launching Intent, sent only with the like request; the comment screens
     * get the loaded entity's catid instead.
     */
    private String catid;
    /**
     * Becomes false once this id is in NEWS_ZAN or the like button was tapped on this screen; it
     * drives the icon, and a tap once it is false sends no further like.
     */
    private boolean canzan = true;
    /**
     * When true, the detail is fetched from XIAOJIZHE_DETAIL_URL instead of NEWS_DETAIL_URL, with
     * the same id parameter either way.
     */
    private boolean isxiaojizhe = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        id = getIntent().getStringExtra("newId");
        catid = getIntent().getStringExtra("catid");
        isxiaojizhe = getIntent().getBooleanExtra("isxiaojizhe", false);

        news_detail_back.setOnClickListener(this);
        icon_more.setOnClickListener(this);
        news_detail_share.setOnClickListener(this);
        news_detail_zan.setOnClickListener(this);
        news_detail_comments.setOnClickListener(this);
        news_detail_write_comments.setOnClickListener(this);

        // An id added by an earlier doZan call starts with the filled icon, and later taps send
        // nothing.
        if (PreferencesUtils.NEWS_ZAN.contains(id)) {
            canzan = false;
        }
        if (!canzan) {
            news_detail_zan.setImageResource(R.drawable.icon_zan_2);
        }
        initData();
    }

    /**
     * Runs at start and again after a comment is posted. Without network it only shows a toast,
     * and any page already shown stays. Each callback branch dismisses the progress dialog.
     */
    private void initData() {
        if (!OkHttpClientManager.isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog("加载中...");

            String url = ApiConstants.Urls.NEWS_DETAIL_URL.trim();
            if (isxiaojizhe) {
                url = ApiConstants.Urls.XIAOJIZHE_DETAIL_URL.trim();
            }
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dissmissProgressDialog();
                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    // Two-step parse: the ResponseResult envelope first, then its data into
                    // NewDetailEntity. An empty or non-JSON body parses to null, which lands in
                    // the generic error branch.
                    ResponseResult responseResult = ResponseResult.parse(response);
                    if (responseResult != null) {
                        if (responseResult.getStatus() == 200) {
                            // The anonymous TypeToken subclass captures the target type, which
                            // Gson uses to turn the envelope's data into NewDetailEntity.
                            Type newDetailInfoType = new TypeToken<NewDetailEntity>() {
                            }.getType();
                            newDetailEntity = OkHttpClientManager.getGson().fromJson(responseResult.getData(), newDetailInfoType);
                            displayData();
                            dissmissProgressDialog();
                        } else {
                            dissmissProgressDialog();
                            Toast.makeText(getApplicationContext(), responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dissmissProgressDialog();
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new OkHttpClientManager.Param("id", id));
        }
    }

    private void displayData() {
        String thumb = newDetailEntity.getThumb();
        String title = newDetailEntity.getTitle();
        // updatetime is in seconds and is multiplied by 1000L so the product is a long in
        // milliseconds, e.g. 1500000000 becomes 1500000000000; a null time leaves the time row
        // empty.
        String updateDateStr = newDetailEntity.getUpdatetime() == null ? "" : DateUtils.getSmartDate(newDetailEntity.getUpdatetime() * 1000L);
        String content = newDetailEntity.getContent();
        String username = newDetailEntity.getUsername();
        // A null count counts as 0, and 0 hides the badge with INVISIBLE, so it keeps its space in
        // the layout.
        int cmtCount = newDetailEntity.getCmt_count() == null ? 0 : newDetailEntity.getCmt_count();
        if (cmtCount != 0) {
            item_comments_counts.setText("" + cmtCount);
            item_comments_counts.setVisibility(View.VISIBLE);
        } else {
            item_comments_counts.setVisibility(View.INVISIBLE);
        }

        String strUrl = "<!DOCTYPE html>\n" +
                "<html> \n" +
                "<head> \n" +
                "<meta charset='utf-8'>\n" +
                "<meta name='format-detection' content='telephone=no'/>\n" +
                "<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=2.0, width=device-width'/>\n" +
                "<link rel='stylesheet' href='file:///android_asset/newdetail.css'>\n" +
                "</head> \n" +
                "<body>";
        // Thumbnail, title and author are HTML-escaped, and String.valueOf turns a null title or
        // author into the text "null". Content is inserted as is, so its markup renders.
        if (thumb != null && !"".equals(thumb)) {
            strUrl += "<div class='row'><img src='" + TextUtils.htmlEncode(thumb) + "' /></div>\n";
        }
        strUrl += "<h1 class=\"newtitle\">" + TextUtils.htmlEncode(String.valueOf(title)) + "</h1>" +
                "<div class='row'>\n" +
                "<div class='author'>\n" + TextUtils.htmlEncode(String.valueOf(username)) + "</div>\n" +
                "<div class='time'>\n" + updateDateStr + "</div>\n" +
                "</div>" +
                "<div id=\"news_content\">" + content + "</div>" +
                "</body> \n " +
                "</html>";
        // A null base URL is passed; the stylesheet is reached through its own file URL into the
        // app's assets.
        news_webview.loadDataWithBaseURL(null, strUrl, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        // icon_more and news_detail_share both open the same share panel.
        switch (v.getId()) {
            case R.id.news_detail_back:
                finish();
                break;
            case R.id.icon_more:
                share();
                break;
            case R.id.news_detail_share:
                share();
                break;
            case R.id.news_detail_zan:
                doZan();
                break;
            case R.id.news_detail_comments:
                toCommentsList();
                break;
            case R.id.news_detail_write_comments:
                toComment();
                break;
        }
    }

    /**
     * Offers four platforms and shares the title with the article URL, adding the thumbnail as an
     * image only when it is non-null; umShareListener reports the outcome.
     */
    private void share() {
        // the article has not been loaded yet
        if (newDetailEntity == null) {
            return;
        }
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ
                };
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(displaylist)
                .withText(newDetailEntity.getTitle())
                .withTargetUrl(newDetailEntity.getUrl());
        if (newDetailEntity.getThumb() != null) {
            UMImage image = new UMImage(getApplicationContext(), newDetailEntity.getThumb());
            shareAction.withMedia(image);
        }
        shareAction.setCallback(umShareListener).open();
    }

    /**
     * Reports each share outcome as a toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getApplicationContext(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Without network, or once liked, nothing changes. Otherwise the icon, canzan and NEWS_ZAN are
     * updated before the request and are not reverted on failure or a non-200 status.
     */
    private void doZan() {
        if (!OkHttpClientManager.isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else if (canzan) {
            news_detail_zan.setImageResource(R.drawable.icon_zan_2);
            canzan = false;
            PreferencesUtils.NEWS_ZAN.add(id);
            // Posts the id with the catid from the launching Intent, not the entity's catid.
            OkHttpClientManager.postAsyn(ApiConstants.Urls.NEWS_ZAN_URL.trim(), new OkHttpClientManager.StringCallback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    ResponseResult responseResult = ResponseResult.parse(response);
                    if (responseResult != null) {
                        if (responseResult.getStatus() == 200) {
                            Toast.makeText(getApplicationContext(), "点赞成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new OkHttpClientManager.Param("id", id), new OkHttpClientManager.Param("catid", catid));
        }
    }

    /**
     * The catid extra is added only after the article has loaded; before that, the list screen
     * gets only the id.
     */
    private void toCommentsList() {
        Intent intent = new Intent(this, CommentsListActivity.class);
        intent.putExtra("newId", id);
        if (newDetailEntity != null) {
            intent.putExtra("catid", newDetailEntity.getCatid());
        }
        startActivity(intent);
    }

    private void toComment() {
        Intent intent = new Intent(this, PostCommentActivity.class);
        intent.putExtra("newId", id);
        if (newDetailEntity != null) {
            intent.putExtra("catid", newDetailEntity.getCatid());
            intent.putExtra("title", newDetailEntity.getTitle());
        }
        // Request code 1 is matched in onActivityResult, where RESULT_OK triggers a reload.
        startActivityForResult(intent, 1);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // Forwards resume to the web view along with the activity.
        news_webview.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
        news_webview.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        news_webview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when news_webview.onBackPressed() returns true; otherwise this
        // back press is consumed here.
        if (news_webview.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // 更新评论数量
                    initData();
                }
                break;
            // Other request codes go to the base class and then to UMShareAPI, so the share flow
            // receives results from the platform screens it opened.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

                break;
        }
    }

}
