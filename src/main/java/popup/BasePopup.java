package popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up window over an activity: the subclass builds its content view (createContentView) and
 * wires it (initContentView); setBackgroundAlpha dims the activity behind it.
 */
public abstract class BasePopup extends PopupWindow {
    private final Activity activity;

    public BasePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = createContentView();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initContentView(contentView);
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract View createContentView();

    public abstract void initContentView(View contentView);

    /** 1.0 leaves the activity as it is; less dims it. */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
