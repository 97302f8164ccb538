// Stand-in for the Gensee live SDK's VotePlayerGroup (com.gensee.vote): a vote published in the
// room, its options and the one the learner chose.
package com.gensee.vote;

import java.util.Arrays;
import java.util.List;

public class VotePlayerGroup {
    private final String m_strId;
    private final String m_strText;
    private final boolean m_bPublishResult;
    private final List<String> options;
    private int chosen = -1;

    public VotePlayerGroup(String id, String text, boolean publishResult, String... options) {
        m_strId = id;
        m_strText = text;
        m_bPublishResult = publishResult;
        this.options = Arrays.asList(options);
    }

    public List<String> getOptions() {
        return options;
    }

    public void choose(int option) {
        chosen = option;
    }

    public int getChosen() {
        return chosen;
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
