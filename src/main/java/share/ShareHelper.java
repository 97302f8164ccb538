/*
 * Collects the platforms in the order they are added, then shows them as a list dialog. A tap maps
 * the chosen row back to its platform by index and sends the stored share parameters through
 * JShare. The parameters are read when a row is tapped, not when the dialog opens.
 */
package share;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.share.android.api.JShareInterface;

/** The share dialog: lists the platforms added and shares the parameters set to the one chosen. */
public class ShareHelper {

    private final List<SharePlatform> platforms = new ArrayList<>();
    private ShareParamsBuilder.Share share;

    public ShareHelper(Activity activity) {
    }

    public void addPlatform(SharePlatform platform) {
        platforms.add(platform);
    }

    public void setShareParams(ShareParamsBuilder.Share share) {
        this.share = share;
    }

    public void show(Activity activity) {
        // Labels keep the list's order, so the index the dialog passes back picks the same
        // platform.
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).label;
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    dialog.dismiss();
                    // With no share parameters set, a tap only closes the dialog.
                    if (share != null) {
                        JShareInterface.share(platforms.get(which).name, share.params, share.listener);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
