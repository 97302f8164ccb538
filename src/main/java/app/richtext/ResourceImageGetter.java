/*
 * Returns the same bundled placeholder image for every img tag; the source string is not read.
 */
package app.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zalvodex.guorentong.buildingedu.R;

public class ResourceImageGetter implements Html.ImageGetter {
	public Context context;
	public int screenWidth;

	public ResourceImageGetter(Context context) {
		this.context = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public Drawable getDrawable(String url) {
		Drawable drawable;
		drawable = context.getResources().getDrawable(R.drawable.bg_default_common);
		// Without bounds the drawable would have an empty rect and take no room in the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		return drawable;
	}
}
