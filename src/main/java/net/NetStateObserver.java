package net;

import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;

/** Told by NetStateManager each time the network state changes. */
public interface NetStateObserver {
    void onNetStateChanged(NetStateManager.NetState netState);
}
