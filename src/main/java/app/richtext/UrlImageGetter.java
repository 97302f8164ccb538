/*
 * Supplies images for an HtmlTextView from URLs using Universal Image Loader. getDrawable checks
 * the loader's disk cache first: a hit is decoded and sized at once into a DelegatingDrawable
 * holder. On a miss it returns a 1x1 holder and starts an async load. When that load completes,
 * ImageLoadListener binds the bitmap into the same holder and sets the text again. Failures and
 * cancellations are retried per URL up to MAX_RELOAD_COUNT, tracked in reloadCounts. After that,
 * the image is removed from htmlSource through HtmlRewriter and the view is given the rewritten
 * HTML.
 */
package app.richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.util.LogUtils2;

public class UrlImageGetter implements Html.ImageGetter {

	/**
	 * Held weakly so a pending load does not keep the context alive; each use checks for null
	 * first.
	 */
	public WeakReference<Context> contextRef;

	public int screenWidth;
	public boolean centerImage = false;
	/**
	 * Number of images bound so far. While it is 0 and centerImage is set, the next bound image
	 * gets no 20 px top gap.
	 */
	public int loadedCount = 0;
	public String url;
	/**
	 * Retry count per image URL, shared by every listener of this getter. It is set on each retry
	 * and removed on success.
	 */
	public Map<String,Integer> reloadCounts = null;
	public static int loadCount = 0;
	public String htmlSource;
	/**
	 * Decodes at full size with no scale type, in RGB_565 with no alpha channel, caching in memory
	 * and on disk. Display size comes later from the bounds.
	 */
	public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
			.build();
	public WeakReference<HtmlTextView> viewRef;
	/**
	 * Allows four attempts in all: the first load plus three retries before the image is dropped.
	 */
	public static final int MAX_RELOAD_COUNT = 3;


	public UrlImageGetter(HtmlTextView target, Context context) {
		contextRef = new WeakReference<>(context);
		viewRef = new WeakReference<>(target);
		reloadCounts = new HashMap<>() ;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public UrlImageGetter(HtmlTextView target, String source,
			Context context, boolean centerImage) {
		contextRef = new WeakReference<>(context);
		viewRef = new WeakReference<>(target);
		this.centerImage = centerImage;
		this.htmlSource = source;
		loadedCount = 0;
		reloadCounts = new HashMap<>() ;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	private DelegatingDrawable scaleDrawable(TextView target,
			DelegatingDrawable drawHolder, Drawable drawable) {
		int newTargetWidth = target.getWidth();

		float factor = (float) (drawable.getIntrinsicWidth()*1.0 / (float) drawable.getIntrinsicWidth());

		if (newTargetWidth > drawable.getIntrinsicWidth()) {
			if (centerImage && loadedCount == 0) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				drawHolder.setBounds(0, 0, newTargetWidth, drawable
						.getIntrinsicHeight() + 20);
			} else {
				drawable.setBounds(0, 20, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight() + 20);
				drawHolder.setBounds(0, 0, newTargetWidth, drawable
						.getIntrinsicHeight() + 40);
			}
		} else {
			int newHeight = (int) (newTargetWidth / factor);
			drawable.setBounds(0, 20, newTargetWidth, newHeight + 20);
			drawHolder.setBounds(0, 0, newTargetWidth, newHeight + 40);
		}

		drawHolder.drawable = drawable;
		return drawHolder;
	}

	private DelegatingDrawable bindBitmap(TextView target,
			DelegatingDrawable drawHolder, Bitmap bitmap) {
		// If the context is gone, the holder is returned with its old bounds and no bitmap.
		Context context = contextRef.get();
		if (context == null) {
			return drawHolder;
		}
		// Width over height, e.g. a 2160x1200 bitmap gives 1.8.
		float scaleFactor = (float) (bitmap.getWidth() * 1.0 / (float) bitmap.getHeight());
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// Before the first measure this is 0, so the screen width is used instead.
		int newTargetWidth = target.getMeasuredWidth() > 0 ? target.getMeasuredWidth() : screenWidth;
		// 图片比 TextView 窄时保持原始尺寸, 否则按 TextView 宽度等比缩放
		if (newTargetWidth > drawable.getIntrinsicWidth()) {
			// Only the first image of a centering getter drops the top gap and keeps just 20 px
			// below it.
			if (centerImage && loadedCount == 0) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				drawHolder.setBounds(0, 0, newTargetWidth, drawable
						.getIntrinsicHeight() + 20);
			} else {
				// e.g. a 540x300 bitmap in a 1080 view gives drawable (0,20,540,320) and holder
				// (0,0,1080,340).
				drawable.setBounds(0, 20, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight() + 20);
				drawHolder.setBounds(0, 0, newTargetWidth, drawable
						.getIntrinsicHeight() + 40);
			}
		} else {
			if (centerImage && loadedCount == 0) {
				int newHeight = (int) (newTargetWidth / scaleFactor);
				drawable.setBounds(0, 0, newTargetWidth, newHeight);
				drawHolder.setBounds(0, 0, newTargetWidth, newHeight + 20);
			} else {
				// e.g. a 2160x1200 bitmap in a 1080 view: 1080 / 1.8 = 600, so drawable
				// (0,20,1080,620) and holder (0,0,1080,640).
				int newHeight = (int) (newTargetWidth / scaleFactor);
				drawable.setBounds(0, 20, newTargetWidth, newHeight + 20);
				drawHolder.setBounds(0, 0, newTargetWidth, newHeight + 40);
			}
		}
		// 绑定
		drawHolder.drawable = drawable;
		return drawHolder;
	}

	/**
	 * Handles one load for one holder. A retry creates a new listener around the same holder.
	 */
	public class ImageLoadListener extends SimpleImageLoadingListener {

		public DelegatingDrawable drawable;

		public WeakReference<Context> contextRef;
		public WeakReference<HtmlTextView> viewRef;

		/**
		 * Starts at 0 and is replaced by the stored count for the URL, if any, before the retry
		 * check.
		 */
		public int reloadNum = 0;

		public ImageLoadListener(Context context,
				HtmlTextView targetView, DelegatingDrawable drawable) {
			contextRef = new WeakReference<>(context);
			viewRef = new WeakReference<>(targetView);
			this.drawable = drawable;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			try {
				Context context = contextRef.get();
				HtmlTextView target = viewRef.get();
				if (context == null || target == null) {
					return;
				}
				LogUtils2.e("GetImageLoadingListener", "onLoadingCancelled" + loadCount + "----" + imageUri);
				// Collapses the holder so the image takes no room while a retry runs.
				drawable.setBounds(0, 0, 1, 1);
				drawable.invalidateSelf();
				if (reloadCounts.containsKey(imageUri)){
					reloadNum = reloadCounts.get(imageUri);
				}
				// e.g. stored counts absent, 1 and 2 each trigger a retry and store 1, 2 and 3.
				// The next cancel or failure reads 3 and removes the image.
				if (reloadNum < MAX_RELOAD_COUNT) {
					LogUtils2.e("GetImageLoadingListener", "onLoadingCancelled" + "reloadNum" + reloadNum);
					HtmlTextView targetView = UrlImageGetter.this.viewRef.get();
					if (targetView != null) {
						// Reuses the same holder, so a later success resizes the span already in
						// the text.
						ImageLoader.getInstance().loadImage(imageUri, displayOptions,
								new ImageLoadListener(context, targetView, drawable));
					}
					reloadCounts.put(imageUri,reloadNum+1);
				}else{
					// 重试次数用尽后改写 HTML 并重新显示
					if (htmlSource != null && !htmlSource.isEmpty()){
						// The result is kept in htmlSource, so later removals build on earlier
						// ones. A null or empty source skips this, and the 1x1 holder stays.
						htmlSource = HtmlRewriter.getInstance().removeImage(htmlSource, imageUri);
						target.setHtmlFromString(htmlSource, false);
						target.invalidate();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			try {
				Context context = contextRef.get();
				HtmlTextView target = viewRef.get();
				if (context == null || target == null) {
					return;
				}
				// Clearing the count lets a later failure of the same URL start again from zero.
				reloadCounts.remove(imageUri);
				LogUtils2.e("GetImageLoadingListener", "onLoadingComplete" + loadCount + "----" + imageUri);
				// An Activity context is checked for finishing; any other context binds directly.
				if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
					LogUtils2.e("UrlImageGetter", "url--source----" + "图片");
					if (loadedImage != null) {
						// Binds into the holder that Html placed, so only its bounds and inner
						// drawable change.
						drawable = bindBitmap(target, drawable,
								loadedImage);
						drawable.invalidateSelf();
						// Setting the same text again forces a new layout, so the enlarged holder
						// bounds take effect.
						target.setText(target.getText());
						target.invalidate();
						// Counting this image gives later images the 20 px top gap.
						loadedCount++;
					} else {
						LogUtils2.e("UrlImageGetter", "url--source----" + "图片空");

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadingFailed(String imageUrl, View view,
				FailReason failReason) {
			try {
				Context context = contextRef.get();
				HtmlTextView target = viewRef.get();
				if (context == null || target == null) {
					return;
				}
				// Uses the cause's message when there is one, else the failure type.
				LogUtils2.e("GetImageLoadingListener", "onLoadingFailed" + loadCount + "----" + imageUrl+"------FailReason-------"+(failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
				drawable.setBounds(0, 0, 1, 1);
				drawable.invalidateSelf();
				if (reloadCounts.containsKey(imageUrl)){
					 reloadNum = reloadCounts.get(imageUrl);
				}

				// This is the same retry budget as for cancellation. Both paths share
				// reloadCounts, so cancels and failures add to one count per URL.
				if (reloadNum < MAX_RELOAD_COUNT) {
					LogUtils2.e("GetImageLoadingListener", "onLoadingFailed" + "reloadNum" + reloadNum + "----"
							+ imageUrl + "------FailReason-------"
							+ (failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
					// The retry takes the outer getter's view reference, so nothing is reloaded
					// once that view is collected.
					HtmlTextView targetView = UrlImageGetter.this.viewRef.get();
					if (targetView != null) {
						ImageLoader.getInstance().loadImage(imageUrl, displayOptions,
								new ImageLoadListener(context, targetView, drawable));
					}
					reloadCounts.put(imageUrl,reloadNum+1);
				}else{
					// 重试次数用尽后改写 HTML 并重新显示
					if (htmlSource != null && !htmlSource.isEmpty()){
						htmlSource = HtmlRewriter.getInstance().removeImage(htmlSource, imageUrl);
						target.setHtmlFromString(htmlSource, false);
						target.invalidate();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadingStarted(String imageUrl, View view) {
			// Logging only; the holder stays 1x1 until completion.
			LogUtils2.e("GetImageLoadingListener", "onLoadingStarted" + loadCount + "----" + imageUrl);
		}
	}

	// 从 UniversalImageLoader 的磁盘缓存中读取图片
	public static Bitmap decodeCachedBitmap(String imagePath) {
		Bitmap bitmap = null;
		try {
			// findInCache gives null for an image not on disk. The resulting exception is caught
			// and null is returned, which sends getDrawable to the network path.
			File file = DiskCacheUtils.findInCache(imagePath, ImageLoader.getInstance().getDiscCache());
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public Drawable getDrawable(String source) {
		Context context = contextRef.get();
		HtmlTextView target = viewRef.get();
		DelegatingDrawable drawHolder = new DelegatingDrawable();
		this.url = source;

		LogUtils2.e("GetImageLoadingListener", "url------" + url);

		// An empty source or a collected context yields a 1x1 holder and starts no load.
		if (TextUtils.isEmpty(source)) {
			drawHolder.setBounds(0, 0, 1, 1);
			return drawHolder;
		}

		if (context ==  null) {
			drawHolder.setBounds(0, 0, 1, 1);
			return drawHolder;
		}

		Bitmap bitmap = decodeCachedBitmap(source);
		// Static count across instances, used only in log messages.
		loadCount++;
		if (bitmap == null) {
			drawHolder.setBounds(0, 0, 1, 1);
			LogUtils2.e("GetImageLoadingListener", "onLoadingFailed" + loadCount + "-nostart---"+source);
			// Without the view no load is started, and the holder stays 1x1.
			if (target!= null) {
				ImageLoader.getInstance().loadImage(source,displayOptions,new ImageLoadListener(context, target, drawHolder));
			}
		} else {
			LogUtils2.e("GetImageLoadingListener", "onLoadingFailed" + loadCount + "-nostart2---"+source);
			try {
				// With the Activity finishing or destroyed, null is returned instead of a holder.
				if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
					return null;
				}
				if (target!= null) {
					drawHolder = bindBitmap(target, drawHolder, bitmap);
				}
				loadedCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawHolder;

	}
}
