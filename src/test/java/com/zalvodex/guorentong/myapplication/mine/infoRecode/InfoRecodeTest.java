/*
 * Robolectric tests for the information-record hub opened from the mine tab and for its editors.
 * Each test checks both the toast and the data held in the test backend's store. openHub logs in
 * through the mine tab and keeps the hub activity in the hub field. backToHub later checks that
 * the screen came back to that same instance. Rejected input, such as a malformed email or an
 * emptied required field, is checked by asserting that the stored value did not change.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.openMineTab;
import static org.junit.Assert.assertTrue;

/** Information record, from the mine tab: basic information, business fields and a long-text field are saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class InfoRecodeTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own
     * TestBackend.start() call and its own store handle.
     */
    private final BackendServer backend = TestBackend.start();
    private Screen screen;
    /**
     * Set only by openHub. backToHub compares the current activity with it, so every test opens
     * the hub before it goes back to it.
     */
    private Activity hub;

    /** The mine tab's information-record row: the unit membership is checked, then the hub opens. */
    private void openHub(String account) {
        screen = openMineTab(account);
        PersonCenterTest.open(screen, "信息采集");
        // Fails at once if the row opened some other screen. Without this check, the later editor
        // steps would fail with a less clear message.
        assertEquals(InfoRecodeActivity.class, screen.activity.getClass());
        hub = screen.activity;
    }

    private void open(String row) {
        PersonCenterTest.open(screen, row);
    }

    /** Back on the hub after an editor saved: Android hands the hub the editor's result code. */
    private void backToHub() {
        assertTrue(screen.follow());
        assertEquals(hub, screen.activity);
        screen.idle(1500);
    }

    /**
     * Scans the user's rows in "infoValues" and returns the first one whose dictId matches, or
     * null if none matches. Callers call get on the result directly, so a missing row ends the
     * test with an exception.
     */
    private JsonObject value(String userId, String dictId) {
        for (JsonObject value : backend.store.where("infoValues", "userId", userId)) {
            if (dictId.equals(value.get("dictId").getAsString())) {
                return value;
            }
        }
        return null;
    }

    @Test
    public void basicInformationIsSavedAndReadBack() {
        openHub("wangqiang");
        // The hub shows the account holder's name before any editor is opened.
        assertNotNull(screen.describe(), screen.find("王强"));
        open("基础信息");
        assertNotNull(screen.describe(), screen.find("技术负责人"));
        ((EditText) screen.activity.findViewById(R.id.etEmailValue)).setText("wangqiang@example.com");
        screen.tap("保存").idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After a successful save the editor finishes itself, which is what lets backToHub return
        // to the hub.
        assertTrue(screen.activity.isFinishing());
        // The store keys student info by the numeric user id, which is 10003 for wangqiang here.
        assertEquals("wangqiang@example.com",
                backend.store.find("studentInfos", "userId", "10003").get("email").getAsString());

        backToHub();
        // Reopening the editor makes it load the record again, so the field shows what the backend
        // stored, not text left over in a view.
        open("基础信息");
        assertEquals("wangqiang@example.com",
                ((EditText) screen.activity.findViewById(R.id.etEmailValue)).getText().toString());
    }

    @Test
    public void aMalformedEmailIsNotSent() {
        openHub("wangqiang");
        open("基础信息");
        ((EditText) screen.activity.findViewById(R.id.etEmailValue)).setText("wangqiang.example.com");
        screen.tap("保存").idle(500);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // The test asserts only that the bad address was not stored, not what the earlier value
        // was.
        assertTrue(!"wangqiang.example.com".equals(
                backend.store.find("studentInfos", "userId", "10003").get("email").getAsString()));
    }

    @Test
    public void businessAndLongTextFieldsAreSavedAndReadBack() {
        openHub("zhangwei");
        open("业务信息");
        // The post field is found by its seeded text 施工员, and the field of type 建筑工程 is found the
        // same way.
        EditText post = (EditText) screen.find("施工员");
        assertNotNull(screen.describe(), post);
        assertNotNull(screen.find("建筑工程"));
        post.requestFocus();
        post.setText("质量员");
        screen.tap("保存").idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Field f2011 keeps free text in contents. The untouched choice field f2012 is checked to
        // still hold option o20121 in firstValueId.
        assertEquals("质量员", value("10001", "f2011").get("contents").getAsString());
        assertEquals("o20121", value("10001", "f2012").get("firstValueId").getAsString());

        backToHub();
        open("个人简介");
        // The long-text field is found by its hint, which states the 200-character limit.
        screen.type("最多输入200字", "十年房建施工经验");
        screen.tap("保存").idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        backToHub();
        // The new profile text appears on the hub itself, without reopening the profile editor.
        assertNotNull(screen.describe(), screen.find("十年房建施工经验"));
        open("业务信息");
        assertNotNull(screen.describe(), screen.find("质量员"));
    }

    @Test
    public void anEmptiedRequiredFieldIsNotSent() {
        openHub("zhangwei");
        open("业务信息");
        // The field is found by whatever contents the store holds for f2011, so the test does not
        // depend on the seeded text.
        EditText post = (EditText) screen.find(value("10001", "f2011").get("contents").getAsString());
        post.requestFocus();
        post.setText("");
        screen.tap("保存").idle(500);
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        // The editor stays open and the stored contents are still non-empty, so the empty value
        // reached neither the screen flow nor the store.
        assertTrue(!screen.activity.isFinishing());
        assertTrue(!value("10001", "f2011").get("contents").getAsString().isEmpty());
    }
}
