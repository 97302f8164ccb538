/*
 * Shows the result screen after an order or a study-card binding for one project, and from there
 * opens the order list or tries to enter the project. start() packs the project id, data type, pay
 * flag and source into extras; onCreate copies them into fields before initView, which uses
 * fromSource to choose between the order-result layout and the bind-success layout (source 2).
 * Tapping the learning button calls loadEntranceState, which asks the server for the project's
 * entry state and then, by the returned type, opens ProjectDetailH5Activity or shows a reason and
 * disables the button. The back key works only in the source-2 layout.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;

public class BindStudyResultActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    public LinearLayout titleBack;

    @BindView(R.id.title_name)
    public TextView titleName;

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    @BindView(R.id.iv_result)
    public ImageView ivResult;

    @BindView(R.id.tv_result)
    public TextView tvResult;

    @BindView(R.id.tv_review_order)
    public TextView tvReviewOrder;

    @BindView(R.id.tv_instant_learning)
    public TextView tvInstantLearning;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;


    //数据id(项目id)
    public String projectId;
    public int dataType;

    /**
     * start() never sets this or studioId, so both are filled only when a caller builds its own
     * intent; otherwise they stay -1 and null.
     */
    public int openClassJumpTag;
    public String studioId;

    /**
     * Matches the default that onCreate passes to getBooleanExtra, so a missing "payType" leaves
     * it true.
     */
    public boolean isPay = true;

    /**
     * This initial 2 is replaced in onCreate whenever an intent exists, and there the fallback is
     * 1; a start without a "from" extra therefore gets the order-result layout, not the bind
     * layout.
     */
    public int fromSource = 2;

    /**
     * from picks the layout: 2 gives the bind-success screen with a working back button, and any
     * other value gives the order-result screen with both buttons.
     */
    public static void start(Context context, String dataId, int type, boolean payType, int from) {
        Intent starter = new Intent(context, BindStudyResultActivity.class);
        starter.putExtra("dataID", dataId);
        starter.putExtra("dataType", type);
        starter.putExtra("payType", payType);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_study_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                //数据id(项目id)
                projectId = intent.getStringExtra("dataID");
                dataType = intent.getIntExtra("dataType", 0);
                openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
                studioId = intent.getStringExtra("studioId");
                isPay = intent.getBooleanExtra("payType", true);
                fromSource = intent.getIntExtra("from", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // finish() only asks for the screen to close, so initView and bindListeners still run
            // after it with whatever fields were already read.
            finish();
        }
        initView();
        bindListeners();
    }

    private void bindListeners() {
        // Only backLayout gets its listener here; the two result buttons get theirs in initView.
        backLayout.setOnClickListener(this);
    }

    private void initView() {
        // Pull-to-refresh is turned off, as this screen has nothing to reload.
        swipeRefreshLayout.setEnabled(false);
        // Hidden by default, so the order-result screen can be left only through its buttons; the
        // source-2 branch shows it again.
        backLayout.setVisibility(View.GONE);
        titleText.setText(R.string.order_result);
        tvReviewOrder.setOnClickListener(this);
        tvInstantLearning.setOnClickListener(this);
        tvReviewOrder.setVisibility(View.VISIBLE);
        tvInstantLearning.setVisibility(View.VISIBLE);
        tvInstantLearning.setText(getResources().getString(R.string.instant_learning));
        // Example: start(ctx, id, type, true, 2) hides "review order", shows back, relabels the
        // learning button and sets the bind-success title and text; with from = 1 none of this
        // runs.
        if (fromSource == 2) {
            tvReviewOrder.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
            tvInstantLearning.setText(getResources().getString(R.string.go_learning));
            tvInstantLearning.setBackground(getResources().getDrawable(R.drawable.bg_submit_order_pay));
            tvInstantLearning.setTextColor(getResources().getColor(R.color.white));
            titleText.setText(getString(R.string.bind_card_study));
            tvResult.setText(R.string.bind_success);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key only works when fromSource is 2
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fromSource == 2) {
                return super.dispatchKeyEvent(event);
            }
            // Consuming the back key here keeps non-source-2 screens from closing on back; other
            // keys go on to the superclass.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeat tap that comes too fast is dropped but still reported, so trackViewOnClick runs
        // once on every path.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_instant_learning:
                loadEntranceState();
                break;
            case R.id.tv_review_order:
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.title_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadEntranceState() {
        // Paired with hideLoading at the end of onSuccess, which runs even when parsing fails.
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId", "13145854983311");
        requestParams.put("projectId", projectId);
        // The header is added to the client object, not to this one request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // projectId goes into the URL template through String.format.
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this), this.projectId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                try {
                    // Returning here skips hideLoading, but the activity is already closing.
                    if (BindStudyResultActivity.this.isFinishing() || BindStudyResultActivity.this.isDestroyed()) {
                        return;
                    }
                    String json = new String(responseBytes);
                    ProjectEntranceStateBean projectEntranceStateBean = new Gson().fromJson(json, ProjectEntranceStateBean.class);
                    // A reply with no data object does nothing beyond hiding the loader.
                    if (projectEntranceStateBean.getData() != null) {
                        // Types 1, 3, 4, 5 and 8 open the project page. Types 0, 2, 6, 7 and 9,
                        // and any unknown type, show a reason and hide and disable the button, so
                        // it cannot be tapped again on this screen.
                        switch (projectEntranceStateBean.getData().getType()) {
                            case 0:// 报错
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.deal_fault));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 1:
                                openProjectDetail();
                                break;
                            case 2:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.dont_join_item));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 3:
                                openProjectDetail();
                                break;
                            case 4:
                                openProjectDetail();
                                break;
                            case 5:
                                openProjectDetail();
                                break;
                            case 6:// 项目删除
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.item_delete));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 7:// 项目下架
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.project_under_carriage));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 8:

                                openProjectDetail();

                                break;
                            case 9:// 非在学阶段不能进入项目详情页
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.no_item_student));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            default:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.deal_fault));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so a malformed body still dismisses the loader.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                if (BindStudyResultActivity.this.isFinishing() || BindStudyResultActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    String jsonTs = new String(responseBytes);
                    String err = ResponseParser.parseMessage(jsonTs);
                    // A server message is shown and the button is disabled; with no message only a
                    // generic network toast appears and the button stays usable for a retry.
                    if (err == null || err.isEmpty()) {
                        CommonUtils.showToast(BindStudyResultActivity.this, "网络异常");
                    } else {
                        CommonUtils.showToast(BindStudyResultActivity.this, err);
                        tvInstantLearning.setVisibility(View.INVISIBLE);
                        tvInstantLearning.setEnabled(false);
                    }
                } catch (Exception e) {
                    // Also covers a failure with no body, because new String on a null array
                    // throws.
                    CommonUtils.showToast(BindStudyResultActivity.this, "网络异常");
                }
                hideLoading();
            }
        });
    }

    private void openProjectDetail() {
        // Passes the project id under "openProjectId"; this result screen stays open beneath the
        // detail page.
        Intent intent = new Intent(this, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", projectId);
        startActivity(intent);
    }

}
