/*
 * Shows and submits a leave request for one offline class, which arrives in the intent extra
 * "OfflineClassBean". initView formats the class time, location and teachers. Tapping the
 * attachment image opens SelectPhotoActivity, and onActivityResult uploads the chosen file to OBS
 * at once. A successful upload stores the URL and a JSON description in fields that
 * submitLeaveRequest later reads. The title bar's right text validates the reason and posts the
 * form, and a server code of 0 closes the screen.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OfflineClassListBean;
import com.zalvodex.guorentong.myapplication.mine.SelectPhotoActivity;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;

import api.HttpClientProvider;

import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.ObsUploader;
import app.util.ResponseParser;
import app.util.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.JsonResponseHandler;

// 线下课-请假
public class OfflineClassesLeaveActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.tv_position)
    public TextView tvPosition;

    @BindView(R.id.tv_teacher)
    public TextView tvTeacher;

    @BindView(R.id.et_reason)
    public EditText etReason;

    @BindView(R.id.img_attachment)
    public ImageView imgAttachment;

    @BindView(R.id.img_attachment_deletion)
    public ImageView imgAttachmentDeletion;

    /**
     * Set from the text box on each submit tap, just before submitLeaveRequest reads it.
     */
    public String reason;

    /**
     * Bitmap decoded from the picked file for the preview; the delete icon does not clear it.
     */
    public Bitmap attachmentBitmap;

    /**
     * Object URL from the last successful upload. A non-empty value makes a tap on the image open
     * a preview instead of the picker, and the delete icon resets it to empty.
     */
    public String attachmentUrl;

    /**
     * JSON array text with one {fileName, fileUrl} object, sent as "achmentInfo". It stays null
     * until an upload succeeds and becomes empty after a delete.
     */
    public String attachmentInfo;

    /**
     * Submit rejects longer text: 500 characters pass and 501 show the limit toast.
     */
    public static final int MAX_REASON_LENGTH = 500;

    /**
     * Must be non-null, because initView and submitLeaveRequest both dereference it without
     * checks.
     */
    public OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO classItem;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_offline_classes_leave;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSwipeEnabled(false);
        setTranslucentStatus(true);

        super.onCreate(savedInstanceState);

        // The base-class submit button is disabled, and submitting starts from the title bar's
        // right text in onRightClick.
        submitButton.setEnabled(false);
        bindClickListeners();
        // Read before initView, which formats this item's times.
        classItem = getIntent().getParcelableExtra("OfflineClassBean");
        initView();
        bindListeners();
        initTitleBar();
    }

    /**
     * Uploads one local image. On success it records the object URL and builds, for example,
     * [{"fileName":"<key>","fileUrl":"<url>"}]. A failure only toasts and keeps the earlier
     * fields, even though the preview already shows the new bitmap. Until onSuccess runs, a submit
     * sends whatever attachmentInfo held before.
     */
    private void uploadAttachment(String avatarPath) {

        // The client is initialised on every upload, before uploadFile uses it.
        ObsUploader.getInstance().initClient(); // 初始化 OBS 客户端

        ObsUploader.getInstance().uploadFile(this, avatarPath, new ObsUploader.UploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                attachmentUrl = result.getObjectUrl();
                String fileName = result.getObjectKey();
                LogUtils2.e("OfflineClassesLeaveActivity", "result---" + result.toString());
                // 创建一个 JSONArray 对象
                try {
                    JSONArray jsonArray = new JSONArray();
                    // 创建一个 JSONObject 对象
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileName", fileName);
                    jsonObject.put("fileUrl", attachmentUrl);
                    // 将 JSONObject 添加到 JSONArray 中
                    jsonArray.put(jsonObject);
                    attachmentInfo = jsonArray.toString();
                    LogUtils2.e("OfflineClassesLeaveActivity", "jsonString---" + attachmentInfo.toString());
                } catch (JSONException e) {
                    // A JSON error is rethrown unchecked instead of being swallowed.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onProgress(PutObjectRequest request, long uploadedBytes, long totalBytes) {
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable e) {
                CommonUtils.showToast(OfflineClassesLeaveActivity.this, "图片上传失败");
            }
        });
    }

    private void bindListeners() {
        imgAttachment.setOnClickListener(this);
        imgAttachmentDeletion.setOnClickListener(this);
    }

    /**
     * Makes the right title text a blue 15sp "提交" action with padding from the dp_7 and dp_2
     * dimens.
     */
    private void initTitleBar() {
        saveLayout.setVisibility(View.VISIBLE);
        titleText.setText("请假");
        rightTopText.setText("提交");
        int paddingHorizontal = (int) getResources().getDimension(R.dimen.dp_7);
        int paddingVertical = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * Every request from here sends state 2. The loading overlay is hidden on both paths, but only
     * while the activity is still alive. A server code of 0 toasts success and finishes. Any other
     * code or a parse exception toasts failure and keeps the screen open so the user can retry.
     */
    private void submitLeaveRequest() {
        showLoading();
        // The shared client is fetched again for each request, replacing the inherited field's
        // earlier value.
        httpClient = HttpClientProvider.getInstance(OfflineClassesLeaveActivity.this).getClient(); // 更新 httpClient
        RequestParams params = new RequestParams();
        params.put("courseId", classItem.getId());
        params.put("state", 2);
        params.put("reason", reason);
        // Null when nothing was uploaded and empty after a delete.
        params.put("achmentInfo", attachmentInfo);
        String url = UrlConfig.getInstance().getOfflineClassLeaveUrl(this);
        httpClient.post(url, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
                // Skips UI work if the activity is finishing or destroyed before the response
                // arrives.
                if (!OfflineClassesLeaveActivity.this.isDestroyed() && !OfflineClassesLeaveActivity.this.isFinishing()) {
                    CommonUtils.showToast(OfflineClassesLeaveActivity.this, "请求失败");
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        // Loading is hidden before parsing, so the overlay is dismissed even if
                        // parsing throws.
                        hideLoading();
                        String response = new String(responseBody);
                        int state = ResponseParser.getCode(response);
                        if (state == 0) {
                            CommonUtils.showToast(OfflineClassesLeaveActivity.this, "提交成功");
                            finish();
                        } else {
                            CommonUtils.showToast(OfflineClassesLeaveActivity.this, "提交失败");
                        }
                        LogUtils2.e("OfflineClassesLeaveActivity", "onSuccess---" + statusCode + "---" + response);
                    } catch (Exception e) {
                        LogUtils2.e("OfflineClassesLeaveActivity", "onSuccess parse error---" + e);
                        CommonUtils.showToast(OfflineClassesLeaveActivity.this, "提交失败");
                    }
                }
            }
        });
    }

    /**
     * Focuses the given field and asks the window to show the soft keyboard.
     */
    private void focusEditText(EditText editText) {
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Start and end are epoch-millisecond strings, and Long.parseLong throws on anything
     * non-numeric. Both are read in the device's default time zone. When both fall on the same
     * calendar day, the text reads "yyyy-MM-dd HH:mm至HH:mm"; otherwise both sides use the full
     * pattern.
     */
    private void initView() {

        long startTime = Long.parseLong(classItem.getStartTime());
        long endTime = Long.parseLong(classItem.getEndTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startDate = sdf.format(new Date(startTime));
        String endDate = sdf.format(new Date(endTime));

        // 创建两个Calendar实例
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        // 判断两个日期是否在同一天
        boolean isSameDay = startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                && startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                && startCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH);
        // Only the end part is shortened, so the date shown always comes from the start.
        if (isSameDay) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            endDate = timeFormat.format(new Date(endTime));
        }
        String timeString = startDate + "至" + endDate;
        tvTime.setText(timeString);
        tvPosition.setText(classItem.getLocation());
        tvTeacher.setText(classItem.getTeachers());
    }

    @Override
    public void finish() {
        // Every exit, including the one after a successful submit, uses the fade-out exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onRightClick() {
        super.onRightClick();
        reason = etReason.getText().toString();
        // Length is checked before emptiness, and whitespace-only text has a non-zero length, so
        // it passes both checks.
        if (reason.length() > MAX_REASON_LENGTH) {
            CommonUtils.showToast(this, String.format(getString(R.string.communication_content_input_max), MAX_REASON_LENGTH));
            return;
        }
        if (reason.length() == 0) {
            CommonUtils.showToast(this, getString(R.string.Please_enter_the_reason_for_the_leave_request));
            return;
        }
        submitLeaveRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 110 from the picker means a file was chosen. The requestCode is not checked,
        // and the "path" extra holds the file path. decodeFile returns null for an undecodable
        // file, which leaves the preview empty while the upload still starts.
        if (resultCode == 110) {
            String picturePath = data.getStringExtra("path");
            attachmentBitmap = BitmapFactory.decodeFile(picturePath);
            imgAttachment.setImageBitmap(attachmentBitmap);
            imgAttachmentDeletion.setVisibility(View.VISIBLE);
            uploadAttachment(picturePath);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_attachment:
                // With an uploaded URL, a tap opens it full-screen with a fade. Otherwise it opens
                // the picker, whose result comes back through onActivityResult.
                if (attachmentUrl != null && !attachmentUrl.isEmpty()) {
                    PhotoActivity.startUrl(this, attachmentUrl);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent intent = new Intent(OfflineClassesLeaveActivity.this, SelectPhotoActivity.class);
                    intent.putExtra("source", "OfflineClassesLeaveActivity");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.img_attachment_deletion:
                // Both fields are set to empty rather than null. The empty URL makes the next tap
                // open the picker again.
                attachmentUrl = "";
                attachmentInfo = "";
                imgAttachment.setImageResource(R.drawable.icon_offline_classes_leave_attachment);
                imgAttachmentDeletion.setVisibility(View.GONE);
                break;
        }
        // Every click handled here is reported to Sensors analytics after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
