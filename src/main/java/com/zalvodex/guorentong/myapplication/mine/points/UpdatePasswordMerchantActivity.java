/*
 * Runs the screen where a merchant changes their password, using three masked fields for the old,
 * new and confirmed password. The commit button is enabled only while all three fields hold text.
 * A commit first checks the inputs on the device. It then asks MerchantManagerModel for the
 * merchant list, and its observer takes the first merchant's id and sends the three encrypted
 * passwords through UpdatePasswordMerchantModel. initViews must run before setupListeners, and the
 * two view models' observers decide the outcome: a fixed success toast and finish, or an error
 * toast with the button enabled again.
 */
package com.zalvodex.guorentong.myapplication.mine.points;

import security.PasswordEncryptor;

import android.content.Context;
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import api.ApiResponse;

import butterknife.BindView;

import filter.PasswordInputFilter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

import java.util.List;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.UrlConfig;

public class UpdatePasswordMerchantActivity extends BaseActivity implements View.OnClickListener{
public String TAG =UpdatePasswordMerchantActivity.class.getSimpleName();
    public Context context;
    @BindView(R.id.btn_commit)
    public Button commitButton;

    @BindView(R.id.title_back)
    public View back_View;
    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.input_password_edittext)
    public CustomEditText input_password_editText;
    /**
     * Inner EditText of input_password_editText, assigned in initViews; it and the other cached
     * inner views are null until then.
     */
    public EditText newPasswordEditText;
    public View   newPasswordClearIcon;
    @BindView(R.id.confirm_password_edittext)
    public CustomEditText confirm_password_editText;
    public EditText confirmPasswordEditText;
    public View   confirmPasswordClearIcon;
    @BindView(R.id.top_relative_update_password)
    public RelativeLayout rlHeader;
    @BindView(R.id.oid_password_edittext)
    public CustomEditText oid_password_edittext;
    public EditText oidEditText;
    public View oidClearIcon;

    /**
     * One flag per field, true while that field is non-empty; all three must be true for the
     * commit button to be enabled.
     */
    public boolean newPasswordInput=false;
    public boolean confirmPasswordInput=false;
    public boolean oidPasswordInput=false;
    public MerchantManagerModel model;
    public UpdatePasswordMerchantModel updatePasswordMerchantModel;
    /**
     * Starts empty and is set only from the first entry of the merchant list response.
     */
    public String merchantId="";
    @Override
    public int getLayoutId() {
        return  R.layout.activity_update_password_merchant;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD makes each field plain text
        // shown masked.
        oid_password_edittext.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        input_password_editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirm_password_editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Must come before setupListeners, which attaches filters and watchers to the EditText and
        // icon fields that initViews assigns.
        initViews();
        setupListeners();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViewModels();

    }

    private void setupListeners() {
        titleTextView.setText(getResources().getString(R.string.update_password));
        back_View.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // 密码输入过滤器设置
        newPasswordEditText.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});
        confirmPasswordEditText.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});


       // Seeds the flags from whatever text the fields already hold, so the button's first state
       // matches their content.
       if(!TextUtils.isEmpty(oid_password_edittext.getContentText())){
           oidPasswordInput = true;
       }

        if (!TextUtils.isEmpty(input_password_editText.getContentText())) {
            newPasswordInput = true;
        }

        if( !TextUtils.isEmpty(confirm_password_editText.getContentText()))
        {
            confirmPasswordInput=true;
        }

        if(newPasswordInput && confirmPasswordInput && oidPasswordInput)
        {
            commitButton.setEnabled(true);
        }else
        {
            commitButton.setEnabled(false);
        }

        // 设置统一的输入监听（复用已缓存的View）
        oidEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    oidPasswordInput=true;
                    if(newPasswordInput && confirmPasswordInput)
                    {
                        commitButton.setEnabled(true);
                    }
                } else {
                    oidPasswordInput=false;
                    commitButton.setEnabled(false);
                }}
            @Override
            public void afterTextChanged(Editable s) {}});

        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    newPasswordInput=true;
                    if(confirmPasswordInput && oidPasswordInput)
                    {
                        commitButton.setEnabled(true);
                    }
                } else {
                    newPasswordInput=false;
                    commitButton.setEnabled(false);
                }}
            @Override
            public void afterTextChanged(Editable s) {}});

        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    confirmPasswordInput=true;
                    if(newPasswordInput && oidPasswordInput)
                    {
                        commitButton.setEnabled(true);
                    }
                } else {
                    confirmPasswordInput=false;
                    commitButton.setEnabled(false);
                }}
            @Override
            public void afterTextChanged(Editable s) {}});

        // Shows the clear icon on focus only if the field already has text, and always hides it
        // when focus leaves; text is read through the CustomEditText wrapper.
        oidEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if( !TextUtils.isEmpty(oid_password_edittext.getContentText())){
                    oidClearIcon.setVisibility(View.VISIBLE);
                }
            } else {
                oidClearIcon.setVisibility(View.GONE);
            }
        });
        newPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if( !TextUtils.isEmpty(input_password_editText.getContentText())){
                    newPasswordClearIcon.setVisibility(View.VISIBLE);
                }
            } else {
                newPasswordClearIcon.setVisibility(View.GONE);
            }
        });
        confirmPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if( !TextUtils.isEmpty(confirm_password_editText.getContentText())){
                    confirmPasswordClearIcon.setVisibility(View.VISIBLE);
                }
            } else {
                confirmPasswordClearIcon.setVisibility(View.GONE);
            }
        });


    }

    private void initViews()
    {
        // Sets the header's top margin to the status bar height so the header starts below the
        // status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this),0,0);
        rlHeader.setLayoutParams(layoutParams);

        // Caches each wrapper's inner EditText and its iv_cet_icon view so the listeners do not
        // look them up again.
        oidEditText = oid_password_edittext.getEditText();
        oidClearIcon = oid_password_edittext.findViewById(R.id.iv_cet_icon);

        newPasswordEditText = input_password_editText.getEditText();
        newPasswordClearIcon = input_password_editText.findViewById(R.id.iv_cet_icon);
        confirmPasswordEditText =confirm_password_editText.getEditText();
        confirmPasswordClearIcon = confirm_password_editText.findViewById(R.id.iv_cet_icon);
        // 禁用长按
        oid_password_edittext.setLongClickable(false);
        input_password_editText.setLongClickable(false);
        confirm_password_editText.setLongClickable(false);

        String s = getString(R.string.register_password_tips3);
        // Old-password hint is the tips string with the range from index 3 to its end styled by
        // CommonUtils.getSpannableString.
        SpannableString spannableString_hint= CommonUtils.createSpannableString(s,3,s.length());
        oidEditText.setHint(spannableString_hint);
    }

    /**
     * Checks run in this order and stop at the first failure, which shows its own toast: old
     * empty, new empty, new fails CommonUtils.isPasswordValid, confirm empty, new differs from
     * confirm, old equals new. Example: old "abc123", new "abc123", confirm "abc123" passes the
     * first five if the format is valid and fails the last. Note the parameter order: new,
     * confirm, old.
     */
    private boolean validateInputs(String  newPassword,  String confirmPassword,String old_password) {
        int newLen = newPassword.length();
        int confirmPasswordLen = confirmPassword.length();
        if(TextUtils.isEmpty(old_password))
        {
            CommonUtils.showToast(this,getString(R.string.oid_password_hint));
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            CommonUtils.showToast(this,getString(R.string.fill_in_password));
            return false;
        }
        if (!CommonUtils.isPasswordValid(newPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_format_tips3));
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_confirm_password));
            return false;
        }
        if (!newPassword.equals(confirmPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different));
            return false;
        }
        if (old_password.equals(newPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different2));
            return false;
        }
        return true;
    }


    private void initViewModels()
    {
        // NewInstanceFactory builds each model through its no-argument constructor, scoped to this
        // activity.
        model = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MerchantManagerModel.class);
        model.getMerchantManagerState().observe(this, new Observer<MerchantManagerBean>() {
            @Override
            public void onChanged(MerchantManagerBean merchantManagerBean) {
                // A null bean or an empty list sends nothing.
                if(merchantManagerBean!=null)
                {
                    List<MerchantManagerData> list = merchantManagerBean.getData();
                    if (list != null && list.size() > 0) {
                        LogUtils2.e("TAG","merchantManagerBean---"+list.toString());
                        // Only the first merchant in the list is used, whatever the list's length.
                        merchantId = list.get(0).getId();

                        // Values are read again from the fields when the response arrives, not
                        // taken from the click, and are trimmed as they were for validation.
                        String oldPassword = oid_password_edittext.getContentText().toString().trim();
                        String newPassword = input_password_editText.getContentText().toString().trim();
                        String checkPassword = confirm_password_editText.getContentText().toString().trim();

                        String editMerchantBodyUrl= UrlConfig.getInstance().getUpdatePasswordMerchantUrl(context);
                        // Each of the three passwords is encrypted on its own with
                        // PasswordEncryptor before the update request goes to the
                        // edit-merchant-password URL.
                        updatePasswordMerchantModel.updatePassword(editMerchantBodyUrl,merchantId,PasswordEncryptor.encrypt(oldPassword),PasswordEncryptor.encrypt(newPassword),PasswordEncryptor.encrypt(checkPassword));

                    }
                }
            }
        });
        model.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                CommonUtils.showToast(UpdatePasswordMerchantActivity.this, s);
                commitButton.setEnabled(true);
            }
        });

        // Assigned in the same call that registers the merchant observer above, and requests start
        // only from a click, so this is set before that observer can use it.
        updatePasswordMerchantModel=new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(UpdatePasswordMerchantModel.class);;
        updatePasswordMerchantModel.getResultLiveData().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse response) {
            String message=response.getMessage();
            // Any emitted result is treated as success: a fixed toast, then the activity finishes.
            CommonUtils.showToast(UpdatePasswordMerchantActivity.this, "密码修改成功");
                finish();
                commitButton.setEnabled(true);
            }
        });
        // Failure path shows the message the model posts and enables the button again so the user
        // can retry.
        updatePasswordMerchantModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                CommonUtils.showToast(UpdatePasswordMerchantActivity.this, message);
                commitButton.setEnabled(true);
            }
        });

    }

    private void updateMerchantPassword()
    {
        CommonUtils.showSoftInput(oid_password_edittext.getEditText(),false,context);
        String oldPassword = oid_password_edittext.getContentText().toString().trim();
        // Arguments are passed as new, confirm, old to match validateInputs.
        boolean flag =validateInputs(input_password_editText.getContentText().toString().trim(),confirm_password_editText.getContentText().toString().trim(),oldPassword);
        if(flag) {
            // Disabled during the two-step request so a repeat tap cannot start a second one; only
            // the result observers enable it again.
            commitButton.setEnabled(false);
            // First step fetches the merchant list for its id; the password update itself is sent
            // from the observer set up in initViewModels.
            String url= UrlConfig.getInstance().getMerchantManagerUrl(this);
            model.requestMerchantManager(url); // 获取merchantid
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still tracked but does nothing else; both paths call
        // trackViewOnClick, so every click is recorded once.
        if(ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Back finishes the screen; commit starts validation and the request chain.
        switch (v.getId())
        {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_commit:
                updateMerchantPassword();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
