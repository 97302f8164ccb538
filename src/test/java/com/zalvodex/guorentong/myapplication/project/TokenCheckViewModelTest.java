/*
 * Calls TokenCheckViewModel.requestTokenCheck twice against TestBackend's login-status URL. With a
 * token issued for zhangwei it must fill the success value. With a made-up token the error value
 * must carry result code 1103. runUntil waits for the asynchronous answer by idling the main
 * looper in slices until a condition holds or ten seconds pass.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.UrlConfig;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenCheckViewModelTest {

    @Test
    public void loginStatusCheckPassesAnIssuedTokenAndRefusesABadOne() {
        TestBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        String url = UrlConfig.getInstance().getCheckLoginStatusUrl(context);
        TokenCheckViewModel model = new TokenCheckViewModel();

        User.getInstance().storeUserToken(context, TestBackend.tokenFor("zhangwei"));
        model.requestTokenCheck(url);
        runUntil(() -> model.getSuccessData().getValue() != null);

        User.getInstance().storeUserToken(context, "not-a-token");
        model.requestTokenCheck(url);
        // The same model is reused and its success value may still be set, so the second round
        // waits on the error value only.
        runUntil(() -> model.getErrorData().getValue() != null);
        assertEquals(1103, model.getErrorData().getValue().getResultCode());
    }

    /** Runs the main looper while the backend answers on the network threads. */
    private static void runUntil(BooleanSupplier done) {
        // The deadline uses wall-clock time because the answer comes from real network threads,
        // not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the main-thread work due within 50 ms of looper time, then sleeps 20
            // ms of real time so the network threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed, and the loop goes on until
                // the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked again after the loop so a timeout fails here with a message,
        // rather than later on a null value.
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
