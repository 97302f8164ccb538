/*
 * Shows a URL handed in through the "verificationUrl" intent extra and lets the user copy it to
 * the clipboard, with a back control that closes the screen. onCreate runs the base setup first
 * and then initView. initView pushes the top bar below the status bar, sends both clicks to
 * onClick and decides whether the URL row is shown at all.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.ClickUtils;
import app.util.CommonUtils;

public class ExternalLinksActivity extends BaseActivity implements View.OnClickListener {

    public @BindView(R.id.title_back)                     View     backView;
    public @BindView(R.id.title_name)                     TextView titleNameTextView;
    public @BindView(R.id.copy_outside_the_chain)         TextView copyOutsideTheChain;
    public @BindView(R.id.url_outside_the_chain)          TextView urlOutsideTheChain;
    public RelativeLayout settingTopLayout;


    @Override
    public int getLayoutId() {return R.layout.activity_external_links;}

    private void initView() {
        settingTopLayout = findViewById(R.id.setting_top);
        // The cast requires the top bar's parent to be a LinearLayout. Its top margin becomes the
        // status bar height so the bar sits just below it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) settingTopLayout.getLayoutParams();
        lp.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);   //top
        settingTopLayout.setLayoutParams(lp);
        titleNameTextView.setText("");
        backView.setOnClickListener(this);
        copyOutsideTheChain.setOnClickListener(this);

        String info = getIntent().getStringExtra("verificationUrl");
        // A null or empty extra leaves nothing to copy, so the text and the copy control both
        // become INVISIBLE, which still keeps their space in the layout.
        if (info != null && !info.isEmpty()) {
            urlOutsideTheChain.setText(info);
        } else {
            urlOutsideTheChain.setVisibility(View.INVISIBLE);
            copyOutsideTheChain.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true once the text is set as the primary clip. Any exception from the service lookup
     * or the set yields false instead, so the caller shows no confirmation.
     */
    private boolean copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that ClickUtils judges too fast is still reported to tracking, but it performs
        // no action.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.copy_outside_the_chain:
                boolean isCopy = copyToClipboard((String) urlOutsideTheChain.getText());
                if (isCopy) {
                    // The toast appears only after a successful copy.
                    CommonUtils.showToast(this, "已复制到剪切板");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
