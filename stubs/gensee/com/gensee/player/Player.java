// Stand-in for the Gensee live SDK's Player (com.gensee.player): the live service can't be had
// here, so a room is joined with no media: a join with a domain and a room number succeeds
// (onJoin JOIN_OK, the user in the roster), else fails to connect. Chat and questions are kept
// in the order sent; camera and microphone can't be opened; answers to roll calls and
// invitations are accepted; an answered vote (an option chosen) is kept and reported submitted.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import java.util.ArrayList;
import java.util.List;

public class Player {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<String> chatMessages = new ArrayList<>();
    private final List<String> questions = new ArrayList<>();
    private final List<VotePlayerGroup> answeredVotes = new ArrayList<>();
    private OnPlayListener listener;
    private OnVoteListener voteListener;
    private View localVideoView;
    private UserInfo self;
    private boolean joined;
    private boolean videoOn = true;
    private boolean audioOn = true;

    public void join(Context context, InitParam param, OnPlayListener playListener) {
        listener = playListener;
        final boolean ok = param != null && !TextUtils.isEmpty(param.getDomain()) && !TextUtils.isEmpty(param.getNumber());
        mainThread.post(() -> {
            if (!ok) {
                listener.onJoin(OnPlayListener.JOIN_CONNECT_FAILED);
                return;
            }
            joined = true;
            self = new UserInfo(1, param.getNickName());
            listener.onJoin(OnPlayListener.JOIN_OK);
            listener.onUserJoin(self);
            listener.onRosterTotal(1);
        });
    }

    public boolean isJoined() {
        return joined;
    }

    public void leave() {
        if (!joined) {
            return;
        }
        joined = false;
        final OnPlayListener l = listener;
        mainThread.post(() -> {
            if (l != null) {
                l.onLeave(OnPlayListener.LEAVE_NORMAL);
            }
        });
    }

    public void release(Context context) {
        joined = false;
        listener = null;
        voteListener = null;
        localVideoView = null;
    }

    public void setLocalVideoView(View view) {
        localVideoView = view;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        voteListener = listener;
    }

    public void videoSet(boolean on) {
        videoOn = on;
    }

    public void audioSet(boolean on) {
        audioOn = on;
    }

    public void openCamera(Context context, boolean open, OnTaskRet ret) {
        reply(ret, !open, open ? "no camera in this room" : "");
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        reply(ret, !open, open ? "no microphone in this room" : "");
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        reply(ret, joined, "");
    }

    public void rollCallAck(boolean checkIn, OnTaskRet ret) {
        reply(ret, joined, "");
    }

    public void chatWithPublic(String text, OnTaskRet ret) {
        if (joined && !TextUtils.isEmpty(text)) {
            chatMessages.add(text);
        }
        reply(ret, joined, "");
    }

    public List<String> getChatMessages() {
        return chatMessages;
    }

    public void question(String text, OnTaskRet ret) {
        if (joined && !TextUtils.isEmpty(text)) {
            questions.add(text);
        }
        reply(ret, joined, "");
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void voteSubmit(VotePlayerGroup vote) {
        final boolean ok = joined && vote != null && vote.getChosen() >= 0;
        if (ok) {
            answeredVotes.add(vote);
        }
        final OnVoteListener l = voteListener;
        mainThread.post(() -> {
            if (l != null) {
                l.onVoteSubmitRet(ok ? 0 : -1);
            }
        });
    }

    private void reply(final OnTaskRet ret, final boolean success, final String message) {
        if (ret != null) {
            mainThread.post(() -> ret.onTaskRet(success, success ? 0 : -1, message));
        }
    }
}
