/*
 * Shows a confirmation screen at the end of an exam and, depending on the examFlag passed in the
 * launching Intent, lets the user submit the answers, save them, or just go back. onCreate copies
 * the Intent extras into fields, then initView sets each button's visibility, enabled state and
 * text from examFlag. onClick and the clickable tips text then route to submitItem or saveAnswers.
 * Both requests build the same answers JSON from examList and post it with memExamId through the
 * inherited httpClient. Their callbacks toast the server message or a fallback string and may
 * finish the activity, and loading is shown before each post and hidden in its callbacks.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamAnswerUpdateBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * The public view fields below are assigned by TwoConfirmActivity_ViewBinding in the same package,
 * which is why they are not private.
 */
public class TwoConfirmActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_go_on)
    public TextView tvGoOn;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    /**
     * tv_tips is resolved through a different R class than the other views, both here and in the
     * binding class, so the two declarations must be changed together.
     */
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_bottom_tips)
    public LinearLayout llBottomTips;
    /**
     * examFlag selects both the button layout in initView and the action in onClick; it is 9 when
     * the Intent lacks the extra, and 0 when there is no Intent at all, which matches no case in
     * either switch.
     */
    public int examFlag;
    /**
     * Defaults to 48, one of the two states saveAnswers accepts, so a missing extra still lets
     * saving go ahead.
     */
    public int questionState;
    public String memExamId;
    /**
     * Questions handed over by the caller as a Parcelable list; each item supplies an item id, a
     * question id and the current answer for the request body, and the field stays null if the
     * extra is missing.
     */
    public ArrayList<QuestionListV2Bean> examList;
    /**
     * Sent as the top-level itemId of a submit; it is separate from the per-question item ids read
     * inside the answer loops.
     */
    public String itemId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_two_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            examFlag = intent.getIntExtra("examFlag", 9);
            questionState = intent.getIntExtra("questionState", 48);
            memExamId = intent.getStringExtra("memExamId");
            examList = intent.getParcelableArrayListExtra("examListFlag");
            itemId = intent.getStringExtra("itemId");
        }
        // initView runs only after the extras are read because its switch depends on examFlag, and
        // it dereferences the bound view fields, so those must already be set by this point.
        initView();
    }

    /**
     * Builds the tip text from exam_no_finish_tips followed by exam_submit_tips, passing the
     * submit-tips string separately together with a listener that calls submitItem, so tapping the
     * text submits straight from this screen. Setting LinkMovementMethod is what makes a TextView
     * deliver taps to clickable spans; without it the text would show but do nothing.
     */
    private void showSubmitTips() {
        SpannableString spannableString = CommonUtils.getInstance().buildClickableText(this, getString(R.string.exam_submit_tips), getString(R.string.exam_no_finish_tips) + getString(R.string.exam_submit_tips), new CommonUtils.OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                submitItem();
            }
        });
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);
    }

    private void initView() {
        tvGoOn.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        // Flags 9 and 10 show a Submit button; 11 hides and disables it and shows only the
        // clickable tips; 12 shows a save-and-continue button plus the tips; 13 and 14 show
        // save-and-continue and also force the go-on button visible. Any other value leaves the
        // layout as inflated.
        switch (examFlag) {
            case 9:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 10:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 11:
                // INVISIBLE keeps the button's space in the layout, and disabling it means taps
                // never reach onClick.
                tvWithdraw.setVisibility(View.INVISIBLE);
                tvWithdraw.setEnabled(false);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 12:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 13:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 14:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are dropped but still reported to the analytics helper before
        // returning, so every exit path calls trackViewOnClick exactly once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int vId = v.getId();
        if (vId == R.id.tv_go_on) {
            onBackPressed();
        } else if (vId == R.id.tv_withdraw) {
            // Mirrors initView: 9 and 10 submit, 12 to 14 save with action 16, and 11 (whose
            // button is disabled) or any other flag does nothing.
            switch (examFlag) {
                case 9:
                case 10:
                    submitItem();
                    break;
                case 12:
                case 13:
                case 14:
                    saveAnswers(16);
                    break;
                default:
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 暂存答案
     */
    private void saveAnswers(int action) {
        // 仅在题目状态为 48 或 53 时暂存
        if (questionState != 48 && questionState != 53) {
            // Returning before showLoading means a rejected state leaves no loader on screen.
            return;
        }
        // Posts memExamId and the answers JSON to the save URL; unlike submitItem it sends no
        // top-level itemId. The action value decides the outcome: with 16, the value onClick
        // passes, a success toast is shown and the activity finishes, and the finally blocks also
        // close it on a reported failure or a parse error.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        List<ExamAnswerUpdateBean> answer = new ArrayList<>();
        // A null or empty list still sends a request, with answers serialized as an empty list.
        if (examList != null && examList.size() > 0) {
            for (int j = 0; j < examList.size(); j++) {
                QuestionListV2Bean questionListV2Bean = examList.get(j);
                String questionsId = questionListV2Bean.getQuestionsId();
                String itemId = questionListV2Bean.getItemId();
                // Long.valueOf throws NumberFormatException for a null or non-numeric item id,
                // which stops the method here before any post is made.
                answer.add(new ExamAnswerUpdateBean(Long.valueOf(itemId), questionsId, questionListV2Bean.getMyAnswer()));
            }
        }
        params.put("answers", JsonParser.toJson(answer));
        httpClient.post(UrlConfig.getInstance().getProjectCenterExamSaveUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Callbacks that arrive after the user has left are ignored, so no toast or finish
                // is attempted on a finishing activity; hideLoading is skipped in that case as
                // well.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    BaseBean baseBean = JsonParser.fromJson(new String(response), BaseBean.class);
                    // isSuccess reads the flag in the response body, so a 2xx reply can still
                    // report failure and show save_fail.
                    if (baseBean.isSuccess()) {
                        // Worked case: action 16 with an empty message toasts save_success and
                        // then finishes; 19 would toast and stay open, and 17 would close without
                        // a toast.
                        if (action == 16 || action == 19) {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_success));
                            }
                        }
                        if (action == 17 || action == 16) {
                            finish();
                        }
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 16、17 时无论结果都关闭页面
                    if (action == 17 || action == 16) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] paramArrayOfHeader, byte[] response, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // A missing body or non-JSON text makes new String or the parse throw into the
                    // empty catch, so no toast appears, though the finally still closes the screen
                    // for 16 and 17.
                    BaseBean baseBean = JsonParser.fromJson(new String(response), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_fail));
                    }
                } catch (Exception e) {

                } finally {
                    if (action == 17 || action == 16) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 整理答案并提交
     */
    public void submitItem() {
        // Called from onClick for flags 9 and 10 and from the tips text for 11 and 12. It applies
        // no question-state check and sends the itemId field besides memExamId and answers;
        // examList must be non-null here because the loop reads its size directly.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("itemId", itemId);
        List<ExamAnswerUpdateBean> answer = new ArrayList<>();
        for (int j = 0; j < examList.size(); j++) {
            QuestionListV2Bean questionListV2Bean = examList.get(j);
            String questionsId = questionListV2Bean.getQuestionsId();
            // This local shadows the itemId field only inside the loop; the field's value was
            // already put into params above.
            String itemId = questionListV2Bean.getItemId();
            answer.add(new ExamAnswerUpdateBean(Long.valueOf(itemId), questionsId, questionListV2Bean.getMyAnswer()));
        }
        params.put("answers", JsonParser.toJson(answer));
        httpClient.post(UrlConfig.getInstance().getProjectCenterExamSubmitUrl(TwoConfirmActivity.this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    BaseBean baseBean = JsonParser.fromJson(new String(response), BaseBean.class);
                    if (baseBean.isSuccess()) {
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                        } else {
                            CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_success));
                        }
                        // Only a successful reply closes the screen; a reported failure leaves it
                        // open with the submit_fail toast so the user can try again.
                        finish();
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // hideLoading sits after the try so the loader is cleared even when parsing
                // throws.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] paramArrayOfHeader, byte[] response, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    BaseBean baseBean = JsonParser.fromJson(new String(response), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                    }
                } catch (Exception e) {
                    // Unlike the save path, a missing or unparseable error body still produces the
                    // generic submit_fail toast.
                    CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                }
            }
        });
    }
}
