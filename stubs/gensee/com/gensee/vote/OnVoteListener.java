// Stand-in for the Gensee live SDK's OnVoteListener (com.gensee.vote).
package com.gensee.vote;

public interface OnVoteListener {
    void onVotePublish(VotePlayerGroup group);

    void onVotePublishResult(VotePlayerGroup group);

    void onVoteSubmitRet(int result);

    void onVotePostUrl(String url, long userId);
}
