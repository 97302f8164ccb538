/*
 * Shows only a status text (live or waiting) and forwards enter and exit of full screen to its own
 * listener. setVideoStarted works before or after the view exists: the flag is always kept, and
 * the text is updated only once the view is built.
 */
package com.live.genseelib.fragement;

import com.gensee.player.Player;

/**
 * The live room's video pane. The room has no media here, so it shows whether the broadcast has
 * started.
 */
public class VideoFragment extends FullScreenFragment {
    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    private FullScreenListener fullScreenListener;
    /**
     * Chooses which status text contentText returns; it starts false, which shows the waiting
     * text.
     */
    private boolean videoStarted;

    public VideoFragment() {
    }

    public VideoFragment(Player player) {
        super(player);
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void setVideoStarted(boolean started) {
        videoStarted = started;
        // content is null before the view is built; onCreateView then reads contentText, so the
        // stored flag still shows.
        if (content != null) {
            content.setText(contentText());
        }
    }

    @Override
    protected String contentText() {
        return videoStarted ? "直播中" : "等待直播开始";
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
