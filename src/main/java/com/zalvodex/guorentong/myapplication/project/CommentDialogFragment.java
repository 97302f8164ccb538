/*
 * Shows a bottom-anchored dialog where the user types a reply of at most maxLength characters and
 * posts it to the common-reply URL through the supplied AsyncHttpClient. onCreateView inflates the
 * layout and wires the text watcher, the cancel and send buttons and the back key. onStart sizes
 * the window, and onResume opens the soft keyboard. Tapping send swaps the button for a progress
 * bar and calls sendComment, whose response handler restores the button and passes the result to
 * the ApiCallback, dismissing the dialog only on success. Lifecycle overrides also report to the
 * Sensors Data tracking helpers.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;

import comment.ApiCallback;
import comment.LoadingDialog;

import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.CourseTypeKeys;
import app.util.CommonUtils;
import app.util.UrlConfig;

public class CommentDialogFragment extends DialogFragment {

    public static final String FRAGMENT_NAME = "CommunicationDialogFragment";
    public View dialogView;
    public int maxLength;
    public TextView sendButton;
    public EditText contentInput;
    public ProgressBar sendingProgress;
    public AsyncHttpClient httpClient;
    public String replyId;
    public ApiCallback resultCallback;
    public LoadingDialog loadingDialog;

    /**
     * Public no-argument constructor that fragments must have; through it maxLength stays 0 and
     * httpClient, replyId and resultCallback stay null.
     */
    public CommentDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommentDialogFragment(int maxLength, AsyncHttpClient httpClient, String replyId, String commentId, ApiCallback resultCallback) {
        this.maxLength = maxLength;
        this.httpClient = httpClient;
        // The replyId argument is stored as tagId, while the commentId argument becomes the
        // replyId field that the send button later uses.
        tagId = replyId;
        this.replyId = commentId;
        this.resultCallback = resultCallback;
    }

    public String tagId;
    public List<CommentDataBean> comments;
    public CommentDataBean comment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the no-argument constructor,
        // it has no limit, client or callback of its host, so it closes; the host opens a new one.
        if (resultCallback == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, so it comes before the layout is
        // inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = inflater.inflate(R.layout.dialog_fragment_common_reply, container);
        loadingDialog=new LoadingDialog(getContext());
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView maxLengthText = (TextView) dialogView.findViewById(R.id.tv_reply_count);
        maxLengthText.setText(String.valueOf(maxLength));
        sendButton = (TextView) dialogView.findViewById(R.id.tv_send);
        // Starts disabled; the text watcher enables it once the trimmed input is non-empty.
        sendButton.setEnabled(false);
        sendingProgress = (ProgressBar) dialogView.findViewById(R.id.pb_sending);
        contentInput = (EditText) dialogView.findViewById(R.id.et_quiz_content);
        contentInput.getText().clear();

        contentInput.setHint(R.string.please_input_reply_content);
        // 设置 focusable 和他相关的2个属性
        contentInput.setFocusable(true);  // 作用在于设置view 在当前窗口是否可以获取焦点，一旦view可以获取焦点，那它将拥有按钮和鼠标的使用权
        contentInput.setFocusableInTouchMode(true);  // 作用在于设置view 在触摸模式下是否可以获取焦点
        contentInput.requestFocus();    // 获取焦点

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns here; the actual truncation happens in afterTextChanged.
                if (s.length() > maxLength) {
                    CommonUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
                }
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxLength) {
                    CommonUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
                    // With maxLength 50 and a 53-character paste, this deletes indices 50 to 53;
                    // the edit re-fires the watcher, which now takes the else branch and shows 0
                    // remaining.
                    s.delete(maxLength, s.length());
                } else {
                    // Shows the remaining character count, e.g. 50 - 12 = 38.
                    maxLengthText.setText(maxLength - s.length() + "");
                }
                // 改变确定按钮的状态
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }

            }
        });

        // 点击“取消”按钮之后
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                // Reports the click to analytics after dismissing; every click handler path ends
                // with this call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                String content = contentInput.getText().toString().trim();
                if (content != null && !content.equals("")) {
                    Matcher emojiMatcher = CourseTypeKeys.EMOJI_PATTERN.matcher(content);
                    // find() rejects the whole text if the emoji pattern matches anywhere in it;
                    // tracking is called before the early return so this exit is reported too.
                    if (emojiMatcher.find()) {
                        CommonUtils.showToast(getActivity(),getActivity().getString(R.string.no_support_emoji));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Hiding the send button blocks a second tap while the request is in flight;
                    // the response handler makes it visible again.
                    sendingProgress.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    // The tagId request parameter receives the tagId field, and replyId receives
                    // the replyId field, which is the constructor's commentId argument.
                    sendComment(getActivity(), httpClient, tagId, replyId, contentInput.getText().toString().trim(), resultCallback);
                } else {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.please_input_content));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //设置点击back键后退出，而不是弹出软键盘
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handles only the key-up of Back and returns true so the event is consumed; every
                // other key returns false and gets the dialog's normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 退出
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialogView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // 延时弹出软键盘
        if (contentInput != null) {
            // The Handler is bound to the main looper because onResume runs there; the 100 ms
            // delay lets the dialog window attach and the input take focus before the keyboard is
            // requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) contentInput.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the current keyboard state rather than forcing it
                    // open.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because the dialog window exists by then;
        // getDialog() is assumed non-null.
        Window window = getDialog().getWindow();
        // Panning moves the window so the focused input stays above the keyboard instead of
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width makes the dialog span the screen width along the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A fully transparent background replaces the default dialog frame so only the inflated
        // layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 普通回复调用api的接口
     */
    public void sendComment(Activity context, final AsyncHttpClient httpClient, String tagId, String replyId, String content, final ApiCallback resultCallback) {
        // Builds the form body; types is always sent as 0 from this method.
        RequestParams requestParams = new RequestParams();
        requestParams.put("tagId", tagId);
        requestParams.put("content", content);
        requestParams.put("replyId", replyId);
        requestParams.put("types", 0);
        final Activity activity = context;
        // The URL is built from getActivity(), while the response checks use the passed-in
        // context.
        httpClient.post(UrlConfig.getInstance().getCommonReplyUrl(getActivity()), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity is closing or destroyed; touching
                // views or calling dismiss then is skipped entirely.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Any exception from clearing, view updates, dismiss or the callback is caught and
                // ignored, so a failing callback leaves no visible error.
                try {
                    // 清空文本框
                    contentInput.getText().clear();
                    // 恢复发送按钮状态
                    sendingProgress.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    // Dismisses before notifying the caller, so the callback runs with the dialog
                    // already closing.
                    dismiss();
                    resultCallback.onSuccess(statusCode, headers, responseBody);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    // On failure the dialog stays open with the text kept, and the send button
                    // returns so the user can retry.
                    sendingProgress.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    resultCallback.onFailure(statusCode, headers, responseBody, error);
                } catch (Exception e) {
                    // Shown only if restoring the views or the caller's onFailure throws.
                    CommonUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }
        });
    }

}
