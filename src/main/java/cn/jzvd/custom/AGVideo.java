/*
 * Extends the JzvdStd player with course features. init swaps the library's progress bar for a
 * DotSeekBar and adds a row of top controls, a watermark line, a full-size tips view and a default
 * cover, whose taps go to the JzVideoListener. The three set*Source methods all go through
 * setDataSource, which resets the finish flag, the trial limit and the position trackers before
 * setUp and then sets the start point. During playback, onProgress keeps the furthest position
 * reached, fires tick callbacks for dots just crossed, pauses once at the trial limit and sends
 * periodic study-time reports. Pause, completion, errors and screen changes reach the host through
 * notifyState, and once registered as a lifecycle observer the player pauses on ON_PAUSE and
 * releases itself on ON_DESTROY.
 */
package cn.jzvd.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.custom.seekbar.DotSeekBar;

/**
 * The course player: JzvdStd with a default cover (defaultPlayFl / ivDefault), a watermark
 * marquee, tips for the small window, clock-in tick dots on the progress bar, a trial length,
 * a forward-drag limit and study-time reports.
 *
 * The data source's objects are [the labels map, whether this is a trial]. The study-time keeper
 * hears the position every REPORT_INTERVAL_MS of playback, and at the end with the finish flag set.
 */
public class AGVideo extends JzvdStd implements LifecycleEventObserver {
    /**
     * Measured in playback position, not wall time. Because onProgress compares an absolute
     * difference, a backward seek of 10 s or more also triggers a report.
     */
    private static final long REPORT_INTERVAL_MS = 10_000L;

    /**
     * position is in milliseconds. videoFinishFlag stays true from onStateAutoComplete until the
     * next data source is set.
     */
    public interface StudyTimeKeeperListener {
        void onTimeKeep(JZDataSource jzDataSource, long position, boolean videoFinishFlag);
    }

    /** Hears a tick passed in playback, with its time in seconds. */
    public interface OnTickDotListener {
        /**
         * Fired from onProgress for each dot whose time lies in the window (previous position,
         * current position], so a forward jump over several dots fires each one, and replaying
         * after a backward seek fires them again.
         */
        void onTickDot(DotSeekBar seekBar, long time, JZDataSource jzDataSource);
    }

    /**
     * Covers the whole player. startVideo hides it, the host can show or hide it with the two
     * setdefault* methods, and a tap on it goes to defaultClick.
     */
    public FrameLayout defaultPlayFl;
    public ImageView ivDefault;
    /**
     * Set only by onStateAutoComplete and cleared only by setDataSource.
     */
    private boolean videoFinishFlag;

    private TextView marqueeView;
    private TextView tipsView;
    private TextView speedView;
    private DotSeekBar dotSeekBar;
    private JzVideoListener jzVideoListener;
    private JzVideoStateListener jzVideoStateListener;
    private StudyTimeKeeperListener studyTimeKeeperListener;
    private OnTickDotListener onTickDotListener;
    /** Clock-in tick times, in seconds of the video. */
    private final List<Integer> tickDots = new ArrayList<>();
    /**
     * Filled by setVideoSpeedPlay; the speed control steps through this list in order and wraps
     * around.
     */
    private final List<Float> speeds = new ArrayList<>();
    /**
     * Changed only by speedChange. The control finds it in speeds by equality, so a value missing
     * from the list gives indexOf -1 and the next tap offers the first speed.
     */
    private float speed = 1f;
    /**
     * Whether entering picture-in-picture switches the player to its tiny screen.
     */
    private boolean tinyEnable;
    private int fastForwardFlag;
    /**
     * Furthest position in ms seen by onProgress, seeded by setFixProgressMaxMills. setDataSource
     * leaves it unchanged, so it carries over from one source to the next unless the seed is set
     * again.
     */
    private long maxReachedMills;
    /**
     * Trial limit in ms, with -1 meaning none. It is set back to -1 once reached, so the trial end
     * fires only once per source.
     */
    private long experienceMills = -1;
    /**
     * Lower bound of the dot-crossing window. It starts at the source's start point, so dots
     * before a resumed position never fire.
     */
    private long lastPosition;
    private long lastReport;
    /**
     * Screen mode at the previous notifyState, handed to the state listener alongside the current
     * mode so it can see the transition.
     */
    private int lastScreen = SCREEN_NORMAL;

    public AGVideo(Context context) {
        super(context);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The progress bar becomes a DotSeekBar in the same place.
        ViewGroup parent = (ViewGroup) progressBar.getParent();
        int index = parent.indexOfChild(progressBar);
        dotSeekBar = new DotSeekBar(context);
        // Reusing the old bar's id and layout params keeps layout rules that refer to the old bar
        // working.
        dotSeekBar.setId(progressBar.getId());
        // Progress runs from 0 to 100; onStopTrackingTouch converts between this scale and
        // milliseconds.
        dotSeekBar.setMax(100);
        dotSeekBar.setLayoutParams(progressBar.getLayoutParams());
        parent.removeViewAt(index);
        parent.addView(dotSeekBar, index);
        // Reassigning the inherited field makes the library's own progress updates and seeking use
        // the new bar. The listener is set again because the new view starts without one.
        progressBar = dotSeekBar;
        progressBar.setOnSeekBarChangeListener(this);

        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.addView(control(context, "投屏", v -> {
            if (jzVideoListener != null) jzVideoListener.throwingScreenClick();
        }));
        controls.addView(control(context, "选集", v -> {
            if (jzVideoListener != null) jzVideoListener.selectPartsClick();
        }));
        controls.addView(control(context, "下一个", v -> {
            // Passes the current screen mode, so the host knows whether the tap came from
            // fullscreen.
            if (jzVideoListener != null) jzVideoListener.nextClick(screen);
        }));
        speedView = control(context, "1.0X", v -> {
            if (jzVideoListener != null && !speeds.isEmpty()) {
                // For example, with speeds [1.0, 1.5, 2.0] and speed 2.0, indexOf gives 2 and
                // (2+1)%3 is 0, so 1.0 is offered. The tap only informs the host; the speed
                // changes when the host calls speedChange.
                int next = (speeds.indexOf(speed) + 1) % speeds.size();
                jzVideoListener.speedClick(speeds.get(next));
            }
        });
        // Stays hidden until setVideoSpeedPlay enables it.
        speedView.setVisibility(GONE);
        controls.addView(speedView);
        topContainer.addView(controls);

        marqueeView = new TextView(context);
        marqueeView.setTextColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        marqueeView.setSingleLine(true);
        marqueeView.setVisibility(GONE);
        // Jzvd is a FrameLayout, so a child added after the library's views draws above the video.
        addView(marqueeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setVisibility(GONE);
        // Fills the player, so a shown tip hides the picture beneath it.
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        defaultPlayFl = new FrameLayout(context);
        ivDefault = new ImageView(context);
        ivDefault.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultPlayFl.addView(ivDefault, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView play = new TextView(context);
        play.setText("播放");
        play.setTextColor(Color.WHITE);
        play.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        play.setPadding(24, 12, 24, 12);
        defaultPlayFl.addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        defaultPlayFl.setOnClickListener(v -> {
            if (jzVideoListener != null) jzVideoListener.defaultClick();
        });
        defaultPlayFl.setVisibility(GONE);
        // Added last, so the cover draws above the tips view and everything else.
        addView(defaultPlayFl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView control(Context context, String text, OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        view.setOnClickListener(listener);
        return view;
    }

    public void setJzVideoListener(JzVideoListener listener) {
        jzVideoListener = listener;
    }

    public void setJzVideoStateListener(JzVideoStateListener listener) {
        jzVideoStateListener = listener;
    }

    public void setStudyTimeKeeperListener(StudyTimeKeeperListener listener) {
        studyTimeKeeperListener = listener;
    }

    public void setOnTickDotListener(OnTickDotListener listener) {
        onTickDotListener = listener;
    }

    public void setTinyEnable(boolean enable) {
        tinyEnable = enable;
    }

    public void showDots(boolean show) {
        dotSeekBar.setDotsShown(show);
    }

    /**
     * Replaces the dots rather than adding to them, and null clears them all. Before the media is
     * prepared the duration is 0, and onProgress later redraws the dots with the real duration.
     */
    public void setTickDotsPositions(List<Integer> positionsSeconds) {
        tickDots.clear();
        if (positionsSeconds != null) {
            tickDots.addAll(positionsSeconds);
        }
        dotSeekBar.setDots(tickMills(), getDurationSafely());
    }

    private List<Long> tickMills() {
        List<Long> mills = new ArrayList<>();
        for (int seconds : tickDots) {
            mills.add(seconds * 1000L);
        }
        return mills;
    }

    /** 0 lets the viewer drag forward freely; otherwise not past the furthest point reached. */
    public void setFastForwardFlag(int flag) {
        fastForwardFlag = flag;
    }

    public void setFixProgressMaxMills(long mills) {
        // A negative value is clamped to 0.
        maxReachedMills = Math.max(0, mills);
    }

    /**
     * items is a comma list: for example, "1.0, 1.5,x,2" gives [1.0, 1.5, 2.0]. The control
     * appears only when enabled is 1 and at least one speed parsed; a null enabled keeps it
     * hidden.
     */
    public void setVideoSpeedPlay(Integer enabled, String items) {
        speeds.clear();
        if (items != null) {
            for (String item : items.split(",")) {
                try {
                    speeds.add(Float.parseFloat(item.trim()));
                } catch (NumberFormatException ignored) {
                    // Not a speed: skipped.
                }
            }
        }
        speedView.setVisibility(enabled != null && enabled == 1 && !speeds.isEmpty() ? VISIBLE : GONE);
    }

    public void speedChange(float newSpeed) {
        speed = newSpeed;
        // The label shows the float as printed, so 1.5 shows "1.5X" and 1 shows "1.0X".
        speedView.setText(newSpeed + "X");
        // Before the media is prepared there is no mediaInterface, so only the field and the label
        // change.
        if (mediaInterface != null) {
            mediaInterface.setSpeed(newSpeed);
        }
    }

    public void setSource(String url, String title, int videoType, Map<String, ?> labels) {
        setDataSource(url, title, labels, false, 0, -1);
    }

    public void setShowTimeSource(String url, String title, long showTimeMills, int videoType, Map<String, ?> labels) {
        setDataSource(url, title, labels, false, showTimeMills, -1);
    }

    public void setExperienceSource(String url, String title, long freeMills, int videoType, Map<String, ?> labels) {
        setDataSource(url, title, labels, true, 0, freeMills);
    }

    private void setDataSource(String url, String title, Map<String, ?> labels, boolean experience,
                               long startMills, long freeMills) {
        JZDataSource source = new JZDataSource(url, title);
        // A null labels map is replaced by an empty one, so objects[0] is a map for every source
        // set here.
        source.objects = new Object[]{labels == null ? new LinkedHashMap<String, Object>() : labels, experience};
        videoFinishFlag = false;
        experienceMills = freeMills;
        lastPosition = startMills;
        lastReport = startMills;
        setUp(source, SCREEN_NORMAL);
        // Set after setUp; the player starts from this point, and 0 means the beginning.
        seekToInAdvance = startMills;
    }

    public boolean getVideoFinishFlag() {
        return videoFinishFlag;
    }

    /**
     * Its sense is the reverse of setdefaultStartView: true hides the cover here and shows it
     * there.
     */
    public void setdefaultPlayFlView(boolean hide) {
        defaultPlayFl.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setdefaultStartView(boolean show) {
        defaultPlayFl.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMarquee(String text) {
        marqueeView.setText(text);
        marqueeView.setVisibility(VISIBLE);
    }

    public void showTinyClockInTips() {
        // Like every tip, it stays shown until startVideo runs or the player leaves
        // picture-in-picture from the tiny screen.
        showTips("请返回课程页面完成打卡");
    }

    public void showTinyRestrictionTips(String message) {
        showTips(message);
    }

    public void showTinyReloginTips(int code) {
        showTips("登录状态已失效（" + code + "），请返回应用重新登录");
    }

    private void showTips(String text) {
        tipsView.setText(text);
        tipsView.setVisibility(VISIBLE);
    }

    @Override
    public void startVideo() {
        // The player's own "play over mobile data" setting stands for the Wi-Fi question.
        if (SPUtils.getInstance().getNetStatus(getContext())) {
            // WIFI_TIP_DIALOG_SHOWED is a static flag, so setting it affects every player in the
            // process, not only this one.
            WIFI_TIP_DIALOG_SHOWED = true;
        }
        defaultPlayFl.setVisibility(GONE);
        tipsView.setVisibility(GONE);
        super.startVideo();
    }

    public void pause() {
        // Acts only while playing. It calls onStatePause directly so the study-time report and the
        // state notice happen at once.
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    /**
     * From pause it resumes in place; from idle, completed or error it starts again through
     * startVideo.
     */
    public void playOnResume() {
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        } else if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE || state == STATE_ERROR) {
            startVideo();
        }
    }

    public void release() {
        // When this view is the library's current player, releaseAllVideos tears down the shared
        // media; otherwise only this view is reset.
        if (Jzvd.CURRENT_JZVD == this) {
            Jzvd.releaseAllVideos();
        } else {
            reset();
        }
    }

    public void onPictureInPictureModeChanged(boolean inPictureInPicture, Configuration newConfig) {
        // Entering picture-in-picture switches to tiny only when tinyEnable is set. Leaving it
        // from tiny hides any tip and returns to normal, and either way notifyState reports the
        // change.
        if (inPictureInPicture && tinyEnable) {
            setScreenTiny();
        } else if (!inPictureInPicture && screen == SCREEN_TINY) {
            tipsView.setVisibility(GONE);
            setScreenNormal();
        }
        notifyState();
    }

    @Override
    public void onClick(View v) {
        // Outside fullscreen the back tap goes to the host; in fullscreen the library handles it
        // and leaves fullscreen.
        if (v == backButton && screen != SCREEN_FULLSCREEN && jzVideoListener != null) {
            jzVideoListener.backClick();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        if (jzVideoListener != null) jzVideoListener.gotoFullscreen();
        notifyState();
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        if (jzVideoListener != null) jzVideoListener.gotoNormalScreen();
        notifyState();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = getDurationSafely();
        if (fastForwardFlag != 0 && duration > 0) {
            // For example, with a duration of 200000 ms and the bar dropped at 60, target is
            // 120000. If maxReachedMills is 90000, the bar is set back to 9000000/200000 = 45
            // before the library seeks.
            long target = seekBar.getProgress() * duration / 100;
            if (target > maxReachedMills) {
                seekBar.setProgress((int) (maxReachedMills * 100 / duration));
            }
        }
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // A free forward seek (flag 0) also raises this, since every reported position counts.
        maxReachedMills = Math.max(maxReachedMills, position);
        dotSeekBar.setDots(tickMills(), duration);
        if (onTickDotListener != null) {
            for (int seconds : tickDots) {
                long dot = seconds * 1000L;
                // For example, with lastPosition 29500, position 30200 and a dot at 30 s, 30000
                // falls in the window and the dot fires once.
                if (lastPosition < dot && dot <= position) {
                    onTickDotListener.onTickDot(dotSeekBar, seconds, jzDataSource);
                }
            }
        }
        lastPosition = position;
        if (experienceMills >= 0 && position >= experienceMills) {
            experienceMills = -1;
            pause();
            if (jzVideoListener != null) jzVideoListener.experienceEnd();
        }
        // The threshold is measured from the last report, not from the last tick, so small steps
        // add up until 10 s have passed.
        if (studyTimeKeeperListener != null && Math.abs(position - lastReport) >= REPORT_INTERVAL_MS) {
            lastReport = position;
            studyTimeKeeperListener.onTimeKeep(jzDataSource, position, videoFinishFlag);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        notifyState();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (studyTimeKeeperListener != null && jzDataSource != null) {
            // Every pause, including a trial-end pause, reports the current position with the
            // current finish flag.
            studyTimeKeeperListener.onTimeKeep(jzDataSource, getCurrentPositionWhenPlaying(), videoFinishFlag);
        }
        notifyState();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        videoFinishFlag = true;
        if (studyTimeKeeperListener != null && jzDataSource != null) {
            // The full duration is sent as the position, with the finish flag forced true.
            studyTimeKeeperListener.onTimeKeep(jzDataSource, getDurationSafely(), true);
        }
        notifyState();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        notifyState();
    }

    private long getDurationSafely() {
        try {
            // getDuration can fail before the media is ready, and this returns 0 in that case.
            return mediaInterface == null ? 0 : getDuration();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void notifyState() {
        if (jzVideoStateListener != null) {
            long duration = getDurationSafely();
            // Outside playing and pause, position and progress are reported as 0.
            long position = state == STATE_PLAYING || state == STATE_PAUSE ? getCurrentPositionWhenPlaying() : 0;
            float progress = duration > 0 ? position / (float) duration : 0f;
            jzVideoStateListener.onVideoState(jzDataSource, lastScreen, screen, state, progress, position, duration);
        }
        // Updated even without a listener, so the next notice still pairs the right previous and
        // current modes.
        lastScreen = screen;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer is removed before release, so a later event cannot reach a released
            // player.
            source.getLifecycle().removeObserver(this);
            release();
        }
    }
}
