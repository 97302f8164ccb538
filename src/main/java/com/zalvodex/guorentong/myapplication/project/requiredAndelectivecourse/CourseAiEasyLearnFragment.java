/*
 * Shows an AI lesson page for the current course in a web view and holds transient audio focus
 * while the fragment is paused. loadLearnUrl runs when the activity is created and again on event
 * type 56. It builds the address from the video id and the encoded name in the static holder that
 * matches the course type. Focus is requested in onPause and on event type 63, and abandoned in
 * onResume and onDestroy; a null audioManager means no request is outstanding.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.CourseTypeKeys;
import app.util.LogUtils2;

@BindEventBus
public class CourseAiEasyLearnFragment extends BaseFragment {
    @BindView(R.id.mwv_ai_easy)
    public MyWebView mwv_ai_easy;

    /**
     * Reread from the arguments on every load, so it always matches what newInstance stored.
     */
    public String courseType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_course_ai_easy_learn_fragment;
    }

    private void loadLearnUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseType = bundle.getString(CourseTypeKeys.KEY_COURSE_TYPE);
        }

        String url;
        // As in the chat view, each branch loads only for a matching type with a non-null static
        // course. The course name is URL-encoded into the title parameter.
        if (CourseTypeKeys.TYPE_PROJECT_COURSE.equals(courseType) && ProjectCourseStudyActivity.aiLessonMenuListResponseData != null) {
            // Example: a name "Intro & Setup" becomes "Intro%20%26%20Setup", so the space and
            // ampersand cannot split the query string.
            url = "https://www.learning.example/m/no-auth/aiContent/YOUR_TENANT_ID/" + ProjectCourseStudyActivity.aiLessonMenuListResponseData.getVideoId() + "?platformId=YOUR_PLATFORM_ID&title=" + Uri.encode(ProjectCourseStudyActivity.aiLessonMenuListResponseData.getName()) + "&amplify=1";
            LogUtils2.e("TAG", "CourseAiEasyLearnFragment---url----" + url);
            mwv_ai_easy.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_easy, url);
        }
        if (CourseTypeKeys.TYPE_OPEN_COURSE_DESC.equals(courseType) && OpenCourseDescActivity.currentCourse != null) {
            url = "https://www.learning.example/m/no-auth/aiContent/YOUR_TENANT_ID/" + OpenCourseDescActivity.currentCourse.getVideoId() + "?platformId=YOUR_PLATFORM_ID&title=" + Uri.encode(OpenCourseDescActivity.currentCourse.getName()) +"&amplify=1";
            LogUtils2.e("TAG", "CourseAiEasyLearnFragment---url----" + url);
            mwv_ai_easy.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_easy, url);
        }
        if (CourseTypeKeys.TYPE_OPEN_COURSE_STUDY.equals(courseType) && OpenCourseStudyActivity.aiLessonMenuListResponseData != null) {
            url = "https://www.learning.example/m/no-auth/aiContent/YOUR_TENANT_ID/" + OpenCourseStudyActivity.aiLessonMenuListResponseData.getVideoId() + "?platformId=YOUR_PLATFORM_ID&title=" + Uri.encode(OpenCourseStudyActivity.aiLessonMenuListResponseData.getName())+"&amplify=1";
            LogUtils2.e("TAG", "CourseAiEasyLearnFragment---url----" + url);
            mwv_ai_easy.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_easy, url);
        }
    }

    public static CourseAiEasyLearnFragment newInstance(String courseType) {
        CourseAiEasyLearnFragment detailFragment = new CourseAiEasyLearnFragment();
        Bundle args = new Bundle();
        args.putString(CourseTypeKeys.KEY_COURSE_TYPE, courseType);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLearnUrl();
    }

    /**
     * Non-null only between a focus request and the next abandon in onResume or onDestroy.
     */
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Each call abandons any earlier request before replacing audioManager and focusListener.
     * The listener ignores every focus change.
     */
    public void requestAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        // Needs an attached activity; getActivity() is used without a check.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // Transient gain asks other players to pause only for a short time, not to give up focus
        // permanently.
        audioManager.requestAudioFocus(focusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
        if(mwv_ai_easy != null) {
            mwv_ai_easy.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Type 56 reloads the page; type 63 takes audio focus without waiting for onPause.
        if (message.getEventType() == 56) {
            loadLearnUrl();
        }else if (message.getEventType() == 63) {
            requestAudioFocus();
        }
    }

    @Override
    public void onPause() {
        // Focus is taken before the fragment and its web view are paused.
        requestAudioFocus();
        super.onPause();
        if(mwv_ai_easy != null) {
            mwv_ai_easy.onPause();
        }
    }

    @Override
    public void onResume() {
        // Giving focus back before resuming lets other audio continue; clearing the field marks
        // that no request is held.
        if(audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
        super.onResume();
        if(mwv_ai_easy != null) {
            mwv_ai_easy.onResume();
            // resumeTimers restarts JavaScript timers for every web view in the process, not just
            // this one.
            mwv_ai_easy.resumeTimers();
        }
    }
}
