package com.zalvodex.guorentong.myapplication.project.clockin;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.TestBackend;
import cn.jzvd.Jzvd;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clock-in while a required course's video plays (the course's clock-in is by verification code,
 * 70 s into its first lesson, with one minute to answer), on the course's study screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ClockInTest {
    /** The study heartbeat and the clock-in countdown run on it, so minutes of study pass at once. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Study screens of earlier tests are not destroyed: the clock-in helper must not stay bound to one.
        ClockInUtils.instance = null;
        forgetFileProviderRoots();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Neither is this test's study screen: let go of its player and its clock-in helper.
        Jzvd.releaseAllVideos();
        ClockInUtils.instance = null;
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the folders of the first test that used it; each test has folders of its own. */
    private static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Opens the course from its stage item's course list, plays its first lesson for a minute: the clock-in shows. */
    private Screen studyUntilClockIn(long projectId) {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        User.getInstance().storeProject(app, projectId, 0L);
        ExaminationContent item = new ExaminationContent();
        item.setId(1101);
        item.setSegmentId(9001);
        item.setType("1");
        item.setTitle("必修课程");
        RequiredElectiveCourse course = new RequiredElectiveCourse();
        course.setId("6101");
        course.setName("安全生产法解读");
        course.setExaminationContent(item);
        Screen screen = new Screen();
        screen.start(new Intent(app, RequiredElectiveCourseActivity.class)
                .putExtra("ExaminationContent_Transmit", item).putExtra("projectStage", new ProjectStage()));
        screen.idle(1000);
        // as the list opens a course that passed its checks
        ProjectCourseStudyActivity.Companion.launch(screen.activity, "1", 0, course);
        assertTrue(screen.follow());
        screen.idle(2000);
        ((ProjectCourseStudyActivity) screen.activity).getVideoView().defaultPlayFl.performClick();
        screen.idle(1000);
        Jzvd player = Jzvd.CURRENT_JZVD;
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("请在 0 1 : 0 0 完成课程打卡") && shown.contains("打卡"));
        return screen;
    }

    private static JsonObject lastClockIn() {
        List<JsonObject> clockIns = TestBackend.start().store.all("clockIns");
        return clockIns.get(clockIns.size() - 1);
    }

    @Test
    public void theVerificationCodeIsCheckedAndTheClockInSaved() {
        Screen screen = studyUntilClockIn(601L);
        JsonObject clockIn = lastClockIn();
        assertEquals("71011", clockIn.get("videoId").getAsString());

        screen.type("请输入验证码", "0000").tap("打卡").idle(1000);
        assertTrue(screen.describe().contains("toast: 请填写正确验证码"));
        assertEquals(0, clockIn.get("state").getAsInt());

        screen.type("请输入验证码", clockIn.get("code").getAsString()).tap("打卡").idle(1500);
        assertTrue(screen.describe().contains("打卡成功"));
        assertEquals(1, clockIn.get("state").getAsInt());
    }

    @Test
    public void anUnansweredClockInRunsOut() {
        Screen screen = studyUntilClockIn(601L);
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("打卡已超时") && shown.contains("继续学习"));
    }

    @Test
    public void anAnswerAfterTheCountdownIsRefusedAsLate() {
        Screen screen = studyUntilClockIn(601L);
        JsonObject clockIn = lastClockIn();
        // The answer reaches the server two minutes after the point was made.
        clockIn.addProperty("created", System.currentTimeMillis() - 120_000);
        screen.type("请输入验证码", clockIn.get("code").getAsString()).tap("打卡").idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("打卡已超时"));
        assertEquals(0, clockIn.get("state").getAsInt());
    }

    /** What the camera took, as a file. */
    private static void writePhoto(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** Submits the media in the preview; the upload reaches the backend's object store and the clock-in is saved with its address. */
    private static void submitAndCheckSaved(Screen screen, String submit) {
        int stored = TestBackend.start().store.all("obsObjects").size();
        screen.tap(submit).idle(3000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("打卡成功"));
        assertEquals(stored + 1, TestBackend.start().store.all("obsObjects").size());
        JsonObject clockIn = lastClockIn();
        assertEquals(1, clockIn.get("state").getAsInt());
        assertTrue(clockIn.toString(), clockIn.get("photoPath").getAsString().contains("/zalvodex-public/guorent_android"));
    }

    @Test
    public void aPhotoIsTakenUploadedAndSaved() throws Exception {
        Screen screen = studyUntilClockIn(602L);
        // The camera and storage permissions are explained, asked and allowed; the camera takes the photo.
        screen.tap("人脸打卡").tap("确定").allow().shoot().idle(1000);
        assertTrue(screen.describe().contains("重新拍照"));
        submitAndCheckSaved(screen, "提交照片");
    }

    @Test
    public void aVideoIsRecordedUploadedAndSaved() throws Exception {
        Screen screen = studyUntilClockIn(605L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        screen.tap("视频打卡").idle(500);
        ShadowActivity.IntentForResult recorder = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), recorder.intent.getComponent().getClassName());
        // The recorder's part: it hands back the file it recorded.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clock-in.mp4");
        writePhoto(video.getPath());
        shadowOf(screen.activity).receiveResult(recorder.intent, 2, new Intent().putExtra("videoPath", video.getPath()));
        screen.idle(1000);
        assertTrue(screen.describe().contains("重新拍摄"));
        submitAndCheckSaved(screen, "提交视频");
    }
}
