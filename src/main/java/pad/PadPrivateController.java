package pad;

import android.app.Dialog;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.ResizeLayout;

/** Runs the pad's private chat dialog with one user of the room: its title names the user. */
public class PadPrivateController {
    private final UserInfo userInfo;
    private final Dialog dialog;

    public PadPrivateController(ResizeLayout layout, UserInfo userInfo, Dialog dialog) {
        this.userInfo = userInfo;
        this.dialog = dialog;
        TextView title = (TextView) layout.findViewById(R.id.tvPrivateChatTitle);
        title.setText(layout.getContext().getString(R.string.gl_private_chat_with, userInfo == null ? "" : userInfo.getName()));
    }
}
