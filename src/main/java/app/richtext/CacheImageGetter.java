/*
 * Supplies images for Html-rendered text in a TextView. It first looks for a file of the same name
 * in the app cache directory, and on a miss it loads the image through the app's ImageLoader.
 * getDrawable hands Html a DelegatingDrawable holder to place in the span. A cached image is sized
 * into the holder at once; on a miss the holder stays 1x1 until DrawableLoadCallback fills it and
 * re-lays the text. scaleDrawable sets both the inner and the holder bounds, and the shared
 * loadedCount decides whether the next image gets a top gap.
 */
package app.richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import imageload.ImageLoadListener;
import app.util.LogUtils2;

public class CacheImageGetter implements Html.ImageGetter {

	public Context context;
	public TextView textView;
	/**
	 * Fallback width for scaling while the TextView has not been measured yet.
	 */
	public int screenWidth;
	public boolean centerImage = false;
	/**
	 * Number of images bound so far. While it is 0 and centerImage is set, the next image is laid
	 * out without the 20 px top gap.
	 */
	public int loadedCount = 0;
	public String url;
	public Map<String,Integer> reloadCounts = null;
	/**
	 * Static, so it counts cache lookups across every instance; it only appears in log messages.
	 */
	public static int loadCount = 0;
	public String htmlSource;
	public static final int MAX_RELOAD_COUNT = 3;

	public CacheImageGetter(TextView target, Context context) {
		this.context = context;
		this.textView = target;
		reloadCounts = new HashMap<>() ;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public CacheImageGetter(TextView target, String source,
			Context context, boolean centerImage) {
		this.context = context;
		this.textView = target;
		this.centerImage = centerImage;
		this.htmlSource = source;
		loadedCount = 0;
		reloadCounts = new HashMap<>() ;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	private DelegatingDrawable scaleDrawable(TextView target,
			DelegatingDrawable drawHolder, Drawable drawable) {
		// Measured width is 0 before layout, so the screen width is used until then.
		int newTargetWidth = target.getMeasuredWidth();
		if (newTargetWidth <= 0) {
			newTargetWidth = screenWidth;
		}

		// Width over height, e.g. a 2160x1200 image gives 1.8, which is used to derive the height
		// at the target width.
		float factor = (float) (drawable.getIntrinsicWidth()*1.0 / (float) drawable.getIntrinsicHeight());

		// 图片比 TextView 窄时保持原始尺寸, 否则按 TextView 宽度等比缩放
		if (newTargetWidth > drawable.getIntrinsicWidth()) {
			// Only the first image of a centering getter drops the top gap, leaving 20 px below
			// it; the holder always spans the full target width.
			if (centerImage && loadedCount == 0) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				drawHolder.setBounds(0, 0, newTargetWidth, drawable
						.getIntrinsicHeight() + 20);
			} else {
				// e.g. a 540x300 image in a 1080 view gives drawable (0,20,540,320) and holder
				// (0,0,1080,340).
				drawable.setBounds(0, 20, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight() + 20);
				drawHolder.setBounds(0, 0, newTargetWidth, drawable
						.getIntrinsicHeight() + 40);
			}
		} else {
			if (centerImage && loadedCount == 0) {
				// A 1080 width with factor 1.8 gives a height of 600.
				int newHeight = (int) (newTargetWidth / factor);
				drawable.setBounds(0, 0, newTargetWidth, newHeight);
				drawHolder.setBounds(0, 0, newTargetWidth, newHeight + 20);
			} else {
				int newHeight = (int) (newTargetWidth / factor);
				// e.g. a 2160x1200 image in a 1080 view gives drawable (0,20,1080,620) and holder
				// (0,0,1080,640).
				drawable.setBounds(0, 20, newTargetWidth, newHeight + 20);
				drawHolder.setBounds(0, 0, newTargetWidth, newHeight + 40);
			}
		}

		// The holder only draws this inner drawable, so the holder bounds set the room taken in
		// the text and the inner bounds set where the picture sits within it.
		drawHolder.drawable = drawable;
		return drawHolder;
	}

	/**
	 * Receives the async load result for one holder that is already placed in the text.
	 */
	public class DrawableLoadCallback implements ImageLoadListener {

		public int reloadNum = 0;
		public Context context;
		public DelegatingDrawable drawable;
		public TextView textView;

		public DrawableLoadCallback(Context context,
									TextView target, DelegatingDrawable drawable) {
			this.context = context;
			this.drawable = drawable;
			this.textView = target;
		}

		@Override
		public void onLoadSuccess(String source, Drawable drawable, ImageView imageView) {

			this.drawable = scaleDrawable(textView, this.drawable, drawable);
			this.drawable.invalidateSelf();
			// Setting the same text again makes the TextView lay it out anew, so the holder's new
			// bounds replace the 1x1 placeholder size.
			textView.setText(textView.getText());
			textView.invalidate();
			// Increments the outer getter's count, so later images get the top gap.
			loadedCount++;

		}

		@Override
		public void onLoadFailed(String source, ImageView imageView, Exception e) {
			// Failure only logs; the holder keeps its 1x1 bounds and takes almost no room.
			try {
				LogUtils2.e("GetImageLoadingListener", "onLoadingFailed" + loadCount + "----" + source+"------FailReason-------"+e.getMessage());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 按文件名从应用缓存目录读取图片
	public static Drawable loadCachedDrawable(Context context, String source) {
		Drawable drawable = null;
		try {
			// Only the part after the last separator is used, e.g. .../img/b.png looks up b.png in
			// the cache directory.
			String picName = source.substring(source.lastIndexOf(File.separatorChar) + 1);

			Bitmap bitmap = BitmapFactory.decodeFile(context.getCacheDir() + File.separator + picName);
			// decodeFile yields null when the file is missing or cannot be decoded.
			if (bitmap == null) {
				return null;
			}
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			// Any exception, e.g. from a null source, leaves drawable null, and null is returned.
			e.printStackTrace();
		}
		return drawable;
	}

	@Override
	public Drawable getDrawable(String source) {
		DelegatingDrawable drawHolder = new DelegatingDrawable();
		this.url = source;

		LogUtils2.e("GetImageLoadingListener", "url------" + url);

		Drawable drawable = loadCachedDrawable(context, source);
		loadCount++;
		if (drawable == null) {
			// 1x1 keeps the span nearly invisible until the callback resizes this same holder.
			drawHolder.setBounds(0, 0, 1, 1);
			ImageLoader loader = com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader.getInstance();
			loader.loadDrawable(context, source, new DrawableLoadCallback(context,
					textView, drawHolder));
		} else {
			try {
				// With the Activity finishing or destroyed, null is returned instead of a holder.
				if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())){
					return null;
				}
				drawHolder = scaleDrawable(textView, drawHolder,
						drawable);
				loadedCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawHolder;
	}
}
