package com.live.genseelib.fragement;

import com.gensee.player.Player;

/**
 * The live room's questions to the presenter: those asked so far and a box to ask one.
 */
public class QaFragment extends ChatFragment {
    public QaFragment() {
    }

    public QaFragment(Player player) {
        super(player);
    }

    @Override
    protected String hint() {
        return "向老师提问…";
    }

    @Override
    protected void send(String text, Runnable onSent) {
        player.question(text, (success, code, message) -> {
            if (success) {
                onSent.run();
            }
        });
    }
}
