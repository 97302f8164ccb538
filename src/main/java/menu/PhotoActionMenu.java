package menu;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import app.util.CommonUtils;
import app.util.ImageSaver;

/** The long-press menu of a full-screen photo: save it to the gallery. */
public class PhotoActionMenu {

    private static PhotoActionMenu current;
    private final Activity activity;
    private PopupMenu popup;

    private PhotoActionMenu(Activity activity) {
        this.activity = activity;
    }

    public static PhotoActionMenu with(Activity activity) {
        release();
        current = new PhotoActionMenu(activity);
        return current;
    }

    /** Shows the menu at the view; the photo is a URL or, otherwise, Base64 image bytes. */
    public void show(View anchor, final String photo) {
        popup = new PopupMenu(activity, anchor);
        popup.getMenu().add("保存图片");
        popup.setOnMenuItemClickListener(item -> {
            ImageSaver.SaveCallback callback = path -> CommonUtils.showToast(activity, "图片已保存：" + path);
            if (photo != null && photo.startsWith("http")) {
                ImageSaver.saveImageFromUrl(activity, photo, callback);
            } else {
                ImageSaver.saveImageFromBase64(activity, photo, callback);
            }
            return true;
        });
        popup.show();
    }

    public static void release() {
        if (current != null && current.popup != null) {
            current.popup.dismiss();
        }
        current = null;
    }
}
