package com.zalvodex.guorentong.myapplication.mine.infoRecode;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Information record (J091): basic information, business fields and a long-text field are saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class InfoRecodeTest {
    private final BackendServer backend = TestBackend.start();
    private final Context app = RuntimeEnvironment.getApplication();
    private final Screen screen = new Screen();

    private void openHub(String account) {
        User.getInstance().storeUserToken(app, TestBackend.tokenFor(account));
        screen.start(new Intent(app, InfoRecodeActivity.class));
        screen.idle(1500);
    }

    private void open(String row) {
        screen.tap(row);
        assertTrue(screen.describe(), screen.follow());
        screen.idle(1000);
    }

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
        assertNotNull(screen.describe(), screen.find("王强"));
        open("基础信息");
        assertNotNull(screen.describe(), screen.find("技术负责人"));
        ((EditText) screen.activity.findViewById(R.id.etEmailValue)).setText("wangqiang@example.com");
        screen.tap("保存").idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        assertEquals("wangqiang@example.com",
                backend.store.find("studentInfos", "userId", "10003").get("email").getAsString());

        openHub("wangqiang");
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
        assertTrue(!"wangqiang.example.com".equals(
                backend.store.find("studentInfos", "userId", "10003").get("email").getAsString()));
    }

    @Test
    public void businessAndLongTextFieldsAreSavedAndReadBack() {
        openHub("zhangwei");
        open("业务信息");
        EditText post = (EditText) screen.find("施工员");
        assertNotNull(screen.describe(), post);
        assertNotNull(screen.find("建筑工程"));
        post.requestFocus();
        post.setText("质量员");
        screen.tap("保存").idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("质量员", value("10001", "f2011").get("contents").getAsString());
        assertEquals("o20121", value("10001", "f2012").get("firstValueId").getAsString());

        openHub("zhangwei");
        open("个人简介");
        screen.type("最多输入200字", "十年房建施工经验");
        screen.tap("保存").idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        openHub("zhangwei");
        assertNotNull(screen.describe(), screen.find("十年房建施工经验"));
        open("业务信息");
        assertNotNull(screen.describe(), screen.find("质量员"));
    }

    @Test
    public void anEmptiedRequiredFieldIsNotSent() {
        openHub("zhangwei");
        open("业务信息");
        EditText post = (EditText) screen.find(value("10001", "f2011").get("contents").getAsString());
        post.requestFocus();
        post.setText("");
        screen.tap("保存").idle(500);
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.activity.isFinishing());
        assertTrue(!value("10001", "f2011").get("contents").getAsString().isEmpty());
    }
}
