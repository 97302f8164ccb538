/*
 * Checks that the User session, written to preferences through the store methods, is read back
 * after the in-memory token is cleared. It then checks that signOutPerson clears the token and
 * project but keeps the secret flag, starts LoginSelectActivity and finishes the calling activity.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void sessionOutlivesTheProcessUntilSignOut() {
        Context app = RuntimeEnvironment.getApplication();
        User user = User.getInstance();
        user.storeSecretFlag(app, true);
        user.setToken("t-1");
        user.storeID(app, "42");
        user.storeUserToken(app, "t-1");
        // The first long is the project id: getProjectID reads back 7 below.
        user.storeProject(app, 7L, 9L);

        // A restart loses what the process held; the session is read back from its preferences.
        user.setToken(null);
        assertEquals("t-1", user.getUserToken(app));
        assertEquals("42", user.getId(app));
        assertEquals(7L, user.getProjectID(app));

        // A plain activity set up to the resumed state, so that sign-out has one to start the next
        // screen from and to finish.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        user.signOutPerson(activity, -1);
        assertEquals("", user.getUserToken(app));
        assertEquals(0L, user.getProjectID(app));
        assertTrue("consent outlives sign-out", user.getSecretFlag(app));
        // Takes the intent that the sign-out started from this activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginSelectActivity"));
        assertTrue(activity.isFinishing());
    }
}
