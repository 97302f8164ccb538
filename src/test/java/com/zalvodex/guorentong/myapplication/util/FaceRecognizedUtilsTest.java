/*
 * Starts the face check the way a scanned sign-in code would, by calling
 * FaceRecognizedUtilsActivity.Companion.start from a running MainActivity. It then taps the start
 * button. Recognition does not pass here, so the check must show its retry message and stay open
 * instead of finishing.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.app.Application;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The face check that a scanned sign-in or exam code opens (ScanResultUtils builds this intent). */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognizedUtilsTest {

    @Test
    public void aFaceCheckThatDoesNotPassKeepsTheLearnerOnTheCheck() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class));
        // MainActivity supplies only the starting context. The remaining arguments identify the
        // organisation, the sign-in and the item, as a scan would pass them.
        FaceRecognizedUtilsActivity.Companion.start(screen.activity, 0, "org1", "sign1", "5001", 2);
        assertTrue(screen.follow());
        screen.tap("开始人脸识别").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("人脸识别未完成，请重新识别"));
        assertFalse(screen.activity.isFinishing());
    }
}
