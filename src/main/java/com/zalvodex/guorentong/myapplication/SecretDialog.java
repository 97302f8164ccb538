/*
 * Builds a privacy-consent dialog whose width is two thirds of the screen. It shows either text
 * (plain, or with clickable 《服务协议》 and 《隐私政策》 titles) or the privacy-policy web page from
 * UrlConfig. Its buttons are a confirm LoadingButton and a cancel TextView, wired to the Builder's
 * DialogCallback. The Builder collects strings and callbacks, build reads content, type and
 * callback to assemble the views, and the caller shows the returned dialog. The callback must be
 * set before the user taps a button, because both buttons invoke it without a null check.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.widget.LoadingButton;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.CommonUtils;
import app.util.UrlConfig;

public class SecretDialog extends Dialog {
    /**
     * Values for Builder.setType: 1 picks the span branch, 2 the web branch, and any other value
     * shows content as plain text.
     */
    public static final int TYPE_TEXT=0;
    public static final int TYPE_LINK=1;

    //网页
    public static final int TYPE_WEB=2;
    // 隐私政策
    public static final int TYPE_PRIVACY_POLICY=3;
    // 服务协议
    public static final int TYPE_SERVICE_AGREEMENT=4;




    public SecretDialog(@NonNull Context context) {
        super(context);
    }

    public SecretDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * doCancel comes from the negative button, onConfirm from the positive LoadingButton, and
     * onAction from the clickable spans with the literal 3 or 4.
     */
    public interface DialogCallback {
        void doCancel();

        void onConfirm();

        void onAction(int state);
    }



    public static class Builder {
        public Context context;

        public String content;

        public String titleText;

        public String neutralText;

        public String extraText;

        public String thirdText;

        public String tertiaryText;

        public View customView;

        public DialogCallback callback;

        public DialogCallback neutralCallback;

        public DialogCallback extraCallback;

        public DialogCallback thirdCallback;

        /**
         * The default 0 selects the plain-text branch in build, as does any value other than
         * TYPE_LINK or TYPE_WEB.
         */
        public int type=TYPE_TEXT;

        public Builder(Context context) {
            this.context = context;
        }
        /**
         * Returns void, so it cannot be chained like the other setters. build's button handlers
         * call this callback directly.
         */
        public void setCallback(DialogCallback callback){
            this.callback=callback;
        }
        public Builder setCustomView(View customView){
            this.customView=customView;
            return this;
        }
        public Builder setContent(String content)
        {
            this.content = content;
            return this;
        }

        public Builder setNeutralButton(@StringRes int neutralText,DialogCallback neutralCallback) {
            // getText returns a CharSequence, so the cast to String works only for an unstyled
            // string resource; a styled one throws ClassCastException.
            this.neutralText = (String) context.getText(neutralText);
            this.neutralCallback = neutralCallback;
            return this;
        }

        public Builder setNeutralButton(String neutralText,DialogCallback neutralCallback) {
            this.neutralText = neutralText;
            this.neutralCallback = neutralCallback;
            return this;
        }
        public Builder setTitle(@StringRes int titleText) {
            this.titleText = (String) context.getText(titleText);
            return this;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setExtraButton(@StringRes int extraText,DialogCallback extraCallback) {
            this.extraText = (String) context.getText(extraText);
            this.extraCallback = extraCallback;
            return this;
        }

        public Builder setExtraButton(String extraText,DialogCallback extraCallback) {
            this.extraText = extraText;
            this.extraCallback = extraCallback;
            return this;
        }

        public Builder setType(int type){
            this.type=type;
            return this;
        }

        public Builder setThirdButton(@StringRes int thirdText,DialogCallback thirdCallback) {
            this.thirdText = (String) context.getText(thirdText);
            this.thirdCallback = thirdCallback;
            return this;
        }

        public Builder setThirdButton(String thirdText,DialogCallback thirdCallback) {
            this.thirdText = thirdText;
            this.thirdCallback = thirdCallback;
            return this;
        }

        public Builder setTertiaryText(@StringRes int tertiaryText) {
            this.tertiaryText = (String) context.getText(tertiaryText);
            return this;
        }

        public Builder setTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }



        /**
         * Assembles the whole dialog from the builder's fields on each call, so each call returns
         * a new dialog with new views.
         */
        public SecretDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SecretDialog dialog = new SecretDialog(context,
                    R.style.custom_dialog_style);
            View layout = inflater.inflate(R.layout.secret_dialog, null);
            LinearLayout linearLayout = (LinearLayout) layout
                    .findViewById(R.id.dialog_LinearLayout_id);


            // Integer arithmetic, for example a 1080 px screen gives 1080 * 4 / 6 = 720 px; the
            // same width is applied to the dialog content and the inner LinearLayout.
            int width=CommonUtils.getScreenWidth(context)*4/6;



            dialog.addContentView(layout, new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            // Exactly one of sv_content and webView is made visible in each branch below.
            NestedScrollView sv_content=layout.findViewById(R.id.sv_content);

            //设置WebView
            MyWebView webView=layout.findViewById(com.zalvodex.guorentong.buildingedu.R.id.webview);

            // JavaScript runs in the web branch, but every file-URL access path is switched off.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // content must be non-null in this branch, since indexOf is called on it directly.
            if(type==TYPE_LINK){

                sv_content.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                SpannableStringBuilder styledContent = new SpannableStringBuilder();
                styledContent.append(content);

                // Underlines are removed here, and the link look comes from the
                // ForegroundColorSpan added beside each clickable span.
                ClickableSpan privacyPolicySpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        if (callback != null) {
                            callback.onAction(TYPE_PRIVACY_POLICY);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };

                ClickableSpan serviceAgreementSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        if (callback != null) {
                            callback.onAction(TYPE_SERVICE_AGREEMENT);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };

                // Only the first occurrence gets a span, and 6 is the length of 《服务协议》 including
                // its brackets. For example, in "请阅读《服务协议》" the index is 3, so the span covers 3
                // to 9.
                int index2 = content.indexOf("《服务协议》");
                if (index2 >= 0) {
                    styledContent.setSpan(serviceAgreementSpan, index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) layout.findViewById(R.id.tv_desc)).setText(styledContent);
                    styledContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4d83ef)), index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) layout.findViewById(R.id.tv_desc)).setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Same rule as above for 《隐私政策》, which is also 6 characters; if the content lacks
                // either title, that title simply gets no span.
                int index1 = content.indexOf("《隐私政策》");
                if (index1 >= 0) {
                    styledContent.setSpan(privacyPolicySpan, index1, index1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) layout.findViewById(R.id.tv_desc)).setText(styledContent);
                    styledContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4d83ef)), index1, index1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) layout.findViewById(R.id.tv_desc)).setMovementMethod(LinkMovementMethod.getInstance());
                }

                ((TextView) layout.findViewById(R.id.tv_desc)).setText(styledContent);
            }
            else if(type==TYPE_WEB){
                // The web branch ignores content and loads the privacy-policy URL from UrlConfig.
                sv_content.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                String url = UrlConfig.getInstance().getPrivacyPolicyUrl(context);

                webView.loadUrl(url);

                // After loading, the same URL is passed to the analytics hook.
                JSHookAop.loadUrl(webView, url);

            }
            else{
                // TYPE_TEXT and any unrecognised type show content as plain, non-clickable text.
                sv_content.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                ((TextView) layout.findViewById(R.id.tv_desc)).setText(content);
            }

            
            ((LoadingButton) layout.findViewById(R.id.positiveButton)).setOnLoadingClickListener(v -> {
                // Called without a null check, so setCallback must have been used. The dialog is
                // not dismissed here; the callback has to do it.
                callback.onConfirm();
                return null;
            });
            ((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new CancelClickListener());





            // Re-applies the same width to the inner layout just before the dialog's content is
            // set from layout.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;

        }

        /**
         * An inner class, so it reads the enclosing Builder's callback field at click time rather
         * than when it is created.
         */
        public class CancelClickListener implements View.OnClickListener {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // Only the negative button has this listener, so the id check always passes in
                // build's wiring. doCancel must also dismiss the dialog if that is wanted.
                if(v.getId()==R.id.negativeButton) {
                    callback.doCancel();
                }
                // Analytics tracking runs after the callback, whether or not the id matched.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }



    }


}
