/*
 * Builds its view in code: a list of the texts sent from this screen, above a text box and a send
 * button. A tap trims the text and, if there is any text and a player, passes it to send, which
 * asks the room's player to post it publicly. Only when the player reports success is the text
 * added to the list and the box cleared. Subclasses change the hint and where the text goes by
 * overriding hint and send.
 */
package com.live.genseelib.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gensee.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's public chat: the messages sent so far and a box to send one.
 */
public class ChatFragment extends Fragment {
    /**
     * Null when the no-argument constructor was used; the send button then does nothing.
     */
    protected Player player;
    /**
     * Backs the adapter directly, so a line appears by adding it here and calling
     * notifyDataSetChanged. Only texts sent from this screen are ever added.
     */
    protected final List<String> shown = new ArrayList<>();
    protected ArrayAdapter<String> adapter;

    public ChatFragment() {
    }

    public ChatFragment(Player player) {
        this.player = player;
    }

    protected String hint() {
        return "说点什么…";
    }

    /**
     * onSent runs only on success. On failure a short toast shows, unless the fragment is no
     * longer attached to a context.
     */
    protected void send(String text, Runnable onSent) {
        player.chatWithPublic(text, (success, code, message) -> {
            if (success) {
                onSent.run();
            } else if (getContext() != null) {
                Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getContext());
        // The adapter is rebuilt with each view but keeps the same list, so sent lines survive a
        // view rebuild for as long as the fragment lives.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, shown);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list take all the space left above the input bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        input.setHint(hint());
        Button sendButton = new Button(getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Empty or whitespace-only text is never sent.
            if (TextUtils.isEmpty(text) || player == null) {
                return;
            }
            // The list update and the clearing of the box wait for the success callback, so a
            // failed send leaves the text in the box.
            send(text, () -> {
                shown.add(text);
                adapter.notifyDataSetChanged();
                input.setText("");
            });
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton);
        root.addView(bar);
        return root;
    }
}
