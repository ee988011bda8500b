/*
 * Checks the bottom tabs of a MainActivity opened with no saved user. The nearby tab swaps in
 * ShenbianFragment, and the user tab starts LoginActivity for a result instead of showing the
 * centre.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.fragment.ShenbianFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The bottom tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void nearbyTabShowsAndUserTabAsksForLoginWhenSignedOut() {
        MainActivity main = Screens.open(MainActivity.class, new Intent());

        Screens.click(main, R.id.v_shenbian);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof ShenbianFragment);
        // isShown needs the view and all its parents to be visible, so this proves the fragment's
        // layout is really on screen.
        assertTrue(main.findViewById(R.id.xiaoqu_btn).isShown());

        Screens.click(main, R.id.v_user);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login must be started with request code 111.
        assertEquals(111, login.requestCode);
    }
}
