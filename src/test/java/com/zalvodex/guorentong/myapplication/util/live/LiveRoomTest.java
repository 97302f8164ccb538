/*
 * Exercises the live room reached by password. openJoinByPassword signs in and starts
 * JoinLiveEditActivity for course 3001, and join() enters the accepted password and follows into
 * NewLiveActivity. The tests then drive the room by calling its callbacks, onVotePublish and
 * onRollcall, directly, and they read the resulting dialogs, toasts and fragment views. page() and
 * find() search the room's fragments and view tree by text or hint.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import android.os.Looper;

import com.gensee.vote.VotePlayerGroup;
import com.live.genseelib.fragement.QaFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.NewLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live joined by its password from a scanned column code (ScanResultUtils builds this intent). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void joinsTheRoomByPasswordThenChatsAsksVotesAndAnswersTheRollCall() {
        Screen screen = new Screen();
        openJoinByPassword(screen);
        // An empty password is refused with a toast at once. A wrong password is refused only
        // after the backend answers, which is why that step idles.
        screen.tap("进入直播");
        assertEquals("请输入直播口令", ShadowToast.getTextOfLatestToast());
        screen.type("请输入直播口令", "111111").tap("进入直播").idle(1500);
        assertEquals("口令错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The seed password opens the room. Before the live starts, the room shows a waiting
        // notice, and the continue-watching button is tapped to go on.
        screen.type("请输入直播口令", "678123").tap("进入直播");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        assertEquals(NewLiveActivity.class, screen.activity.getClass());
        screen.idle(1000);
        assertTrue(screen.describe(), screen.describe().contains("等待直播开始"));
        screen.tap("继续观看");

        screen.tap("聊天").type("说点什么…", "老师好").tap("发送");
        assertTrue(screen.describe(), screen.describe().contains("老师好"));

        NewLiveActivity room = (NewLiveActivity) screen.activity;
        screen.tap("问答");
        // The question box and the send button are looked up inside QaFragment's own view, by hint
        // and by text.
        View questions = page(room, QaFragment.class);
        ((EditText) find(questions, "向老师提问…")).setText("脚手架的验收标准是什么？");
        find(questions, "发送").performClick();
        screen.idle(300);
        assertTrue(screen.describe(), find(questions, "脚手架的验收标准是什么？") != null);

        // Calls the vote callback directly. The last dialog must be this vote, and option 0 is
        // chosen and submitted from its list.
        room.onVotePublish(new VotePlayerGroup("v1", "本节课的内容是否清楚？", false, "清楚", "不清楚"));
        screen.idle(300);
        ListView options = ((AlertDialog) screen.dialogs().get(screen.dialogs().size() - 1)).getListView();
        shadowOf(options).performItemClick(0); // 清楚
        screen.tap("提交");
        assertEquals("投票已提交", ShadowToast.getTextOfLatestToast());
        // Publishing the same vote id again after it has been answered must show no dialog.
        room.onVotePublish(new VotePlayerGroup("v1", "本节课的内容是否清楚？", false, "清楚", "不清楚"));
        screen.idle(300);
        assertFalse(screen.describe(), screen.describe().contains("本节课的内容是否清楚？"));

        // A roll call must show its prompt, and signing in from that prompt must succeed.
        room.onRollcall(30);
        screen.idle(500);
        assertTrue(screen.describe(), screen.describe().contains("开始点名"));
        screen.tap("签到").idle(1500);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVotePublishedWhileAnotherIsOpenTakesItsPlace() {
        Screen screen = new Screen();
        NewLiveActivity room = join(screen);
        room.onVotePublish(new VotePlayerGroup("v1", "本节课的内容是否清楚？", false, "清楚", "不清楚"));
        screen.idle(300);
        VotePlayerGroup second = new VotePlayerGroup("v2", "安全帽是否每日检查？", false, "是", "否");
        // A second vote while the first dialog is open must replace it, so only the new question
        // shows. Choosing option 1 must then be recorded in that vote's getChosen().
        room.onVotePublish(second);
        screen.idle(300);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("安全帽是否每日检查？") && !shown.contains("本节课的内容是否清楚？"));
        ListView options = ((AlertDialog) screen.dialogs().get(screen.dialogs().size() - 1)).getListView();
        shadowOf(options).performItemClick(1); // 否
        screen.tap("提交");
        assertEquals("投票已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, second.getChosen());
    }

    @Test
    public void aTokenTheServerRefusesWhileWatchingSignsTheUserOut() {
        Screen screen = new Screen();
        NewLiveActivity room = join(screen);
        // Replaces the stored token with one the backend refuses. The main looper is then advanced
        // 61 seconds so that the room's timed work runs with that token.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-signed-out-elsewhere");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.idle(1500);
        String login = room.getString(R.string.my_login_invalid);
        assertTrue(screen.describe(), screen.describe().contains(login));
        // Confirming the invalid-login dialog must finish the room and start an activity whose
        // class name contains Login.
        screen.tap("确定");
        assertTrue(room.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().contains("Login"));
    }

    private static void openJoinByPassword(Screen screen) {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        screen.start(new Intent(app, JoinLiveEditActivity.class).putExtra("courseId", "3001"));
    }

    private static NewLiveActivity join(Screen screen) {
        openJoinByPassword(screen);
        screen.type("请输入直播口令", "678123").tap("进入直播");
        assertTrue(screen.describe(), screen.waitAndFollow(3000));
        screen.idle(1000);
        return (NewLiveActivity) screen.activity;
    }

    /**
     * Returns the view of the first attached fragment of the given class. It fails the test if the
     * room has no such fragment.
     */
    private static View page(NewLiveActivity room, Class<? extends Fragment> type) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Searches the tree depth first for a TextView whose text or hint equals the string. It
     * returns the first match in child order, or null. contentEquals compares the characters
     * whatever CharSequence type the view holds.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || ((TextView) view).getHint() != null && text.contentEquals(((TextView) view).getHint()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
