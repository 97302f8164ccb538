package com.zalvodex.guorentong.myapplication;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateProgressDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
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
        assertEquals(1, first.dialogs().size());
        assertTrue(first.describe(), first.describe().contains("《隐私政策》"));
        assertFalse(User.getInstance().getSecretFlag(RuntimeEnvironment.getApplication()));

        first.tap(RuntimeEnvironment.getApplication().getString(R.string.secret_agree));
        assertTrue(User.getInstance().getSecretFlag(RuntimeEnvironment.getApplication()));
        assertTrue(first.dialogs().isEmpty());

        Screen second = Screen.launch();
        assertTrue(second.describe(), second.dialogs().isEmpty());
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("versionNum", "99999");
        version.addProperty("versionName", "99.0");
        version.addProperty("versionDesc", "新版本");
        version.addProperty("downloadUrl", "/app/app-99.apk");
        JsonObject added = TestBackend.start().store.add("versions", version);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // a device with free storage
        try {
            Screen screen = Screen.launch();
            screen.tap(app.getString(R.string.secret_agree)).idle(1500);
            FragmentManager fragments = ((Appstart) screen.activity).getSupportFragmentManager();
            assertTrue(screen.describe(), fragments.findFragmentByTag("UpdateDialog") instanceof UpdateDialog);

            screen.tap(app.getString(R.string.update_now));
            assertTrue(screen.describe(), screen.find(app.getString(R.string.caution_net)) != null);
            screen.tap(app.getString(R.string.go_on));
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            screen.idle(300);
            assertTrue(fragments.findFragmentByTag("UpdateProgressDialog") instanceof UpdateProgressDialog);

            Intent install = null;
            for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
                screen.idle(200);
                install = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(((Appstart) screen.activity).downloadComplete);
            try (ZipFile apk = new ZipFile(((Appstart) screen.activity).downloadLocalPath)) {
                assertTrue(apk.getEntry("version.txt") != null);
            }
        } finally {
            TestBackend.start().store.remove("versions", added);
        }
    }
}
