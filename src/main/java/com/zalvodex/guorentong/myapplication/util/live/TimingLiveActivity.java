/*
 * Adds periodic login checks to the live player screen, tied to whether the activity is visible.
 * onCreate parses an optional businessState JSON extra and calls setupTokenCheck, which registers
 * a shared login-dialog listener and creates the TokenCheckViewModel and the MeterHelper. The
 * meter runs between onStart and onStop, and each onTimeKeep callback asks the view model to check
 * the login-status URL. An error response that carries a result code opens the login dialog. An
 * item click in that dialog leaves the live session, closes the dialog, finishes the screen and
 * signs the user out.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.TokenCheckViewModel;

import api.ApiResponse;

import model.BusinessState;

import org.jetbrains.annotations.NotNull;

import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.MeterHelper;
import app.util.LoginDialogHelper;
import app.util.UrlConfig;

public class TimingLiveActivity extends LiveAcitivity implements MeterHelper.TimeKeepListener {

    /**
     * Created in setupTokenCheck during onCreate; onStart and onStop call it without a null check,
     * so they depend on that order.
     */
    public MeterHelper timeKeeper;
    public TokenCheckViewModel tokenCheckViewModel;
    public BusinessState businessState;
    /**
     * Kept so that onDestroy can tell whether the shared listener is still the one this screen
     * installed.
     */
    private LoginDialogHelper.ItemClickListener loginClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String businessStateStr = intent.getStringExtra("businessState");
        if (!TextUtils.isEmpty(businessStateStr)) {
            businessState = JsonParser.fromJson(businessStateStr, BusinessState.class);
        }

        // Token验证
        setupTokenCheck();

    }

    @Override
    public void onDestroy() {
        LogUtils2.e("TimingLiveActivity", "onDestroy");
        // 保持学时停止
        LogUtils2.e("TimingLiveActivity", "onDestroy");
        if (timeKeeper != null) {
            timeKeeper.destroy();
        }
        LogUtils2.e("TimingLiveActivity", "onDestroy2");
        // Cleared only while it is still this screen's listener; the setter refuses null.
        if (LoginDialogHelper.itemClickListener == loginClickListener) {
            LoginDialogHelper.itemClickListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        timeKeeper.start();
    }

    @Override
    public void onStop() {
        LogUtils2.e("TimingLiveActivity", "onStop");
        // 保持学时
        timeKeeper.stop();
        LogUtils2.e("TimingLiveActivity", "onStop2");
        super.onStop();
    }

    private void setupTokenCheck() {
        // The field is assigned inside the same expression, so the exact instance handed to the
        // helper is the one compared in onDestroy.
        LoginDialogHelper.INSTANCE.setItemClickListener(loginClickListener = new LoginDialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(@NotNull Activity activity, int resultCode, @NotNull DialogInterface dialog, int position) {
                leaveLive();
                dialog.dismiss();
                finish();
                User.getInstance().signOutPerson(activity, resultCode);
            }
        });
        this.tokenCheckViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TokenCheckViewModel.class);
        this.tokenCheckViewModel.getErrorData().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                // Null values and responses without a result code are ignored; only a present code
                // triggers the login dialog.
                if (apiResponse == null) {
                    return;
                }
                Integer resultCode = apiResponse.getResultCode();
                if (resultCode != null) {
                    LoginDialogHelper.INSTANCE.showLoginDialog(TimingLiveActivity.this, resultCode);
                }
            }
        });
        this.timeKeeper = MeterHelper.create(this);
        this.timeKeeper.setListener(this);
    }

    @Override
    public void onTimeKeep() {
        // Each meter callback sends a fresh check, and its errors come back through the observer
        // registered in setupTokenCheck.
        this.tokenCheckViewModel.requestTokenCheck(UrlConfig.getInstance().getCheckLoginStatusUrl(this));
    }
}
