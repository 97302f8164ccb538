/*
 * Shows two tip banners, one for system messages and one for qa replies, and drives them from live
 * and chat listener callbacks. initView must run first, because it binds the banner layouts and
 * scrolling text views that every callback uses. A system message makes its banner visible,
 * replaces the scrolling text and plays a one-second slide-in. The scroll view's finished callback
 * then hides that banner. A qa reply in progress shows the qa banner with the quoted question, and
 * the reply-finished callback stops the scroll and hides the banner.
 */
package app.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.AutoScrollTextView;
import com.live.genseelib.glivesdk.view.QaScrollTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.BasePresenter;
import app.chat.ChatManager;
import app.live.LiveManager;

@SuppressLint("WrongConstant")
public class MessageTipPresenter extends BasePresenter implements LiveManager.LiveListener, AutoScrollTextView.OnAutoScrollTextViewListener, ChatManager.ChatListener {

    public LinearLayout sysMsgTipLayout;
    public AutoScrollTextView sysMsgText;
    public LinearLayout qaMsgTipLayout;
    public QaScrollTextView qaMsgText;




    public MessageTipPresenter(View itemView, Object param) {
        super(itemView, param);
    }

    @Override
    public void initView(Object param) {
        sysMsgTipLayout = (LinearLayout) findView(R.id.sys_msg_tip_ly);
        sysMsgText = (AutoScrollTextView) findView(R.id.sys_msg_content_tv);
        sysMsgText.setOnAutoScrollTextViewListener(this);
        // Starts the system scroller with empty text. getContext() must be an Activity, since its
        // WindowManager is passed in; any other context makes the cast throw.
        sysMsgText.setScrollText(((Activity) getContext()).getWindowManager(), "", getContext().getResources().getColor(R.color.gl_msg_content));

        qaMsgTipLayout = (LinearLayout) findView(R.id.qa_msg_tip_ly);
        qaMsgText = (QaScrollTextView) findView(R.id.qa_msg_content_tv);
    }

    /**
     * Static entry point that lets the anonymous Runnable in onSystemMessage start the private
     * slide-in on a given presenter.
     */
    public static void playSlideIn(MessageTipPresenter presenter, View view) {
        presenter.slideIn(view);
    }


    // Slides the view down from above its own top edge
    private void slideIn(View slideViewGroup) {
        // A view that has not been laid out has height 0, so it animates from 0 to 0 and nothing
        // visibly moves. Example: a 120 px banner starts 120 px above its final place and moves
        // down over 1000 ms.
        float viewHeight = slideViewGroup.getHeight();
        TranslateAnimation animationSlideDown = new TranslateAnimation(0f, 0f, -viewHeight, 0);
        animationSlideDown.setDuration(1000L);
        slideViewGroup.setAnimation(animationSlideDown);
        animationSlideDown.startNow();
    }

    @Override
    public void onSystemMessageFinished() {
        // This presenter is registered as the system scroll view's listener in initView, so this
        // runs when that view reports it has finished.
        sysMsgTipLayout.setVisibility(View.GONE);
    }




    @Override
    public void onSystemMessage(final String msg) {
        // Visibility, text and animation are changed together inside one queued Runnable.
        post(new Runnable() {
            @Override
            public void run() {
                // A banner that is already visible stays as it is, but every new message still
                // replaces the text and replays the slide-in.
                if (sysMsgTipLayout.getVisibility() != View.VISIBLE) {
                    sysMsgTipLayout.setVisibility(View.VISIBLE);
                }
                sysMsgText.setScrollText(((Activity) getContext()).getWindowManager(), msg,  getContext().getResources().getColor(R.color.gl_msg_content));
                MessageTipPresenter.playSlideIn(MessageTipPresenter.this, sysMsgTipLayout);
            }
        });
    }


    /**
     * Incoming qa messages produce no banner; only onQaReplying shows the qa banner.
     */
    @Override
    public void onQaMessage(final String qa) {

    }

    @Override
    public void onQaReplying(final String qa) {
        post(new Runnable() {
            @Override
            public void run() {
                if (qaMsgTipLayout.getVisibility() != View.VISIBLE) {
                    qaMsgTipLayout.setVisibility(View.VISIBLE);
                }
                // For qa "Why?" the text is Why? wrapped in double quotes, followed by the
                // gl_qa_replying string. The char literals join as text because qa is a String.
                String replyContent = '"' + qa + '"' + getString(R.string.gl_qa_replying);
                qaMsgText.setScrollText(((Activity) getContext()).getWindowManager(), replyContent, getContext().getResources().getColor(R.color.gl_msg_content));

            }
        });
    }


    @Override
    public void onQaReplyFinished() {
        post(new Runnable() {
            @Override
            public void run() {
                // Once the banner is gone, repeated finish calls do nothing; otherwise the scroll
                // is stopped before the banner is hidden.
                if (qaMsgTipLayout.getVisibility() != View.GONE) {
                    qaMsgText.stopScroll();
                    qaMsgTipLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A click only reports the view to the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void initData(Object param) {

    }



}
