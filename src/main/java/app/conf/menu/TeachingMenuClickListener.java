/*
 * Reacts to custom conference menu clicks by view id. A conf_menu_custom1 click,
 * TeachingActivitiesMenu included, refreshes the category and evaluation ids, builds an evaluation
 * URL through UrlConfig and shows it in a TeachingActivitiesdialogFragment on the current
 * AppCompatActivity. A conf_menu_custom2 click shows a modal CustomBVideoDialog. The activity, the
 * ids and the dialog are fields updated on each click, so behaviour depends on
 * MyApplication.currentActivity at click time.
 */
package app.conf.menu;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesdialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.util.LogUtils2;
import app.util.UrlConfig;

/**
 * Description　: 自定义菜单点击事件实现类
 */
public class TeachingMenuClickListener implements OnMenuItemClickListener {
    public static final String TAG = "h";
    public String  categoryId;
    public String  evaluationId;
    public AppCompatActivity activity;


    /**
     * Constructor values are only logged here, because each click overwrites both ids from
     * HwMeetingUtils before they are used.
     */
    public TeachingMenuClickListener( String  categoryId, String  evaluationId) {
        this.categoryId = categoryId;
        this.evaluationId = evaluationId;
        LogUtils2.e("TAG", "CustomListeningOnMenuItemClickListener111----categoryId---"+ categoryId+"---evaluationId---"+evaluationId);
    }

    /**
     * Like the constructor values, a value set here lasts only until the next click replaces it.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public CustomBVideoDialog dialog = null;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder = null;
    public boolean initialized = false;

    public void showCustomDialog() {

        // Dismissing the previous dialog means repeated custom2 clicks leave only one dialog from
        // this listener showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // 设置标题、详细信息

        dialogBuilder =
                new CustomBVideoDialog.VideoDialogBuilder(MyApplication.getCurrentActivity()).setTitle("标题")
                .setMessage("详细内容")
                .setPositiveButton("按钮",  new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        // Built on the screen in front, the meeting.
        dialog = dialogBuilder.create(1);

        // 点击空白处不取消dialog
        dialog.setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this leaves the positive button's dismiss
        // listener as the way to close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onCustomMenuItemClick(IConfMenu iConfMenu, ConfInfo confInfo) {
        int id = iConfMenu.getId();

        // 初始化
        Activity topActivity = MyApplication.currentActivity;
        // If the top activity is not an AppCompatActivity, the field keeps whatever an earlier
        // click stored, which is null on the first click.
        if (topActivity instanceof AppCompatActivity) {
            activity = (AppCompatActivity) topActivity;
        }

        if (!initialized){
            initialized = true;
        }
        categoryId = HwMeetingUtils.Companion.getCategoryId();
        evaluationId = HwMeetingUtils.Companion.getEvaluationId();

        if (id == R.id.conf_menu_custom1) {
            // 跳转评课网站
            LogUtils2.e("TAG", "CustomListeningOnMenuItemClickListener222----categoryId---"+ categoryId+"---evaluationId---"+evaluationId);
            // With no activity there is no FragmentManager to host the dialog fragment, so the
            // click is dropped.
            if (activity == null) {
                return;
            }

            // Combines the activity with the freshly read ids and two fixed trailing arguments to
            // form the URL that the fragment loads.
            String menuUrl = UrlConfig.getInstance().getEvaluateCourseUrl(activity, categoryId,evaluationId, "411708562724286464", "");
            DialogFragment dialogFragment = TeachingActivitiesdialogFragment.newInstance(menuUrl) ;
            // 显示对话框
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // A destroyed FragmentManager cannot accept the fragment transaction, so the dialog is
            // skipped once the activity has been torn down.
            if (!fragmentManager.isDestroyed()) {
                dialogFragment.show(fragmentManager, "teaching_activities_dialog");
            }

        } else if (id == R.id.conf_menu_custom2) {
            // 弹出对话框
            showCustomDialog();
        }
    }
}
