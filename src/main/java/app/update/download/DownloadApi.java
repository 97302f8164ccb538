/*
 * Retrofit endpoints that fetch a file from an absolute URL, whole or limited to the byte range in
 * a Range header; @Streaming lets the body be read incrementally rather than buffered in memory.
 */
package app.update.download;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Url String url, @Header("Range") String range);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFull(@Url String url);
}
