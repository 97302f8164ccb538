/*
 * Confirmation screen for revoking a submitted exam item. onCreate reads the segment, item and
 * exam ids from the launching intent. Tapping withdraw posts those ids, with the user's token as a
 * header, to the revoke URL. A successful reply closes the screen. A failed one shows the server's
 * message, a fixed failure toast or the error view. Give-up simply goes back, and finish swaps in
 * a fade-out exit animation.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

public class WithDrawActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Filled only from intent extras in onCreate and sent unchanged by withdraw; each is null when
     * the launching intent lacked that extra.
     */
    public String segmentId, itemId, examId;

    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.tv_give_up)
    public TextView tvGiveUp;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;

    /**
     * Shows the loading state, then posts the three ids to the revoke URL with the current user's
     * token in the u-token header; the result is handled asynchronously in the handler below.
     */
    private void withdraw() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("segmentId", segmentId);
        params.put("examId", examId);
        params.put("itemId", itemId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(UrlConfig.getInstance().getProjectCenterExamRevokeUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                // The reply can arrive after the user has left, so no views are touched once the
                // activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) return;
                try {
                    showContentView();
                    // Parsing sits inside the try, so an unreadable body ends in the same failure
                    // toast as a reply whose success flag is false.
                    BaseBean2 bean = JsonParser.fromJson(new String(responseBody), BaseBean2.class);
                    if (bean.isSuccess()) {
                        // Success leaves the screen the same way the give-up button does.
                        onBackPressed();
                    } else {
                        CommonUtils.showToast(WithDrawActivity.this, "撤回失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WithDrawActivity.this, "撤回失败");
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable e) {
               // Same guard as on success: a late failure reply must not touch a closing activity.
               if (isFinishing() || isDestroyed()) return;
                try {
                    hideLoading();
                    // A non-empty error body is parsed for a server message to show; with no body
                    // at all there is nothing to explain, so the error view replaces the content.
                    if (responseBody != null && responseBody.length != 0) {
                        BaseBean bean = JsonParser.fromJson(new String(responseBody), BaseBean.class);
                        if (!CommonUtils.isEmpty(bean.getMessage())) {
                            CommonUtils.showToast(WithDrawActivity.this, bean.getMessage());
                        } else {
                            CommonUtils.showToast(WithDrawActivity.this, "撤回失败");
                        }

                    } else {
                       showErrorView();
                    }
                } catch (Exception e1) {
                    // An error body that cannot be parsed also falls back to the error view rather
                    // than a toast.
                    showErrorView();
                }
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_with_draw;
    }

    /**
     * Hides the inherited saveLayout, which this screen does not use, and routes both buttons to
     * onClick.
     */
    private void initView() {
        saveLayout.setVisibility(View.GONE);
        tvGiveUp.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the inherited pull-to-refresh gesture; this screen has nothing to reload.
        swipeRefreshLayout.setEnabled(false);
        Intent intent = getIntent();
        segmentId = intent.getStringExtra("segmentId");
        itemId = intent.getStringExtra("itemId");
        examId = intent.getStringExtra("examId");

        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // Must run right after super.finish for Android to apply it: no_anim for the screen being
        // revealed, alpha_exit for this one.
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // ignore repeated taps in quick succession
        if (ClickUtils.isFastClick()) {
            // Fast repeat taps are still reported to analytics before being ignored, so both exits
            // of this method track the click.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_give_up:
                onBackPressed();
                break;
            case R.id.tv_withdraw:
                withdraw();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
