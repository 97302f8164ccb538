package com.live.genseelib.glivesdk.glive.live;

import androidx.appcompat.app.AppCompatActivity;

import com.gensee.player.Player;

/**
 * The base of a live-room screen: it owns the room's player and leaves the room when asked; the
 * message-tip presenter registers itself here.
 */
public class LiveAcitivity extends AppCompatActivity {
    protected final Player player = new Player();
    protected Object messageTipPresenter;

    public void setMessageTipPresenter(Object presenter) {
        messageTipPresenter = presenter;
    }

    public void leaveLive() {
        player.leave();
        player.release(this);
    }
}
