package com.allalix.community;

import android.content.Intent;

import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the app does when the server refuses a call or cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class FailuresTest {

    @Test
    public void refusedCallShowsTheServersMessage() {
        Screens.server();
        Screens.open(NewsDetailActivity.class, new Intent().putExtra("newId", "999"));
        Screens.waitFor(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServerStillLeadsToTheHomeTab() {
        Screens.server().stop();
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent());
        Screens.open(MainActivity.class, Screens.started(splash, MainActivity.class));
        Screens.waitFor(() -> "数据请求异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
