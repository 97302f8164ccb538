/*
 * A bottom-anchored dialog for writing a reply or comment. It reloads the user's last stored draft
 * for the same type and reply id, keeps a remaining-character counter and cuts text beyond
 * maxLength, then posts the trimmed text through the supplied AsyncHttpClient. Type 85 goes to
 * postReply and every other type goes to postComment, which picks the endpoint for 44 or 47. On
 * dismiss, the current text is stored back in CommentDraftStore, or the draft is deleted if the
 * text is blank. The host hears the outcome through its ApiCallback.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyDialogFragment;

import comment.ApiCallback;
import comment.CommentDraftStore;

import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.CourseTypeKeys;
import app.util.CommonUtils;
import app.util.UrlConfig;

// 讨论评论
public class CommunicationDialogFragment extends ProxyDialogFragment {
    public static final String TAG = "CommunicationDialogFragment";
    public View rootView;
    // 回复id
    public String replyId;
    /**
     * Sent only with type 44 comments, and stored with every saved draft.
     */
    public String level;
    // type = 44  日报评论     type = 47  讨论回复
    public int type;
    /**
     * Sent as bbsId by both post methods; drafts are keyed by replyId instead.
     */
    public String bbsId;
    public EditText contentEditText;
    /**
     * Sent only by postComment, as is segId.
     */
    public long itemId;
    public long segId;
    public TextView sendButton;

    /**
     * Prefill used by findLastContent only for type 85 when no draft is stored.
     */
    public String defaultText;
    public ProgressBar progressBar;
    public AsyncHttpClient client;
    /**
     * The draft bean most recently written by saveComment.
     */
    public CommentDataBean comment;
    public CommentDraftStore commentStore;
    /**
     * Result of the latest draft query; findLastContent reads its last element.
     */
    public List<CommentDataBean> comments;
    /**
     * Per-instance character cap; the counter shows maxLength minus the current length.
     */
    public int maxLength;
    public ApiCallback callback;

    public static int maxCount = 200;
    public static int timeout = 5000;
    /**
     * Used when the system recreates the fragment; such an instance has a null callback and is
     * closed in onCreate.
     */
    public CommunicationDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommunicationDialogFragment(int type, int maxLength, AsyncHttpClient client, long segId, long itemId, String bbsId, String replyId, String level, ApiCallback callback) {
        this.type = type;
        this.maxLength = maxLength;
        this.client = client;
        this.segId = segId;
        this.itemId = itemId;
        this.bbsId = bbsId;
        this.replyId = replyId;
        this.level = level;
        this.defaultText = defaultText;
        this.callback = callback;
    }

    @SuppressLint("ValidFragment")
    public CommunicationDialogFragment(int type, int maxLength, AsyncHttpClient client, long segId, long itemId, String bbsId, String replyId, String level, String defaultText, ApiCallback callback) {
        this.type = type;
        this.maxLength = maxLength;
        this.client = client;
        this.segId = segId;
        this.itemId = itemId;
        this.bbsId = bbsId;
        this.replyId = replyId;
        this.level = level;
        this.defaultText = defaultText;
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the no-argument constructor,
        // it has no limit, client or callback of its host, so it closes; the host opens a new one.
        if (callback == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_fragment_common_reply, container);
        // The store is created here, so findLastContent and onDismiss rely on this view having
        // been built.
        commentStore = new CommentDraftStore(getContext());
        TextView cancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        final TextView replyCountTv = (TextView) rootView.findViewById(R.id.tv_reply_count);
        replyCountTv.setText(String.valueOf(maxLength));
        sendButton = (TextView) rootView.findViewById(R.id.tv_send);
        // Send stays disabled until non-blank text exists, either from a restored draft or from
        // typing.
        sendButton.setEnabled(false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        contentEditText = (EditText) rootView.findViewById(R.id.et_quiz_content);
        contentEditText.getText().clear();
        contentEditText.setHint(R.string.please_input_reply_content);
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        // Drafts are looked up by account, type and replyId; for example, with maxLength 200 and a
        // draft "hello", the counter shows 195 and send is enabled.
        String lastContent = findLastContent(getActivity(), type, replyId);
        if (!CommonUtils.isEmpty(lastContent)) {
            contentEditText.setText(lastContent);// 变动位置先设值后设监听
            contentEditText.setSelection(lastContent.length());
            replyCountTv.setText(String.valueOf(maxLength - lastContent.length()));
            sendButton.setEnabled(true);
        }
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only warns here; the actual cut happens in afterTextChanged.
                int len = charSequence.length();
                if (len > maxLength) {
                    CommonUtils.showToast(getActivity(), String
                            .format(getActivity().getString(R.string.edit_max_communication), maxLength));
                }
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // For example, with maxLength 200, a paste that yields 205 characters runs
                // delete(200, 205); that edit re-enters the watcher with length 200, which then
                // sets the counter to 0, since this pass skips the counter.
                if (editable.length() > maxLength) {
                    CommonUtils.showToast(getActivity(), String
                            .format(getActivity().getString(R.string.edit_max_communication), maxLength));
                    editable.delete(maxLength, editable.length());
                } else {
                    replyCountTv.setText((maxLength - editable.length()) + "");
                }

                // Trimming means whitespace-only text keeps send disabled.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Trimmed text is checked again, since the button can be tapped with blank text
                // only if it was enabled earlier.
                String content = contentEditText.getText().toString().trim();
                if (content == null || content.equals("")) {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.please_input_content));
                } else {
                    // Text that matches CourseTypeKeys.EMOJI_PATTERN is refused with the
                    // no_support_emoji toast. The click is tracked here because this branch
                    // returns early.
                    if (CourseTypeKeys.EMOJI_PATTERN.matcher(content).find()) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_support_emoji));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Hiding send while the spinner shows blocks a second post until a response
                    // handler restores both views.
                    progressBar.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    // Type 85 edits an existing reply through postReply; the other types create a
                    // comment.
                    if (type == 85) {
                        postReply(getActivity(), type, client, bbsId, itemId, contentEditText.getText().toString().trim(), callback);
                    } else {
                        postComment(getActivity(), type, client, segId, itemId, bbsId, replyId, contentEditText.getText().toString().trim(), level, callback);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {// 监听返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP dismisses, so one back press closes the dialog once; ACTION_DOWN
                // returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Returns the newest stored draft's text; with none, it returns defaultText for type 85 and an
     * empty string otherwise.
     */
    private String findLastContent(Context context, int fromType, String fromBbsId) {
        comments = commentStore.queryDrafts(User.getInstance().getAccount(context), fromType, fromBbsId);
        if (comments != null && comments.size() > 0) {
            return comments.get(comments.size() - 1).content;
        } else {
            return (type == 85 ? defaultText : "");
        }
    }

    /**
     * Deletes the stored draft for this id and type rather than saving anything.
     */
    private void saveDraft(String fromBbsId, int fromType) {
        commentStore.deleteDraft(fromBbsId, fromType);
    }

    /**
     * Removes the old draft for the key first, then stores a new bean with the current account,
     * text, type and level.
     */
    private void saveComment(String fromId, String comment, int fromType, String fromLevel) {
        saveDraft(fromId, fromType);
        this.comment = new CommentDataBean(User.getInstance().getAccount(MyApplication.appContext), fromId, comment, fromType, fromLevel);
        commentStore.saveDraft(this.comment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Blank text deletes the draft; otherwise the trimmed text replaces it, so reopening for
        // the same replyId restores it.
        if (CommonUtils.isEmpty(contentEditText.getText().toString().trim())) {
            saveDraft(replyId, type);
        } else {
            saveComment(replyId, contentEditText.getText().toString().trim(), type, level);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when the view was never built, for example when onCreate dismissed a recreated
        // instance.
        if (contentEditText != null) {
            // Toggles the soft keyboard 200 ms later on a Handler bound to the calling thread,
            // after the dialog has resumed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) (contentEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here, once the dialog window exists: it pans for the
        // keyboard, sits at the bottom and fills the width.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;   //此处可以设置dialog显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        dialogWindow.setAttributes(lp);

        // A transparent window background leaves only the inflated layout visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }


    /**
     * Sends the replyId field as id, plus projectId, bbs and content, to the edit-reply endpoint;
     * fromType and item are not put in the request.
     */
    public void postReply(final Activity hostActivity, final int fromType, final AsyncHttpClient fromClient, String bbs, long item, String content, final ApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(hostActivity));
        params.put("bbsId", bbs);
        params.put("id", replyId);
        params.put("content", content);
        fromClient.post(UrlConfig.getInstance().getEditReplyCommunicationUrl(hostActivity),
                params, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // Views and callbacks are touched only while the host activity is still
                        // alive.
                        if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                            try {
                                progressBar.setVisibility(View.GONE);
                                sendButton.setVisibility(View.VISIBLE);
                                callback.onFailure(statusCode, headers, responseBody, error);
                            } catch (Exception e) {
                                // If restoring the views or the host callback throws, a
                                // network-error toast is shown instead.
                                CommonUtils.showToast(hostActivity, hostActivity.getString(R.string.net_abnormal));
                            }

                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                            try {
                                // The box is cleared before dismiss so that onDismiss deletes the
                                // draft rather than saving the sent text.
                                contentEditText.getText().clear();
                                progressBar.setVisibility(View.GONE);
                                sendButton.setVisibility(View.VISIBLE);
                                dismiss();
                                // The callback runs after dismiss. Exceptions from any step in
                                // this block are logged.
                                callback.onSuccess(statusCode, headers, responseBody);
                            } catch (Exception e) {
                                Log.e(TAG, "reply success handling failed", e);

                            }
                        }
                    }
                });
    }

    /**
     * Posts a new comment with segId, itemId, bbsId, content and replyId; the endpoint, and
     * whether level is sent, depend on fromType.
     */
    public void postComment(final Activity hostActivity, final int fromType, final AsyncHttpClient fromClient, final long segId, long itemId, String bbs, String replyId, String content, String level, final ApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(hostActivity));
        params.put("segId", segId);
        params.put("itemId", itemId);
        params.put("bbsId", bbs);
        params.put("content", content);
        params.put("replyId", replyId);
        String url = "";
        // Type 44 adds level and uses the daily reply URL; type 47 uses the discussion reply URL;
        // any other type leaves the URL empty.
        if (fromType == 44) {
            params.put("level", level);
            url = UrlConfig.getInstance().getDailySaveReplyUrl(hostActivity);
        } else if (fromType == 47) {
            url = UrlConfig.getInstance().getCommunicationSaveReplyUrl(hostActivity);
        }
        fromClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Same guard as in postReply: nothing runs once the host activity is finishing or
                // destroyed.
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        callback.onFailure(statusCode, headers, responseBody, error);
                    } catch (Exception e) {
                        // A failure inside the failure path falls back to a network-error toast.
                        CommonUtils.showToast(hostActivity, hostActivity.getString(R.string.net_abnormal));
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    try {
                        // Clearing before dismiss makes onDismiss delete the draft for this
                        // replyId and type.
                        contentEditText.getText().clear();
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        dismiss();
                        callback.onSuccess(statusCode, headers, responseBody);
                    } catch (Exception e) {
                        // Exceptions from clearing, dismissing or the host callback are logged and
                        // not rethrown.
                        Log.e(TAG, "comment success handling failed", e);

                    }
                }
            }
        });
    }

}
