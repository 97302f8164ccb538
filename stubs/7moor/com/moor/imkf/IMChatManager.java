// Stand-in for the 7moor SDK's IMChatManager (com.moor.imkf): the chat service can't be had here.
// It keeps the user fields and cards handed to it; no message arrives, so the unread count that
// it reports is the number of messages received: none.
package com.moor.imkf;

import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.NewCardInfo;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();

    private JSONObject userInfo;
    private JSONObject customizeInfo;
    private CardInfo cardInfo;
    private NewCardInfo newCardInfo;
    private int receivedUnread;

    public interface GetMsgUnReadCountListener {
        void getUnRead(int unreadCount);
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String level, JSONObject userInfo, boolean isVip, JSONObject customizeInfo) {
        this.userInfo = userInfo;
        this.customizeInfo = customizeInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setNewCardInfo(NewCardInfo newCardInfo) {
        this.newCardInfo = newCardInfo;
    }

    public void getMsgUnReadCountFromService(String appKey, String userName, String userId,
                                             GetMsgUnReadCountListener listener) {
        if (listener != null) {
            listener.getUnRead(receivedUnread);
        }
    }
}
