package com.allalix.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allalix.community.stub.CommunityServer;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

/** Test helpers: run the main looper while the app's network callbacks come in. */
final class Screens {

    private Screens() {
    }

    /** The community server stand-in at the address the app is given, started if need be, in its first state. */
    static CommunityServer server() {
        CommunityServer server = CommunityServer.start(URI.create(System.getProperty("community.server")).getPort());
        server.reset();
        return server;
    }

    /** Runs the main looper, delayed posts included, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity or application starts one of the given class (others are passed over), and returns its intent. */
    static Intent started(ContextWrapper starter, Class<? extends Activity> type) {
        ShadowContextWrapper shadow = Shadow.extract(starter);
        Intent[] next = new Intent[1];
        waitFor(() -> {
            while ((next[0] = shadow.getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName())) {
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Builds and shows the activity that the intent names, as Android would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
