/*
 * Handles clicks on the custom conference menu entries by view id: the Custom1Menu id shows a
 * toast on the stored activity, and the Custom2Menu id shows a modal dialog. The dialog and its
 * builder are kept in fields, so a repeated click can dismiss the previous dialog before it shows
 * a new one.
 */
package app.conf.menu;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.util.CommonUtils;

/**
 * Description　: 自定义菜单点击事件实现类
 */
public class CustomMenuClickListener implements OnMenuItemClickListener
{
    public static final String TAG = "l";

    public Activity activity;

    /**
     * The activity is used only as the toast's context. Dialogs use the screen in front (the meeting).
     */
    public CustomMenuClickListener(Activity activity) {
        super();
        this.activity = activity;
    }

    public CustomBVideoDialog dialog = null;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder = null;

    public void showCustomDialog()
    {
        // Dismissing the old instance first means at most one dialog from this listener stays on
        // screen.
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
        dialog = dialogBuilder.create(1);

        // 点击空白处不取消dialog
        dialog.setCanceledOnTouchOutside(false);
        // With outside-touch cancel also off, neither the back key nor a touch outside closes the
        // dialog; the positive button's listener closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    public void onCustomMenuItemClick(IConfMenu iConfMenu, ConfInfo confInfo)
    {
        int id = iConfMenu.getId();
        // Any other id, built-in menus included, falls through with no action.
        if (id == R.id.conf_menu_custom1) {
            // 添加点击事件
            CommonUtils.showToast(activity, "点击按钮1");
        } else if (id == R.id.conf_menu_custom2) {
            // 弹出对话框
            showCustomDialog();
        }
    }
}
