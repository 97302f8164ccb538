/*
 * Lets the user write a title and body for a discussion post, then either publish it as a new post
 * or save edits to an existing one. The path depends on the integer fromTag that onCreate reads
 * from the launching intent. When fromTag is 47, the text is kept as a local draft: onPause
 * deletes the old draft record and inserts the current fields, and onResume reads drafts back into
 * fields that are still empty. onRightClick checks the input, disables the button and posts; the
 * callbacks re-enable it and finish with RESULT_OK on success.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.List;
import java.util.regex.Matcher;

import app.training.storage.CommunicationDataStore;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.JsonParser;
import app.util.UrlConfig;

/**
 *添加交流讨论页面(含新增和编辑)
 */

public class AddCommunicationActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Title input, bound by ButterKnife. Its text is read when publishing, saving and restoring
     * drafts, and a watcher trims it to MAX_TITLE_LENGTH.
     */
    @BindView(R.id.et_title)
    public EditText etTitle;
    /**
     * Body input, handled the same way as etTitle but capped at MAX_CONTENT_LENGTH.
     */
    @BindView(R.id.et_content)
    public EditText etContent;

    //草稿的存取
    public CommunicationDataStore presenter = new CommunicationDataStore(this);

    /**
     * Toolbar caption taken from the intent's "title" extra and shown by setupSaveButton. It is
     * not the post's title, which comes from etTitle.
     */
    public String title;
    /**
     * Id of the post being edited. It is read only when fromTag is 84 and is sent as the "id"
     * parameter by publishBbs.
     */
    public String bbsId;
    /**
     * Existing post passed as a parcelable when fromTag is 84. onCreate uses its title and content
     * to prefill the inputs.
     */
    public CommunicationDescBean.DataBean.VoBean communicationVo;

    /**
     * 从哪里来的标记
     */
    public int fromTag;
    /**
     * Together with itemId and the project id, it keys the draft records and is sent with new
     * posts. It defaults to 0 when the intent lacks it.
     */
    public long segId;//微讨论的主题id
    public long itemId;//微讨论的子主题id
    /**
     * Snapshot of the inputs that restoreDraft takes to decide whether a draft may fill a field.
     * onCreate also tests these before any restore has run.
     */
    public String currentTitle;
    public String currentContent;
    /**
     * Most recent draft: either the one saveDraft just inserted or the last one returned by the
     * query in restoreDraft.
     */
    public AddCommunicationDataBean communicationData;
    /**
     * 最多输入的文字
     */
    public static final int MAX_TITLE_LENGTH = 50;

    /**
     * Upper bound on body length, applied both by the content watcher and again in onRightClick
     * before sending.
     */
    public static final int MAX_CONTENT_LENGTH = 5000;

    /**
     * 为 true 时下一次 onResume 不恢复草稿
     */
    public boolean skipNextReload = false;

    /**
     * Clears both inputs so that the saveDraft run from onPause, which follows finish(), finds
     * empty fields and stores nothing. clearInputs also drops the existing draft record.
     */
    public static void resetAfterPublish(AddCommunicationActivity activity){
        activity.clearInputs();
    }

    private void clearInputs(){
        etTitle.getText().clear();
        etContent.getText().clear();
        prepareDraftRequest();
    }

    /**
     * Deletes the stored draft keyed by fromTag, project id, itemId and segId; for any fromTag
     * other than 44 or 47 it does nothing. saveDraft calls it before inserting, so a save first
     * removes the earlier record for the same key.
     */
    private void prepareDraftRequest(){
        if(fromTag == 44){
            presenter.deleteRecords(44,
                    String.valueOf(User.getInstance().getProjectID(AddCommunicationActivity.this)),
                    String.valueOf(itemId),
                    String.valueOf(segId));
        }else if(fromTag == 47){
            presenter.deleteRecords(47,
                    String.valueOf(User.getInstance().getProjectID(AddCommunicationActivity.this)),
                    String.valueOf(itemId),
                    String.valueOf(segId));
        }
    }

    /**
     * 发表/保存
     */
    private void publishBbs(String id, String title, String content){

        // The loading indicator is hidden again in both callbacks, except when they return early
        // because the screen is closing.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("content", content);
        params.put("title", title);

        // The user token is added to the shared client as a header before each post.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getEditCommunicationUrl(AddCommunicationActivity.this);

        // Both callbacks first return if the activity is finishing or destroyed, so no view or
        // toast is touched on a closed screen.
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (AddCommunicationActivity.this.isFinishing() || AddCommunicationActivity.this
                        .isDestroyed()){
                    return;
                }
                try {
                    // Re-enables the save button that onRightClick disabled, whatever the server
                    // answered.
                    saveLayout.setEnabled(true);
                    CommunicationReplyBean replyBean = JsonParser.fromJson(new String(response),
                            CommunicationReplyBean.class);
                    // On success, RESULT_OK is reported to the caller and the screen closes. A
                    // false flag keeps the screen open with the text intact for another try.
                    if (replyBean.isSuccess()) {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                }catch (Exception e){
                    // A parse failure is logged and reported with the publish-failure text;
                    // execution then falls through to hideLoading below.
                    e.printStackTrace();
                    CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (AddCommunicationActivity.this.isFinishing() || AddCommunicationActivity.this.isDestroyed()){
                    return;
                }
                try{
                    saveLayout.setEnabled(true);
                    hideLoading();
                    // An error body is parsed for a server message. An empty body, a body flagged
                    // as success, a failure without a message and any parse error all show the
                    // generic publish-failure text.
                    if (null != responseBody && responseBody.length != 0) {
                        hideLoading();
                        BaseBean baseBean = JsonParser.fromJson(new String(responseBody), BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(AddCommunicationActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                            }
                        } else {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                }catch (Exception e){
                    CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }

    /**
     * Turns the right toolbar text into a "保存" button: it shows the container, sets the caption
     * from title, and applies the dp_7 and dp_2 paddings, the blue colour and a 15sp size.
     */
    private void setupSaveButton() {
        saveLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
        rightTopText.setText("保存");

        int padding = (int) getResources().getDimension(R.dimen.dp_7);
        int verticalPadding = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(padding, verticalPadding, padding, verticalPadding);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * Runs find() with the shared emoji pattern, so a single emoji anywhere fails the check. It
     * also shows the no-emoji toast itself, so callers just return when it is true.
     */
    private boolean containsEmoji(String source) {
        Matcher matcher = CourseTypeKeys.EMOJI_PATTERN.matcher(source);
        boolean result = matcher.find();
        if (result) {
            CommonUtils.showToast(this, getString(R.string.no_support_emoji));
            return true;
        }
        return false;
    }

    /**
     * 发表
     */
    private void publishJournal(String title, String content){

        // Same flow as publishBbs, except that it creates a post under segId and itemId via the
        // add URL. On success it clears the inputs and the draft before finishing.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("segId", segId); //主题ID
        params.put("itemId", itemId);   //子主题ID
        params.put("title", title);
        params.put("content", content);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getAddCommunicationUrl(AddCommunicationActivity.this);

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (AddCommunicationActivity.this.isFinishing() || AddCommunicationActivity.this
                        .isDestroyed()){
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    CommunicationReplyBean replyBean = JsonParser.fromJson(new String(response),
                            CommunicationReplyBean.class);
                    if (replyBean.isSuccess()) {
                        // Must come before finish(): clearing the fields now means the following
                        // onPause saves nothing, so the published text does not come back as a
                        // draft.
                        resetAfterPublish(AddCommunicationActivity.this);
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (AddCommunicationActivity.this.isFinishing() || AddCommunicationActivity.this.isDestroyed()){
                    return;
                }
                try{
                    saveLayout.setEnabled(true);
                    hideLoading();
                    if (null != responseBody && responseBody.length != 0) {
                        hideLoading();
                        BaseBean baseBean = JsonParser.fromJson(new String(responseBody), BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(AddCommunicationActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                            }
                        } else {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                }catch (Exception e){
                    CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }

    /**
     * 保存草稿
     */
    private void saveDraft(){
        // Always drops the old draft first, so emptying both fields and leaving also removes any
        // saved draft.
        prepareDraftRequest();

        String currentTitle = etTitle.getText().toString();
        String currentContent = etContent.getText().toString();

        // Within this method, drafts are written only on the fromTag 47 path, and never when both
        // fields are empty.
        if(fromTag == 47){
            if(CommonUtils.isEmpty(currentTitle) && CommonUtils.isEmpty(currentContent)) return;
            communicationData = new AddCommunicationDataBean(User.getInstance().getAccount(this), currentTitle, currentContent, 47,
                    "" + User.getInstance().getProjectID(this),
                    "" + segId,
                    "" + itemId);
            presenter.insert(communicationData);
        }

    }

    /**
     * 草稿查询，恢复草稿
     */
    private void restoreDraft(List<AddCommunicationDataBean> data){

        // A null or empty result leaves the inputs untouched.
        if(data == null || data.size() <= 0) return;
        // The last record in the returned list is taken as the draft.
        communicationData = data.get(data.size() - 1);

        currentTitle = etTitle.getText().toString();
        currentContent = etContent.getText().toString();

        String beforeTitle = communicationData.title;//上次保存的标题
        String beforeContent = communicationData.content;//草稿内容

        // A draft fills a field only when the user has left that field empty. For example, with
        // "A" typed as the title and an empty body, a draft of "B"/"C" keeps the title "A" and
        // fills the body with "C".
        if(CommonUtils.isEmpty(currentTitle) && !CommonUtils.isEmpty(beforeTitle)){
            etTitle.setText(beforeTitle);
        }

        if(CommonUtils.isEmpty(currentContent) && !CommonUtils.isEmpty(beforeContent)){
            etContent.setText(beforeContent);
        }
    }

    /**
     * Focuses the field and asks the window to show the soft keyboard when it gains input focus.
     */
    private void focusAndShowKeyboard(EditText et){
        et.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing transition uses the no_anim and alpha_exit
        // animations.
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The toolbar back button takes the same path as the system back key, through
        // onBackPressed.
        onBackPressed();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onRightClick() {
        super.onRightClick();

        // Checks run in this order: title length, body length, then emoji in the body only. Each
        // failure shows a toast and returns before the button is disabled. For example, a
        // 51-character title is rejected with 50 formatted into the message.
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();

        if(title.length() > MAX_TITLE_LENGTH){
            CommonUtils.showToast(AddCommunicationActivity.this, String.format(getString(R.string.communication_title_input_max), MAX_TITLE_LENGTH));
            return;
        }

        if(content != null
                && content.length() > MAX_CONTENT_LENGTH){
            CommonUtils.showToast(AddCommunicationActivity.this, String.format(getString(R.string.communication_content_input_max), MAX_CONTENT_LENGTH));
            return;
        }

        if(containsEmoji(content)) return;

        // The button stays disabled until a response callback re-enables it, so repeated taps
        // cannot send the same post twice.
        saveLayout.setEnabled(false);
        // fromTag 47 creates a new post; fromTag 84 sends the edit with bbsId.
        if(fromTag == 47){
            publishJournal(title, content);
        }else if(fromTag == 84){
            publishBbs(bbsId, title, content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
        // The click is reported to Sensors Data analytics after the switch, which handles no view
        // ids of its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLightStatusBar(false);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            // A missing extra defaults to 47, so a plain launch takes the new-post path with
            // drafts.
            fromTag = intent.getIntExtra("fromTag", 47);
            if(fromTag == 47){
                segId = intent.getLongExtra("segId", 0L);//主题ID
                itemId = intent.getLongExtra("itemId", 0L);//子主题ID
                title = intent.getStringExtra("title");//标题
            }else if(fromTag == 84){
                segId = intent.getLongExtra("segId", 0L);//主题ID
                itemId = intent.getLongExtra("itemId", 0L);//子主题ID
                bbsId = intent.getStringExtra("bbsId");//论坛ID
                title = intent.getStringExtra("title");//标题
                // Fills the inputs from the post being edited, using only non-empty values and
                // only where currentTitle or currentContent is empty.
                communicationVo = intent.getParcelableExtra("communicationBeanFlag");
                if(CommonUtils.isEmpty(currentTitle)
                        && !CommonUtils.isEmpty(communicationVo.getTitle())){
                    etTitle.setText(communicationVo.getTitle());
                }
                if(CommonUtils.isEmpty(currentContent)
                        && !CommonUtils.isEmpty(communicationVo.getContent())){
                    etContent.setText(communicationVo.getContent());
                }
            }
        }

        // Pull-to-refresh is turned off for this screen, and the keyboard opens on the title field
        // straight away.
        swipeRefreshLayout.setEnabled(false);
        resetStatusBarColor();
        focusAndShowKeyboard(etTitle);

        setupSaveButton();

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // Cuts longer text to its first 50 characters and moves the cursor to the end;
                // pasting 60 characters, for example, keeps characters 0 to 49. The setText call
                // re-enters this watcher, but the length is then exactly 50, so it stops.
                if(editable.length() > MAX_TITLE_LENGTH){
                    CommonUtils.showToast(AddCommunicationActivity.this, String.format(getString(R.string.communication_title_input_max), MAX_TITLE_LENGTH));
                    String temp = editable.toString().substring(0, MAX_TITLE_LENGTH);
                    etTitle.setText(temp);
                    etTitle.setSelection(temp.length());
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // Same cap for the body at 5000 characters, with the same single re-entry through
                // setText.
                if(editable.length() > MAX_CONTENT_LENGTH){
                    CommonUtils.showToast(AddCommunicationActivity.this, String.format(getString(R.string.communication_content_input_max), MAX_CONTENT_LENGTH));
                    String temp = editable.toString().substring(0, MAX_CONTENT_LENGTH);
                    etContent.setText(temp);
                    etContent.setSelection(temp.length());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, including through finish(), stores the current text as a draft.
        saveDraft();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Editing an existing post never loads drafts.
        if(fromTag == 84) return;

        // When skipNextReload is set, one restore is skipped. The flag is cleared afterwards, so
        // later resumes restore again.
        if(!skipNextReload){
            List<AddCommunicationDataBean> data
                    = presenter.queryRecords(User.getInstance().getAccount(this), String.valueOf(User.getInstance().getProjectID(this)), String.valueOf(itemId), String.valueOf(segId), fromTag);
            restoreDraft(data);
        }
        skipNextReload = false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_communication;
    }
}
