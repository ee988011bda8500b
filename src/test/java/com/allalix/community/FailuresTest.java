/*
 * Checks how screens react when a call is refused with an error status, gets an error body, or
 * cannot reach the server at all. The tests bring these cases about by stopping the server from
 * Screens.server() or by calling failWith. Each list test loads a first page of ten, runs the same
 * failures through shared helpers, and requires that page two still arrives afterwards.
 */
package com.allalix.community;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allalix.community.stub.CommunityServer;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.activity.SplashActivity;
import com.allalix.community.ui.activity.TagNewsListActivity;
import com.allalix.community.ui.activity.XiaoYingCaiNewsListActivity;
import com.allalix.community.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the app does when the server refuses a call or cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class FailuresTest {

    @Test
    public void refusedCallShowsTheServersMessage() {
        Screens.server();
        // Id 999 is unknown to the server, and the server's own message must reach the user as a
        // toast.
        Screens.open(NewsDetailActivity.class, new Intent().putExtra("newId", "999"));
        Screens.waitFor(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServerStillLeadsToTheHomeTab() {
        // With the server stopped, the splash must still start MainActivity, whose failed requests
        // end in the generic error toast.
        Screens.server().stop();
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent());
        Screens.open(MainActivity.class, Screens.started(splash, MainActivity.class));
        Screens.waitFor(() -> "数据请求异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * On a list showing its first page, pull-to-refresh fails on the network and on an error status,
     * then load-more does; each ends, and once the server answers, load-more brings page 2. The
     * refreshes come first, so that no load-more is under way when one starts.
     */
    private static void failsThenLoadsPageTwo(ListView list) {
        Screens.server().stop();
        refreshFails(list);
        // Calling Screens.server() again lets the server answer, but failWith makes it answer with
        // a status 500 body instead.
        CommunityServer server = Screens.server();
        server.failWith("{\"status\":500,\"msg\":\"服务器繁忙\"}");
        refreshFails(list);
        loadMoreFails(list);
        server.stop();
        loadMoreFails(list);
        // From here the server answers normally, so a load-more must add page two: 10 rows plus 2
        // makes 12.
        Screens.server();
        Screens.waitFor(() -> {
            list.setSelection(list.getCount() - 1); // again, as a load-more may still have been failing
            return HomeFeedTest.rows(list) == 12;
        });
    }

    private static void refreshFails(ListView list) {
        // The list sits directly inside the SwipeRefreshLayout, so its parent is the swipe view.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        list.setSelection(0);
        swipe.setRefreshing(true);
        // setRefreshing only shows the spinner, so the listener is read from the private mListener
        // field and called directly to start a refresh as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The refresh counts as ended once the app clears the spinner after its failure.
        Screens.waitFor(() -> !swipe.isRefreshing());
    }

    private static void loadMoreFails(ListView list) {
        // Any toast shown after this count is taken as the failed load-more reporting itself.
        int toasts = ShadowToast.shownToastCount();
        list.setSelection(list.getCount() - 1);
        Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void headlinesEndFailedLoadsAndKeepTheirPage() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        ListView headlines = main.findViewById(R.id.toutiao_list_view);
        Screens.waitFor(() -> HomeFeedTest.rows(headlines) == 10);
        failsThenLoadsPageTwo(headlines);
    }

    @Test
    public void channelListEndsFailedLoadsAndKeepsItsPage() {
        Screens.server();
        XiaoYingCaiNewsListActivity channels = Screens.open(XiaoYingCaiNewsListActivity.class, new Intent());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) channels.findViewById(R.id.fragment_news_tab_smart)).getChildAt(0);
        // The tab strip gets its children once the channels have loaded; three are expected.
        Screens.waitFor(() -> tabs.getChildCount() == 3);
        ListView list = ReportersTest.channelList(channels, "20");
        // Both channels' first pages must be in before the failures start: 10 for channel 20 and 2
        // for channel 21.
        Screens.waitFor(() -> list.getCount() == 10 && ReportersTest.channelList(channels, "21").getCount() == 2);
        failsThenLoadsPageTwo(list);
    }

    @Test
    public void nearbyListEndsFailedLoadsAndKeepsItsPage() {
        Screens.server();
        // A stored community id lets the nearby tab load its news at once.
        PreferencesUtils.putString("curCommunityId", "31");
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        ListView headlines = main.findViewById(R.id.toutiao_list_view);
        Screens.waitFor(() -> HomeFeedTest.rows(headlines) == 10);
        Screens.click(main, R.id.v_shenbian);
        ListView news = main.findViewById(R.id.fragment_list_view);
        Screens.waitFor(() -> news.getCount() == 10);
        failsThenLoadsPageTwo(news);
    }

    @Test
    public void tagListEndsFailedLoadsAndKeepsItsPage() {
        Screens.server();
        TagNewsListActivity tag = Screens.open(TagNewsListActivity.class, new Intent().putExtra("tagid", "1"));
        ListView list = tag.findViewById(R.id.fragment_list_view);
        Screens.waitFor(() -> list.getCount() == 10);
        failsThenLoadsPageTwo(list);
    }
}
