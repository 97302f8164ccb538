/*
 * Clicks the mine tab's scan entry into DefinedActivity, hands it a code's text and checks where
 * the app goes next. A studio link opens StudioDescH5Activity with the id from the link (7001
 * here), while other text only raises a toast. scan grants the camera and storage permissions up
 * front so that no permission prompt interrupts the flow.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.util.DefinedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest.waitForTaps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's scan: the scanned code opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Scans from the mine tab, the camera held to a code holding this text. */
    private static Screen scan(String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screen screen = PersonCenterTest.openMineTab("zhangwei");
        // Lets enough time pass after openMineTab's taps that the scan click is not taken as a
        // repeated tap.
        waitForTaps();
        // clScan is clicked by id because it has no text to tap by.
        screen.activity.findViewById(com.zalvodex.guorentong.myapplication.R.id.clScan).performClick();
        assertTrue(screen.idle(300).follow());
        assertEquals(DefinedActivity.class, screen.activity.getClass());
        assertTrue(screen.scan(code).follow()); // the scanner closes and hands the code back
        return screen.idle(300);
    }

    @Test
    public void aStudioCodeOpensTheStudioPage() {
        Screen screen = scan("https://m.example/p/mobile/commu/7001");
        // A second follow is needed: once it receives the code, the mine screen starts the studio
        // page.
        assertTrue(screen.follow());
        assertEquals(StudioDescH5Activity.class, screen.activity.getClass());
        assertEquals("7001", screen.activity.getIntent().getStringExtra("studioId"));
    }

    @Test
    public void anUnknownCodeIsNotRecognised() {
        scan("https://m.example/somewhere/else");
        // An unmatched link starts nothing and leaves only this toast.
        assertEquals("二维码无法识别", ShadowToast.getTextOfLatestToast());
    }
}
