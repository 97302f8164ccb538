package imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Told how loading an image into a view goes: started, loaded with its drawable, or failed. */
public interface ImageLoadListener {

    default void onLoadStarted(String url, ImageView imageView) {
    }

    void onLoadSuccess(String url, Drawable drawable, ImageView imageView);

    void onLoadFailed(String url, ImageView imageView, Exception e);
}
