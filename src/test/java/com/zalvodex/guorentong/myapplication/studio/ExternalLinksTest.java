/*
 * Checks that ExternalLinksActivity shows the link passed in its verificationUrl extra. It also
 * checks that the copy button puts that exact link on the system clipboard. No backend or sign-in
 * is needed, because the activity is started directly with the extra.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExternalLinksTest {

    @Test
    public void aStudioVerificationLinkIsShownAndCopied() {
        Context app = RuntimeEnvironment.getApplication();
        String link = "https://studio.example/verify?code=42";
        Screen screen = new Screen();
        screen.start(new Intent(app, ExternalLinksActivity.class).putExtra("verificationUrl", link));
        assertTrue(screen.describe(), screen.describe().contains(link));
        QuestionnaireListTest.waitForTaps(); // an earlier tap is still recent on this clock
        screen.tap("复制链接");
        // The first item of the primary clip must equal the extra, character for character.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
