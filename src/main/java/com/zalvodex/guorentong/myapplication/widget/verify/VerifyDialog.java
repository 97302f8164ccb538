/*
 * Shows a slider captcha dialog that the user cannot cancel. It fetches a background and slider
 * picture through BehaviorVerifyViewModel, lets the user drag the slider in VerifyView, and
 * submits the offset and drag trail for checking. show attaches the dialog, and onActivityCreated
 * then wires the view, the close button and four LiveData observers. A picture response stores
 * captchaCode, which the drag callback needs before it sends a check request. A passed check
 * dismisses the dialog and notifies VerifyResultListener; a failed check marks the view, resets it
 * after half a second and reports the error while the dialog stays open.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.UrlConfig;

public class VerifyDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = VerifyDialog.class.getSimpleName();

    @BindView(R.id.vertifyView)
    public VerifyView verifyView;
    @BindView(R.id.fl_close)
    public FrameLayout flClose;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    /**
     * Pixel size of the background view, measured only after layout inside initVerifyView's posted
     * runnable; both are zero before that runs.
     */
    public int bgWidth;
    public int bgHeight;

    public String encodedPrimary = "dz0xMDgwJmg9MTEwMCZ4PTUxNCZ5PTUzMyZwPVBpYzEwLmpwZyZ0PWJn";
    public String encodedSecondary = "dz0xMDgwJmg9MTEwMCZ4PTUxNCZ5PTUzMyZwPVBpYzEwLmpwZyZ0PWRn";

    public BehaviorVerifyViewModel viewModel;
    /**
     * Null until the first picture response arrives, and overwritten by each refresh, so a check
     * always uses the code of the picture shown last.
     */
    public String captchaCode;

    /**
     * Kept in a field rather than in the arguments Bundle, and null-checked before every call.
     */
    public VerifyResultListener listener;

    /**
     * Attaches a new instance with an empty Bundle under TAG; the listener must be set before show
     * so the observers can reach it.
     */
    public static void show(AppCompatActivity activity, VerifyResultListener listener) {
        VerifyDialog verifyDialog = new VerifyDialog();
        Bundle bundle = new Bundle();
        verifyDialog.setArguments(bundle);
        verifyDialog.setListener(listener);
        verifyDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Makes the dialog window background transparent, then writes the window's current attributes
     * back unchanged.
     */
    private void initWindow() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        window.setAttributes(params); //设置生效
    }

    private void initClickListeners() {
        flClose.setOnClickListener(this);
    }

    private void initVerifyView() {
        // Posting defers this until after layout, so getWidth returns a real size; it also runs
        // after onActivityCreated has returned, by which time viewModel is assigned.
        verifyView.post(new Runnable() {
            @Override
            public void run() {
                bgWidth = verifyView.getBgView().getWidth();
                // keep the 290x150 aspect ratio of the captcha picture
                bgHeight = bgWidth * 150 / 290;
                LogUtils2.e(TAG, "initView:bgWidth:" + bgWidth + ",bgHeight:" + bgHeight);
                verifyView.setWidthAndHeight(bgWidth, bgHeight);
                // The requested picture size 290x150 matches the ratio used for bgHeight above.
                viewModel.requestVerifyPic(UrlConfig.getInstance().getBehaviorVerifyPicUrl(getActivity()), 290, 150, "YOUR_CAPTCHA_ID");
            }
        });
        verifyView.setRemoteVerifyListener(new VerifyView.RemoteVerifyListener() {
            @Override
            public void onRefresh() {
                viewModel.requestVerifyPic(UrlConfig.getInstance().getBehaviorVerifyPicUrl(getActivity()), 290, 150, "YOUR_CAPTCHA_ID");
            }

            @Override
            public void onVerified(long time, int moveX, @NotNull ArrayList<Integer> trailList) {
                LogUtils2.e(TAG, "initView:Success:time:" + time + "---moveX:" + moveX);
                // A drag that finishes before any picture response has set captchaCode is dropped
                // without a request or any feedback.
                if (captchaCode != null) {
                    String trailStr = JsonParser.toJson(trailList);
                    LogUtils2.e("verifyDialog", "onResult:trailList:" + trailStr);
                    viewModel.checkVerifyPosition(UrlConfig.getInstance().getBehaviorVerifyPositionUrl(getActivity()), moveX, captchaCode, trailStr);
                }
            }
        });

    }

    public void setListener(VerifyResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_verify;
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // With both set to false, neither a touch outside nor the back key closes the dialog; only
        // the close button or a passed check does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        initWindow();
        initVerifyView();
        initClickListeners();
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BehaviorVerifyViewModel.class);
        viewModel.getPicResult().observe(VerifyDialog.this, new Observer<BehaviorVerifyPicResponseBean>() {
            @Override
            public void onChanged(@Nullable BehaviorVerifyPicResponseBean bean) {
                if (bean == null) {
                    return;
                }
                // Image URLs are built by appending the names returned in the response to
                // supportHost's slider picture path.
                verifyView.setBg(UrlConfig.supportHost + "/captcha/slider/pic/" + bean.getData().getBgUrl());
                verifyView.setSlider(UrlConfig.supportHost + "/captcha/slider/pic/" + bean.getData().getDgUrl());
                captchaCode = bean.getData().getCode();

            }
        });
        viewModel.getPicError().observe(VerifyDialog.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String error) {
                // An empty or null error message falls back to a fixed toast text.
                if (CommonUtils.isEmpty(error)) {
                    CommonUtils.showToast(getActivity(), "获取图片失败");
                } else {
                    CommonUtils.showToast(getActivity(), error);
                }
            }
        });

        viewModel.getVerifyResult().observe(this, new Observer<BehaviorVerifyResultResponseBean>() {
            @Override
            public void onChanged(@Nullable BehaviorVerifyResultResponseBean bean) {
                if (bean == null) {
                    return;
                }
                LogUtils2.e("mBehaviorVerifyViewModel", "onChanged:token received");
                // Result code 1 marks a pass here and 2 marks a failure below; the dialog is
                // dismissed before the listener receives the bean.
                verifyView.setVerifyResult(1);
                dismiss();
                if (listener != null) {
                    listener.onSuccess(bean);
                }
            }
        });

        viewModel.getVerifyError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String error) {
                verifyView.setVerifyResult(2);
                // The delay keeps the failure state visible for 500 ms before the slider returns
                // to its start position for another attempt.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyView.reset();
                    }
                }, 500);
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within ClickUtils' interval are ignored, so dismiss is not called twice in
        // quick succession.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.fl_close:
                dismiss();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog is created, for STYLE_NO_FRAME
        // and CustomDlg to apply.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
        getArguments();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onSuccess receives the check response after the dialog has closed; onFailed receives the
     * error string exactly as the view model posted it, which may be null.
     */
    public interface VerifyResultListener {
        void onSuccess(BehaviorVerifyResultResponseBean response);

        void onFailed(String error);
    }


}
