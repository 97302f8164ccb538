/*
 * Signs in and out of face-to-face course 9602 through the schedule of project 606, class 806.
 * openCourse() restarts the backend, deletes every stored face sign, signs in, opens
 * FaceProjectActivity with the project and class extras and taps the course into
 * MyCourseDescActivity. standAt() must run first, since it grants fine location and sets the
 * position the course screen reads when a sign is tapped. One test stands inside the fence and
 * expects two sign records, one for signing in and one for signing out; the other stands outside
 * and expects none.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and out of a face-to-face course (course 9602, fence of 200 m) from the project's schedule. */
@RunWith(RobolectricTestRunner.class)
public class FaceCourseSignTest {

    /**
     * Set by openCourse and read by the tests to count the stored signs.
     */
    private BackendServer backend;

    /**
     * The location permission is granted before the position is set, so the course screen can read
     * the position when a sign is tapped.
     */
    private void standAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screen.at(latitude, longitude);
    }

    private Screen openCourse() {
        backend = TestBackend.start();
        // no sign of the course yet, whatever another test of this JVM signed
        for (JsonObject sign : backend.store.all("faceSigns")) {
            // With every sign deleted, the counts of 1 and 2 below count only this test's signs.
            backend.store.remove("faceSigns", sign);
        }
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        Intent intent = new Intent(app, FaceProjectActivity.class);
        intent.putExtra("projectId", "606");
        intent.putExtra("classesId", "806");
        intent.putExtra("subid", "606");
        intent.putExtra("classesName", "装配式建筑施工面授班");
        screen.start(intent);
        screen.idle(1500).tap("装配式建筑概论");
        assertTrue(screen.follow());
        assertEquals(MyCourseDescActivity.class, screen.activity.getClass());
        // The extra 2.5 seconds let the course details and its sign buttons load.
        return screen.idle(2500);
    }

    @Test
    public void insideTheFenceTheMemberSignsInThenOut() {
        // This point lies inside the 200 m fence of course 9602.
        standAt(39.9090, 116.3978);
        Screen screen = openCourse();
        assertTrue(screen.describe(), screen.describe().contains("三号教室"));
        screen.tap("立即签到").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("签到成功"));
        assertEquals(1, backend.store.where("faceSigns", "courseId", "9602").size());
        screen.tap("立即签退").idle(1500);
        // Signing out adds a second record to the store rather than changing the first.
        assertEquals(2, backend.store.where("faceSigns", "courseId", "9602").size());
        shown = screen.describe();
        assertTrue(shown, shown.contains("签退成功") && shown.contains("已签退"));
    }

    @Test
    public void outsideTheFenceNoSignIsSent() {
        // This point is about 4.6 km north and 4.5 km east of the inside point, some 6.4 km in
        // all, so it is far beyond the 200 m fence.
        standAt(39.9500, 116.4500);
        Screen screen = openCourse();
        screen.tap("立即签到").idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("您不在签到范围"));
        // With no record stored for 9602, the refusal happened in the app before any sign reached
        // the server.
        assertEquals(0, backend.store.where("faceSigns", "courseId", "9602").size());
    }
}
