/*
 * Settings screen. It offsets the title bar below the status bar, shows and clears the cache size,
 * toggles a stored video setting, opens the agreement, privacy, about and account pages, checks
 * for updates, and signs out. All clicks go through one handler that drops fast repeat taps. An
 * update check makes this activity the UpdateChecker callback, and onUpdateFound stores the bean,
 * force type and origin flag. A later permission result starts UpdateService with them when every
 * permission was granted, or offers to open the app's system settings otherwise. The merchant flag
 * from the start intent hides or shows the mobile-network row.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.account.AccountManagerActivity;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;
import com.zalvodex.guorentong.myapplication.widget.SwitchView;

import app.util.CacheUtils;
import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.UpdateChecker;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SwitchView.OnSwitchChangeListener, UpdateChecker.UpdateCallback {

    @BindView(R.id.title_back)
    public View backView; // 返回按钮
    @BindView(R.id.title_name)
    public TextView titleNameTextView; //title 名字

    /**
     * These three views are looked up with findViewById in initView rather than bound.
     */
    public RelativeLayout settingTopLayout;
    public TextView privacyPolicyView; // 隐私政策
    public TextView updateVersionView; //版本更新

    @BindView(R.id.sh_allowed_mobile)
    public SwitchView mShAllowedMobile; // 开关

    @BindView(R.id.clear_cache)
    public View clear_cache_View; // 清除缓存
    @BindView(R.id.clear_cache_value)
    public TextView clear_cache_TextView; // 清除缓存数值

    @BindView(R.id.server_agreement)
    public View server_agreement_View;  // 服务协议
    @BindView(R.id.about_us_id)
    public View about_us_View; //关于我们

    @BindView(R.id.signout_login)
    public Button btnSignoutLogin; //退出登录

    /**
     * Read from the "fromTag" extra. start() never sets it, so it stays 0 on that path. Only the
     * value 38 makes going back set RESULT_OK before finishing.
     */
    public int fromTag;
    @BindView(R.id.ll3g4g)
    public LinearLayout ll3g4g;

    @BindView(R.id.inc3g4g)
    public View inc3g4g;
    /**
     * Filled by onUpdateFound. The granted branch of onRequestPermissionsResult reads its download
     * URL and vo, so that branch expects an update to have been found first.
     */
    public VersionUpdateBean versionUpdateBean;

    public int forceType;
    public boolean fromMainPage;

    /**
     * Boxed Boolean assigned from the intent in onCreate and unboxed in initView, which runs right
     * after.
     */
    public Boolean isMerchant;// 判断是不是商户端

    @BindView(R.id.tvAccountManager)
    public TextView tvAccountManager;

    private void initView() {
        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);
        // Adds a top margin equal to the status bar height to the title area. This reads context,
        // which onCreate assigns before calling initView.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) settingTopLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(context),0,0);
        settingTopLayout.setLayoutParams(layoutParams);

        // 隐私政策
        privacyPolicyView = (TextView) findViewById(R.id.tv_privacy_policy);
        updateVersionView = (TextView) findViewById(R.id.tv_update_version);

        titleNameTextView.setText(getResources().getString(R.string.setting));
        backView.setOnClickListener(this);

        mShAllowedMobile.setOnSwitchChangeListener(this);
        clear_cache_View.setOnClickListener(this);
        server_agreement_View.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        about_us_View.setOnClickListener(this);
        updateVersionView.setOnClickListener(this);
        tvAccountManager.setOnClickListener(this);
        btnSignoutLogin.setOnClickListener(this);

        // When the size string is empty, the label keeps whatever text the layout gave it.
        String cacheSize_str = CacheUtils.getTotalCacheSize(context);
        if(!TextUtils.isEmpty(cacheSize_str)){
            clear_cache_TextView.setText(cacheSize_str);
        }

        // Merchants get the mobile-network row and its include hidden; everyone else gets both
        // shown.
        if (isMerchant) {
            ll3g4g.setVisibility(View.GONE);
            inc3g4g.setVisibility(View.GONE);
        }else{
            ll3g4g.setVisibility(View.VISIBLE);
            inc3g4g.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @Description 刷新视频展示开关状态
     */
    private void refreshVideoSwitch() {
        // Sets the switch from the video status stored on User, and does nothing if the view is
        // null.
        if(mShAllowedMobile != null) {
            mShAllowedMobile.setSwitchStatus(User.getInstance().getVideoStatus(context));
        }
    }

    //跳转至此页面的方便方法
    public static void start(Context context, boolean isMerchant) {
        // Only "isMerchant" is put in the intent, so fromTag reads as 0 in the started activity.
        Intent starter = new Intent(context, SettingActivity.class);
        starter.putExtra("isMerchant",isMerchant);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before initView and refreshVideoSwitch, which both read context.
        context = this;

        Intent intent = getIntent();
        // Missing extras give fromTag 0 and isMerchant false.
        if(intent != null){
            fromTag = intent.getIntExtra("fromTag",0);
            isMerchant = intent.getBooleanExtra("isMerchant",false);
        }

        initView();
        refreshVideoSwitch();
    }

    // 点击事件
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still reported to analytics before returning, so tracking counts
        // every tap.
        if (ClickUtils.isFastClick()) {// 防止快速点击
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                // Same rule as onBackPressed: only fromTag 38 sets RESULT_OK, and both paths
                // finish.
                if (fromTag == 38) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.clear_cache:
                // 清除缓存
                CacheUtils.clearAllCache(context);
                // The size is recomputed 2000 ms after clearing and, when non-empty, shown in
                // the label.
                new Handler().postDelayed(new Runnable() {
                    // Runs 2000 ms after clearing. The toast appears even when the recomputed size
                    // is empty and the label is left unchanged.
                    public void run() {
                        String cacheSize_str = CacheUtils.getTotalCacheSize(context);
                        if(!TextUtils.isEmpty(cacheSize_str)) {
                            clear_cache_TextView.setText(cacheSize_str);
                        }
                        CommonUtils.showToast(SettingActivity.this, "清除完成");
                    }
                }, 2000);
                break;
            case R.id.server_agreement:
                Intent intent = new Intent(context, Html5CurrencyActivity.class);
                // The string resource id, an int, is passed under "Events", not the text itself.
                // The privacy case below does the same.
                intent.putExtra("Events", R.string.server_agreement);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                Intent privacyIntent = new Intent(context, Html5CurrencyActivity.class);
                privacyIntent.putExtra("Events", R.string.privacy_policy);
                startActivity(privacyIntent);
                break;
            case R.id.about_us_id:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.tv_update_version:
                // Both calls go to the shared UpdateChecker instance. This activity becomes its
                // callback so that onUpdateFound can store the result.
                UpdateChecker.getOrCreateInstance().checkUpdate(SettingActivity.this, false, null);
                UpdateChecker.getOrCreateInstance().setCallback(SettingActivity.this);
                break;
            case R.id.signout_login://退出登录
                User.getInstance().signOutPerson(this,-1);
                break;
            case R.id.tvAccountManager:
                AccountManagerActivity.start(this, isMerchant);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSwitchChanged(SwitchView view, boolean isOpen) {
        // The new state is written to two stores, the User video setting and the player's SPUtils
        // network flag, so both hold the same value.
        User.getInstance().storeVideoStatus(context, isOpen);
        cn.jzvd.custom.SPUtils.getInstance().storeNetStatus(context, isOpen);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: fromTag 38 sets RESULT_OK before finishing, and any other
        // value just finishes.
        if (fromTag == 38) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as after an interrupted request, counts as not granted.
        boolean isAllGranted = grantResults.length > 0;
        // The first result that is not granted clears the flag and stops the loop.
        for (int granted : grantResults) {
            if (granted != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            // Packs the download URL, the vo object, forceType and fromMainPage into one bundle
            // under "update" and starts UpdateService with it.
            Intent intent = new Intent(context, UpdateService.class);
            Bundle bundle = new Bundle();
            bundle.putString("downloadURL", versionUpdateBean.getData().getVo().getDownloadUrl());// 下载地址放入bundle
            bundle.putParcelable("downloadApp", versionUpdateBean.getData().getVo());
            bundle.putInt("forceType", forceType);// 强制更新flag
            bundle.putBoolean("ifFromMain", fromMainPage);// 判断是否主页检查
            intent.putExtra("update", bundle);// 放入bundle
            context.startService(intent);// 启动下载服务
        } else {
            showPermissionSettingsDialog();
        }
    }

    public void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.authorize_msg);
        builder.setPositiveButton(getString(R.string.handle_authorize), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent();
                // Builds an intent for this app's details page in system settings, with data made
                // of the package_header string followed by the package name. NEW_TASK, NO_HISTORY
                // and EXCLUDE_FROM_RECENTS keep that screen out of this task and out of the
                // recents list.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse(getString(R.string.package_header) + getPackageName()));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(localIntent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // The negative button has no listener, so it only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onUpdateFound(VersionUpdateBean bean, int forceType, boolean ifFromMain) {
        // Stores what the update check found, for later use when the permission result arrives.
        this.versionUpdateBean = bean;
        this.forceType = forceType;
        this.fromMainPage = ifFromMain;
    }

    @Override
    public void onError() {

    }

}
