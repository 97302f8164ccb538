/*
 * Saves images given as a URL or as base64 text into a PNG named from folderName and a
 * second-resolution timestamp, and reports the result through SaveCallback. On API 30 and above
 * the image goes through MediaStore into Pictures/<folderName> as a pending entry. That entry
 * becomes visible only after the PNG has been written. Below API 30 it is written as a plain file
 * under external storage. Every save runs off the calling thread, and the callback fires only when
 * a path is obtained.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver {

  /**
   * Public and not final, and every name and folder below reads it at the moment of saving, so
   * reassigning it changes where later saves go.
   */
  public static String folderName = "学习公社云";

  public static String getFolderName() {
    return folderName;
  }

  /**
   * Swallows the IOException from close, so cleanup in an error path cannot replace the original
   * failure. Null is accepted because a stream may not have been opened yet.
   */
  private static void closeQuietly(java.io.Closeable c) {
    if (c == null) return;
    try {
      c.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Makes sure the folder exists, then hands the URL to saveUrlToMediaStore on API 30 and above,
   * or downloads it into the folder below that. Either way it returns before the image is saved,
   * and the result arrives later through callback.
   */
  public static void saveImageFromUrl(final Context context, final String url, final SaveCallback callback) {

    String folderPath;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Android 11 (API 30) 及以上
      folderPath = StorageDirProvider.instance.getSaveDir(context) + File.separator;
    } else {
      // Android 10 及以下
      folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
    }

    File folder = new File(folderPath);
    if (!folder.exists()) {
      folder.mkdirs();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

      saveUrlToMediaStore(context, url, callback);
    } else {
      downloadToFile(folder.getPath(), url, callback);
    }
  }

  public static void saveImageFromBase64(final Context context, final String imageBase64, final SaveCallback callback) {

    String folderPath;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Android 11 (API 30) 及以上
      folderPath = StorageDirProvider.instance.getSaveDir(context) + File.separator;
    } else {
      // Android 10 及以下
      folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
    }

    File folder = new File(folderPath);
    if (!folder.exists()) {
      folder.mkdirs();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

      saveBase64ToMediaStore(context, imageBase64, callback);
    } else {
      decodeBase64ToFile(folder.getPath(), imageBase64, callback);
    }

  }

  /**
   * Copies the bytes at url unchanged on an AsyncTask worker, so the file keeps whatever format
   * the server sent despite its .png name. onPostExecute runs on the main thread and passes the
   * absolute path to callback.
   */
  public static void downloadToFile(final String folderPath, final String url, final SaveCallback callback) {
    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

      // Kept as fields rather than locals so the catch block can close whichever stream was opened
      // before the failure.
      public InputStream is;
      public OutputStream os;

      @Override
      public String doInBackground(Void... voids) {

        Long systemDateTime = System.currentTimeMillis();
        String dateTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(
                new Date(systemDateTime));

        File file = new File(folderPath, String.format(getFolderName() + "_%s" + ".png", dateTime));

        // Names differ only per second, so two calls in the same second build the same name, and
        // the second call returns the first file's path without downloading.
        if (file.exists()) {
          return file.getPath();
        } else {
          try {
            is = new URL(url).openStream();
            if (is == null) return null;
            os = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
              os.write(buf, 0, len);
            }
            if (is != null) {
              is.close();
            }
            if (os != null) {
              os.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
            // The catch closes the streams itself because the closes inside the try are skipped
            // once an exception is thrown.
            closeQuietly(is);
            closeQuietly(os);
            // Removes the partly written file so the exists check above cannot later report an
            // incomplete download as a finished one.
            file.delete();
            return null;
          }

          return file.getPath();
        }
      }

      @Override
      public void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        // A null path means the save failed, and then no callback is made.
        if (filePath != null) {
          callback.onSaved(filePath);
        }
      }
    };
    task.execute();
  }


  /**
   * Unlike downloadToFile, this decodes the data into a Bitmap and re-encodes it, so any format
   * BitmapFactory can read is stored as a real PNG. Malformed base64 throws inside the try and
   * yields null.
   */
  public static void decodeBase64ToFile(final String folderPath, final String imageBase64, final SaveCallback callback) {
    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

      public InputStream is;
      public OutputStream os;

      @Override
      public String doInBackground(Void... voids) {

        Long systemDateTime = System.currentTimeMillis();
        String dateTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(
                new Date(systemDateTime));

        File file = new File(folderPath, String.format(getFolderName() + "_%s" + ".png", dateTime));

        if (file.exists()) {
          return file.getPath();
        } else {
          try {
            byte[] decodedBytes = Base64.decode(imageBase64, Base64.DEFAULT);
            // Undecodable data gives a null bitmap, so null is returned and the callback is
            // skipped.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            if (bitmap == null) {
              return null;
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getPath();
          } catch (Exception e) {
            e.printStackTrace();
            return null;
          }
        }
      }

      @Override
      public void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        if (filePath != null) {
          callback.onSaved(filePath);
        }
      }
    };
    task.execute();
  }

  /**
   * On a new thread, downloads and decodes url, inserts a pending MediaStore row under
   * Pictures/<folderName>, writes the bitmap into it as PNG, then publishes it. The callback runs
   * on that worker thread, not on the main thread.
   */
  public static void saveUrlToMediaStore(final Context context, final String url, final SaveCallback callback) {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        try (InputStream is = new URL(url).openStream()) {
          // If the download fails, bitmap stays null and the save below is treated as a compress
          // failure.
          bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
          e.printStackTrace();
        }
        // One timestamp feeds both the filename and the date columns, which MediaStore keeps in
        // seconds, hence the division by 1000.
        Long systemDateTime = System.currentTimeMillis();
        String dateTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(
                new Date(systemDateTime));
        String filename = String.format(getFolderName() + "_%s" + ".png", dateTime);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getFolderName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, systemDateTime / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, systemDateTime / 1000);
        // Setting the expiry one day ahead (DAY_IN_MILLIS = 86,400,000 ms) lets MediaStore clean
        // up the entry if it is never published.
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (systemDateTime + DateUtils.DAY_IN_MILLIS) / 1000);
        // IS_PENDING = 1 keeps the new item hidden from other apps while its bytes are written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
          try (OutputStream os = resolver.openOutputStream(uri)) {
            // A null bitmap (failed download or undecodable data) and a failed compress both
            // become the same IOException, so both end in the delete in the catch.
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
              throw new IOException("Failed to compress");
            }
          }
          // Everything went well above, publish it!
          values.clear();
          // Clearing IS_PENDING makes the image visible, and nulling DATE_EXPIRES stops it being
          // removed after a day.
          values.put(MediaStore.Images.Media.IS_PENDING, 0);
          values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
          resolver.update(uri, values, null, null);
          // The reported path is relative to shared storage, such as
          // Pictures/<folderName>/<filename>, not an absolute file path as on older APIs.
          callback.onSaved(Environment.DIRECTORY_PICTURES+File.separator+getFolderName()+"/"+filename);
        } catch (IOException e) {
          // Deletes the pending row so a failed save leaves no empty entry behind.
          resolver.delete(uri, null, null);
          LogUtils2.e("TAG","Exception:--"+e.toString());
        }
      }
    });
    thread.start();
  }

  /**
   * Base64 counterpart of saveUrlToMediaStore. Bad base64 is only logged, leaving bitmap null so
   * the compress check turns it into a deleted entry.
   */
  public static void saveBase64ToMediaStore(final Context context, final String imageBase64, final SaveCallback callback) {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        try {
          byte[] decodedBytes = Base64.decode(imageBase64, Base64.DEFAULT);
          bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (IllegalArgumentException e) {
          LogUtils2.e("TAG","Exception:--"+e.toString());
        }
        Long systemDateTime = System.currentTimeMillis();
        String dateTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(
                new Date(systemDateTime));
        String filename = String.format(getFolderName() + "_%s" + ".png", dateTime);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getFolderName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, systemDateTime / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, systemDateTime / 1000);
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (systemDateTime + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
          try (OutputStream os = resolver.openOutputStream(uri)) {
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
              throw new IOException("Failed to compress");
            }
          }
          // Everything went well above, publish it!
          values.clear();
          values.put(MediaStore.Images.Media.IS_PENDING, 0);
          values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
          resolver.update(uri, values, null, null);
          callback.onSaved(Environment.DIRECTORY_PICTURES+File.separator+getFolderName()+"/"+filename);
        } catch (IOException e) {
          resolver.delete(uri, null, null);
          LogUtils2.e("TAG","Exception:--"+e.toString());
        }
      }
    });
    thread.start();
  }

  /**
   * Copies the image file {@code source} into the shared Pictures/{@code folder} collection as
   * {@code fileName}; returns its content uri, or null when it could not be written.
   */
  public static Uri saveToGallery(File source, Context context, String fileName, String folder) throws IOException {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder);
    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
    // The entry is declared as JPEG, and the copy below does no conversion.
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    ContentResolver resolver = context.getContentResolver();
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    if (uri == null) {
      return null;
    }
    try (InputStream in = new java.io.FileInputStream(source); OutputStream out = resolver.openOutputStream(uri)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      // Removes the inserted row so a failed copy leaves no partial image in the gallery.
      resolver.delete(uri, null, null);
      return null;
    }
    return uri;
  }

  /** The Pictures-relative path of a gallery image, such as Pictures/folder/name.jpg. */
  public static String getPathFromUri(Uri uri, Context context) {
    String[] columns = {MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.DISPLAY_NAME};
    try (android.database.Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        String dir = cursor.getString(0);
        // Adds a separator only when RELATIVE_PATH lacks a trailing one: "Pictures/A/" and
        // "Pictures/A" with name "b.jpg" both give "Pictures/A/b.jpg".
        return (dir.endsWith(File.separator) ? dir : dir + File.separator) + cursor.getString(1);
      }
    }
    // When the query yields no row or no cursor, the uri's own string is returned instead.
    return uri.toString();
  }

  /**
   * Receives an absolute file path below API 30 and a Pictures-relative path on API 30 and above.
   * For the file writers it is called on the main thread, and for the MediaStore writers on a
   * worker thread.
   */
  public interface SaveCallback {

    void onSaved(String path);
  }
}
