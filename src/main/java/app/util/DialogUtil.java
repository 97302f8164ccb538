package app.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Shows a dialog fragment once: one already shown under the tag stays and no second is built. */
public class DialogUtil {

    public interface FragmentBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void showDialog(FragmentManager manager, FragmentBuilder<T> builder, String tag) {
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        T dialog = builder.build();
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(manager, tag);
        }
    }
}
