package cn.jzvd.custom;

import cn.jzvd.JZDataSource;

/**
 * Each change of the player's state or screen, with the playback position (progress 0..1).
 */
public interface JzVideoStateListener {
    void onVideoState(JZDataSource jzDataSource, int preScreen, int screen, int state,
                      float progress, long position, long duration);
}
