/*
 * Builds a black frame with a centred text, whose words come from contentText, and a toggle button
 * in the bottom-right corner. The fragment itself only tracks the full-screen flag and the button
 * label; resizing the pane is left to whoever hears notifyEnter and notifyExit. Entering happens
 * only through the button. Leaving always goes through exitFullScreen, whether from the button or
 * from the host.
 */
package com.live.genseelib.fragement;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gensee.player.Player;

/**
 * A pane of the live room (video or document) that can fill the screen: a button enters full
 * screen, exitFullScreen leaves it, and the listener hears both.
 */
abstract class FullScreenFragment extends Fragment {
    /**
     * May be null when the no-argument constructor was used; this class never reads it itself.
     */
    protected Player player;
    protected TextView content;
    private Button toggle;
    /**
     * Starts false and changes only on a button press or in exitFullScreen, so each enter event
     * pairs with one exit event.
     */
    private boolean fullScreen;

    FullScreenFragment() {
    }

    FullScreenFragment(Player player) {
        this.player = player;
    }

    protected abstract String contentText();

    protected abstract void notifyEnter();

    protected abstract void notifyExit();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.BLACK);
        content = new TextView(getContext());
        content.setTextColor(Color.WHITE);
        // contentText is read only when the view is built; a subclass whose text changes later
        // must update content itself, as VideoFragment does.
        content.setText(contentText());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        toggle = new Button(getContext());
        toggle.setText("全屏");
        // A first press sets the flag, relabels the button and notifies; a second press goes
        // through exitFullScreen.
        toggle.setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            } else {
                fullScreen = true;
                toggle.setText("退出全屏");
                notifyEnter();
            }
        });
        root.addView(toggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return root;
    }

    public void exitFullScreen() {
        // Does nothing unless the pane is in full screen, so a host may call it at any time
        // without causing a spurious exit event.
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        if (toggle != null) {
            toggle.setText("全屏");
        }
        // The listener hears the exit only after the flag and the label are reset.
        notifyExit();
    }
}
