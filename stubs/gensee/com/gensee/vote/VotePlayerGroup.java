// Stand-in for the Gensee live SDK's VotePlayerGroup (com.gensee.vote): a vote published in the room.
package com.gensee.vote;

public class VotePlayerGroup {
    private final String m_strId;
    private final String m_strText;
    private final boolean m_bPublishResult;

    public VotePlayerGroup(String id, String text, boolean publishResult) {
        m_strId = id;
        m_strText = text;
        m_bPublishResult = publishResult;
    }

    public String getM_strId() {
        return m_strId;
    }

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bPublishResult() {
        return m_bPublishResult;
    }
}
