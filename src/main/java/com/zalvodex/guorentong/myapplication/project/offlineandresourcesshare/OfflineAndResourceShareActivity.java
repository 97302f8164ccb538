/*
 * Shows the progress screen for an offline activity or resource-sharing item passed in through the
 * intent under "ExaminationContent_Transmit". onCreate calls initView, which reads that item, sets
 * the title and the header for its type, resets the progress widgets to zeros through
 * CourseStatusBinder, and then calls loadData. loadData fetches study progress for the item's type
 * and id. On success the parsed StudyProgressBean is kept in a field and handed to
 * CourseStatusBinder to fill the same five progress views; on failure an error or fail view is
 * shown. The score icon reads that stored bean when tapped.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineAssessmentDescriptionActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import api.HttpClientProvider;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

import org.apache.http.Header;

/**
 * 描述：线下活动 资源分享
 */

public class OfflineAndResourceShareActivity extends BaseLoadingActivity implements View.OnClickListener
{
    public static final String TAG = "OfflineAndShare";
    /**
     * Read from the intent in initView; it stays null when the extra is missing, and in that case
     * initView returns before any request is sent.
     */
    public ExaminationContent examinationContent;
    public String title;
    public String formattedTitle;
    /**
     * Assigned by every parsed success response, whether or not it reports success, and read by
     * onClick to show the score detail.
     */
    public StudyProgressBean studyProgressBean;
    public Context context;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.do_atpc_change_textview)
    public TextView do_atpc_change_textview;
    @BindView(R.id.offlineactivity_webview)
    public MyWebView offlineWebView;
    @Override
    public int getContentLayoutId()
    {
        return R.layout.offline_share_layout;
    }

    @Override
    public void onBackClick()
    {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick()
    {
        super.onRightClick();
        // Opens the assessment description for this item, with its id passed as a string; initView
        // makes the right-hand button visible and labels it only for type "8".
        OfflineAssessmentDescriptionActivity.Companion.start(this, String.valueOf(examinationContent.getId()));
    }

    @Override
    public void onRefresh()
    {
        // Refreshing repeats the same progress request as the first load.
        loadData();
    }

    private void initData()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initListener();
        initData();
    }


    private void initWebView()
    {
        // Link navigation stays inside the web view because false is returned, and any certificate
        // error cancels the load rather than proceeding.
        this.offlineWebView.setWebViewClient(new WebViewClient()
        {
            //返回false，点击链接由系统web view处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return false;
            }

            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel();
            }
        });
        this.offlineWebView.getSettings().setJavaScriptEnabled(true);

        this.offlineWebView.getSettings().setAllowFileAccess(false);  // 禁止加载本地文件
        this.offlineWebView.getSettings().setAllowFileAccessFromFileURLs(false);  // 禁止本地文件中的JavaScript访问其他本地文件
        this.offlineWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);  // 禁止本地文件中的JavaScript跨域访问
        // Only type "7" items load a page, at the URL UrlConfig builds from the item id; the same
        // view and URL are then passed to JSHookAop.loadUrl.
        if ("7".equals(examinationContent.getType()))
        {
            MyWebView webView = this.offlineWebView;
            String webUrl = UrlConfig.getInstance().getOfflineActivityItemUrl(this, examinationContent.getId());
            webView.loadUrl(webUrl);
            JSHookAop.loadUrl(webView, webUrl);
        }
    }
    private void loadData()
    {
        // Takes a client from the provider on every load and stores it in the inherited httpClient
        // field before the request.
        httpClient = HttpClientProvider.getInstance(this).getClient();
        // The shared CourseStatusBinder is released before each request, and again in onDestroy.
        CourseStatusBinder.getInstance().release();
        // The type string is parsed with Long.valueOf, so "7" is sent as 7L, and a non-numeric
        // type throws here before any request is made.
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new ApiCallback()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Callbacks can arrive while the activity is closing; returning early keeps them
                // away from views that are being torn down.
                if (isFinishing() || isDestroyed())
                {
                    return;
                }

                try
                {
                    // Reads a server message from the error body. A non-empty message is shown in
                    // the error view and the right-hand button is hidden; an empty message or any
                    // parse failure, including a null body, falls back to the generic fail view.
                    BaseBean baseBean = JsonParser.fromJson(new String(responseBody), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage()))
                    {
                        showNetFailView();
                        emptyTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else
                    {
                        showNetFailView();
                    }
                } catch (Exception e)
                {
                    showNetFailView();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                if (isFinishing() || isDestroyed())
                {
                    return;
                }

                try
                {
                    String json = new String(responseBody);

                    Gson gson = new Gson();
                    studyProgressBean = gson.fromJson(json, StudyProgressBean.class);
                    if (studyProgressBean.isSuccess())
                    {
                        // The score icon, hidden in initView, is shown only when the user's score
                        // flag is set for this context.
                        if (User.getInstance().getShowScoreFlag(OfflineAndResourceShareActivity.this))
                        {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        // Fills the five widgets that initView first reset to zeros with the
                        // nested progress data for this item's type. Any exception during parsing
                        // or binding falls back to the generic fail view.
                        CourseStatusBinder.getInstance().updateStatusViews(OfflineAndResourceShareActivity.this, studyProgressBean.getData().getData(), examinationContent.getType(),
                                tvRequire,
                                tvFinish,
                                tvAchieve,
                                pbRate,
                                tvRate);
                    }
                } catch (Exception ignored)
                {
                    showNetFailView();
                }
            }
        });
    }

    private void initView()
    {
        // The score icon is hidden and given this activity as its click listener before the null
        // check, so both hold even when the extra is missing.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        if (examinationContent == null)
        {
            return;
        }
        title = examinationContent.getTitle();
        // A non-empty title is inserted into the item_title format string; otherwise the result of
        // getModelTile is shown as it stands.
        if (!CommonUtils.isEmpty(title))
        {
            formattedTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(formattedTitle);
        } else
        {
            titleText.setText(examinationContent.getModelTile());
        }

        // Shows zeroed progress for this type, with the 2 passed as it stands, until the response
        // from loadData replaces it.
        CourseStatusBinder.getInstance().bindStatusViews(OfflineAndResourceShareActivity.this, examinationContent.getType(),
                0,
                0,
                0,
                0,
                2,
                tvRequire,
                tvFinish,
                tvAchieve,
                pbRate,
                tvRate);

        // The web view's own progress bar is always hidden, and types "7" and "8" also hide the
        // web view itself; other types leave it visible.
        offlineWebView.getProgressbar().setVisibility(View.GONE);
        if ("7".equals(examinationContent.getType()))
        {
            do_atpc_change_textview.setText(getResources().getString(R.string.offline_activity));
            offlineWebView.setVisibility(View.GONE);
        } else if ("8".equals(examinationContent.getType()))
        {//如果是评估类型，就展示评估说明
            do_atpc_change_textview.setText(getResources().getString(R.string.do_at_pc));
            offlineWebView.setVisibility(View.GONE);

            // For type "8", the right-hand top text becomes plain blue 15sp text: its drawables
            // are cleared and its padding comes from the dp_0 and dp_2 dimensions, truncated to
            // int.
            saveLayout.setVisibility(View.VISIBLE);
            rightTopText.setText(getString(R.string.assessment_description));
            int left = (int) getResources().getDimension(R.dimen.dp_0);
            int top = (int) getResources().getDimension(R.dimen.dp_2);
            int right = (int) getResources().getDimension(R.dimen.dp_0);
            int bottom = (int) getResources().getDimension(R.dimen.dp_2);
            rightTopText.setPadding(left, top, right, bottom);
            rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
            rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rightTopText.setCompoundDrawables(null, null, null, null);
        }
        // The first progress request is sent here, so it only happens when the item is present.
        loadData();
    }

    private void initListener()
    {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Rapid repeat taps are dropped but still reported to the tracking helper, as on every
        // exit of this method.
        if (ClickUtils.isFastClick())
        {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The score detail opens only for the score icon, and only when the stored bean's nested
        // data is non-null.
        if (v.getId() == R.id.iv_attention && null != studyProgressBean && null != studyProgressBean.getData() && null != studyProgressBean.getData().getData())
        {
            CourseStatusBinder.getInstance().showAttention(this, studyProgressBean.getData().getData(), examinationContent.getType());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        CourseStatusBinder.getInstance().release();
    }
}
