/*
 * Shows a dialog whose only content is a WebView that loads the vote page. The URL may be set
 * before or after the dialog is built: setUrl stores it and loads it at once if the WebView
 * exists, and onCreateDialog loads any stored URL. The WebView is destroyed with the view, and on
 * dismiss an activity that implements the listener is told.
 */
package com.live.genseelib.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A vote that the presenter hosts on a web page: the page in a dialog. The host activity hears
 * when it closes.
 */
public class ThirdVoteDialogFragment extends DialogFragment {
    public interface ThirdVoteDialogListener {
        void onThirdVoteDialogDismiss(DialogInterface dialog);
    }

    private String url;
    private WebView webView;

    public static ThirdVoteDialogFragment newInstance() {
        return new ThirdVoteDialogFragment();
    }

    public void setUrl(String url) {
        this.url = url;
        // Before the dialog exists only the URL is kept, and onCreateDialog loads it later; a null
        // URL is stored but never loaded.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        webView = new WebView(requireContext());
        if (url != null) {
            webView.loadUrl(url);
        }
        dialog.setContentView(webView);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Destroying frees the WebView, and nulling it keeps a later setUrl from loading into
            // a destroyed view.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Activities that don't implement the interface are not told.
        if (getActivity() instanceof ThirdVoteDialogListener) {
            ((ThirdVoteDialogListener) getActivity()).onThirdVoteDialogDismiss(dialog);
        }
    }
}
