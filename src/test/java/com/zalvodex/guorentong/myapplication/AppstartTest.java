package com.zalvodex.guorentong.myapplication;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateProgressDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;
import com.zalvodex.guorentong.myapplication.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.zip.ZipFile;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void consentIsAskedOnceAndKept() {
        Screen first = Screen.launch();
        // A fresh launch shows exactly one dialog, the consent text, and the stored flag is still
        // false.
        assertEquals(1, first.dialogs().size());
        assertTrue(first.describe(), first.describe().contains("《隐私政策》"));
        assertFalse(User.getInstance().getSecretFlag(RuntimeEnvironment.getApplication()));

        // Agreeing stores the flag and closes the dialog.
        first.tap(RuntimeEnvironment.getApplication().getString(R.string.secret_agree));
        assertTrue(User.getInstance().getSecretFlag(RuntimeEnvironment.getApplication()));
        assertTrue(first.dialogs().isEmpty());

        // launchAgain keeps the stored preferences, so the relaunched screen shows no dialog.
        Screen second = first.launchAgain();
        assertTrue(second.describe(), second.dialogs().isEmpty());
    }

    @Test
    public void aWeChatMessageOpensTheAppAtTheProjectItLinks() {
        // The message "projectId=601" must end on a screen whose intent carries openProjectId
        // "601".
        assertEquals("601", openWeChatMessage("projectId=601").activity.getIntent().getStringExtra("openProjectId"));
    }

    @Test
    public void aWeChatMessageWithNoProjectOpensTheMainScreenWithItsLink() {
        // With no projectId the main screen opens, and the message text arrives as its intent
        // data's query.
        Screen screen = openWeChatMessage("inviteCode=7");
        assertEquals(MainActivity.class, screen.activity.getClass());
        assertEquals("inviteCode=7", screen.activity.getIntent().getData().getQuery());
    }

    /** The screen that a WeChat message with this extra info opens, through the launcher's Appstart. */
    private static Screen openWeChatMessage(String messageExt) {
        Application app = RuntimeEnvironment.getApplication();
        // Stored consent and a seeded user's token stand in for an earlier agreement and log-in.
        User.getInstance().storeSecretFlag(app, true);
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, WXEntryActivity.class));
        ShowMessageFromWX.Req message = new ShowMessageFromWX.Req(); // as WeChat hands it on
        message.message = new WXMediaMessage();
        message.message.messageExt = messageExt;
        ((WXEntryActivity) screen.activity).onReq(message);
        // The first follow must open Appstart; waitAndFollow then gives Appstart up to 5000 ms to
        // start the next screen.
        assertTrue(screen.follow());
        assertEquals(Appstart.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        return screen;
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        JsonObject version = new JsonObject();
        // A version number set high to match the test's name, so this row is offered as newer than
        // the app.
        version.addProperty("versionNum", "99999");
        version.addProperty("versionName", "99.0");
        version.addProperty("versionDesc", "新版本");
        version.addProperty("downloadUrl", "/app/app-99.apk");
        JsonObject added = TestBackend.start().store.add("versions", version);
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted here, so this first pass asks for no permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Screen screen = Screen.launch();
            // The 1500 ms idle lets the version check answer before the dialog fragment is looked
            // up.
            screen.tap(app.getString(R.string.secret_agree)).idle(1500);
            FragmentManager fragments = ((Appstart) screen.activity).getSupportFragmentManager();
            assertTrue(screen.describe(), fragments.findFragmentByTag("UpdateDialog") instanceof UpdateDialog);

            screen.tap(app.getString(R.string.update_now));
            // A network caution comes before the download starts.
            assertTrue(screen.describe(), screen.find(app.getString(R.string.caution_net)) != null);
            screen.tap(app.getString(R.string.go_on)); // Android runs the started UpdateService
            assertTrue(screen.services.containsKey(UpdateService.class.getName()));
            assertTrue(fragments.findFragmentByTag("UpdateProgressDialog") instanceof UpdateProgressDialog);

            assertEquals("application/vnd.android.package-archive", awaitStartedActivity(screen).getType());
            assertTrue(((Appstart) screen.activity).downloadComplete);
            // The downloaded file must open as a zip holding a version.txt entry.
            try (ZipFile apk = new ZipFile(((Appstart) screen.activity).downloadLocalPath)) {
                assertTrue(apk.getEntry("version.txt") != null);
            }

            // Second pass, from the settings screen with storage denied: after "确定", allow answers
            // the permission dialog before the download.
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            screen.start(new Intent(app, SettingActivity.class)); // 设置 → 检查更新, storage not yet allowed
            screen.tap(app.getString(R.string.setting_update_version)).idle(1500).tap(app.getString(R.string.update_now));
            screen.tap(app.getString(R.string.go_on)).tap("确定").allow();
            assertEquals("application/vnd.android.package-archive", awaitStartedActivity(screen).getType());
        } finally {
            // Runs even on a failed assertion, so no later test is offered this update.
            TestBackend.start().store.remove("versions", added);
        }
    }

    /** The next activity the app starts (the installer, handed out) within 10 s, or null. */
    private static Intent awaitStartedActivity(Screen screen) {
        Intent started = null;
        // Polls every 200 ms for up to 10000 ms; each idle also runs started services, which lets
        // the download go on.
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            screen.idle(200);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }
}
