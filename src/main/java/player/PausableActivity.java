package player;

import cn.jzvd.custom.AGVideo;

/** A screen with a course video that a clock-in dialog pauses and resumes. */
public interface PausableActivity {
    AGVideo getVideoView();
}
