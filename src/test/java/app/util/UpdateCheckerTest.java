/*
 * Robolectric test that runs UpdateChecker.checkUpdate against TestBackend twice: first with a
 * token the backend issued, which must stay stored, then with an unknown token, which must be
 * cleared while the login selection screen starts. Messages posted on the default EventBus reach
 * onEvent, which records their types, and runUntil pumps the main looper until each expected
 * outcome appears or ten seconds pass.
 */
package app.util;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's version check, then its login-status check, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * Event types in the order they were posted; the first check waits on this list.
     */
    private final List<Integer> events = new ArrayList<>();
    private AppCompatActivity activity;

    /**
     * The backend must be running and the activity built before checkUpdate is called, and
     * registration comes last so only this test's posts are recorded.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    /**
     * The default EventBus outlives this test instance, so the subscriber is removed after each
     * test.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<?> message) {
        events.add(message.getEventType());
    }

    @Test
    public void loginStatusCheckKeepsAnIssuedTokenAndSignsOutABadOne() {
        // A token the backend issued itself, so the login-status check accepts it and the stored
        // token must come back unchanged.
        String token = TestBackend.tokenFor("zhangwei");
        User.getInstance().storeUserToken(activity, token);
        UpdateChecker.getOrCreateInstance().checkUpdate(activity, true, null);
        runUntil(() -> events.contains(33));
        assertEquals(token, User.getInstance().getUserToken(activity));

        // A token the backend never issued: the check must both clear the stored token and open
        // the login selection screen.
        User.getInstance().storeUserToken(activity, "not-a-token");
        UpdateChecker.getOrCreateInstance().checkUpdate(activity, true, null);
        // peek leaves the started intent in place so that getNextStartedActivity below can take
        // and inspect it.
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginSelectActivity"));
        assertTrue(User.getInstance().getUserToken(activity).isEmpty());
    }

    /** Runs the main looper (and its delayed posts) while the request is answered. */
    private static void runUntil(java.util.function.BooleanSupplier done) {
        // The deadline is wall-clock time, because the reply comes from a network thread that
        // looper idling alone does not advance.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs posts due within the next 100 ms of looper time, then the short sleep gives the
            // request's thread real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
