/*
 * Shows an explanation screen for an empty open-class section. The title and detail text are
 * chosen from the integer passed in the "openCLassEmptyTag" extra.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

public class RequireConditionActivity extends BaseActivity implements View.OnClickListener {


    private int emptyTag;
    private TextView detailText;

    private TextView titleName;
    private LinearLayout titleBack;
    @Override
    public int getLayoutId() {
        return R.layout.activity_require_condition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is missing, which matches no case below.
        emptyTag = getIntent().getIntExtra("openCLassEmptyTag",-1);
        initViews();
        setupTexts();
    }

    private void initViews() {

        RelativeLayout currencyTopLayout = findViewById(R.id.top_relative_login);
        // The cast requires the top bar's parent to be a LinearLayout; the margin moves the bar
        // below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currencyTopLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        currencyTopLayout.setLayoutParams(layoutParams);

        detailText = findViewById(R.id.tv_detail);
        titleName = findViewById(R.id.title_name);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
    }

    private void setupTexts() {

        // Tags map as follows: 11 to requirement conditions, 10 to communication, 9 to exam and 8
        // to homework. Any other value leaves the texts from the layout unchanged.
        switch (emptyTag){
            case  11 :
                detailText.setText(getString(R.string.open_class_empty_require_condition));
                titleName.setText(R.string.class_require_condition);
                break;
            case  10:
                detailText.setText(getString(R.string.open_class_empty_communication));
                titleName.setText(R.string.communication);
                break;
            case  9:
                detailText.setText(getString(R.string.open_class_empty_exam));
                titleName.setText(R.string.exam);
                break;
            case  8:
                detailText.setText(getString(R.string.open_class_empty_homework));
                titleName.setText(R.string.homework);
                break;
        }

    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the back button is registered, and it closes the screen; every click is tracked
        // regardless.
        if (v.getId() == R.id.title_back){
                finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
