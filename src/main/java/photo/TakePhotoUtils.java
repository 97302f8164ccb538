/*
 * Launches the camera app to take a full-size photo into a new JPEG file, then decodes that file
 * into a Bitmap for a callback. The two entry points both request storage and camera permissions,
 * create the file and build a Uri for it. They then start ACTION_IMAGE_CAPTURE with REQUEST_CODE:
 * takePhoto starts it from an activity, and openCamera starts it from a fragment, first showing an
 * explanation dialog if permissions are missing. The imagePath and imageUri fields carry the
 * capture target to onActivityResult, so the instance that started a capture must also handle its
 * result.
 */
package photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.buildingedu.R;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.util.CommonUtils;
import app.util.ConfirmDialog;
import app.util.FileUtils;
import app.util.LogUtils2;

public class TakePhotoUtils {

    /**
     * Shared instance handed out by getInstance; it keeps imagePath and imageUri alive between
     * starting the camera and receiving its result.
     */
    public static TakePhotoUtils instance;
    /**
     * Assigned only by openCamera and then used by requestAndCapture, so requestAndCapture relies
     * on openCamera having run first.
     */
    public PermissionRequester permissions;
    public Activity activity;
    /**
     * Initial value only; each capture replaces it with the absolute path of a new file from
     * FileUtils.createJpgFile before the camera starts.
     */
    public String imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "123.jpg";
    /**
     * Passed to the camera as EXTRA_OUTPUT and reopened through the content resolver in
     * onActivityResult to read the picture back.
     */
    public Uri imageUri;
    /**
     * Used for both startActivityForResult calls; onActivityResult ignores results carrying any
     * other request code.
     */
    public static final int REQUEST_CODE = 101;

    public TakePhotoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the instance on first use; later calls keep the same object, including its last
     * imagePath and imageUri, and only repoint it at the given activity.
     */
    public static TakePhotoUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new TakePhotoUtils(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void takePhoto(Activity activity) {
        // Uses a local requester and the activity argument rather than the fields, so the
        // permissions field is left unchanged.
        PermissionRequester permissions = new PermissionRequester(activity);
        permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    // granted is the Boolean emitted for the request of all three permissions;
                    // only true starts a capture.
                    if (granted) {
                        FileUtils.initMediaDir(activity);
                        // A new file per capture keeps earlier photos from being overwritten, and
                        // it must be set before the camera starts because onActivityResult passes
                        // this path to the callback.
                        imagePath = FileUtils.createJpgFile(activity).getAbsolutePath();
                        Intent intent;
                        File file = new File(imagePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            String authority = activity.getApplicationContext().getPackageName();
                            imageUri = FileProvider.getUriForFile(activity, authority + ".fileProvider", file);
                        } else {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = Uri.fromFile(file);
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // With EXTRA_OUTPUT the camera writes the full-size image to imageUri
                        // instead of returning a thumbnail in the result Intent, which is why
                        // onActivityResult never reads data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        activity.startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        // On denial no file is created and no camera starts; only a toast built
                        // from a string resource is shown.
                        CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                    }
                }, throwable -> LogUtils2.e("TakePhotoUtils", "accept: " + throwable.getMessage()));
    }

    /**
     * The owner must forward its onActivityResult here. Cancelled results or other request codes
     * do nothing, and with a null callback nothing is decoded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PhotoCallback photoCallback) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            File file = new File(imagePath);
            if (photoCallback != null) {
                ContentResolver cr = activity.getContentResolver();
                Bitmap bitmap = null;
                try (InputStream in = cr.openInputStream(imageUri)) {
                    // decodeStream returns null for data it cannot decode, and the callback still
                    // receives that null with the path; if opening the stream throws, the callback
                    // is not called at all.
                    bitmap = BitmapFactory.decodeStream(in);
                    photoCallback.onPhotoTaken(bitmap, imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void openCamera(Fragment fragment, Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        permissions = new PermissionRequester(this.activity);
        if (permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                permissions.isGranted(Manifest.permission.CAMERA)) {
            requestAndCapture(fragment);
        } else {
            // Only a positive-button listener is supplied, so any other dialog outcome starts no
            // permission request here.
            ConfirmDialog.show(
                    this.activity, this.activity.getString(R.string.camera_permission_description),
                    this.activity.getString(R.string.camera_permissions_description),
                    this.activity.getString(R.string.storage_permission_description),
                    this.activity.getString(R.string.storage_permissions_description),
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestAndCapture(fragment);
                        }
                    });
        }
    }

    /**
     * Same steps as takePhoto, but it uses the activity field and launches from the fragment, so
     * the result reaches the fragment's onActivityResult, which must pass it to this instance.
     */
    private void requestAndCapture(final Fragment fragment) {
        permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            FileUtils.initMediaDir(activity);
                            imagePath = FileUtils.createJpgFile(activity).getAbsolutePath();
                            Intent intent;
                            File file = new File(imagePath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                String authority = activity.getApplicationContext().getPackageName();
                                imageUri = FileProvider.getUriForFile(activity, authority + ".fileProvider", file);
                            } else {
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUri = Uri.fromFile(file);
                            }
                            // ask the camera app for the front camera
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // Added for both branches; on API N and above these are the only grant
                            // flags, giving the camera app read and write access to the content
                            // Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            fragment.startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("TakePhotoUtils", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * 拍照成功后的回调
     */
    public interface PhotoCallback {
        /**
         * bitmap can be null when decoding fails; imagePath is the absolute path of the JPEG the
         * camera wrote.
         */
        void onPhotoTaken(Bitmap bitmap, String imagePath);
    }
}
