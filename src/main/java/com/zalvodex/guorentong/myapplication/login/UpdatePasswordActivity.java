/*
 * Lets a user set a new password. Two masked, filtered fields are watched so the commit button is
 * enabled only while both hold text. A commit click validates the pair and sends the confirmed
 * value, encrypted, with the mobile number and verification code taken from the launching intent.
 * The hasInput and hasConfirm flags are shared by the initial check in initListeners and both text
 * watchers. The button is disabled while a request is in flight and re-enabled when it fails or
 * returns. initViews must run before initListeners, because the listeners use the inner EditText
 * and icon references that it fills in.
 */
package com.zalvodex.guorentong.myapplication.login;

import security.PasswordEncryptor;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import filter.PasswordInputFilter;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

import app.util.ApiConstants;
import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

import org.apache.http.Header;
import org.json.JSONObject;

import callback.JsonResponseHandler;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    public View back_View;

    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.input_password_edittext)
    public CustomEditText input_password_editText;

    @BindView(R.id.confirm_password_edittext)
    public CustomEditText confirm_password_editText;

    @BindView(R.id.btn_commit)
    public Button commitButton;

    @BindView(R.id.top_relative_update_password)
    public RelativeLayout rlHeader;


    /**
     * Inner text fields of the two CustomEditText wrappers, set in initViews; filters, watchers
     * and focus listeners are attached to these rather than to the wrappers.
     */
    public EditText passwordEditText;
    public EditText confirmEditText;

    /**
     * The iv_cet_icon child of each wrapper, hidden when its field loses focus and shown when it
     * gains focus with text already in it.
     */
    public View inputIconView;
    public View confirmIconView;

    /**
     * Track whether each field is non-empty; the commit button is enabled only when both are true,
     * so each watcher checks the other flag before enabling it.
     */
    public boolean hasInput = false;
    public boolean hasConfirm = false;

    @Override
    public int getLayoutId() {
        return R.layout.update_password_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Masks both fields; the text class flag is needed alongside the password variation for
        // the masking to take effect.
        input_password_editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirm_password_editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        initViews();
        initListeners();
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initViews() {
        // Pushes the header down by the status bar height so it is not drawn under the bar; the
        // cast relies on the header's parent being a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        passwordEditText = input_password_editText.getEditText();
        inputIconView = input_password_editText.findViewById(R.id.iv_cet_icon);

        confirmEditText = confirm_password_editText.getEditText();
        confirmIconView = confirm_password_editText.findViewById(R.id.iv_cet_icon);
        input_password_editText.setLongClickable(false);
        confirm_password_editText.setLongClickable(false);
        String tipsStr3 = getString(R.string.register_password_tips3);
        // Passes index 3 and the string length as the range to CommonUtils.createSpannableString,
        // so the first three characters of the tips text lie outside that range.
        SpannableString hint = CommonUtils.createSpannableString(tipsStr3, 3, tipsStr3.length());
        passwordEditText.setHint(hint);
    }

    private void initListeners() {
        titleTextView.setText(getResources().getString(R.string.update_password));
        back_View.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Each field runs PasswordInputFilter first and then caps the length at 25 characters;
        // LengthFilter trims any insert that would push the text past 25.
        passwordEditText.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});
        confirmEditText.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});

        // Sets the flags and the button state from any text already present, since the watchers
        // below fire only on later changes.
        if (!TextUtils.isEmpty(input_password_editText.getContentText())) {
            hasInput = true;
        }
        if (!TextUtils.isEmpty(confirm_password_editText.getContentText())) {
            hasConfirm = true;
        }
        if (hasInput && hasConfirm) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text sets the flag but enables the button only if the confirm
                // field is also filled; clearing this field always disables it. Example: confirm
                // holds "abc" and the user types "x" here, so both flags are true and the button
                // is enabled.
                if (s.length() > 0) {
                    hasInput = true;
                    if (hasConfirm) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    hasInput = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the password watcher, checking hasInput instead of hasConfirm.
                if (s.length() > 0) {
                    hasConfirm = true;
                    if (hasInput) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    hasConfirm = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon is hidden on blur and shown on focus only if the field has text;
                // focusing an empty field leaves the icon's visibility unchanged.
                if (!hasFocus) {
                    inputIconView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(input_password_editText.getContentText())) {
                    } else {
                        inputIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        confirmEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    confirmIconView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(confirm_password_editText.getContentText())) {
                    } else {
                        confirmIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that ClickUtils.isFastClick reports as too soon after the previous one is
        // dropped, but it is still passed to the analytics tracker, so every click is tracked once
        // on both paths.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 参数验证
     */
    private boolean validateInput(String psw1, String psw2, int psw1Length, int psw2Length) {
        // Checks run in order and stop at the first failure with a single toast: empty password, a
        // format rejected by CommonUtils.isPasswordValid, empty confirmation, then a mismatch. The
        // format is checked before the second field is looked at, so a bad password is reported
        // even when the confirmation is empty.
        if (TextUtils.isEmpty(psw1)) {
            CommonUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        } else if (!CommonUtils.isPasswordValid(psw1)) {
            CommonUtils.showToast(this, getString(R.string.password_format_tips3));
            return false;
        } else if (TextUtils.isEmpty(psw2)) {
            CommonUtils.showToast(this, getString(R.string.password_confirm_password));
            return false;
        } else if (!psw1.equals(psw2)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different));
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard and reads both values trimmed, so leading or trailing spaces never reach
     * the comparison or the server. Only input that passes validation leads to a request.
     */
    private void submit() {
        CommonUtils.showSoftInput(input_password_editText.getEditText(), false, context);
        String password1 = input_password_editText.getContentText().toString().trim();
        String password2 = confirm_password_editText.getContentText().toString().trim();
        int psw1Length = password1.length();
        int psw2Length = password2.length();
        boolean isValid = validateInput(password1, password2, psw1Length, psw2Length);
        if (isValid) {
            // Disabling before the request blocks a second submit until a response callback
            // re-enables the button.
            commitButton.setEnabled(false);
            requestUpdatePassword(password2);
        }
    }

    /**
     * 更新密码
     */
    private void requestUpdatePassword(String password2) {
        // Both values come from the extras of the intent that started this screen; getStringExtra
        // yields null for an extra that is absent.
        String phone = getIntent().getStringExtra("mobile");
        String verificationCode = getIntent().getStringExtra("verificationCode");
        RequestParams params = new RequestParams();
        // Sets the user-agent header on the client from ApiConstants before the request is sent.
        httpClient.addHeader("User-Agent", ApiConstants.getAppAgent(context));
        params.put("mobile", phone);
        params.put("platformId", Long.parseLong("13145854983311"));
        params.put("verificationCode", verificationCode);
        // Only the output of PasswordEncryptor.encrypt goes into the request, never the typed
        // text.
        params.put("password", PasswordEncryptor.encrypt(password2));
        params.put("src", "mobile");

        // Sends the parameters in a POST body to the URL from UrlConfig. The handler can run after the
        // screen is gone, which is why both callbacks check whether the activity is finishing or
        // destroyed.
        httpClient.post(UrlConfig.getInstance().getUpdatePasswordUrl(context), params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Re-enables commit after a failed request so the user can retry, unless the
                // activity is closing.
                if (!isFinishing() && !isDestroyed()) {
                    commitButton.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Ignores a response that arrives after the activity is finishing or destroyed, so
                // no view or toast is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // A missing or null success field counts as failure, and a missing message
                    // leaves the toast text empty. Example: {"success":false,"message":"x"} shows
                    // the toast x and keeps the screen open, while {"success":true} finishes it.
                    String responseString = new String(responseBody);
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject jsonObject = new JSONObject(responseString);

                        boolean success = false;
                        String message = "";

                        if (!jsonObject.isNull("success")) {
                            success = jsonObject.getBoolean("success");
                        }
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        }

                        if (success) {
                            UpdatePasswordActivity.this.finish();
                        } else {
                            CommonUtils.showToast(UpdatePasswordActivity.this, message);
                        }
                    }
                    // Also runs for an empty body, so the button comes back after any response
                    // that gets this far.
                    commitButton.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    commitButton.setEnabled(true);
                }
            }
        });
    }

}
