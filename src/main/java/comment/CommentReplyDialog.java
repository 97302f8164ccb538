/*
 * Shows a bottom popup for writing a reply, keeps unfinished text as per-user drafts, and posts
 * the reply to a URL chosen by comment type. One shared instance keeps the popup, its views and
 * the draft store in public fields, so show must run before postComment, which reads the views
 * that show set up. show restores the newest draft, and a TextWatcher enforces the length limit
 * and the send-button state. Dismissal saves or deletes the draft depending on whether text
 * remains. A successful post clears the input before dismissing, so the dismiss listener deletes
 * the draft.
 */
package comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.CourseTypeKeys;
import app.util.CommonUtils;
import app.util.UrlConfig;

// 回复点击评论 弹框
public class CommentReplyDialog {
    // 评论回复窗口
    public PopupWindow popupWindow;
    // 评论回复窗口的视图
    public View dialogView;
    // 回复内容输入框
    public EditText contentEdit;
    // 评论草稿数据
    public List<CommentDataBean> comments;
    // 正在待评论的草稿内容
    public CommentDataBean pendingComment;
    // 发送回复按钮
    public TextView sendButton;
    // 发送中的进度条
    public ProgressBar progressBar;
    // 评论的草稿存储
    public CommentDraftStore draftStore;
    // 当前绑定的输入监听
    private TextWatcher textWatcher;

    /**
     * Created on the first call and then reused for every screen; show rebuilds the views when it
     * is called from a different activity.
     */
    public static CommentReplyDialog instance;

    public static CommentReplyDialog getInstance() {
        if (instance == null) {
            instance = new CommentReplyDialog();
        }
        return instance;
    }

    /**
     * 删除评价草稿
     * @param itemId 评论项ID
     * @param type 评论类型/回复类型
     */
    private void removeDraft(String itemId, int type) {
        draftStore.deleteDraft(itemId, type);
    }

    /**
     * 提交评论草稿
     * @param context 上下文
     * @param itemId 评论项ID
     * @param content 评论内容
     * @param type 类型
     * @param sign 附加标志
     */
    private void saveComment(Context context, String itemId, String content, int type, String sign) {
        // 取出之前的评论草稿，进行更新
        removeDraft(itemId, type);
        // The removal above plus this save replace the earlier draft for the same item and type
        // with the current text, recorded under the current account; the sign argument carries the
        // star level passed to show.
        pendingComment = new CommentDataBean(User.getInstance().getAccount(context), itemId, content, type, sign);//userName,itemId,content,type,sign
        draftStore.saveDraft(pendingComment);
    }

    /**
     * 获取评论的草稿内容
     * @param context 上下文
     * @param commentType 评论类型/回复类型
     * @param itemId 评论的项ID
     * @return 对应的草稿内容
     */
    private String getDraftContent(Context context, int commentType, String itemId) {
        // Drafts are looked up by current account, type and item. When several come back, the last
        // one in the list is used. A null or empty result yields an empty string, so show leaves
        // the input blank.
        comments = draftStore.queryDrafts(User.getInstance().getAccount(context), commentType, itemId);

        if (comments != null && comments.size() > 0) {
            return comments.get(comments.size() - 1).content;
        } else {
            return "";
        }
    }

    /**
     * 设置窗口背景的透明度
     * @param activity 当前活动
     * @param fraction 透明度[0-1]
     */
    public void setWindowAlpha(Activity activity, float fraction) {
        // Changing the activity window's alpha dims the screen behind the popup: show sets 0.5 and
        // the dismiss listener restores 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = fraction;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 消除窗口
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 用于弹出评论窗口
     * @param activity 当前活动
     * @param parent 父视图
     * @param commentType 评论标志
     * @param maxLength 评论的最大长度
     * @param asyncHttpClient 网络请求客户端
     * @param segId 阶段号
     * @param itemId 主题ID
     * @param itemGroupId 主题组ID
     * @param commentItemId 评论的主题ID（用于草稿保存）
     * @param level 星级（评论类型44需要，用于提交评论）
     * @param callback 评论结果回调
     */
    @SuppressLint("WrongConstant")
    public void show(final Activity activity, View parent, final int commentType, final int maxLength,
                     final AsyncHttpClient asyncHttpClient, final long segId, final long itemId,
                     final String itemGroupId, final String commentItemId, final String level,
                     final ApiCallback callback) {

        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
        // effect depends on the keyboard state when show is called.
        InputMethodManager imm = (InputMethodManager) parent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // 初始化草稿保存
        draftStore = new CommentDraftStore(activity);

        // Inflated once per activity; later calls from it rebind listeners and reset state on the same views.
        if (popupWindow == null || dialogView.getContext() != activity) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_common_reply, null, false);

            popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 取消按钮可以消除对话框
        final TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);

        // 可评论的长度
        final TextView replyCount = (TextView) dialogView.findViewById(R.id.tv_reply_count);
        // The counter starts at maxLength and counts down as maxLength minus the text length; with
        // maxLength 200, 35 characters show 165.
        replyCount.setText(String.valueOf(maxLength));
        // 发送按钮
        sendButton = (TextView) dialogView.findViewById(R.id.tv_send);
        // Send starts disabled on every show; only the watcher below enables it, and only once the
        // trimmed text is non-empty.
        sendButton.setEnabled(false);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.pb_sending);

        // 输入信息填入框
        contentEdit = (EditText) dialogView.findViewById(R.id.et_quiz_content);
        // Each show attaches a new watcher bound to that call's maxLength and views, so the
        // previous one is removed first; otherwise the reused views would run every old watcher on
        // each keystroke.
        if (textWatcher != null) {
            contentEdit.removeTextChangedListener(textWatcher);
        }
        // Clearing happens while no watcher is attached, so leftover text from the last popup
        // changes neither the counter nor the send state.
        contentEdit.getText().clear();
        contentEdit.setHint(R.string.please_input_reply_content);

        // 取出草稿内容
        String draftString = getDraftContent(activity, commentType, commentItemId);

        // 设置草稿内容
        if (!CommonUtils.isEmpty(draftString)) {
            // Set before the watcher below is attached, so a restored draft leaves the counter at
            // maxLength and send disabled until the user edits.
            contentEdit.setText(draftString);
        }
        // 当改变输入框的内容时进行判断
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only warns here; the text is cut back to the limit in afterTextChanged.
                if (charSequence.length() > maxLength) {
                    CommonUtils.showToast(activity, String.format(activity.getString(R.string.edit_max_communication), maxLength));
                }
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // 设置最大长度
                if (editable.length() > maxLength) {
                    CommonUtils.showToast(activity, String.format(activity.getString(R.string.edit_max_communication), maxLength));
                    // Deleting inside afterTextChanged makes Android call the watcher again with
                    // the shortened text, which then takes the else branch. With maxLength 200,
                    // pasting up to 210 characters deletes positions 200 to 210, and the second
                    // pass shows 0.
                    editable.delete(maxLength, editable.length());
                } else {
                    replyCount.setText("" + (maxLength - editable.length()));
                }


                // Whitespace-only text counts as empty, matching the trim in the send click
                // handler.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        };
        contentEdit.addTextChangedListener(textWatcher);


        // 取消按钮可以消除评论窗口
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the dismiss listener below, so cancelling keeps any typed text
                // as a draft.
                popupWindow.dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 评论的回答框内容不能为空

                String content = contentEdit.getText().toString().trim();
                if (content != null && !content.equals("")) {
                    // Text that matches the emoji pattern anywhere is rejected before any request
                    // is made, leaving the popup open with the text intact.
                    if (CourseTypeKeys.EMOJI_PATTERN.matcher(content).find()) {
                        CommonUtils.showToast(activity, activity.getString(R.string.no_support_emoji));
                        return;
                    }
                    // Swapping send for the progress bar also blocks a second tap until
                    // postComment restores the button on either response.
                    progressBar.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    postComment(activity, commentType, asyncHttpClient, segId, itemId, itemGroupId,
                            commentItemId, contentEdit.getText().toString().trim(), level, callback);
                } else {
                        CommonUtils.showToast(activity, activity.getString(R.string.please_input_content));
                }
            }
        });

        // 设置动画
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // 设置键盘可以在评论窗口使用
        popupWindow.setFocusable(true);
        // Focusable lets the EditText inside the popup receive the keyboard; touches outside
        // dismiss the popup and so also save the draft.
        popupWindow.setOutsideTouchable(true);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        // 设置popWindow背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置软件键盘的显示（弹出窗口背景变暗，调整窗口，显示输入法）
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 打开弹出窗口背景变暗
        setWindowAlpha(activity, 0.5f);

        // 设置popWindow消除监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭窗口时背景变亮
                setWindowAlpha(activity, 1f);
                // Empty trimmed text deletes the draft. Anything else is saved with the level
                // stored as the sign, so reopening the same item restores it.
                if (CommonUtils.isEmpty(contentEdit.getText().toString().trim()))
                    removeDraft(commentItemId, commentType);
                else
                    // 保存草稿
                    saveComment(activity, commentItemId, contentEdit.getText().toString().trim(), commentType, level);
            }
        });

        contentEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed, and it dismisses the popup and so saves the
                // draft; the key-down of Back and every other key pass through to the EditText.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        if(popupWindow!=null){
                            popupWindow.dismiss();
                        }
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                return false;
            }
        });

        // 运行popwindow
        Handler handler = new Handler();
        // Handler() binds to the calling thread's looper, so show must be called on a looper
        // thread; the popup appears after the current message finishes, not inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 发送评论
     */
    public void postComment(final Activity activity, int commentType, AsyncHttpClient asyncHttpClient, long segId, long itemId, String itemGroupId, String commentItemId, String comment, String sign, final ApiCallback callback) {

        RequestParams params = new RequestParams();

        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("segId", segId);
        params.put("itemId", itemId);
        params.put("bbsId", itemGroupId);
        params.put("content", comment);
        //评论项ID （用于子评论回复）
        params.put("replyId", commentItemId);


        String url = "";
        // Type 44 posts to the daily reply URL and adds the star level; type 47 posts to the
        // communication reply URL without it.
        if (commentType == 44) {//daily 评论的地址

            //sign:评论等级
            params.put("level", sign);
            url = UrlConfig.getInstance().getDailySaveReplyUrl(activity);
        } else if (commentType == 47) {
            url = UrlConfig.getInstance().getCommunicationSaveReplyUrl(activity);
        }

        // 提交回复结果
        asyncHttpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                // A result for a finishing or destroyed activity is ignored without touching any
                // view.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // 失败结果处理（还原标签）
                try {
                    // The send button comes back so the user can retry, and the typed text stays
                    // in the input, to be saved as a draft when the popup is dismissed. An
                    // exception from the caller's callback is shown as a network-error toast.
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    callback.onFailure(statusCode, headers, response, throwable);
                } catch (Exception e) {
                    CommonUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // 成功结果处理
                try {
                    // Clearing first matters: it runs the watcher, which resets the counter to
                    // maxLength and disables send. The dismiss below then sees empty text and
                    // deletes the draft instead of saving it.
                    contentEdit.getText().clear();
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                    removeDraft(commentItemId, commentType);
                    // Any exception from these steps or from the caller's callback is swallowed,
                    // so it produces no message.
                    callback.onSuccess(statusCode, headers, response);
                } catch (Exception ignored) {

                }
            }
        });
    }
}
