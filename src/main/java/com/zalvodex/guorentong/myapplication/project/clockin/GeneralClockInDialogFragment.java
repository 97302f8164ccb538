/*
 * Prompts the user to clock in and picks the path from the status flag. Status 1 or 2 saves
 * directly, 3 or 4 opens the camera for a photo, and 5 or 6 records video once media permissions
 * are granted. newInstance packs the values into arguments, and initView copies them into
 * base-class fields and sets the button and hint text. onPositiveClick starts the chosen path.
 * onActivityResult takes the returned photo or video path and replaces this dialog with
 * PreviewClockInDialogFragment, passing the same status, ids and minimum seconds. A successful
 * direct save replaces it with CompleteClockInDialogFragment instead.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.live.genseelib.glivesdk.util.TimeView;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import permission.PermissionRequester;

import org.apache.http.Header;

import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.ConfirmDialog;
import app.util.CourseTypeKeys;

import photo.TakePhotoUtils;

/**
 * 待打卡提示界面
 */
public class GeneralClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "GeneralClockInDialog";
    /**
     * 打卡ID
     */
    public String clockinId;
    /**
     * Stays null until a status 5 or 6 tap. Each such tap creates a new instance, which
     * requestMediaPermissions then uses.
     */
    public PermissionRequester permissionHelper;

    /**
     * 创建GeneralClockInDialogFragment实例
     *
     * @param status              打卡标识flag
     * @param spotCheck           抽查打卡
     * @param countdown           倒计时
     * @param clockinId           打卡ID
     * @param description         打卡标识值
     * @param recordVideoTimeTjzj 最短录制秒数
     * @return GeneralClockInDialogFragment实例
     */
    public static GeneralClockInDialogFragment newInstance(int status, boolean spotCheck, int countdown, String clockinId, int description, int recordVideoTimeTjzj) {
        GeneralClockInDialogFragment fragment = new GeneralClockInDialogFragment();
        Bundle                       args     = new Bundle();
        args.putInt("clockInFlag", status);
        args.putBoolean("clockInSpotCheck", spotCheck);
        args.putInt("clockInTime", countdown);
        args.putString("clockinId", clockinId);
        args.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, description);
        args.putInt("recordVideoTimeTjzj", recordVideoTimeTjzj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //初始化数据
        Bundle arguments = getArguments();
        // When there are no arguments, the base-class fields keep whatever values they already
        // had.
        if (arguments != null) {
            status = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdown = arguments.getInt("clockInTime");
            clockinId = arguments.getString("clockinId");
            clockInId = arguments.getInt(CourseTypeKeys.KEY_CLOCK_IN_ID, 0);
            // A default of 0 means no minimum recording length was supplied. In that case the
            // video hint below keeps the existing hintText.
            lastCount = arguments.getInt("recordVideoTimeTjzj", 0);
        }
        //初始化视图
        TimeView clockInTipsView     = contentView.findViewById(R.id.tvClockInTips);
        TextView timeTipsView        = contentView.findViewById(R.id.tvTimeTips);
        LinearLayout facialTipsLayout = contentView.findViewById(R.id.llFacialTips);

        //显示点击倒计时
        showCountdown(clockInTipsView, countdown, spotCheck);

        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);

        // Statuses come in pairs that share one branch. Any other value leaves both tip views and
        // the button text as the layout sets them.
        switch (status) {
            case 1:
            case 2:
                timeTipsView.setVisibility(View.GONE);
                facialTipsLayout.setVisibility(View.GONE);

                positiveText.setText("打卡");
                break;
            case 3:
            case 4:
                timeTipsView.setVisibility(View.GONE);
                facialTipsLayout.setVisibility(View.VISIBLE);

                positiveText.setText("人脸打卡");
                break;
            case 5:
            case 6:
                timeTipsView.setVisibility(View.VISIBLE);
                facialTipsLayout.setVisibility(View.GONE);
                positiveText.setText("视频打卡");
                // Worked example: lastCount 30 builds a 30-to-60-second hint, lastCount 60 builds
                // the fixed 60-second hint, and lastCount 0 skips both and shows hintText
                // unchanged.
                if (lastCount != 0) {
                    if (lastCount == 60) {
                        hintText = "请录制60秒学习影像，用于监管学习情况。";
                    } else {
                        hintText = "请录制" + lastCount + "-60秒学习影像，用于监管学习情况。";
                    }
                }
                timeTipsView.setText(hintText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.e("GeneralClockInDialog", "onActivityResult: requestCode：" + requestCode + "    resultCode：" + resultCode);
        // Photo results arrive with request code 101 and RESULT_OK. TakePhotoUtils handles the
        // intent and calls back with the saved photo path.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            TakePhotoUtils.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data, (photoBitmap, photoPath) -> {
                openPreview(this, photoPath);
            });
        } else if (requestCode == 0x10 && resultCode == 0x2) {
            //视频录制预览
            String videoPath = data.getStringExtra("videoPath");
            showPreview(videoPath);
        }
    }

    /**
     * A static helper that forwards to showPreview on the given fragment. The photo callback uses
     * it.
     */
    private static void openPreview(GeneralClockInDialogFragment generalClockInDialogFragment, String photoPath) {
        generalClockInDialogFragment.showPreview(photoPath);
    }

    private void showPreview(String photoPath) {
        // lastCount is passed on so the preview dialog keeps the minimum recording seconds.
        showReplacing(PreviewClockInDialogFragment.newInstance(status, spotCheck, countdown, photoPath, clockinId, clockInId, lastCount), "PreviewClockInDialogFragment");
    }

    @Override
    public void onPositiveClick(View v) {
        switch (status) {
            case 1:
            case 2:
                // A plain clock-in sends no photo and no upload URL, only clockinId and the
                // base-class outDated flag.
                ClockInUtils.getInstance((AppCompatActivity) hostActivity).verifyAndSaveClockIn(this, clockinId, null, null, outDated, new ClockInUtils.SaveClockInCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The transition is skipped if the save answers after this fragment is
                        // detached or hidden, so no dialog change is attempted on a fragment that
                        // is gone.
                        if (GeneralClockInDialogFragment.this.isAdded() && GeneralClockInDialogFragment.this.isVisible()) {
                            dismiss();
                            showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

                    }
                });
                break;
            case 3:
            case 4:
                // The camera result comes back through onActivityResult above.
                TakePhotoUtils.getInstance(hostActivity).openCamera(this, hostActivity);
                break;
            case 5:
            case 6:
                permissionHelper = new PermissionRequester(getActivity());
                // If all four permissions are already held, the request is made directly and no
                // explanation dialog is shown.
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        permissionHelper.isGranted(Manifest.permission.CAMERA) &&
                        permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)
                ) {
                    requestMediaPermissions();
                } else {
                    // Each title/content pair is filled only for a permission that is still
                    // missing and is empty otherwise, so ConfirmDialog only gets text for what
                    // will be asked. Example: camera granted and microphone missing gives empty
                    // camera strings and filled microphone strings.
                    String cameraTitle, cameraContent;
                    if (!permissionHelper.isGranted(Manifest.permission.CAMERA)) {
                        cameraTitle = getString(R.string.camera_permission_description);
                        cameraContent = getString(R.string.camera_permissions_description);
                    } else {
                        cameraTitle = "";
                        cameraContent = "";
                    }

                    String micTitle, micContent;
                    if (!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        micTitle = getString(R.string.microphone_permission_description);
                        micContent = getString(R.string.microphone_permissions_description);
                    } else {
                        micTitle = "";
                        micContent = "";
                    }

                    String storageTitle, storageContent;
                    // The storage pair is filled if either read or write storage is missing.
                    if (!permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            !permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        storageTitle = getString(R.string.storage_permission_description);
                        storageContent = getString(R.string.storage_permissions_description);
                    } else {
                        storageTitle = "";
                        storageContent = "";
                    }
                    ConfirmDialog.show(getActivity(),
                            cameraTitle, cameraContent,
                            micTitle, micContent,
                            storageTitle, storageContent,
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    // The permission request only runs after the user confirms the
                                    // explanation dialog.
                                    requestMediaPermissions();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the four permissions together and receives one boolean. On true it opens
     * RecordActivity with request code 0x10 and lastCount as the minimum seconds. On false it
     * shows a toast asking the user to enable permissions in settings. Errors are only logged.
     */
    private void requestMediaPermissions() {
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )
                .subscribe(granted -> {
                    if (granted) {
                        RecordActivity.start(this, 0x10, lastCount);
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                    }
                }, throwable -> {
                    LogUtils2.e("GeneralClockInDialogFragment", "accept: " + throwable.getMessage());
                });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_general;
    }
}
