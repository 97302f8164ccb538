package app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** The image loader's downloader with the app's connect and read timeouts. */
public class AppImageDownloader extends BaseImageDownloader {

    public AppImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
