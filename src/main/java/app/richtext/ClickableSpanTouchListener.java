package app.richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 处理 TextView 的 ClickableSpan 监听, 避免同时出现 ClickableSpan 和 longClick 事件. <br>
 * url 链接的点击事件不受影响
 */
public class ClickableSpanTouchListener implements View.OnTouchListener {

	public LongPressRunnable longPressRunnable;

	public static ClickableSpanTouchListener newInstance() {
		return new ClickableSpanTouchListener();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Created on the first touch and bound to that view. Later touches post the same instance.
		if (longPressRunnable == null) {
			longPressRunnable = new LongPressRunnable(v);
		}

		TextView widget = (TextView) v;
		// With no movement method, span clicks come only from this listener.
		widget.setMovementMethod(null);
		CharSequence text = widget.getText();

		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Converts the touch point to layout coordinates: remove padding, add scroll.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			URLSpan[] urlSpans = spannable
					.getSpans(off, off, URLSpan.class);
			// Returning false leaves URL links to the normal handling.
			if (urlSpans.length != 0) {
				return false;
			}

			ClickableSpan[] clickableSpans = spannable
					.getSpans(off, off, ClickableSpan.class);
			// touch handled by ClickableSpan
			if (clickableSpans.length != 0) {
				// DOWN schedules the long press after the system timeout. UP removes it if pending
				// and clicks the first span unless a view already took the long click.
				if (action == MotionEvent.ACTION_DOWN) {
					longPressRunnable.performed = false;
					v.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				} else {
					v.removeCallbacks(longPressRunnable);
					if (!longPressRunnable.performed) {
						clickableSpans[0].onClick(widget);
					}
				}
				return true;
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			v.removeCallbacks(longPressRunnable);
		}
		return false;
	}

	/**
	 * trigger the longClick event in the view or its parent views
	 */
	public static class LongPressRunnable implements Runnable {

		public View view;

		public boolean performed;

		public LongPressRunnable(View view) {
			this.view = view;
		}

		@Override
		public void run() {
			View temp = view;
			// Walks up parents until one handles the long click or the parent is not a View.
			while (true) {
				if (temp.performLongClick()) {
					performed = true;
					break;
				}

				if (!(temp.getParent() instanceof View)) {
					break;
				}
				temp = (View) temp.getParent();
			}
		}
	}
}
