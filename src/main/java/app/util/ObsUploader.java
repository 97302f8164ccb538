/*
 * Uploads local files to OBS buckets through one shared ObsClient and reports progress, success
 * and failure to an UploadListener on the main thread. getInstance hands out a single, lazily
 * created uploader. initClient must run before any upload, because obsClient starts as null. Each
 * upload builds a PutObjectRequest that carries its own progress listener, runs the blocking
 * putObject on an RxJava io thread and switches to the main thread for the result. uploadFile
 * always targets the public bucket under the app folder, while uploadToBucket lets the caller
 * choose the bucket, folder and object name.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.obs.services.ObsClient;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class ObsUploader {

	/**
	 * onSuccess and onFailure arrive through observeOn(mainThread) and onProgress through
	 * Activity.runOnUiThread, so all three run on the main thread; each upload ends in either
	 * onSuccess or onFailure.
	 */
	public interface UploadListener {
		void onSuccess(PutObjectRequest request, PutObjectResult result);
		void onFailure(PutObjectRequest request, Throwable e);

		void onProgress(PutObjectRequest request, long finishedBytes, long totalBytes);
	}

	/**
	 * Creates the uploader on the first call and returns the same one afterwards; its client still
	 * needs initClient.
	 */
	public static ObsUploader getInstance() {
		if (ObsUploader.instance == null) {
			ObsUploader.instance = new ObsUploader();
		}
		return ObsUploader.instance;
	}

	/**
	 * Static accessor used inside the anonymous subscribe bodies; it reads the field when the
	 * upload runs on the io thread, not when the request is built.
	 */
	public static ObsClient getObsClient(ObsUploader uploader) {
		return uploader.obsClient;
	}

	// AK和SK
    private static final String AK = "YOUR_ACCESS_KEY";
	private static final String SK = "YOUR_SECRET_KEY";
	/** The OBS service; a setting, as UrlConfig's hosts are, so that a run points it at this machine. */
	public static String endPoint = "https://obs.cn-north-4.myhuaweicloud.com";

	public static ObsUploader instance = null;
	public static final String publicBucket = "zalvodex-public";
	public static final String vodBucket = "zalvodex-vod";
	public static final String businessBucket = "zalvodex-business";
	public static final String appFolder = "guorent_android";
	public static final String inputFolder = "input";
	public static final String evaluateCourseFolder ="evaluateCourse";
	public static final String orgImageFolder = "org_information/image";
	public static final String clockInFolder = "source_clock_in";
	public com.obs.services.ObsClient obsClient = null;
	public UploadListener listener;

	/**
	 * Uses the value of endPoint at call time; changing endPoint later affects only clients
	 * created by a later call.
	 */
	public void initClient() {
		obsClient = new ObsClient(AK, SK, endPoint);
	}

	/**
	 * A failure while closing is printed and not rethrown.
	 */
	public void closeClient() {
		if (obsClient != null) {
			try {
				obsClient.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private PutObjectRequest buildFilePutRequest(Context context, String filePath, UploadListener listener) {
		// The object name is the local file's name, so two files with the same name map to the
		// same key in the public bucket.
		String objectKey = appFolder + "/" + FileUtils.getFileName(filePath);
		PutObjectRequest request = new PutObjectRequest(publicBucket, objectKey);
		request.setFile(new File(filePath));
		request.setProgressListener(new FileUploadProgressListener(this, context, listener, request));
		// Progress is reported about every 200 × 1024 = 204,800 bytes sent, so a 1 MiB file gives
		// about five updates.
		request.setProgressInterval(200 * 1024);
		return request;
	}

	private PutObjectRequest buildPathPutRequest(Context context, String path, String bucket, String filePath, String fileName, UploadListener listener) {
		// Unlike buildFilePutRequest, the object name comes from fileName and not from the local
		// path, so the stored name can differ from the file on disk.
		String objectKey = path + "/" + fileName;
		PutObjectRequest request = new PutObjectRequest(bucket, objectKey);
		request.setFile(new File(filePath));
		request.setProgressListener(new PathUploadProgressListener(this, context, listener, request));
		request.setProgressInterval(200 * 1024);
		return request;
	}

	/**
	 * Returns at once, and the upload starts when subscribe is called below. A missing client
	 * makes putObject throw inside subscribe, which Observable.create routes to onError and so to
	 * onFailure.
	 */
	public void uploadFile(Activity context, String filePath, UploadListener listener) {
		PutObjectRequest request = this.buildFilePutRequest(context, filePath, listener);
		Observable<PutObjectResult> putObjectResultObservable = Observable.create(new ObservableOnSubscribe<PutObjectResult>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<PutObjectResult> emitter) throws Throwable {
				LogUtils2.e("HwYunObsUtils", "subscribe:上传线程：" + Thread.currentThread().getName());
				// onNext carries the single result and onComplete ends the stream, so onSuccess
				// fires once per successful upload.
				emitter.onNext(getObsClient(ObsUploader.this).putObject(request));
				emitter.onComplete();
			}
		});

		// subscribeOn moves the blocking putObject off the caller's thread, and observeOn brings
		// the callbacks back to the main thread so listener code can touch views.
		putObjectResultObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<PutObjectResult>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						LogUtils2.e("HwYunObsUtils", "onSubscribe");
					}

					@Override
					public void onNext(@NonNull PutObjectResult putObjectResult) {
						LogUtils2.e("HwYunObsUtils", "onNext");
						listener.onSuccess(request, putObjectResult);
					}

					@Override
					public void onError(@NonNull Throwable e) {
						LogUtils2.e("HwYunObsUtils", "onError:" + e.getMessage());
						listener.onFailure(request, e);
					}

					@Override
					public void onComplete() {
						LogUtils2.e("HwYunObsUtils", "onComplete");
					}
				});
	}

	/**
	 * Same pipeline as uploadFile; only the request builder differs, and with it the bucket, the
	 * key and the progress listener class.
	 */
	public void uploadToBucket(Activity context, String folder, String bucket, String filePath, String fileName, UploadListener listener) {
		PutObjectRequest request = this.buildPathPutRequest(context, folder, bucket, filePath, fileName,  listener);
		Observable<PutObjectResult> putObjectResultObservable = Observable.create(new ObservableOnSubscribe<PutObjectResult>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<PutObjectResult> emitter) throws Throwable {
				LogUtils2.e("HwYunObsUtils", "subscribe:上传线程：" + Thread.currentThread().getName());
				emitter.onNext(getObsClient(ObsUploader.this).putObject(request));
				emitter.onComplete();
			}
		});

		putObjectResultObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<PutObjectResult>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						LogUtils2.e("HwYunObsUtils", "onSubscribe");
					}

					@Override
					public void onNext(@NonNull PutObjectResult putObjectResult) {
						LogUtils2.e("HwYunObsUtils", "onNext");
						listener.onSuccess(request, putObjectResult);
					}

					@Override
					public void onError(@NonNull Throwable e) {
						LogUtils2.e("HwYunObsUtils", "onError:" + e.getMessage());
						listener.onFailure(request, e);
					}

					@Override
					public void onComplete() {
						LogUtils2.e("HwYunObsUtils", "onComplete");
					}
				});
	}
}
