/*
 * Screen for writing a new journal entry (fromTag 44) or editing an existing one (fromTag 55),
 * with a title, a body and a category. onCreate reads the mode and ids from the Intent, then loads
 * the category list, plus the entry details when editing. onRightClick validates the input and
 * posts it to the add or edit URL. In new-entry mode a draft is kept in CommunicationDataStore: it
 * is written on every pause and restored on resume, keyed by project, item and segment. categoryId
 * is shared state set by intent extras, drafts, network callbacks and the category picker, so
 * whichever of these writes last decides what gets submitted.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.SelectCommunicationActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import app.training.storage.CommunicationDataStore;

import org.apache.http.Header;

import tv.danmaku.ijk.media.player.LogUtils;

import callback.JsonResponseHandler;

import app.util.CourseTypeKeys;
import app.util.JsonParser;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Description: 添加日志
 **/
public class AddDailyRecordActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Upper bound on title characters, checked in onRightClick and also inserted into the
     * over-length toast text.
     */
    public static final int maxTitleLength = 50;
    /**
     * Upper bound on body characters; a 5001-character body is rejected before any request is
     * sent.
     */
    public static final int maxContentLength = 5000;

    /**
     * Mode switch: 44 creates an entry and uses drafts, 55 edits the entry identified by bbsId;
     * any other value leaves both the submit branch and the draft branch inert.
     */
    public int fromTag;
    public long segmentId;
    public long itemId;
    public String bbsId;
    public DailyDescBean dailyDesc;
    /**
     * Entry passed as a Parcelable extra in edit mode; onCreate dereferences it directly, so mode
     * 55 requires this extra to be present.
     */
    public DailyDescBean.DataBean.EntityBean dailyEntity;
    /**
     * Text the fields held when restoreDraft ran; server or draft text is only written into a
     * field while its matching saved value is empty, so typed text is not overwritten.
     */
    public String savedTitle;
    public String savedContent;

    @BindView(R.id.et_title)
    public EditText etTitle;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.ll_category)
    public LinearLayout llCategory;
    @BindView(R.id.rl_flow_category)
    public RelativeLayout rlFlowCategory;
    @BindView(R.id.tv_category_title)
    public TextView tvCategoryTitle;
    @BindView(R.id.tv_flow_category)
    public TextView tvFlowCategory;
    public List<DiaryType> diaryTypes = new ArrayList<>();
    /**
     * Marker for "no category chosen"; in new-entry mode onRightClick refuses to submit while
     * categoryId equals it or is empty.
     */
    public static String NO_CATEGORY_ID = "-2";
    public String categoryId = NO_CATEGORY_ID;//分类id

    public CommunicationDataStore presenter = new CommunicationDataStore(this);
    /**
     * Most recent draft, set either when one is restored or when one is saved; in edit mode
     * loadDiaryTypes takes its categoryId from here, falling back to "-1" when no id is held.
     */
    public AddCommunicationDataBean lastBean;//草稿箱

    /**
     * Set just before opening the category picker so the onResume that follows its return skips
     * restoring the draft, which would otherwise overwrite the category just picked.
     */
    public boolean isSelectingCategory = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_daily_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLightStatusBar(false);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        // Views bound with BindView, such as llCategory, are only touched after super.onCreate has
        // run.
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 44, so an Intent without "fromTag" opens the screen in
            // new-entry mode.
            fromTag = intent.getIntExtra("fromTag", 44);
            if (fromTag == 44) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                llCategory.setVisibility(View.VISIBLE);
            } else if (fromTag == 55) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                bbsId = intent.getStringExtra("bbsId");
                // This categoryId is replaced in the same method by dailyEntity's temAssessLogId,
                // and later by the loadDiaryTypes and loadDailyDesc callbacks.
                categoryId = intent.getStringExtra("categoryId");
                dailyEntity = intent.getParcelableExtra("dailyRecordBeanFlag");
                llCategory.setVisibility(View.VISIBLE);
            }
        }
        swipeRefreshLayout.setEnabled(false);
        resetStatusBarColor();
        titleText.setVisibility(View.GONE);
        initViews();
        //加载日志分类
        fromTag = intent.getIntExtra("fromTag", 44);
        if (fromTag == 44) {
            loadDiaryTypes();
        } else if (fromTag == 55) {
            // loadDailyDesc builds its URL from the bbsId the Intent supplied, because bbsId is
            // only reassigned from dailyEntity on the lines after this call.
            loadDailyDesc();
            loadDiaryTypes();
            // Prefills the fields at once from the Parcelable entry; the async loadDailyDesc
            // result later fills them again under the same empty-field rule and sets the category
            // label.
            bbsId = dailyEntity.getId();
            categoryId = dailyEntity.getTemAssessLogId();
            if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(dailyEntity.getTitle())) {//标题
                etTitle.setText(dailyEntity.getTitle());
            }
            if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(dailyEntity.getContent())) {//内容
                etContent.setText(dailyEntity.getContent());
            }

        }

        etTitle.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s1) {
            }

            @Override
            public void beforeTextChanged(CharSequence s1, int start, int count,
                                          int after) {
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s1) {
            }

            @Override
            public void beforeTextChanged(CharSequence s1, int start, int count,
                                          int after) {
            }
        });


    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * Validation stops at the first failing check, in this order: category (new-entry mode only),
     * empty title, title length, emoji in title, empty body, body length, emoji in body.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onRightClick() {
        super.onRightClick();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (fromTag == 44) {
            // Edit mode skips this check because the entry already carries a category from the
            // server.
            if (CommonUtils.isEmpty(categoryId) || categoryId.equals(NO_CATEGORY_ID)) {
                CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.please_select_category));
                return;
            }
        }
        if (CommonUtils.isEmpty(title)) {
            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.title_not_null));
            return;
        } else if (title.length() > maxTitleLength) {
            //超过字限制
            CommonUtils.showToast(AddDailyRecordActivity.this,
                    String.format(getString(R.string.communication_title_input_max), maxTitleLength));
            return;
        }
        // containsEmoji shows its own toast, so this branch only needs to stop.
        if (containsEmoji(title)) {
            return;
        }
        if (CommonUtils.isEmpty(content)) {
            if (fromTag == 44) {
                CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.daily_content_not_null));
                return;
            } else if (fromTag == 55) {
                CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.daily_content_not_null));
                return;
            }
        } else {
            if (content != null && content.length() > maxContentLength) {
                //超过字限制
                CommonUtils.showToast(AddDailyRecordActivity.this,
                        String.format(getString(R.string.communication_content_input_max), maxContentLength));
                return;
            } else if (containsEmoji(content)) {//检测到表情
                return;
            }
        }
        // Disabling the save control blocks a second submit while the request is in flight; every
        // success and failure callback re-enables it.
        saveLayout.setEnabled(false);
        if (fromTag == 44) {
            //新增日志
            submitNewRecord(categoryId, title, content);
        } else if (fromTag == 55) {
            //修改日志
            updateRecord(bbsId, categoryId, title, content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 83 pairs this result with the startActivityForResult call in onClick.
        if (resultCode == RESULT_OK && requestCode == 83 && data != null) {
            categoryId = data.getStringExtra("diarySelectFlag");
            LogUtils.logd("TAG", "value===" + categoryId);
            // Looks up the chosen id in the loaded list only to update the label; if no type
            // matches, categoryId is still changed but the label keeps its old text.
            for (int i = 0; i < diaryTypes.size(); i++) {
                if (CommonUtils.isEqual(categoryId, diaryTypes.get(i).getId())) {
                    tvFlowCategory.setText(diaryTypes.get(i).getName());
                    tvFlowCategory.setTextColor(getResources().getColor(R.color.gray_33));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_flow_category) {
            // 跳转到流程分类列表
            Intent intent = new Intent(AddDailyRecordActivity.this, SelectCommunicationActivity.class);
            Bundle bundle = new Bundle();
            // The whole category list and the current id go to the picker, which returns the
            // chosen id under "diarySelectFlag".
            bundle.putSerializable("diaryTypeList", (Serializable) diaryTypes);
            bundle.putString("categoryId", categoryId);
            intent.putExtras(bundle);
            startActivityForResult(intent, 83);
            isSelectingCategory = true;
        }
    }


    private void initViews() {
        rlFlowCategory.setOnClickListener(this);
        // Shows the top-right action and swaps its text for the publish icon; onRightClick is the
        // handler behind that action.
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setText("");
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.publish, 0, 0, 0);
    }

    /**
     * 判断编辑字段中是否含有emoji
     */
    private boolean containsEmoji(String str) {
        // Uses the shared emoji pattern from CourseTypeKeys; find() matches anywhere in the
        // string, so one emoji among plain text is enough to block the submit.
        Matcher matcher = CourseTypeKeys.EMOJI_PATTERN.matcher(str);
        if (matcher.find()) {
            CommonUtils.showToast(this, getString(R.string.no_support_emoji));
            return true;
        }
        return false;
    }

    /**
     * 提交新日志
     */
    private void submitNewRecord(String tId, String title, String content) {
        showLoading();
        RequestParams params = new RequestParams();
        // New entries are posted with the project, segment and item ids from the Intent and the
        // current user, plus the category id passed as tId.
        params.put("projectId", User.getInstance().getProjectID(AddDailyRecordActivity.this));
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("temAssessLogId", tId);
        params.put("title", title);
        params.put("content", content);
        // Every request adds the user token header right before it is sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(AddDailyRecordActivity.this));
        httpClient.post(UrlConfig.getInstance().getAddDiaryUrl(AddDailyRecordActivity.this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Callbacks can arrive after the screen is closed; returning early avoids touching
                // views or showing toasts on a finishing activity.
                if (isFinishing() || isDestroyed()) return;
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    // A non-empty error body is parsed as BaseBean so the server's message can be
                    // shown; an empty body, a success flag, a missing message or a parse exception
                    // all fall back to the generic publish_fault toast.
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String responseString = new String(responseBody);
                        BaseBean baseBean = JsonParser.fromJson(responseString, BaseBean.class);
                        if (!baseBean.isSuccess()) {//失败原因
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(AddDailyRecordActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                            }
                        } else {
                            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    saveLayout.setEnabled(true);
                    String responseString = new String(responseBody);
                    CommunicationReplyBean replyBean = JsonParser.fromJson(responseString, CommunicationReplyBean.class);
                    if (replyBean.isSuccess()) {
                        // Clears the fields and deletes the stored draft before finish, so the
                        // draft saved by the following onPause holds no published text.
                        clearInputs();
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }


    /**
     * 加载日志分类
     */
    private void loadDiaryTypes() {
        // Lists the categories for this itemId; a failure only hides the loading view, leaving
        // diaryTypes empty and the picker with nothing to show.
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(AddDailyRecordActivity.this));
        RequestParams requestParams = new RequestParams();
        requestParams.put("itemId", itemId);
        httpClient.get(UrlConfig.getInstance().getDiaryOnWebUrl(AddDailyRecordActivity.this), requestParams, new JsonResponseHandler() {

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) return;
                try {
                    String responseString = new String(responseBody);
                    // Replaces the list instead of appending to it, so a repeated load never
                    // duplicates entries.
                    diaryTypes = ResponseParser.parseDiaryTypes(responseString);
                    // In edit mode this callback only falls back to "-1" when no categoryId is
                    // held, so the entry's category from the Intent or loadDailyDesc is kept.
                    if (fromTag == 55) {
                        if (lastBean != null) {
                            categoryId = lastBean.categoryId;
                        } else if (CommonUtils.isEmpty(categoryId)) {
                            categoryId = "-1";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }

    /**
     * Fetches the entry by bbsId for edit mode, then fills the empty fields, the category id and
     * the category label.
     */
    private void loadDailyDesc() {
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(AddDailyRecordActivity.this));
        httpClient.get(UrlConfig.getInstance().getDailyReplyDescUrl(AddDailyRecordActivity.this, bbsId), new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) return;
                hideLoading();
                // new String on a null body throws, which lands in the catch and shows the network
                // failure view instead of a toast.
                try {
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(result, BaseBean.class);
                    CommonUtils.showToast(AddDailyRecordActivity.this, bean.getMessage());
                } catch (Exception e) {
                    showNetFailView();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    String responseString = new String(responseBody);
                    dailyDesc = JsonParser.fromJson(responseString, DailyDescBean.class);
                    DailyDescBean.DataBean.EntityBean entityBeen = dailyDesc.getData().getEntity();
                    // bbsId is taken from the server entity, and updateRecord later uses it as the
                    // edit URL id.
                    bbsId = entityBeen.getId();
                    if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(entityBeen.getTitle())) {//标题
                        //如果存在，填写标题
                        etTitle.setText(entityBeen.getTitle());
                    }
                    if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(entityBeen.getContent())) {//内容
                        //如果存在，填写内容
                        etContent.setText(entityBeen.getContent());
                    }
                    if (fromTag == 55) {
                        categoryId = entityBeen.getTemAssessLogId();
                        // Category id "-1" is shown as the default category; any other id uses the
                        // name the server sent with the entry.
                        if (!CommonUtils.isEmpty(categoryId) && categoryId.equals("-1")) {
                            //默认
                            tvFlowCategory.setText("默认分类");
                        } else {
                            tvFlowCategory.setText(entityBeen.getCategoryName());
                        }
                        tvFlowCategory.setTextColor(getResources().getColor(R.color.gray_33));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }


    /**
     * 修改日志
     * tId[分类id]
     */
    private void updateRecord(String dId, String tId, String title, String content) {
        // Edits send only category, title and content; the entry id travels in the URL built by
        // getEditDiaryUrl.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("temAssessLogId", tId);
        params.put("title", title);
        params.put("content", content);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(AddDailyRecordActivity.this));
        httpClient.post(UrlConfig.getInstance().getEditDiaryUrl(AddDailyRecordActivity.this, dId), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Same failure handling as submitNewRecord: the server message if the body parses
                // to an unsuccessful BaseBean with a message, otherwise the generic fault toast.
                if (isFinishing() || isDestroyed()) return;
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String responseString = new String(responseBody);
                        BaseBean baseBean = JsonParser.fromJson(responseString, BaseBean.class);
                        if (!baseBean.isSuccess()) {//失败原因
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(AddDailyRecordActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                            }
                        } else {
                            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    saveLayout.setEnabled(true);
                    String responseString = new String(responseBody);
                    CommunicationReplyBean replyBean = JsonParser.fromJson(responseString, CommunicationReplyBean.class);
                    // No clearInputs here, since edit mode never stores drafts and so has none to
                    // delete.
                    if (replyBean.isSuccess()) {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }

    /**
     * 清空数据
     */
    private void clearInputs() {
        // Clearing the Editable contents keeps the EditText and its listeners in place.
        etTitle.getText().clear();
        etContent.getText().clear();
        // Runs the draft deletion, which only acts in new-entry mode.
        requestCommunicationData();
    }

    /**
     * Every pause, including the one caused by finish or by opening the category picker, writes
     * the current input through saveDraft.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 保存草稿
        saveDraft();
    }

    @Override
    public void onResume() {
        // The early return for mode 55 keeps a stored draft from ever overwriting an entry being
        // edited.
        super.onResume();
        //如果是修改日志，不需要草稿
        if (fromTag == 55) return;
        // 获取草稿
        if (!isSelectingCategory)
            restoreDraft(presenter.queryRecords(User.getInstance().getAccount(AddDailyRecordActivity.this),
                    String.valueOf(User.getInstance().getProjectID(this)),
                    String.valueOf(itemId), String.valueOf(segmentId), fromTag));
        // Reset on each resume so only the resume straight after the picker skips the restore.
        isSelectingCategory = false;
    }


    /**
     * 保存草稿数据
     */
    private void saveDraft() {
        // Deletes the existing draft first, so each pause replaces the stored draft instead of
        // adding another next to it.
        requestCommunicationData();
        String newTitle = etTitle.getText().toString();
        String contentNow = etContent.getText().toString();

        if (fromTag == 44) {
            //标题和内容都为空时不保存
            if ((CommonUtils.isEmpty(newTitle) && CommonUtils.isEmpty(contentNow)) && !"-1".equals(categoryId)) {
                return;
            }
            // The draft key matches the one used by onResume's query and by
            // requestCommunicationData: account, mode 44, project, segment and item.
            AddCommunicationDataBean bean = new AddCommunicationDataBean(
                    User.getInstance().getAccount(AddDailyRecordActivity.this), newTitle, contentNow,
                    44, categoryId, User.getInstance().getProjectID(AddDailyRecordActivity.this) + "",
                    segmentId + "", itemId + ""
            );
            lastBean = bean;
            presenter.insert(bean);
        }

    }


    /**
     * Deletes every stored draft for mode 44 and the current project, item and segment; in other
     * modes it does nothing.
     */
    private void requestCommunicationData() {
        //删除已保存的草稿
        if (fromTag == 44) {
            presenter.deleteRecords(44, User.getInstance().getProjectID(this) + "",
                    itemId + "", segmentId + ""
            );
        }

    }

    /**
     * 读取标题内容
     */
    private void restoreDraft(List<AddCommunicationDataBean> list) {
        // A null or empty result means no draft exists for this key.
        if (list != null && list.size() > 0) {
            // The last element in the list is treated as the newest draft.
            lastBean = list.get(list.size() - 1);

            // Captures what the fields hold now; with resume running after every pause, this
            // protects text already present from being replaced by the draft.
            savedTitle = etTitle.getText().toString();
            savedContent = etContent.getText().toString();

            String title = lastBean.title;
            String content = lastBean.content;
            if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(title)) {//标题
                etTitle.setText(title);
            }

            if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(content)) {//内容
                etContent.setText(content);
            }
            if (fromTag == 44) {
                // Restores the category id, while the category label keeps its current text.
                categoryId = lastBean.categoryId;//还原分类
            }
        } else if (CommonUtils.isEmpty(categoryId)) {
            // With no draft and no category held, the category goes back to the unselected
            // marker, so submitting in new-entry mode asks for a category again.
            categoryId = NO_CATEGORY_ID;
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }
}
