/*
 * A builder gathers texts, listeners and style options in its fields, and create(mode) applies
 * them in one pass to a fresh dialog inflated from a single layout. The title and message hide
 * themselves when empty, and a custom content view replaces the message. Which buttons show
 * depends on which texts were set, together with the mode and the single-button flag. bindButton
 * wires each button: with a listener set, the click goes to the listener and the dialog stays
 * open, while a button without one just dismisses. Each create call makes a new dialog from the
 * current builder state.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

/**
 * The app's prompt dialog: a title, a message or a custom view, and a negative and a positive
 * button, built by {@link VideoDialogBuilder}. Each button calls its listener with this dialog and
 * {@link DialogInterface#BUTTON_NEGATIVE} or {@link DialogInterface#BUTTON_POSITIVE}.
 */
public class CustomBVideoDialog extends Dialog {

    /** {@link VideoDialogBuilder#create(int)} mode: both buttons. Any other mode shows one. */
    public static final int MODE_TWO_BUTTONS = 0;

    public CustomBVideoDialog(Context context) {
        super(context);
    }

    public static class VideoDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private Typeface titleTypeface;
        /**
         * Boxed, so null means the layout's own colours are kept.
         */
        private Integer textColor;
        /**
         * Centred unless setMessageGravity changes it.
         */
        private int messageGravity = Gravity.CENTER;
        private boolean contentClickable;
        private boolean singleButton;
        /**
         * True by default, so a tap outside closes the dialog unless this is turned off.
         */
        private boolean outsideCancelable = true;

        public VideoDialogBuilder(Context context) {
            this.context = context;
        }

        public VideoDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public VideoDialogBuilder setTitle(int titleId) {
            // getText keeps any styling in the resource string, unlike the getString used for the
            // buttons.
            return setTitle(context.getText(titleId));
        }

        public VideoDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Shows {@code view} in place of the message. */
        public VideoDialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public VideoDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public VideoDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The text is resolved here once, as plain text.
            return setPositiveButton(context.getString(textId), listener);
        }

        public VideoDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public VideoDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public VideoDialogBuilder setTitleTypeface(Typeface typeface) {
            titleTypeface = typeface;
            return this;
        }

        /** The colour of the title and message text. */
        public VideoDialogBuilder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public VideoDialogBuilder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        /** Lets the spans of the message take taps. */
        public VideoDialogBuilder setContentClickable(boolean clickable) {
            contentClickable = clickable;
            return this;
        }

        /** Shows one button whatever mode create gets. */
        public VideoDialogBuilder setSingleButton(boolean single) {
            singleButton = single;
            return this;
        }

        public VideoDialogBuilder setOutsideCancelable(boolean cancelable) {
            outsideCancelable = cancelable;
            return this;
        }

        /**
         * Builds the dialog. Mode {@link #MODE_TWO_BUTTONS} shows both buttons that were set; any
         * other mode shows one: the positive button, or the negative one when no positive was set.
         */
        public CustomBVideoDialog create(int mode) {
            // A new dialog on every call, so one builder can produce several dialogs.
            final CustomBVideoDialog dialog = new CustomBVideoDialog(context);
            dialog.setContentView(R.layout.dialog_custom_b_video);
            // The window can be null. Only when one exists is its width widened to the full
            // parent.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCanceledOnTouchOutside(outsideCancelable);

            TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
            titleView.setText(title);
            // A null title and an empty one both hide the view.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            if (titleTypeface != null) {
                titleView.setTypeface(titleTypeface);
            }

            TextView messageView = dialog.findViewById(R.id.tv_dialog_message);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            // The message is hidden when empty, and also whenever a content view was given, even
            // if a message was set.
            messageView.setVisibility(TextUtils.isEmpty(message) || contentView != null ? View.GONE : View.VISIBLE);
            if (contentClickable) {
                // Without LinkMovementMethod, clickable spans in the message do not react to taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (textColor != null) {
                titleView.setTextColor(textColor);
                messageView.setTextColor(textColor);
            }

            FrameLayout contentLayout = dialog.findViewById(R.id.fl_dialog_content);
            if (contentView != null) {
                // A view can have only one parent. Detaching it first lets the same content view
                // go into a second create call instead of making addView throw.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentLayout.addView(contentView);
            }

            // Worked cases: both texts set, mode 0 and not single shows both buttons. Both texts
            // set with mode 1 shows the positive only. Only the negative set with mode 1 shows the
            // negative, because positiveText is null. With neither set, showPositive is still
            // true, so one positive button appears with the layout's text and no listener, and a
            // tap just dismisses.
            boolean single = singleButton || mode != MODE_TWO_BUTTONS;
            boolean showPositive = positiveText != null || negativeText == null;
            boolean showNegative = negativeText != null && (!single || positiveText == null);
            bindButton(dialog, R.id.tv_dialog_positive, showPositive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.tv_dialog_negative, showNegative, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final CustomBVideoDialog dialog, int id, boolean shown, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            // A null text keeps whatever the layout gives the button.
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it
                    // itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
