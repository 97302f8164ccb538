/*
 * Reuses the full-screen pane of FullScreenFragment with a fixed placeholder text, and forwards
 * its enter and exit events to a listener set by the host.
 */
package com.live.genseelib.fragement;

import com.gensee.player.Player;

/**
 * The live room's document pane, where the presenter's slides show.
 */
public class DocFragment extends FullScreenFragment {
    /**
     * This interface is separate from VideoFragment's interface of the same shape, so a host
     * implements each one to hear each pane.
     */
    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * Null until set; events raised before then are dropped.
     */
    private FullScreenListener fullScreenListener;

    public DocFragment() {
    }

    public DocFragment(Player player) {
        super(player);
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    protected String contentText() {
        return "暂无文档";
    }

    @Override
    protected void notifyEnter() {
        if (fullScreenListener != null) fullScreenListener.onEnterFullScreen();
    }

    @Override
    protected void notifyExit() {
        if (fullScreenListener != null) fullScreenListener.onExitFullScreen();
    }
}
