/*
 * Follows app start from the launcher intent. The splash checks the APK version against the
 * server, then starts MainActivity, which shows the home tab and loads the headline feed. The
 * second test makes the server report version 2, so the splash shows an update dialog, and then
 * cancels it.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.ui.activity.SplashActivity;
import com.allalix.community.ui.fragment.HomeFragment;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the community server, the launcher intent, the splash's version check, then the home feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenHomeTab() throws Exception {
        Screens.server();
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent through the package manager, instead of naming the class,
        // checks that the manifest's launcher entry is the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Screens.open(Class.forName(launcher).asSubclass(Activity.class), launch);
        assertTrue(splash instanceof SplashActivity);

        // With the version the server loads, the splash moves on to MainActivity and finishes
        // itself.
        Intent next = Screens.started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        MainActivity main = Screens.open(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HomeFragment);
        // The home label turns red as the selected tab.
        assertEquals(app.getResources().getColor(R.color.menu_red),
                ((TextView) main.findViewById(R.id.text_home)).getCurrentTextColor());

        ListView headlines = main.findViewById(R.id.toutiao_list_view);
        // Rows beyond the list's header views appear only once the headline answer has been bound.
        Screens.waitFor(() -> headlines.getCount() > headlines.getHeaderViewsCount());

        // Setting the screenshot system property to a file path saves the home screen there as a
        // PNG. Without it, nothing is drawn.
        String screenshot = System.getProperty("screenshot");
        if (screenshot != null) {
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void cancellingTheUpdateWaitsWithoutHoldingTheScreenThenOpensHome() {
        Screens.server().setApkVersion(2);
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent());
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling does not finish the splash at once.
        assertFalse(splash.isFinishing());

        // Advancing the looper clock five seconds runs the delayed post. MainActivity is then
        // started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
