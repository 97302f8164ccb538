/*
 * Launches camera capture, video capture or gallery and video picking with startActivityForResult
 * on the host activity, then routes results back through onActivityResult. Camera and gallery
 * images go to CropImageActivity, and the crop's URI reaches the ImageCallback. mSourceUri and
 * mDestinationUri are set before a launch and read when its result arrives, so the same instance
 * must receive that result. Gallery images are first copied to a new file, and that copy is
 * deleted once the crop result has been handled. create() keeps one static picker whose popup menu
 * release() dismisses.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.mine.CropImageActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPicker {
	public static final String TAG = "PortraitModify";
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_CROP = 3;
	public static final int REQUEST_VIDEO_CAPTURE = 4;
	public static final int REQUEST_VIDEO_PICK = 5;
	/**
	 * Default crop width and height in pixels, used by createCropIntent when setOutputSize has not
	 * given positive values.
	 */
	public static int outputSize = 640;
	public static int maxSize = 1920;

	public static final int MODE_PHOTO = 1;
	public static final int MODE_VIDEO = 2;
	public static final int MODE_NONE = 0;

	/**
	 * onImageCropped receives the URI of the cropped image.
	 */
	public interface ImageCallback {
		void onImageSelected(Uri uri);
		void onImageCropped(Uri uri);
	}

	public Activity activity;
	public Fragment fragment;
	public Handler mHandler;

	public Dialog dialog;
	public ImageCallback listener;
	/**
	 * File the camera writes to on the older storage path, or the local file resolved from a
	 * picked gallery URI.
	 */
	public File mSourceCameraFile = null;
	/**
	 * The gallery copy handed to the cropper; deleteCropFile removes it but leaves this reference
	 * set.
	 */
	public File mCropCameraFile = null;
	public String mPhotoPath = null;
	public Bitmap mBitmap = null;

	/**
	 * Where the camera was told to write, or the content URI returned by a gallery pick.
	 */
	public Uri mSourceUri = null;
	/**
	 * Sent to CropImageActivity as the mCropUri extra, then replaced by the URI the crop returns.
	 */
	public Uri mDestinationUri = null;
	public Uri mTempUri=null;

	/**
	 * 构造函数
	 *
	 * @param fragment fragment由fragment实例化
	 * @param listener a listener to be notified
	 */
	public PhotoPicker(Fragment fragment, ImageCallback listener, Uri source, Uri destination) {
		// getActivity() is null while the fragment is detached; the launch methods and
		// onActivityResult then return without doing anything.
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		this.listener = listener;
		mSourceUri = source;
		mDestinationUri = destination;
	}

	/**
	 * 构造函数
	 *
	 * @param activity 由activity实例化
	 * @param listener a listener to be notified
	 */
	/** The picker a screen made with create(), until release(). */
	private static PhotoPicker current;
	private PopupMenu menu;
	private int outputWidth;
	private int outputHeight;

	/** A picker for the screen: show() offers camera or album, the picture is then cropped. */
	public static PhotoPicker create(Activity activity) {
		// Dismisses any earlier picker's popup before it is replaced.
		release();
		// The launch methods return early when listener is null, so a no-op callback is installed;
		// handleActivityResult later swaps in the real one.
		current = new PhotoPicker(activity, new ImageCallback() {
			@Override
			public void onImageSelected(Uri uri) {
			}

			@Override
			public void onImageCropped(Uri uri) {
			}
		}, null, null);
		return current;
	}

	/** Cropping is how this picker hands a picture on; it stays on. */
	public void setEnableCrop(boolean enableCrop) {
	}

	/** The crop's shape and size, in pixels. */
	public void setAspectRatio(int x, int y) {
		setOutputSize(x, y);
	}

	/**
	 * Only positive values override outputSize, so 0 keeps the 640 default.
	 */
	public void setOutputSize(int width, int height) {
		outputWidth = width;
		outputHeight = height;
	}

	/** Offers taking a photo or choosing one from the album, at the anchor. */
	public void show(android.view.View anchor, int gravity) {
		// Item ids reuse the request codes so the click handler can tell the choices apart; any
		// item other than the camera opens the gallery.
		menu = new PopupMenu(activity, anchor, gravity);
		menu.getMenu().add(0, REQUEST_CAMERA, 0, "拍照");
		menu.getMenu().add(0, REQUEST_GALLERY, 1, "从相册选择");
		menu.setOnMenuItemClickListener(item -> {
			if (item.getItemId() == REQUEST_CAMERA) {
				takePhoto(REQUEST_CAMERA);
			} else {
				pickImage(REQUEST_GALLERY);
			}
			return true;
		});
		menu.show();
	}

	/** Carries a camera, album or crop result on; the cropped picture reaches done with its file path. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data, final Function2<Bitmap, String, Unit> done) {
		// Replaces the listener on every call. Both callbacks decode the URI to a full-size
		// bitmap, which is null if decoding fails, and resolve its file path before calling done.
		listener = new ImageCallback() {
			@Override
			public void onImageSelected(Uri uri) {
				done.invoke(decodeUri(uri), ImageFileUtil.getRealPath(activity, uri));
			}

			@Override
			public void onImageCropped(Uri uri) {
				onImageSelected(uri);
			}
		};
		// Only a RESULT_OK result reaches done.
		onActivityResult(requestCode, resultCode, data);
	}

	public static void release() {
		// menu stays null until show() has run.
		if (current != null && current.menu != null) {
			current.menu.dismiss();
		}
		current = null;
	}

	public PhotoPicker(Activity activity, ImageCallback listener, Uri source, Uri destination) {
		this.activity = activity;
		this.listener = listener;
		mSourceUri = source;
		mDestinationUri = destination;
	}

	/**
	 * On a null source bitmap it signals 0 to the handler and returns with activity and listener
	 * still null, so this instance can launch nothing afterwards.
	 */
	public PhotoPicker(Activity activity, ImageCallback listener, Bitmap sourceBitmap, Bitmap bitmap, Handler handler) {
		mHandler = handler;
		if (sourceBitmap == null || sourceBitmap.getHeight() < 0) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(0);
			}
			return;
		}
		this.activity = activity;
		this.listener = listener;
		mBitmap = Bitmap.createBitmap(sourceBitmap);
	}

	/**
	 * activity is set before the checks because decodeUri needs its content resolver. Null URIs or
	 * an undecodable source send message 0 and leave mBitmap null; the URIs themselves are not
	 * stored.
	 */
	public PhotoPicker(Activity activity, Uri source, Uri destination, Handler handler) {
		mHandler = handler;
		this.activity = activity;
		if (source == null || destination == null) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(0);
			}
			return;
		}
		Bitmap decoded = decodeUri(source);
		if (decoded == null) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(0);
			}
			return;
		}
		mBitmap = Bitmap.createBitmap(decoded);
	}

	/**
	 * 构造函数
	 *
	 * @param listener 实例化
	 * @param dialog a dialog
	 */
	public PhotoPicker(Activity activity, Dialog dialog, ImageCallback listener, Uri source, Uri destination) {
		this.activity = activity;
		this.listener = listener;
		this.dialog = dialog;
		mSourceUri = source;
		mDestinationUri = destination;
	}

	/**
	 * Size comes from setOutputSize when positive, otherwise from the arguments: with no override,
	 * (640, 640) gives 640x640, and after setOutputSize(300, 200) it gives 300x200.
	 * mDestinationUri must be set before this call, and callers catch the exception a null one
	 * raises.
	 */
	private Intent createCropIntent(int outputX, int outputY) {
		Intent intent = new Intent();
		intent.setClass(activity, CropImageActivity.class);
		intent.putExtra("outputX", outputWidth > 0 ? outputWidth : outputX);
		intent.putExtra("outputY", outputHeight > 0 ? outputHeight : outputY);
		intent.putExtra("mCropUri",mDestinationUri.toString());

		return intent;
	}

	/**
	 * The stream is closed by try-with-resources. An IOException yields null, and BitmapFactory
	 * also returns null for data it cannot decode.
	 */
	public Bitmap decodeUri(Uri uri) {
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void deleteCropFile() {
		if (mCropCameraFile != null) {
			LogUtils2.d(TAG,"mCropCameraFile is delete ");
			mCropCameraFile.delete();
		}
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees. A read failure or any other orientation
	 * value, including mirrored ones, gives 0.
	 */
	private int readExifRotation(String path) {
		int result = 0;

		int exifOrientation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		} catch (Exception e) {
		}

		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			result = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			result = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			result = 270;
			break;
		}

		return result;
	}

	/**
	 * On success the input bitmap is recycled, so callers must use only the returned one. For
	 * example, a 4000x3000 bitmap turned 90 degrees comes back as 3000x4000. On OutOfMemoryError
	 * the original is returned unrecycled.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		try {
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			bitmap = rotated;
		} catch (OutOfMemoryError e) {
			// 内存不足时返回原图
		}
		return bitmap;
	}

	/**
	 * 活动结果的回调函数
	 *
	 * @param requestCode 调用需要的结果返回码
	 * @param resultCode 调用结果的返回码
	 * @param data 携带的数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped without deleting any file.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (listener == null || activity == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			try {
				// mSourceUri was set by takePhoto; if this instance was created after the launch,
				// it is null and the result is ignored.
				if (mSourceUri == null) {
					return;
				}
				// The camera file is both the crop's input and its output.
				mDestinationUri = mSourceUri;
				Intent intent = createCropIntent(outputSize, outputSize);
				activity.startActivityForResult(intent, REQUEST_CROP);
			} catch (Exception e) {
				e.printStackTrace();
				deleteCropFile();
			}
			break;
		case REQUEST_GALLERY:
			try {
				// A null data intent throws here, and the catch below deletes the copy.
				mSourceUri = data.getData();
				if (mSourceUri == null)return;
				String photoPath = ImageFileUtil.getRealPath(activity,mSourceUri);
				LogUtils2.d(TAG,"photo path: "+photoPath);
				mSourceCameraFile = new File(photoPath);
				//返回的不是文件，则提示选择图片文件
				if (!mSourceCameraFile.exists()){
					CommonUtils.showToast(activity,activity.getString(R.string.mine_pic_please_select_image_file));
					return;
				}

				//复制文件
				StringBuilder sb = new StringBuilder();
				String fileName = ImageFileUtil.generateFileName();
				String fileFullName;
				String ext;
				int errorResId;	
				// On success checkStorage returns 0 and has put the target directory prefix into
				// sb; a nonzero value is a string resource shown as the error.
				errorResId = ImageFileUtil.checkStorage(activity, sb);
				if(errorResId != 0){
					CommonUtils.showToast(activity, activity.getString(errorResId));
					return;
				}
				ext = ImageFileUtil.getFileExtension(mSourceCameraFile);
				// Built as prefix + generated name + "." + the source's extension, so a PNG source
				// keeps the .png extension.
				fileFullName = sb.append(fileName).append(".").append(ext).toString();
				mCropCameraFile = new File(fileFullName);
				// The cropper gets the copy's URI, never the original gallery file's.
				if(!ImageFileUtil.copyFile(mSourceCameraFile, mCropCameraFile)){
					deleteCropFile();
					CommonUtils.showToast(activity,activity.getString(R.string.mine_pic_load_fail));
					return;
				}
				mDestinationUri = Uri.fromFile(mCropCameraFile);
				Intent intent = createCropIntent(outputSize, outputSize);
				activity.startActivityForResult(intent, REQUEST_CROP);
			} catch (Exception e) {
				e.printStackTrace();
				deleteCropFile();
			}
			break;
		case REQUEST_CROP:
			try {
				clearBitmap();
				// A result without the extra reports nothing, but the finally block still deletes
				// the copy.
				if (!data.hasExtra("mCropUri"))return;
				mDestinationUri = Uri.parse(data.getStringExtra("mCropUri"));
				if (listener != null) {
				    listener.onImageCropped(mDestinationUri);
				}
			} catch (Exception e) {
				e.printStackTrace();
				deleteCropFile();
			}finally {
				// Runs on every path, including the early return, so the listener must finish with
				// a URI that points at the gallery copy before it returns.
				deleteCropFile();
			}
			break;
			// Video request codes 4 and 5 land here as well, so their results are not reported by
			// this method.
			default:
				deleteCropFile();
		}
	}

	private void clearBitmap() {
		this.mBitmap = null;
	}

	/**
	 * Null unless a bitmap constructor succeeded, and cleared whenever a crop result arrives.
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public Uri getCropUri(){
		return mDestinationUri;
	}

	public Uri getSourceUri(){
		return mSourceUri;
	}

	/**
	 * 拍照并跳转至Activity触发onActivityResult
	 *
	 * @param requestCode 请求码
	 */
	public void takePhoto(int requestCode) {

		if (listener == null || activity == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
			return;
		}

		try {
			// On API 30 and above the photo goes into the app-specific external files directory.
			// It is exposed through a FileProvider whose authority, package name +
			// ".fileProvider", must match the manifest. mSourceCameraFile is not set on this path.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//11及以上
                Context context = activity.getApplicationContext();
                File picDir = new File(context.getExternalFilesDir(null), FileUtils.mediaFolderName);
				if (!picDir.exists()) {
					picDir.mkdirs();
				}
                File takeImageFile = new File(picDir, ImageFileUtil.generateFileName() + ".jpg");
                mSourceUri = FileProvider.getUriForFile(context, activity.getApplicationInfo().packageName + ".fileProvider", takeImageFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mSourceUri);
                activity.startActivityForResult(intent, requestCode);
			} else {
				StringBuilder sb = new StringBuilder();
				String fileFullName = null;
				int errorResId = 0;
				errorResId = ImageFileUtil.checkStorage(activity, sb);
				if (errorResId == 0) {
					fileFullName = sb.append(ImageFileUtil.generateFileName()).append(".jpg").toString();
					mSourceCameraFile = new File(fileFullName);
					Uri uri = Uri.fromFile(mSourceCameraFile);
					mSourceUri = uri;
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					activity.startActivityForResult(intent, requestCode);
				} else {
					CommonUtils.showToast(activity, activity.getString(errorResId));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void takePhotoToFile(int requestCode) {

		if (listener == null || activity == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
			return;
		}

		try {
			StringBuilder sb = new StringBuilder();
			String fileFullName = null;
			int errorResId = 0;
			errorResId = ImageFileUtil.checkStorage(activity, sb);
			if (errorResId == 0) {
				fileFullName = sb.append(ImageFileUtil.generateFileName()).append(".jpg").toString();
				mSourceCameraFile = new File(fileFullName);
				Uri uri = Uri.fromFile(mSourceCameraFile);
				mSourceUri = uri;
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, requestCode);
			} else {
				CommonUtils.showToast(activity, activity.getString(errorResId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Laid out like takePhoto but writes .mp4 and caps recording at 60 seconds through
	 * EXTRA_DURATION_LIMIT.
	 */
	public void recordVideo(int requestCode) {
		if (listener == null || activity == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
			return;
		}
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//11及以上
                Context context = activity.getApplicationContext();
                File picDir = new File(context.getExternalFilesDir(null), FileUtils.mediaFolderName);
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }
                File takeImageFile = new File(picDir, ImageFileUtil.generateFileName() + ".mp4");
                mSourceUri = FileProvider.getUriForFile(context, activity.getApplicationInfo().packageName + ".fileProvider", takeImageFile);
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mSourceUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
				activity.startActivityForResult(intent, requestCode);
			} else {
				StringBuilder sb = new StringBuilder();
				String fileFullName = null;
				int errorResId = 0;
				errorResId = ImageFileUtil.checkStorage(activity, sb);
				if (errorResId == 0) {
					fileFullName = sb.append(ImageFileUtil.generateFileName()).append(".mp4").toString();
					mSourceCameraFile = new File(fileFullName);
					Uri uri = Uri.fromFile(mSourceCameraFile);
					mSourceUri = uri;
					Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
					intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
					activity.startActivityForResult(intent, requestCode);
				} else {
					CommonUtils.showToast(activity, activity.getString(errorResId));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pickImage(int requestCode) {
		if (listener == null || activity == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
			return;
		}
		boolean isSuccess = true;
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		if (!isSuccess) {
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same fallback as pickImage, for video.
	 */
	public void pickVideo(int requestCode) {
		if (listener == null || activity == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
			return;
		}
		boolean isSuccess = true;
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/video");
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		if (!isSuccess) {
			try {
				Intent intent = new Intent();
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
