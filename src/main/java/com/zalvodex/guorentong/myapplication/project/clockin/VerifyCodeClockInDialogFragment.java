/*
 * Shows a captcha clock-in step. The image arrives Base64-encoded in the fragment arguments, the
 * user types the code, and the server checks it before the clock-in is saved. initView reads the
 * arguments, draws the image and countdown, and wires a refresh link. onPositiveClick runs
 * checkVerificationCode and calls verifyAndSaveClockIn only on a success result, then replaces
 * itself with CompleteClockInDialogFragment. A rejected code triggers loadVerifyCode, which
 * fetches a new image into verifyImage and redraws it through showVerifyImage.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ChangeVerificationCodeBean;
import com.live.genseelib.glivesdk.util.TimeView;

import org.apache.http.Header;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.JsonParser;

/**
 * 打卡 - 验证码。
 */
public class VerifyCodeClockInDialogFragment extends BaseClockInDialogFragment{

    public static final String TAG = "VerifyCodeClockInDialogFragment";

    public String verifyImage;//验证码图片，逗号后为 Base64 数据
    public FragmentActivity activity;
    public AsyncHttpClient httpClient;
    /**
     * String id sent with every ClockInUtils call here; it is separate from the inherited int
     * clockInId, which is filled from KEY_CLOCK_IN_ID.
     */
    public String clockinId;

    public ImageView ivVerifyCode;
    public EditText etVerifyCode;

    public VerifyCodeClockInDialogFragment() {}

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_verification_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        activity = getActivity();
        // These keys must match the ones newInstance writes; a missing key gives 0, false or null,
        // and no error is raised.
        Bundle arguments = getArguments();
        if (arguments != null){
            status = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck",false);
            countdown = arguments.getInt("clockInTime");
            clockinId = arguments.getString("clockinId");
            verifyImage = arguments.getString("clockInVerificationImage");
            clockInId = arguments.getInt(CourseTypeKeys.KEY_CLOCK_IN_ID,0);
        }

        TimeView tvClockInTips = (TimeView) contentView.findViewById(R.id.tvClockInTips);
        etVerifyCode = (EditText) contentView.findViewById(com.zalvodex.guorentong.buildingedu.R.id.etVerifyCode);
        ivVerifyCode = (ImageView) contentView.findViewById(R.id.ivVerifyCode);
        TextView tvChange = (TextView) contentView.findViewById(R.id.tvChange);

        showVerifyImage();
        // The countdown and spot-check values come from the bundle, so this runs after the
        // arguments are read.
        showCountdown(tvClockInTips,countdown,spotCheck);
        // The positive button becomes the clock-in action and the negative one is hidden.
        positiveText.setText("打卡");
        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are dropped, but each tap is still reported to the tracking
                // helper before returning.
                if (ClickUtils.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                loadVerifyCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void loadVerifyCode() {
        // Asks for a new captcha for clockinId; onFailure is empty, so on a failed request the old
        // image stays on screen.
        ClockInUtils.getInstance((AppCompatActivity) getActivity()).requestVerificationCode(clockinId, new ClockInUtils.VerificationCodeCallback() {
            @Override
            public void onSuccess(String content) {
                // The response can arrive after the fragment is detached, when its views should no
                // longer be touched.
                if (!isAdded()) return;
                try {
                    // Parsing and redrawing share one try block, so a malformed body or a null
                    // data section is only logged and the old image stays.
                    ChangeVerificationCodeBean bean = JsonParser.fromJson(content,ChangeVerificationCodeBean.class);
                    verifyImage = bean.getData().getImageCode();
                    showVerifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {

            }
        });
    }

    private void showVerifyImage() {
        if (!CommonUtils.isEmpty(verifyImage)){
            // For a value "head,payload", split[1] is "payload" and any further parts are ignored;
            // a value with no comma gives length 1 and draws nothing.
            String[] split = verifyImage.split(",");
            if (split != null && split.length > 1){
                byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                // BitmapFactory returns null for bytes that are not an image, and the view is then
                // set to show no image.
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                ivVerifyCode.setImageBitmap(imageBitmap);
            }
        }
    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);
        String verificationCode = etVerifyCode.getText().toString();
        // An empty entry only shows a prompt and sends no request.
        if (CommonUtils.isEmpty(verificationCode)){
            CommonUtils.showToast(activity,"请输入验证码");
        }else{
            // Two server steps run in order: the code is checked here, and the clock-in is saved
            // only inside the success branch of this check.
            ClockInUtils.getInstance((AppCompatActivity) getActivity()).checkVerificationCode(clockinId, verificationCode, new ClockInUtils.CheckCodeCallback() {
                @Override
                public void onSuccess(String content) {
                    if (!isAdded() || !isVisible()) return;
                    BaseBean baseBean = JsonParser.fromJson(content, BaseBean.class);
                    boolean success = baseBean.isSuccess();
                    if (success){
                        // The two nulls and outDated go straight to ClockInUtils; the video flow
                        // passes its uploaded URL in the fourth argument instead.
                        ClockInUtils.getInstance((AppCompatActivity) getActivity()).verifyAndSaveClockIn(VerifyCodeClockInDialogFragment.this, clockinId, null, null, outDated, new ClockInUtils.SaveClockInCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (!isAdded() || !isVisible()) return;
                                // The completion dialog replaces this one; a failed save does
                                // nothing, so this dialog stays open.
                                showReplacing(CompleteClockInDialogFragment.newInstance(),"CompleteClockInDialogFragment");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

                            }
                        });
                    }else{
                        CommonUtils.showToast(hostActivity,"请填写正确验证码");
                        // After a wrong code the image is reloaded, so each new try uses a new
                        // captcha.
                        loadVerifyCode();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    if (!isAdded() || !isVisible()) return;
                    CommonUtils.showToast(hostActivity,"网络异常");
                }
            });

        }
    }

    /**
     * clockIndId is stored under CourseTypeKeys.KEY_CLOCK_IN_ID and read back into clockInId.
     */
    public static VerifyCodeClockInDialogFragment newInstance(int clockInFlag, boolean clockInSpotCheck, int clockInTime, String clockinId, String clockInVerificationImage, int clockIndId) {
        // Each value goes under the key initView reads; for example, clockInTime 60 put under
        // "clockInTime" comes back as countdown 60.
        VerifyCodeClockInDialogFragment clockInDialogFragment = new VerifyCodeClockInDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("clockInFlag",clockInFlag);
        arguments.putBoolean("clockInSpotCheck",clockInSpotCheck);
        arguments.putInt("clockInTime", clockInTime);
        arguments.putString("clockinId", clockinId);
        arguments.putString("clockInVerificationImage", clockInVerificationImage);
        arguments.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, clockIndId);
        clockInDialogFragment.setArguments(arguments);
        return clockInDialogFragment;
    }


}
