package com.zalvodex.guorentong.myapplication.mine;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: the member's data, a changed nickname and a new avatar saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    /** The mine tab's header (avatar and nickname) opens the profile. */
    private Screen open(String account, String nickname) {
        Screen screen = PersonCenterTest.open(PersonCenterTest.openMineTab(account), nickname);
        assertEquals(PersonInfoActivity.class, screen.activity.getClass());
        return screen.idle(500);
    }

    @Test
    public void changedNicknameIsSavedAndShownNextTime() {
        BackendServer backend = TestBackend.start();
        Screen screen = open("liuna", "娜娜");
        assertNotNull(screen.describe(), screen.find("liuna"));

        screen.type("娜娜", "刘老师");
        screen.tap("保存").idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        assertEquals("刘老师", backend.store.find("users", "account", "liuna").get("nickname").getAsString());

        screen = open("liuna", "刘老师");
        assertNotNull(screen.describe(), screen.find("刘老师"));
    }

    @Test
    public void nicknameWithEmojiIsNotSent() {
        BackendServer backend = TestBackend.start();
        Screen screen = open("wangqiang", "强哥");
        screen.type("强哥", "强哥\uD83D\uDE00");
        screen.tap("保存").idle(500);
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("强哥", backend.store.find("users", "account", "wangqiang").get("nickname").getAsString());
    }

    /** The avatar row: a picture from the album is cropped, uploaded, and then shows on the mine tab. */
    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndShownOnTheMineTab() throws Exception {
        BackendServer backend = TestBackend.start();
        Screen screen = open("wangqiang", "强哥");
        Activity profile = screen.activity;
        screen.tap("clAvatar");
        assertTrue(screen.follow());
        Activity picker = screen.activity;
        // The storage permission is explained, asked and allowed; the album answers with a picture on the device.
        screen.tap("从相册选择").tap("确定").allow().pick();
        assertTrue(screen.follow());
        assertEquals(CropImageActivity.class, screen.activity.getClass());
        screen.idle(1000).tap("btn_crop_save").idle(1500);
        assertTrue(screen.follow()); // the crop hands its picture back to the picker, which hands it on
        assertEquals(SelectPhotoActivity.RESULT_CODE_PHOTO, shadowOf(picker).getResultCode());
        assertTrue(screen.follow());
        assertEquals(profile, screen.activity);
        screen.idle(2000);
        String logo = backend.store.find("users", "account", "wangqiang").get("logoImage").getAsString();
        assertTrue(logo, logo.contains("/avatar/"));

        Screen mine = PersonCenterTest.openMineTab("wangqiang").idle(2000);
        ImageView avatar = mine.activity.findViewById(R.id.ivAvatar);
        assertTrue(String.valueOf(avatar.getDrawable()), avatar.getDrawable() instanceof BitmapDrawable);
    }
}
