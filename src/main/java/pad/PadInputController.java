package pad;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.ResizeLayout;

/**
 * Runs the pad's chat input dialog: the typed message goes to the chat listener when sent; the
 * dialog closes after a message unless it takes several in a row (multi-message).
 */
public class PadInputController {

    /** Hears each message sent from the input. */
    public interface ChatListener {
        void onChatSend(String message);
    }

    private final Dialog dialog;
    private final EditText input;
    private ChatListener chatListener;
    private boolean multiMessage;

    public PadInputController(ResizeLayout layout, Dialog dialog) {
        this.dialog = dialog;
        input = (EditText) layout.findViewById(R.id.etPadInput);
        Button send = (Button) layout.findViewById(R.id.btnPadSend);
        send.setOnClickListener(v -> send());
    }

    /** Opens the input's panel with the field focused, the soft keyboard left down. */
    public void showPanel() {
        input.requestFocus();
    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setHint(CharSequence hint) {
        input.setHint(hint);
    }

    public void setMultiMessage(boolean multiMessage) {
        this.multiMessage = multiMessage;
    }

    private void send() {
        String message = input.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (chatListener != null) {
            chatListener.onChatSend(message);
        }
        input.setText("");
        if (!multiMessage) {
            dialog.dismiss();
        }
    }
}
