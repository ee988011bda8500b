/*
 * Covers the reporters' channel screen: its tab strip, each channel's paged list, opening news
 * from a channel, and resending a contribution after a refused first try. It also checks that an
 * answer arriving after the screen is destroyed causes no crash. Each list is found through its
 * fragment's catid argument by channelList, which other tests reuse.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allalix.community.stub.CommunityServer;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.activity.PostTougaoActivity;
import com.allalix.community.ui.activity.XiaoYingCaiNewsListActivity;
import com.allalix.community.ui.fragment.NewsListFragment;
import com.allalix.community.ui.widgets.LoadMoreListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The reporters' channels: a tab each, their lists, and a contribution. */
@RunWith(RobolectricTestRunner.class)
public class ReportersTest {

    static ListView channelList(XiaoYingCaiNewsListActivity channels, String catid) {
        // Looks through every fragment the activity's manager holds for a NewsListFragment whose
        // catid argument matches, and returns that fragment's list view.
        for (Fragment fragment : channels.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsListFragment && catid.equals(fragment.getArguments().getString("catid"))) {
                return fragment.getView().findViewById(R.id.fragment_news_list_list_view);
            }
        }
        // No match means that channel's fragment does not exist, and the test fails with the catid
        // named.
        throw new AssertionError("no list for channel " + catid);
    }

    @Test
    public void channelsShowATabEachWithTheirNews() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main, R.id.home_xiaoyingcai_img);
        XiaoYingCaiNewsListActivity channels = Screens.open(XiaoYingCaiNewsListActivity.class,
                Screens.started(main, XiaoYingCaiNewsListActivity.class));
        // The tab bar's first child holds one view per channel tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) channels.findViewById(R.id.fragment_news_tab_smart)).getChildAt(0);
        Screens.waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("街坊", ((TextView) tabs.getChildAt(1)).getText().toString());

        ListView list = channelList(channels, "20");
        Screens.waitFor(() -> list.getCount() == 10);
        // Selecting the last of ten rows loads page two, so the count becomes 12.
        list.setSelection(9);
        Screens.waitFor(() -> list.getCount() == 12);
        list.performItemClick(null, 0, 0);
        Intent detail = Screens.started(channels, NewsDetailActivity.class);
        assertEquals("301", detail.getStringExtra("newId"));
        // Besides the id, the detail intent marks the news as coming from a channel with
        // isxiaojizhe.
        assertEquals(true, detail.getBooleanExtra("isxiaojizhe", false));

        // Tapping the third tab must move the pager to position 2 and load the single item of
        // channel 22.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) channels.findViewById(R.id.fragment_news_pager)).getCurrentItem());
        ListView food = channelList(channels, "22");
        Screens.waitFor(() -> food.getCount() == 1);
    }

    @Test
    public void contributionIsSentAgainAfterARefusal() {
        CommunityServer server = Screens.server();
        XiaoYingCaiNewsListActivity channels = Screens.open(XiaoYingCaiNewsListActivity.class, new Intent());
        Screens.click(channels, R.id.dyn_tougaoLinkBtn);
        PostTougaoActivity tougao = Screens.open(PostTougaoActivity.class, Screens.started(channels, PostTougaoActivity.class));
        Screens.type(tougao, R.id.tougao_bm_nameField, "李明");
        Screens.type(tougao, R.id.tougao_bm_phoneField, "13800000005");
        Screens.type(tougao, R.id.tougao_bm_emailField, "li@example.com");
        Screens.type(tougao, R.id.tougao_bm_addrField, "阳光花园3栋");
        // The first submission gets a status 500 answer.
        server.failWith("{\"status\":500,\"msg\":\"服务器繁忙\"}");
        Screens.click(tougao, R.id.tougao_right_submitbtn);
        Screens.waitFor(() -> "数据请求异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the submit button is enabled again, so the user can resend.
        assertTrue(tougao.findViewById(R.id.tougao_right_submitbtn).isEnabled());
        server.failWith(null);

        // failWith(null) above restored normal answers, and the same filled form is sent again.
        Screens.click(tougao, R.id.tougao_right_submitbtn);
        Screens.waitFor(tougao::isFinishing);
        assertEquals("报名投稿成功！", ShadowToast.getTextOfLatestToast());
        // The server records submitted contributions; the first entry must carry the typed name
        // and address under those keys.
        Map<String, String> sent = server.tougaoList().get(0);
        assertEquals("李明", sent.get("name"));
        assertEquals("阳光花园3栋", sent.get("address"));
    }

    @Test
    public void lateLoadMoreAfterClosingTheChannelsDoesNotCrash() {
        Screens.server();
        ActivityController<XiaoYingCaiNewsListActivity> channels = Robolectric.buildActivity(XiaoYingCaiNewsListActivity.class).setup();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) channels.get().findViewById(R.id.fragment_news_tab_smart)).getChildAt(0);
        Screens.waitFor(() -> tabs.getChildCount() == 3);
        ListView list = channelList(channels.get(), "20");
        Screens.waitFor(() -> list.getCount() == 10);
        // The list's private load-more listener is called directly, then the activity is destroyed
        // before the answer returns.
        ReflectionHelpers.<LoadMoreListView.OnLoadMoreListener>getField(list, "mOnLoadMoreListener").onLoadMore();
        channels.pause().stop().destroy();
        // The answer must still reach the adapter, 10 rows plus 2, without a crash.
        Screens.waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
