// Stand-in for the Gensee live SDK's OnPlayListener (com.gensee.player): what happens in the room.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    int JOIN_OK = 6;
    int JOIN_CONNECTING = 7;
    int JOIN_CONNECT_FAILED = 8;
    int LEAVE_NORMAL = 0;

    void onJoin(int result);

    void onLeave(int reason);

    void onCaching(boolean isCaching);

    void onErr(int errCode);

    void onDocSwitch(int pageId, String url);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isAs);

    void onAudioLevel(int level);

    void onPublish(boolean isPlaying);

    void onSubject(String subject);

    void onPageSize(int pos, int w, int h);

    void onPublicMsg(BroadCastMsg msg);

    void onLiveText(String language, String text);

    void onRollcall(int timeOut);

    void onLottery(int cmd, String info);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int cmd, String fileName, String fileUrl);

    void onInvite(int type, boolean isOpen);

    void onMicNotify(int notify);

    void onCameraNotify(int notify);

    void onScreenStatus(boolean isAs);

    void onModuleFocus(int layout);

    void onIdcList(List<PingEntity> list);

    void onUserJoin(UserInfo info);

    void onUserLeave(UserInfo info);

    void onUserUpdate(UserInfo info);

    void onGetUserInfo(UserInfo[] infos);

    void onReconnecting();

    void onRosterTotal(int total);

    void onLiveInfo(LiveInfo liveInfo);

    void onRedBagTip(RewardResult result);

    void onThirdVote(String url);

    void onHongbaoEnable(boolean enable);

    void onRewordEnable(boolean isRewardEnable, boolean isRedBagEnable);

    void onGotoPay(PayInfo payInfo);

    void onMedalPraise(MedalPraiseResult result);

    void onDoubleTeacherStatusChange(int status);

    void onVideoDataNotify();
}
