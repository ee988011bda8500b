/*
 * Checks the nearby tab in two ways. First, a community is chosen through the picker started for
 * result, and its news is listed and opened. Second, answers that arrive after the tab or the
 * picker has gone must cause no crash.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allalix.community.ui.activity.ChooseCommunityActivity;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.fragment.ShenbianFragment;
import com.allalix.community.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The nearby tab: choose a community, and its news is listed. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void chosenCommunityListsItsNews() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main, R.id.v_shenbian);
        Screens.click(main, R.id.xiaoqu_btn);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(99, request.requestCode);

        ChooseCommunityActivity choose = Screens.open(ChooseCommunityActivity.class, request.intent);
        // With nothing stored yet, the picker shows that no community is chosen.
        assertEquals("未选择小区", ((TextView) choose.findViewById(R.id.text_currentxq)).getText().toString());
        ListView communities = choose.findViewById(R.id.main_expandablelistview);
        Screens.waitFor(() -> communities.getCount() == 2);
        // Choosing the first of the two communities closes the picker at once.
        communities.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());

        // Feeding the picker's result back to MainActivity makes the nearby list load that
        // community's three news items.
        shadowOf(main).receiveResult(request.intent, shadowOf(choose).getResultCode(), null);
        ListView news = main.findViewById(R.id.fragment_list_view);
        Screens.waitFor(() -> news.getCount() == 3);
        news.performItemClick(null, 0, 0);
        assertEquals("401", Screens.started(main, NewsDetailActivity.class).getStringExtra("newId"));
    }

    @Test
    public void lateAnswersAfterLeavingTheTabOrThePickerDoNotCrash() {
        Screens.server();
        // Storing community 31 beforehand lets the nearby tab list ten items at once.
        PreferencesUtils.putString("curCommunityId", "31");
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main, R.id.v_shenbian);
        ListView news = main.findViewById(R.id.fragment_list_view);
        Screens.waitFor(() -> news.getCount() == 10);
        ((ShenbianFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_content)).onLoadMore();
        // Going to the home tab with a load-more pending removes the nearby fragment before its
        // answer; the answer must still reach the adapter, making 12.
        main.findViewById(R.id.v_home).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Screens.waitFor(() -> news.getAdapter().getCount() == 12);

        // The picker is created and destroyed at once, so its community answer arrives after
        // destruction; the wait checks it is still stored in the private datas field without a
        // crash.
        ChooseCommunityActivity choose = Robolectric.buildActivity(ChooseCommunityActivity.class).create().destroy().get();
        Screens.waitFor(() -> ReflectionHelpers.getField(choose, "datas") != null);
    }
}
