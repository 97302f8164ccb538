/*
 * Shows the screen that follows an order: a fixed payment-success message, a button back to the
 * order list, and in some cases a button to start learning. Callers pass a data id, a flag and a
 * product type through start. onCreate reads them, initView sets visibility from them, and
 * bindListeners wires the buttons. The back key is swallowed, so only the buttons lead onward.
 * backLayout, swipeRefreshLayout and titleText are not declared here and come from
 * BaseLoadingActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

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

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity;

import comment.ProjectNavigator;

import app.util.ClickUtils;

/**
 * 生成订单成功
 */

public class OrderResultActivity extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(com.zalvodex.guorentong.myapplication.R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.title_back)
    public LinearLayout titleBack;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.title_name)
    public TextView titleName;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.iv_result)
    public ImageView ivResult;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_result)
    public TextView tvResult;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_review_order)
    public TextView tvReviewOrder;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_instant_learning)
    public TextView tvInstantLearning;

    /**
     * Id of the ordered item, passed unchanged to the study screens.
     */
    public String dataId;
    /**
     * STATUS_ONE lets the learning button appear; STATUS_TWO, which is also the default when the
     * extra is missing, keeps it hidden and inactive.
     */
    public int flag;
    /**
     * Set to -1 when the extra is absent, which falls into the default cases and hides learning.
     */
    public int productType;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;

    @Override
    public int getContentLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.activity_order_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataId = getIntent().getStringExtra("dataID");
        flag = getIntent().getIntExtra("flag", STATUS_TWO);
        productType = getIntent().getIntExtra("productType", -1);
        initView();
        bindListeners();
    }

    /**
     * The extra keys here must match those read in onCreate: dataID, flag and productType.
     */
    public static void start(Context context, String dataId, int flag, int type) {
        Intent intent = new Intent(context, OrderResultActivity.class);
        intent.putExtra("dataID", dataId);
        intent.putExtra("flag", flag);
        intent.putExtra("productType", type);
        context.startActivity(intent);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        tvReviewOrder.setOnClickListener(this);
        tvInstantLearning.setOnClickListener(this);
    }

    private void initView() {
        // Pull-to-refresh is turned off because nothing on this screen reloads data.
        swipeRefreshLayout.setEnabled(false);
        backLayout.setVisibility(View.GONE);
        titleText.setText(com.zalvodex.guorentong.myapplication.R.string.order_result);
        tvReviewOrder.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
        titleText.setText(com.zalvodex.guorentong.myapplication.R.string.order_result);
        // The success text is set for every flag value; only the learning button depends on flag.
        tvResult.setText(com.zalvodex.guorentong.myapplication.R.string.order_pay_success);
        // The learning button shows only for flag STATUS_ONE with product type 0 or 1. For
        // example, flag 1 with type 2, or flag 2 with any type, hides it.
        if (flag == STATUS_ONE) {
            switch (productType) {
                case 0:
                    tvInstantLearning.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tvInstantLearning.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvInstantLearning.setVisibility(View.GONE);
                    break;
                case 3:
                    tvInstantLearning.setVisibility(View.GONE);
                    break;
                default:
                    tvInstantLearning.setVisibility(View.GONE);
                    break;
            }

        } else {
            tvInstantLearning.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and up events of the back key, so onBackPressed never runs and
        // the user has to leave through a button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap is still tracked but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case com.zalvodex.guorentong.myapplication.R.id.title_back:
                finish();
                break;
            case com.zalvodex.guorentong.myapplication.R.id.tv_instant_learning:
                // Checks the flag again so a STATUS_TWO result never opens a study screen; the tap
                // is still tracked before returning.
                if (flag == STATUS_TWO){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Type 0 opens OpenCourseStudyActivity and type 1 goes through
                // ProjectNavigator.startProject, both with dataId; types 2, 3 and any other value
                // do nothing.
                switch (productType) {
                    case 0:
                        OpenCourseStudyActivity.start(this, dataId);
                        break;
                    case 1:
                        ProjectNavigator.startProject(this, dataId);
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }

                break;
            case com.zalvodex.guorentong.myapplication.R.id.tv_review_order:
                // Opens the order list without finishing this screen.
                startActivity(new Intent(this, com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity.class));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
