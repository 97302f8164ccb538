/*
 * Builds an AlertDialog from the vote held when onCreateDialog runs. A result, a missing vote or a
 * vote with no options shows as a message with an OK button; otherwise the options show as a
 * single-choice list with submit and cancel. The three update methods swap the vote and the result
 * flag and then refresh. A dialog with a list is rebuilt by detaching and reattaching the
 * fragment, while a message dialog just gets new text. Submitting needs a chosen option, then
 * sends the vote through the player and records its id in VoteStore.
 */
package com.live.genseelib.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;

import livesdk.VoteStore;

/**
 * A vote published in the live room, or its result. A published vote lists its options: the one
 * chosen is submitted to the room and the vote remembered as answered (VoteStore). The host
 * activity hears when the dialog closes.
 */
public class VoteDialogFragment extends DialogFragment {
    public interface VoteDialogListener {
        void onVoteDialogDismiss(DialogInterface dialog);
    }

    private Player player;
    private VotePlayerGroup vote;
    /**
     * True shows the vote as a result. newInstance and bindVote take it from the vote's
     * published-result flag, refreshVote forces false and showVoteResult forces true.
     */
    private boolean result;
    /**
     * True only during the detach and reattach in refreshMessage, so the dismiss that comes with
     * that rebuild isn't reported to the activity.
     */
    private boolean rebuilding;

    public static VoteDialogFragment newInstance(Player player, VotePlayerGroup vote) {
        VoteDialogFragment fragment = new VoteDialogFragment();
        fragment.player = player;
        fragment.vote = vote;
        // A null vote gives false.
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
        // A null vote reads as empty text; a result gets a prefix.
        return result ? "投票结果：" + text : text;
    }

    private void refreshMessage() {
        // Before the dialog exists nothing is refreshed; onCreateDialog will read the new fields
        // when it runs.
        if (getDialog() instanceof AlertDialog) {
            // A list can't be refilled in place, so the dialog is rebuilt: detaching removes it
            // and reattaching runs onCreateDialog again with the new vote and flag. commitNow
            // makes both steps finish before rebuilding is cleared.
            if (((AlertDialog) getDialog()).getListView() != null) {
                rebuilding = true;
                getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
                getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
                rebuilding = false;
            } else {
                ((AlertDialog) getDialog()).setMessage(message());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(result ? "投票结果" : "投票");
        if (result || vote == null || vote.getOptions().isEmpty()) {
            return builder.setMessage(message()).setPositiveButton("确定", null).create();
        }
        // asked pins the vote that the list was built from, so a later swap of vote doesn't
        // redirect the choices or the submit.
        final VotePlayerGroup asked = vote;
        String[] options = asked.getOptions().toArray(new String[0]);
        // The vote's text replaces the plain title. Each pick is stored on the vote through
        // choose, and getChosen preselects an earlier pick.
        return builder.setTitle(message()).setSingleChoiceItems(options, asked.getChosen(), (dialog, which) -> asked.choose(which))
                .setPositiveButton("提交", (dialog, which) -> submit(asked))
                .setNegativeButton("取消", null)
                .create();
    }

    private void submit(VotePlayerGroup asked) {
        // A negative index means nothing was picked; the toast shows, but the positive button
        // still closes the dialog.
        if (asked.getChosen() < 0) {
            Toast.makeText(requireContext(), "请选择一项后提交", Toast.LENGTH_SHORT).show();
            return;
        }
        player.voteSubmit(asked);
        // The id is recorded straight after the submit call, without waiting for any reply.
        VoteStore.getInstance().saveStartVoteId(requireContext(), asked.getM_strId());
        Toast.makeText(requireContext(), "投票已提交", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!rebuilding && getActivity() instanceof VoteDialogListener) {
            ((VoteDialogListener) getActivity()).onVoteDialogDismiss(dialog);
        }
    }
}
