package com.live.genseelib.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;

/**
 * A vote published in the live room, or its result. The host activity hears when it closes.
 */
public class VoteDialogFragment extends DialogFragment {
    public interface VoteDialogListener {
        void onVoteDialogDismiss(DialogInterface dialog);
    }

    private Player player;
    private VotePlayerGroup vote;
    private boolean result;

    public static VoteDialogFragment newInstance(Player player, VotePlayerGroup vote) {
        VoteDialogFragment fragment = new VoteDialogFragment();
        fragment.player = player;
        fragment.vote = vote;
        fragment.result = vote != null && vote.isM_bPublishResult();
        return fragment;
    }

    public void bindVote(VotePlayerGroup vote) {
        this.vote = vote;
        this.result = vote != null && vote.isM_bPublishResult();
        refreshMessage();
    }

    public void refreshVote(VotePlayerGroup vote) {
        this.vote = vote;
        this.result = false;
        refreshMessage();
    }

    public void showVoteResult(VotePlayerGroup vote) {
        this.vote = vote;
        this.result = true;
        refreshMessage();
    }

    private String message() {
        String text = vote == null ? "" : vote.getM_strText();
        return result ? "投票结果：" + text : text;
    }

    private void refreshMessage() {
        if (getDialog() instanceof AlertDialog) {
            ((AlertDialog) getDialog()).setMessage(message());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(result ? "投票结果" : "投票")
                .setMessage(message())
                .setPositiveButton("确定", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof VoteDialogListener) {
            ((VoteDialogListener) getActivity()).onVoteDialogDismiss(dialog);
        }
    }
}
