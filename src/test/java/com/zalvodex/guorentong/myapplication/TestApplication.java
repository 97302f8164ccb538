package com.zalvodex.guorentong.myapplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * MyApplication as the tests run it (robolectric.properties). Robolectric makes a new application
 * for each test but keeps static state, so the EventBus default that MyApplication installs once
 * per process is dropped before each onCreate, and so are the to-do pop-up that the study tab keeps
 * and the scan router that MainActivity makes (a new process would start without them; they hold the
 * last test's activity).
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.todo.popup.TodoNoticePopup.instance = null;
        app.util.ScanResultUtils.instance = null;
        super.onCreate();
    }
}
