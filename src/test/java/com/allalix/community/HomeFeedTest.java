/*
 * Exercises the home tab and a tag's news list with the server from Screens.server(). The home
 * checks cover the focus pager, tag grid, community news strip and headline list, and the list
 * checks cover paging and refreshing. Other cases check the intents that open news pages, answers
 * that arrive after a screen is gone, and a headline adapter bound directly to a row without an
 * update time.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.activity.TagNewsListActivity;
import com.allalix.community.ui.adapter.ToutiaoListAdapter;
import com.allalix.community.ui.fragment.HomeFragment;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The home feed and a tag's list, loaded from the community server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Counts data rows only; e.g. the headline list with one header and a count of 11 gives 10.
     * Other tests reuse it.
     */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsFocusTagsCommunityNewsAndHeadlines() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        ListView headlines = main.findViewById(R.id.toutiao_list_view);
        Screens.waitFor(() -> rows(headlines) == 10);

        assertEquals("社区春季义诊周六举行", text(main, R.id.news_list_header_view_title));
        assertEquals("1/3", text(main, R.id.news_list_header_view_indicator));
        ViewPager focus = main.findViewById(R.id.news_list_header_view_pager);
        // Position 2 shows the second story, so the three stories sit at positions 1 to 3.
        focus.setCurrentItem(2);
        assertEquals("地铁五号线南延段年底通车", text(main, R.id.news_list_header_view_title));
        assertEquals("2/3", text(main, R.id.news_list_header_view_indicator));
        // From position 3, the last story, a forward drag of one page width must land on position
        // 1 again: the pager wraps from the last story to the first.
        focus.setCurrentItem(3, false);
        focus.beginFakeDrag();
        focus.fakeDragBy(-focus.getWidth());
        focus.endFakeDrag();
        Screens.waitFor(() -> focus.getCurrentItem() == 1);
        assertEquals("1/3", text(main, R.id.news_list_header_view_indicator));

        // Three focus tags and five community news items come from the server's first answers.
        assertEquals(3, ((GridView) main.findViewById(R.id.home_taglist)).getAdapter().getCount());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.sqnews_recylerview)).getAdapter().getItemCount());

        // Position 1 is the first headline, since position 0 is the list's header.
        headlines.performItemClick(null, 1, 0);
        Intent detail = Screens.started(main, NewsDetailActivity.class);
        assertEquals("201", detail.getStringExtra("newId"));
        assertEquals("11", detail.getStringExtra("catid"));
    }

    @Test
    public void headlinesLoadMoreAndRefreshBackToFirstPage() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        ListView headlines = main.findViewById(R.id.toutiao_list_view);
        Screens.waitFor(() -> rows(headlines) == 10);

        // Selecting the last row reaches the end of the list and loads page two: 10 rows become
        // 12.
        headlines.setSelection(headlines.getCount() - 1);
        Screens.waitFor(() -> rows(headlines) == 12);

        // Scrolled back to the top, a refresh replaces both pages with the first page again.
        headlines.setSelection(0);
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_content)).onRefresh();
        Screens.waitFor(() -> rows(headlines) == 10);
    }

    @Test
    public void tagOpensItsPagedListAndItsNews() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        GridView tags = main.findViewById(R.id.home_taglist);
        Screens.waitFor(() -> tags.getAdapter().getCount() == 3);
        tags.performItemClick(null, 0, 0);
        Intent intent = Screens.started(main, TagNewsListActivity.class);
        assertEquals("1", intent.getStringExtra("tagid"));

        TagNewsListActivity tag = Screens.open(TagNewsListActivity.class, intent);
        assertEquals("热点关注", ((TextView) tag.findViewById(R.id.title)).getText().toString());
        ListView list = tag.findViewById(R.id.fragment_list_view);
        Screens.waitFor(() -> list.getCount() == 10);
        // Selecting position 9, the last of ten, makes the list load page two.
        list.setSelection(9);
        Screens.waitFor(() -> list.getCount() == 12);

        list.performItemClick(null, 0, 0);
        assertEquals("101", Screens.started(tag, NewsDetailActivity.class).getStringExtra("newId"));
    }

    @Test
    public void communityNewsStopsLoadingMoreAfterAShortPage() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        RecyclerView news = main.findViewById(R.id.sqnews_recylerview);
        Screens.waitFor(() -> news.getAdapter().getItemCount() == 5);
        // Scrolling to the fifth item loads the next page, which holds only two items.
        news.smoothScrollToPosition(4);
        Screens.waitFor(() -> news.getAdapter().getItemCount() == 7);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // That short page must turn off loading more; the private canLoadMoreNews field is read by
        // reflection to check.
        assertFalse(ReflectionHelpers.<Boolean>getField(home, "canLoadMoreNews"));
    }

    @Test
    public void lateLoadMoreAfterLeavingATagOrTheHomeTabDoesNotCrash() {
        Screens.server();
        ActivityController<TagNewsListActivity> tag =
                Robolectric.buildActivity(TagNewsListActivity.class, new Intent().putExtra("tagid", "1")).setup();
        ListView list = tag.get().findViewById(R.id.fragment_list_view);
        Screens.waitFor(() -> list.getCount() == 10);
        // Load-more is started directly, and the activity is destroyed before the answer can
        // arrive.
        tag.get().onLoadMore();
        tag.pause().stop().destroy();
        // The late answer must still land in the adapter without a crash, bringing it to 12.
        Screens.waitFor(() -> list.getAdapter().getCount() == 12);

        MainActivity main = Screens.open(MainActivity.class, new Intent());
        ListView headlines = main.findViewById(R.id.toutiao_list_view);
        Screens.waitFor(() -> rows(headlines) == 10);
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_content)).onLoadMore();
        // Switching to the nearby tab with a headline load-more pending, then applying the
        // transaction at once, takes the home fragment away before its answer comes.
        main.findViewById(R.id.v_shenbian).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Screens.waitFor(() -> headlines.getAdapter().getCount() == 1 + 12); // the header and two pages
    }

    @Test
    public void headlineWithoutUpdateTimeShowsNoTime() {
        Context app = RuntimeEnvironment.getApplication();
        ToutiaoListAdapter adapter = new ToutiaoListAdapter(app);
        // The JSON has an id and a title but no update time.
        adapter.refershData(Collections.singletonList(new Gson().fromJson("{\"id\": 201, \"title\": \"停水通知\"}", NewsListEntity.class)));
        // createViewHolder and bindViewHolder run the adapter's own create and bind code without a
        // RecyclerView; the FrameLayout serves only as the parent.
        ToutiaoListAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        // A missing update time must leave the time view empty rather than fail.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.item_news_time)).getText().toString());
    }
}
