package comment;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A plain modal dialog showing a spinning progress bar while a request runs. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
