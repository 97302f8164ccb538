package com.zalvodex.guorentong.myapplication.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    public View backView;

    @BindView(R.id.title_name)
    public TextView titleNameTextView;

    @BindView(R.id.tv_app_name)
    public TextView mTvAppName;

    @BindView(R.id.iv_logo)
    public ImageView ivLogo;

    @BindView(R.id.tv_version)
    public TextView mTvVersion;

    @BindView(R.id.tv_copyright)
    public TextView tvCopyRight;

    /**
     * Looked up by id in initView rather than bound; the cast of its layout params relies on its
     * parent being a LinearLayout.
     */
    public RelativeLayout topLayout;


    @Override
    public int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        topLayout = (RelativeLayout) this.findViewById(R.id.setting_top);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        lp.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(lp);

        setAppInfo();

        titleNameTextView.setText(getResources().getString(R.string.about_us));
        backView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat clicks are dropped but still passed to the analytics tracker.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.title_back == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showVersion() {
        try {
            // Reads versionName from this app's own package and shows it prefixed with "v".
            // NameNotFoundException is only printed, which leaves the version text as the layout
            // set it.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            mTvVersion.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * app名称和logo
     */
    private void setAppInfo() {
        mTvAppName.setText(R.string.app_name);
        ivLogo.setImageResource(R.drawable.logo);
        tvCopyRight.setText(getString(R.string.copyright) + getString(R.string.app_name));
        showVersion();
    }
}
