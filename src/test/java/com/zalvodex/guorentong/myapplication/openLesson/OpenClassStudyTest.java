/*
 * Starts the open-class study screen directly, passing a lesson bean as its extra, and checks its
 * header, its study time and the exam entry's tag. It also checks the failed-load state and its
 * retry. open signs in, can point UrlConfig.apiHost at another host, and starts the screen;
 * passing a host where nothing listens makes the screen's first request fail.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.UrlConfig;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older open-class study page, started as its intent is built: header, study time, an empty section explained. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassStudyTest {

    private Screen open(String apiHost) {
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        // apiHost is a static field, so a host set here also holds for any request made after open
        // returns.
        UrlConfig.apiHost = apiHost == null ? UrlConfig.apiHost : apiHost;
        MyOpenLessonListBean.DataBean lesson = new MyOpenLessonListBean.DataBean(
                "801", "建筑施工安全公开课", "市建设培训中心", "王工", "", 0, 1, 1);
        Screen screen = new Screen();
        // The lesson goes in under the myOpenClass extra, so no list screen is needed to reach
        // this page.
        screen.start(new Intent(app, OpenClassStudyActivity.class).putExtra("myOpenClass", lesson));
        screen.idle(1500);
        return screen;
    }

    @Test
    public void showsTheClassItsStudyTimeAndExplainsAnEmptySection() {
        Screen screen = open(null);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("建筑施工安全公开课") && shown.contains("王工") && shown.contains("学习时间：不限"));
        screen.tap("考试");
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(RequireConditionActivity.class.getName(), next.getComponent().getClassName());
        // openCLassEmptyTag must arrive as 9; the default of -1 would mean the extra was missing.
        assertEquals(9, next.getIntExtra("openCLassEmptyTag", -1));
    }

    @Test
    public void aFailedRequestHidesTheClassAndSaysSo() {
        // Nothing listens on port 9 of the loopback, so the load fails during open's 1500 ms wait.
        Screen screen = open("http://127.0.0.1:9");
        // Started only after the failure has shown; the checks below read the failed state.
        TestBackend.start();
        assertEquals(View.GONE, screen.activity.findViewById(R.id.ll_class_detail).getVisibility());
        assertEquals("加载失败，点击重试", ((TextView) screen.activity.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void aFailedRequestStaysShownAndItsRetryLoadsTheClass() {
        Screen screen = open("http://127.0.0.1:9");
        // Started before the retry can be tapped, while the failed text is still on screen.
        TestBackend.start();
        assertTrue(screen.describe(), screen.describe().contains("加载失败，点击重试"));
        // The retry must now load the class, which replaces the failed state and its 重新加载 button.
        screen.tap("重新加载").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("学习时间：不限") && !shown.contains("重新加载"));
    }
}
