/*
 * Opens news pages by id and checks the HTML the WebView is given, liking, sharing, and an
 * anonymous comment that then shows in the count and in the comments list. A post that gets an
 * error page instead of an answer must end quietly, with the dialog closed and the screen left
 * open.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allalix.community.stub.CommunityServer;
import com.allalix.community.ui.activity.CommentsListActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.activity.PostCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A news page: its content, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    /** Opens a news page as the tag and nearby lists do: by id, without a catid. */
    static NewsDetailActivity openNews(String id) {
        NewsDetailActivity news = Screens.open(NewsDetailActivity.class, new Intent().putExtra("newId", id));
        WebView page = news.findViewById(R.id.news_webview);
        // The page counts as loaded once the WebView has been given HTML through
        // loadDataWithBaseURL.
        Screens.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return news;
    }

    static String page(NewsDetailActivity news) {
        // Call only after openNews has waited, since until then getLastLoadDataWithBaseURL is
        // null.
        return shadowOf((WebView) news.findViewById(R.id.news_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pageShowsTheNewsCountsALikeAndShares() {
        Screens.server();
        NewsDetailActivity news = openNews("102");
        // The HTML must hold both the title and the body text of news 102.
        assertTrue(page(news).contains("小区健身步道完成翻新"));
        assertTrue(page(news).contains("健身步道翻新完工"));
        // With no comments yet, the count badge stays invisible.
        assertEquals(View.INVISIBLE, news.findViewById(R.id.item_comments_counts).getVisibility());

        Screens.click(news, R.id.news_detail_zan);
        Screens.waitFor(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        ImageView zan = news.findViewById(R.id.news_detail_zan);
        // A successful like swaps the icon to icon_zan_2.
        assertEquals(R.drawable.icon_zan_2, shadowOf(zan.getDrawable()).getCreatedFromResId());

        Screens.click(news, R.id.news_detail_share);
        // Picking the first share target must report success in a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anonymousCommentShowsInTheListAndTheCount() {
        CommunityServer server = Screens.server();
        NewsDetailActivity news = openNews("104");
        Screens.click(news, R.id.news_detail_write_comments);
        // The write button starts the post screen for result, and its result code is fed back
        // below.
        ShadowActivity.IntentForResult request = shadowOf(news).getNextStartedActivityForResult();
        PostCommentActivity post = Screens.open(PostCommentActivity.class, request.intent);
        Screens.type(post, R.id.comment_input, "绘本很好看");
        Screens.click(post, R.id.submit);
        Screens.waitFor(post::isFinishing);
        // The post screen closes and confirms with a toast.
        assertEquals("评论提交成功！", ShadowToast.getTextOfLatestToast());

        // back on the news page, the comment count follows
        shadowOf(news).receiveResult(request.intent, shadowOf(post).getResultCode(), null);
        TextView count = news.findViewById(R.id.item_comments_counts);
        Screens.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        // an error page in place of the answer closes the dialog and keeps the text
        Screens.click(news, R.id.news_detail_write_comments);
        post = Screens.open(PostCommentActivity.class, shadowOf(news).getNextStartedActivityForResult().intent);
        Screens.type(post, R.id.comment_input, "再来一条");
        // An HTML error page where JSON is expected must be handled like a failed request.
        server.failWith("<html><body>502 Bad Gateway</body></html>");
        Screens.click(post, R.id.submit);
        Screens.waitFor(() -> "数据请求异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the one shown while posting, must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(post.isFinishing());
        // Passing null returns the server to normal answers for the rest of the test.
        server.failWith(null);

        Screens.click(news, R.id.news_detail_comments);
        CommentsListActivity comments = Screens.open(CommentsListActivity.class, Screens.started(news, CommentsListActivity.class));
        ListView list = comments.findViewById(R.id.commentList);
        // Only the first comment was stored, so the list holds one row.
        Screens.waitFor(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("绘本很好看", ((TextView) row.findViewById(R.id.item_cmt_content)).getText().toString());
        // A comment posted just now shows a relative time, and one sent without a logged-in user
        // shows as anonymous.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.item_cmt_time)).getText().toString());
        assertEquals("匿名", ((TextView) row.findViewById(R.id.item_cmt_username)).getText().toString());
    }
}
