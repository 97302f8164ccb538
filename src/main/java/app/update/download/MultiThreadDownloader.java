/*
 * Downloads one URL into one file as several byte ranges fetched in parallel with Retrofit and
 * RxJava. fetchLengthAndDownload requests the full file only to read its content length, then
 * prepareAndDownload recreates the target file and downloadInParts splits the length into
 * threadCount ranges, merging one range request per part. Each part writes at its own file offset
 * and adds to the shared downloadedBytes under the instance lock, posting a progress message that
 * MyProgressHandler turns into a listener call. Every subscription goes into the shared
 * CompositeDisposable, which cancel disposes.
 */
package app.update.download;

import android.os.Handler;
import android.os.Message;

import com.zalvodex.guorentong.myapplication.bean.DownloadProgressBean;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.ResponseBody;

import app.util.LogUtils2;

public class MultiThreadDownloader {
    /**
     * Message what code for progress updates; the handler ignores any other code.
     */
    public static final int MSG_PROGRESS = 0X01;

    /**
     * onStart fires before range requests are issued, onProgress per written buffer on the
     * handler's thread, and onComplete and onError on the Android main thread once the merged
     * ranges end; a failed length request or file creation reports onError on an I/O thread
     * instead.
     */
    public static interface DownloadListener {
        void onStart(String url, String savePath, Long length);

        void onProgress(DownloadProgressBean downloadProgressBean);

        void onError(Throwable e);

        void onComplete(String url, String savePath, Long len);

    }

    public String url = "";

    public String savePath;
    /**
     * Content length from the length request; the progress math divides by it, so it must be
     * nonzero before any range writes.
     */
    public long totalLength;
    /**
     * Number of ranges, and so of concurrent range requests; the last range absorbs the remainder
     * of the division.
     */
    public int threadCount = 5;//默认线程数
    public MyProgressHandler progressHandler;
    public DownloadListener listener;
    public CompositeDisposable disposables;

    /**
     * Static accessors through which the anonymous observers and the static handler class reach
     * instance state.
     */
    public static DownloadListener getListener(MultiThreadDownloader downloader) {
        return downloader.listener;
    }

    public static CompositeDisposable getDisposables(MultiThreadDownloader downloader) {
        return downloader.disposables;
    }

    public static String getUrl(MultiThreadDownloader downloader) {
        return downloader.url;
    }

    public static long getDownloadedBytes(MultiThreadDownloader downloader) {
        return downloader.downloadedBytes;
    }

    /**
     * Returns the value just stored.
     */
    public static long setDownloadedBytes(MultiThreadDownloader downloader, long val) {
        return downloader.downloadedBytes = val;
    }

    public static String getSavePath(MultiThreadDownloader downloader) {
        return downloader.savePath;
    }

    /**
     * Set to the length passed to prepareAndDownload.
     */
    public long expectedLength = 0L; // 期望下载文件总长度
    /**
     * Running total across all ranges; reset to 0 for each download and updated under the instance
     * lock in downloadChunk.
     */
    public long downloadedBytes = 0L; // 已下载长度

    /**
     * progressHandler is created with the plain Handler constructor, so it binds to the calling
     * thread's Looper; construct this on a Looper thread, such as the main thread, and progress
     * arrives there.
     */
    public MultiThreadDownloader(CompositeDisposable disposables, String url, String savePath) {
        progressHandler = new MyProgressHandler(this);
        this.disposables = disposables;
        this.url = url;
        this.savePath = savePath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Because observeOn uses the I/O scheduler, onNext, and so all file preparation and range
     * setup, runs on an I/O thread; onComplete only logs.
     */
    public void fetchLengthAndDownload() {
        RetrofitUtil.Companion.getInstance().getDownloadApi()
                .downloadFull(this.url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getDisposables(MultiThreadDownloader.this).add(disposable);
                    }
                })
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onNext(ResponseBody t) {
                        LogUtils2.e("-----onNext-------", "onNext:----------- " + t.contentLength());
                        totalLength = t.contentLength();
                        prepareAndDownload(totalLength);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils2.e("-----onSubscribe-------", "onSubscribe: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils2.e("-----onError-------", "onError:----------- " + e.getMessage());
                        if (getListener(MultiThreadDownloader.this) != null) {
                            getListener(MultiThreadDownloader.this).onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                        LogUtils2.e("-----onComplete-------", "onComplete: ");

                    }


                })
        ;
    }

    /**
     * File.delete's result is ignored, so a missing file is fine; the file is then recreated empty
     * and the ranges fill it by offset. An IOException reports onError and stops before any
     * request is made.
     */
    public void prepareAndDownload(Long length) {
        File targetFile = null;
        try {
            targetFile = new File(savePath);

            targetFile.delete();
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }

        expectedLength = length;
        LogUtils2.e("------length-------", "downoadTask: " + length);
        // Worked split for 1,000,003 bytes and 5 threads: partSize is 200,000, ranges run
        // bytes=0-199999 through bytes=600000-799999, and the last starts at 4 × 200,000 = 800,000
        // with size 1,000,003 − 800,000 = 200,003, giving bytes=800000-1000002.
        long partSize = (length / threadCount);
        downloadedBytes = 0L;

        downloadInParts(length, targetFile, partSize);
    }

    /**
     * Returns the size of the last range, since partSize is reassigned inside the loop.
     */
    private long downloadInParts(Long length, File targetFile, long partSize) {
        Observable<ResponseBody> downloader = null;
        if (listener != null) {
            listener.onStart(url, targetFile.getPath(), length);
        }
        for (int i = 0; i < threadCount; i++) {
            // startIndex is computed before partSize is reassigned, so the last range still starts
            // at a multiple of the even size.
            long startIndex = i * partSize;

            // 最后一段取剩余的全部长度
            if (i == (threadCount - 1)) {
                partSize = length - (partSize * (threadCount - 1));
            }

            // Range ends are inclusive, hence the -1.
            String rangeHeader = "bytes=" + startIndex + "-" + (startIndex + partSize - 1);

            LogUtils2.e("------range-------", "downoadTask: " + rangeHeader);
            // mergeWith subscribes every range request together; the merged stream completes only
            // after all ranges complete, and ends at the first error, disposing the rest.
            if (downloader == null) {
                downloader = downloadChunk(targetFile, startIndex, rangeHeader);
            } else {
                downloader = downloader.mergeWith(downloadChunk(targetFile, startIndex,
                        rangeHeader));
            }

        }
        if (null != downloader) {
            // Listener completion and errors are delivered on the Android main thread; onComplete
            // passes the original length.
            downloader.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            LogUtils2.e("-----error11-----", "onComplete");

                            if (getListener(MultiThreadDownloader.this) != null) {
                                getListener(MultiThreadDownloader.this).onComplete(getUrl(MultiThreadDownloader.this), targetFile.getPath(), length);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils2.e("-----error11-----", "onResponse: " + e.getMessage());
                            if (getListener(MultiThreadDownloader.this) != null) {
                                getListener(MultiThreadDownloader.this).onError(e);
                            }

                        }

                        @Override
                        public void onNext(Object o) {
                            LogUtils2.e("-----error11-----", "onNext");
                        }

                    });
        }
        return partSize;
    }

    /**
     * The request runs on an I/O thread, then observeOn moves doOnNext to a computation thread,
     * where the body is written; the identity map leaves the body unchanged. The returned
     * observable is not yet subscribed, so the subscription in downloadInParts is what starts the
     * request.
     */
    private Observable downloadChunk(final File targetFile, final long downloadStartOffset,
                                     String rangeHeader) {
        return RetrofitUtil
                .Companion.getInstance().getDownloadApi().downloadRange(this.url, rangeHeader)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody val) {
                        return val;
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getDisposables(MultiThreadDownloader.this).add(disposable);
                    }
                })
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Both streams close even on failure; the file is opened in rwd mode, so
                        // each write's content reaches storage synchronously.
                        try (BufferedInputStream bis = new BufferedInputStream(responseBody.byteStream());
                             RandomAccessFile rafile = new RandomAccessFile(targetFile, "rwd")) {
                            LogUtils2.e("-----error-----", "onResponse: 进来了");

                            // Each range seeks to its own offset in its own RandomAccessFile, so
                            // ranges can finish in any order and still land in place.
                            rafile.seek(downloadStartOffset);

                            byte[] buffer = new byte[1024 * 8];
                            int len = bis.read(buffer);
                            while (len != -1) {
                                rafile.write(buffer, 0, len);

                                // Ranges run on different computation threads, so the
                                // read-add-write on downloadedBytes is done under the instance
                                // lock to avoid lost updates.
                                synchronized (MultiThreadDownloader.this) {
                                    if (getDownloadedBytes(MultiThreadDownloader.this) < 0) {
                                        setDownloadedBytes(MultiThreadDownloader.this, 0L);
                                    }
                                    setDownloadedBytes(MultiThreadDownloader.this, getDownloadedBytes(MultiThreadDownloader.this) + len);
                                }
                                Message msg = Message.obtain();
                                msg.what = MSG_PROGRESS;
                                // A new bean for each buffer, so every queued message keeps its
                                // own snapshot.
                                DownloadProgressBean progressBean = new DownloadProgressBean();

                                progressBean.setDownloadSize(getDownloadedBytes(MultiThreadDownloader.this));
                                progressBean.setDownloadURL(getUrl(MultiThreadDownloader.this));
                                progressBean.setSavePath(getSavePath(MultiThreadDownloader.this));
                                progressBean.setTotalSize(totalLength);
                                long percentage = getDownloadedBytes(MultiThreadDownloader.this) / totalLength;
                                // Progress is a 0 to 1 ratio rounded to two places HALF_UP, e.g.
                                // 512,000 of 1,000,003 bytes gives 0.51.
                                progressBean.setProgress(new BigDecimal(Double.toString(getDownloadedBytes(MultiThreadDownloader.this)))
                                        .divide(new BigDecimal(Double.toString(totalLength)), 2, RoundingMode.HALF_UP)
                                        .floatValue());
                                msg.obj = progressBean;
                                progressHandler.sendMessage(msg);
                                LogUtils2.e("-----error-----", "accept: PROGRESS-------" + getDownloadedBytes(MultiThreadDownloader.this));

                                LogUtils2.e(Thread.currentThread() + "-----len-----", "onResponse: " + downloadStartOffset + len);
                                len = bis.read(buffer);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing fails this range's stream, which ends the merged download
                            // and reaches the listener's onError on the main thread.
                            throw e;
                        }

                    }
                });
    }

    /**
     * 单个分片的下载，不汇报进度
     */
    private void downloadRangeToFile(final File targetFile, final long downloadStartOffset,
                                     String rangeHeader) {
        RetrofitUtil.Companion.getInstance().getDownloadApi().downloadRange(this.url, rangeHeader)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            LogUtils2.e("-----error-----", "onResponse: 进来了");

                            BufferedInputStream bis = new BufferedInputStream(t.byteStream());
                            RandomAccessFile rafile = new RandomAccessFile(targetFile, "rwd");
                            rafile.seek(downloadStartOffset);

                            byte[] buffer = new byte[1024 * 8];
                            int len = bis.read(buffer);
                            while (len != -1) {
                                rafile.write(buffer, 0, len);

                                if (getDownloadedBytes(MultiThreadDownloader.this) < 0) {
                                    setDownloadedBytes(MultiThreadDownloader.this, 0L);
                                }
                                setDownloadedBytes(MultiThreadDownloader.this, getDownloadedBytes(MultiThreadDownloader.this) + len);
                                LogUtils2.e(Thread.currentThread() + "-----len-----", "onResponse: " + downloadStartOffset + len);
                                len = bis.read(buffer);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils2.e("-----error-----", "onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils2.e("-----error-----", "onResponse: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils2.e("-----error-----", "onComplete");

                    }


                });


    }

    /**
     * 按分片逐个发起下载请求
     */
    private void downloadRangesSequentially(Long length, File targetFile, long partSize,
                                            DownloadListener listener) {
        // Each call subscribes asynchronously, so although requests are issued one after another
        // in order, their transfers overlap; the range split matches downloadInParts.
        for (int i = 0; i < threadCount; i++) {
            long startIndex = i * partSize;

            if (i == (threadCount - 1)) {
                partSize = length - (partSize * (threadCount - 1));
            }

            String rangeHeader = "bytes=" + startIndex + "-" + (startIndex + partSize - 1);

            LogUtils2.e("------range-------", "downoadTask: " + rangeHeader);

            downloadRangeToFile(targetFile, startIndex, rangeHeader);

        }
    }

    /**
     * Disposes every subscription added to the composite, including the length request and all
     * ranges; once disposed, a CompositeDisposable also disposes anything added later, so a new
     * download needs a new composite.
     */
    public void cancel() {
        disposables.dispose();
    }


    /**
     * Static with a weak reference so queued messages do not keep the downloader alive; a message
     * that arrives after the downloader is collected is dropped.
     */
    public static class MyProgressHandler extends Handler {
        public final WeakReference<MultiThreadDownloader> downloaderReference;

        public MyProgressHandler(MultiThreadDownloader downloader) {
            downloaderReference = new WeakReference<MultiThreadDownloader>(downloader);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiThreadDownloader downloader = downloaderReference.get();
            super.handleMessage(msg);
            if (downloader != null) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        DownloadProgressBean progress = (DownloadProgressBean) msg.obj;
                        if (getListener(downloader) != null) {
                            getListener(downloader).onProgress(progress);
                        }
                        break;
                }
            }
        }
    }

}
