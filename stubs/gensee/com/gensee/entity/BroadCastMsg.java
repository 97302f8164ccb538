// Stand-in for the Gensee live SDK's BroadCastMsg (com.gensee.entity): a message to the whole room.
package com.gensee.entity;

public class BroadCastMsg {
    public String content;

    public BroadCastMsg(String content) {
        this.content = content;
    }
}
