/*
 * Shows an AI chat page for the current course in a web view. After the view is measured,
 * loadAiChatUrl takes the course type from the fragment arguments and the user id and avatar from
 * the User singleton. It converts the view's measured size to dp, takes the video id from
 * whichever static course holder matches the type, and loads the resulting address. Event type 56,
 * delivered on the main thread, runs the same load again, and onDestroy releases the web view.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.CourseTypeKeys;
import app.util.LogUtils2;
import app.util.UrlConfig;

@BindEventBus
public class CourseAiCompanionFragment extends BaseFragment {
    @BindView(R.id.mwv_ai_com)
    public MyWebView mwv_ai_com;

    public String courseType;
    /**
     * Filled by loadAiChatUrl and left null when there are no arguments or no user; string
     * concatenation then writes the literal text "null" into the address.
     */
    public String userId;
    public String avatarPath;

    /**
     * Reference point for the touch listener, updated only by events it does not consume; it
     * starts at the origin.
     */
    public float lastX = 0, lastY = 0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_ai_companion;
    }

    /**
     * Builds the chat URL from the arguments, user data and view size, then loads it. This runs once
     * the web view is laid out and again on event 56, so every step must be safe to repeat. The touch
     * listener is replaced on each run.
     */
    private void loadAiChatUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseType = bundle.getString(CourseTypeKeys.KEY_COURSE_TYPE);
        }
        User user = User.getInstance();
        if (user != null) {
            userId = user.getId(getActivity());
            String logoImg = user.getLogoImage(getActivity());
            // The avatar address is the storage host, a separator and the logo path joined
            // together; File.separator is "/" on Android.
            avatarPath = UrlConfig.storageHost + File.separator + logoImg;
        }

        // Measured sizes are in pixels and are 0 until layout has run.
        int mWidth = mwv_ai_com.getMeasuredWidth();
        int mHeight = mwv_ai_com.getMeasuredHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Pixels are divided by density to give dp, e.g. 1080 px at density 3.0 gives 360.0; the
        // values are floats, so they appear in the address as "360.0".
        float width = (mWidth / density);
        float height = (mHeight / density);

        String url;
        // Each branch needs both a matching type and a non-null static course holder; when none
        // applies, nothing is loaded and the view keeps whatever page it had.
        if (CourseTypeKeys.TYPE_PROJECT_COURSE.equals(courseType) && ProjectCourseStudyActivity.aiLessonMenuListResponseData != null) {
            url = "https://ai-chat.example/web/public/chatAiThird?id=" + ProjectCourseStudyActivity.aiLessonMenuListResponseData.getVideoId() + "&isShowHeader=2&thirdPartyQuote=1&tenantId=YOUR_TENANT_ID&avatar="+avatarPath+"&width="+width+"&height="+height+"&userId="+userId;
            LogUtils2.e("TAG", "CourseAiCompanionFragment---url--------"+url);
            mwv_ai_com.loadUrl(url);
            // The same address is also passed to the analytics SDK's JS bridge hook after the real
            // load.
            JSHookAop.loadUrl(mwv_ai_com, url);
        }
        if(CourseTypeKeys.TYPE_OPEN_COURSE_DESC.equals(courseType) && OpenCourseDescActivity.currentCourse != null) {
            url = "https://ai-chat.example/web/public/chatAiThird?id=" + OpenCourseDescActivity.currentCourse.getVideoId() + "&isShowHeader=2&thirdPartyQuote=1&tenantId=YOUR_TENANT_ID&avatar="+avatarPath+"&width="+width+"&height="+height+"&userId="+userId;
            LogUtils2.e("TAG", "CourseAiCompanionFragment---url--------"+url);
            mwv_ai_com.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_com, url);
        }
        if(CourseTypeKeys.TYPE_OPEN_COURSE_STUDY.equals(courseType) && OpenCourseStudyActivity.aiLessonMenuListResponseData != null) {
            url = "https://ai-chat.example/web/public/chatAiThird?id=" + OpenCourseStudyActivity.aiLessonMenuListResponseData.getVideoId() + "&isShowHeader=2&thirdPartyQuote=1&tenantId=YOUR_TENANT_ID&avatar="+avatarPath+"&width="+width+"&height="+height+"&userId="+userId;
            LogUtils2.e("TAG", "CourseAiCompanionFragment---url--------"+url);
            mwv_ai_com.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_com, url);
        }

        // Consume mostly horizontal moves so the web page keeps them
        mwv_ai_com.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: with the reference at (100,200), a move to (130,210) has dx 30 > dy 10
                // and is consumed without updating the reference, so later moves are still
                // compared with (100,200); down, up and mostly vertical moves reset it.
                if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > Math.abs(event.getY() - lastY)) {
                    return true;
                }else{
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return false;
            }
        });
    }

    /**
     * The course type goes into the arguments because every load reads it back from there.
     */
    public static CourseAiCompanionFragment newInstance(String courseType) {
        CourseAiCompanionFragment detailFragment = new CourseAiCompanionFragment();
        Bundle args = new Bundle();
        args.putString(CourseTypeKeys.KEY_COURSE_TYPE, courseType);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted, so that the web view has been measured when its size goes into the address.
        mwv_ai_com.post(new Runnable() {
            @Override
            public void run() {
                loadAiChatUrl();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding may not exist if the view was never created.
        if(mwv_ai_com != null) {
            mwv_ai_com.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // A reload uses the static course holders and the view size as they are at that moment.
        if (message.getEventType() == 56) {
            loadAiChatUrl();
        }
    }
}
