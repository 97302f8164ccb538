/*
 * Shows the study page for one open class: it reads the course passed in the launching Intent,
 * fills the header views from it, puts a detail fragment into the bottom container and then asks
 * the server for the course's study-time state. The order in onCreate matters: initData must run
 * first because the fragment, bindData and the request all read openClassData or courseId, and
 * initView must run before any view is touched. A loading overlay covers the page while the
 * request runs; success hides it and fills the fourth header line, failure switches the overlay to
 * an error message. The share panel is built lazily on the first tap, using the cover bitmap that
 * bindData may have loaded by then.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import share.ShareHelper;
import share.ShareParamsBuilder;
import share.SharePlatform;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import imageload.ImageLoadListener;

import app.util.BitmapUtil;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Page for one course; views are looked up once in initView and then updated by the network
 * callbacks.
 */
public class OpenClassStudyActivity extends BaseActivity {

    public RelativeLayout introduceLayout;
    public ImageView introduceImage;
    public RelativeLayout topLayout;
    public ImageView backIcon;
    public TextView shareButton;
    public TextView titleView;
    public TextView secondLineView;
    public TextView thirdLineView;
    public TextView studyTimeView;
    /**
     * Comes from the "myOpenClass" extra; it must be present, since initData reads its course id
     * at once.
     */
    public MyOpenLessonListBean.DataBean openClassData;
    public String courseId;
    public FrameLayout bottomLayout;
    public LinearLayout auditionEnrollLayout;
    public TextView auditionView;
    public TextView enrollView;
    /**
     * Falls back to 1 when the extra is missing and is passed unchanged to the detail fragment.
     */
    public int lessonType;

    public LessonStateBean lessonStateBean;
    public LessonStateBean.DataBean.CourseBean studyCourse;

    public LinearLayout classDetailLayout;

    public TrainLessonDetailBean.DataBean.CourseBean trainCourse;
    public OpenClassListBean.DataBean openClassListData;
    /**
     * May be null if the launching Intent had no "myLessonState" extra; it is only forwarded to
     * the fragment.
     */
    public LessonStateBean.DataBean.CourseBean lessonCourse;

    /**
     * Stays null until the cover image loads successfully, so a share built before that has no
     * bitmap.
     */
    public Bitmap shareBitmap;

    public int studyTimeState;
    /**
     * Keeps -1 when the Intent carries no "myOpenClassTag" extra.
     */
    public int openClassTag = -1;

    /**
     * Receives the results of share actions, because the share listener is created around this
     * handler; both handled codes show the message text as a toast.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Share results can arrive after the user has left the page, so no toast is shown
            // then.
            if (isFinishing() || isDestroyed()){
                return;
            }
            int tag = msg.what;
            String text;
            switch (tag) {
                case 15: {
                    // msg.obj must be a String here, or the cast throws.
                    text = (String) msg.obj;
                    CommonUtils.showToast(OpenClassStudyActivity.this,text);
                    break;
                }
                case 16: {
                    text = (String) msg.obj;
                    CommonUtils.showToast(OpenClassStudyActivity.this,text);
                    break;
                }
            }
        }
    };

    public TextView emptyText;
    public ProgressBar emptyLoader;
    public RelativeLayout emptyContainer;
    public ShareHelper shareHelper;
    public Button netFreshButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_class_study;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLightStatusBar(false);
        setSwipeEnabled(false);
        setStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        // initData has to come first: the fragment arguments, bindData and requestLessonState all
        // use the fields it sets.
        initData();
        initView();
        showClassDetailFragment();
        bindData();

        requestLessonState();
    }

    private void initData() {
        Intent intent = getIntent();

        openClassData = intent.getParcelableExtra("myOpenClass");
        lessonCourse = intent.getParcelableExtra("myLessonState");
        lessonType = intent.getIntExtra("lessonType", 1);
        // Throws if the "myOpenClass" extra was not supplied.
        courseId = openClassData.getCourseId();
        openClassTag = intent.getIntExtra("myOpenClassTag", -1);
    }

    private void initView() {
        classDetailLayout = findViewById(R.id.ll_class_detail);

        introduceLayout = findViewById(R.id.rl_top_introduce);
        introduceImage = findViewById(R.id.iv_introduce);
        topLayout = findViewById(R.id.rl_top);

        backIcon = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.tv_share);
        // The id comes from the cn.jzvd R class; findViewById only needs it to match a view in
        // this layout.
        titleView = findViewById(cn.jzvd.R.id.tv_title);
        secondLineView = findViewById(R.id.tv_second_line);
        thirdLineView = findViewById(R.id.tv_third_line);
        studyTimeView = findViewById(R.id.tv_fourth_line);

        bottomLayout = findViewById(R.id.fl_bottom_layout);
        auditionEnrollLayout = findViewById(R.id.ll_audition_enroll);
        auditionView = findViewById(R.id.tv_audition);
        enrollView = findViewById(R.id.tv_enroll);

        netFreshButton = findViewById(R.id.net_fresh);
        // This id is taken from another package's R class and must match the empty-state text in
        // this layout.
        emptyText = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        emptyLoader = findViewById(R.id.pb_empty_loader);

        emptyContainer = findViewById(R.id.vg_empty_container);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        netFreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLessonState();
            }
        });

    }

    private void share() {
        //分享功能
        if (shareHelper == null) {
            // The helper and its parameters are built only once; later taps reuse them, so a cover
            // bitmap that arrives after the first tap is not picked up.
            shareHelper = new ShareHelper(this);

            List<String> shareTypes = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (shareTypes != null){
                for (String type : shareTypes) {
                    // The platform is looked up before the skip checks, so the lookup runs for
                    // every name, skipped ones too.
                    SharePlatform platform = ShareParamsBuilder.getPlatform(type);
                    // These five names are left out; every other name in the array is added in
                    // array order.
                    if ("WechatFavorite".equals(type)){
                        continue;
                    }
                    if ("QZone".equals(type)){
                        continue;
                    }
                    if ("SinaWeiboMessage".equals(type)){
                        continue;
                    }
                    if ("QQ".equals(type)){
                        continue;
                    }
                    if ("SinaWeibo".equals(type)){
                        continue;
                    }
                    shareHelper.addPlatform(platform);
                }
            }

            String shareUrl = UrlConfig.getInstance().getOpenDetailShareH5Url(this, openClassData.getCourseId());
            String introduce = openClassData.getOpenCourseName();
            if (introduce!= null){
                // A 45-character name is cut to its first 30 characters; a null name becomes an
                // empty string.
                if (introduce.length() > 30){
                    introduce = introduce.substring(0,30).toString();
                }
            } else {
                introduce = "";
            }
            String orgName = openClassData.getOrgName();
            // Null and empty both end as an empty string; longer names are cut to 30 characters
            // like the title.
            if (orgName == null || orgName.isEmpty()){
                orgName = "";
            } else if (orgName.length() > 30){
                orgName = orgName.substring(0,30).toString();
            }
            String imagePath = openClassData.getImagePath();
            ShareParamsBuilder shareParamsBuilder = new ShareParamsBuilder();
            // Share success or failure is sent back through messageHandler, which shows it as a
            // toast.
            PlatActionListener platActionListener = shareParamsBuilder.createActionListener(messageHandler);
            shareHelper.setShareParams(shareParamsBuilder.buildShareParams(this, 1, 9,
                    introduce,
                    orgName,
                    shareUrl,
                    imagePath,
                    shareBitmap,
                    platActionListener));
        }
        // Runs on every tap, whether or not the helper was just built.
        shareHelper.show(this);
    }

    private void bindData() {
        // The placeholder is shown until the cover loads; on success the drawable is turned into a
        // bitmap and kept for sharing, and on failure shareBitmap stays null.
        ImageLoader.getInstance().loadImage(this, openClassData.getImagePath(), introduceImage, R.drawable.play_video_default, new ImageLoadListener() {
            @Override
            public void onLoadSuccess(String url, final Drawable drawable, ImageView imageView) {
                shareBitmap = BitmapUtil.drawableToBitmap(drawable);
            }

            @Override
            public void onLoadStarted(String url, ImageView imageView) {

            }

            @Override
            public void onLoadFailed(String url, ImageView imageView, Exception error) {

            }
        });

        // With a null name the title keeps whatever text the layout gave it.
        if (openClassData.getOpenCourseName() != null) {
            titleView.setText(openClassData.getOpenCourseName());

        }
        // Empty lines are hidden with GONE so the header closes up instead of leaving blank rows.
        if (!CommonUtils.isEmpty(openClassData.getOrgName())) {
            secondLineView.setText(openClassData.getOrgName());
            secondLineView.setVisibility(View.VISIBLE);
        } else {
            secondLineView.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmpty(openClassData.getTeachers())) {
            thirdLineView.setText(openClassData.getTeachers());
            thirdLineView.setVisibility(View.VISIBLE);
        } else {
            thirdLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading overlay, then fetches the study-time state; only the success path fills
     * studyTimeView.
     */
    private void requestLessonState() {
        showLoading();
        // The current user's token is sent in the u-token header of this request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String detailStateUrl =
                UrlConfig.getInstance().getLessonDetailStateUrl(this, courseId);
        httpClient.get(detailStateUrl, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response can arrive after the page has closed, so views are left alone then.
                if (isFinishing() || isDestroyed()){
                    return;
                }
                // Any exception while showing the failure state is swallowed, leaving the page as
                // it was.
                try {
                    hideLoading();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyContainer();
                            showLoadFailure();
                        }
                    }, 300);
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                try {
                    hideLoading();

                    // Bytes are decoded with the platform default charset before Gson parses them.
                    String lessonStateStr = new String(responseBody);
                    // The detail layout is shown before parsing, so it stays visible even if the
                    // parsing below throws.
                    classDetailLayout.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    lessonStateBean = gson.fromJson(lessonStateStr, LessonStateBean.class);

                    // A missing data or course object throws here; the catch below then leaves the
                    // study-time line as the layout had it.
                    studyCourse = lessonStateBean.getData().getCourse();
                    studyTimeState = studyCourse.getStudyTimeState();
                    // Config 0 shows the no-limit text, 1 shows an end date, and any other value
                    // shows the unknown text. For example, config 1 with a non-zero end time and 5
                    // remaining days gives the date, three tabs and the remaining-days text with
                    // 5; with 0 or fewer days only the date is shown.
                    if (studyCourse.getStudyTimeConfig() == 0) {
                        studyTimeView.setVisibility(View.VISIBLE);
                        studyTimeView.setText(R.string.out_of_date_no_limit);
                        studyTimeView.setTextColor(getResources().getColor(R.color.color_ff8800));
                    } else if (studyCourse.getStudyTimeConfig() == 1) {
                        studyTimeView.setVisibility(View.VISIBLE);
                        // An end time of 0 counts as unknown and is not formatted as a date.
                        if (studyCourse.getStudyEndTime() != 0) {
                            String outDateTime = CommonUtils.formatDate(studyCourse.getStudyEndTime());
                            studyTimeView.setTextColor(getResources().getColor(R.color.color_ff8800));
                            if (studyCourse.getRemainDay() <= 0) {
                                studyTimeView.setText(getString(R.string.out_of_date_time) + outDateTime);
                            } else {
                                studyTimeView.setText(getString(R.string.out_of_date_time) + outDateTime
                                        + "\t\t\t" + getString(R.string.have_yet) + studyCourse.getRemainDay() + getString(R.string.day));
                            }
                        } else {
                            studyTimeView.setTextColor(getResources().getColor(R.color.color_ff8800));
                            studyTimeView.setText(R.string.out_of_date_unknown);
                        }
                    } else {
                        // Unlike the two branches above, this one does not set visibility, so the
                        // line keeps its layout visibility.
                        studyTimeView.setTextColor(getResources().getColor(R.color.color_ff8800));
                        studyTimeView.setText(R.string.out_of_date_unknown);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Puts the overlay into its loading state: retry button hidden, waiting text with no icon,
     * spinner visible.
     */
    private void showLoading() {
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fragment replaces whatever is in the bottom container and is tagged with its simple
     * class name; its arguments carry the same Intent data this activity read.
     */
    private void showClassDetailFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        FragmentMyClassDetail classDetail = new FragmentMyClassDetail();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putParcelable("myOpenClass", openClassData);
        bundle.putParcelable("myLessonState", lessonCourse);
        bundle.putInt("lessonType", lessonType);
        classDetail.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_bottom_layout, classDetail, FragmentMyClassDetail.class.getSimpleName());
        // commit is not run at once, so the fragment is attached a little after onCreate returns.
        fragmentTransaction.commit();
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showNoContentView() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContent();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContent() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * The detail layout is hidden and the retry button shown only when the empty text view exists;
     * the spinner is hidden in either case.
     */
    private void showLoadFailure() {
        if (emptyText != null) {
            classDetailLayout.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay is hidden 300 ms later on the handler's looper, so anything the caller changes
     * right after this call is done first.
     */
    private void hideLoading() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container is hidden only when the empty text view exists; otherwise the
                // overlay stays as it was.
                if (emptyText != null) {
                    hideEmptyContainer();
                    if (emptyLoader != null) {
                        emptyLoader.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);

    }

    private void hideEmptyContainer() {
        if (emptyContainer != null){
            emptyContainer.setVisibility(View.GONE);
        }
    }

}
