/*
 * Turns picked pictures into local file paths and writes cropped ones. getRealPath asks the
 * provider's data column first and otherwise copies the content into the cache under a
 * generateFileName name. checkStorage picks the picture folder, and the other methods copy files,
 * scale bitmaps and save JPEGs, with the file copies going through the private copy loop.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvodex.guorentong.myapplication.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files behind picked and cropped pictures. */
public class ImageFileUtil {

    /** The file path behind a file or content URI; a content URI without one is copied to the cache. */
    public static String getRealPath(Context context, Uri uri) {
        // A null URI gives null before any scheme check.
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is also treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A row whose path is null falls through to the copy as well.
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no data column: copy below
        }
        File copy = new File(context.getCacheDir(), generateFileName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // openInputStream can give null, and then no path is returned.
            if (in == null) {
                return null;
            }
            copy(in, out);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String generateFileName() {
        // The millisecond field keeps two names made in the same second apart; no extension is
        // added here.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Puts the picture folder (ending in "/") into dir and gives 0, or a string id telling why there is none. */
    public static int checkStorage(Context context, StringBuilder dir) {
        // App-specific external storage is preferred, and the internal files dir is used when that
        // is unavailable.
        File folder = context.getExternalFilesDir("pictures");
        if (folder == null) {
            folder = new File(context.getFilesDir(), "pictures");
        }
        // When mkdirs fails, dir stays unchanged and the caller gets a nonzero string id instead
        // of 0.
        if (!folder.exists() && !folder.mkdirs()) {
            return R.string.storage_unavailable;
        }
        dir.append(folder.getAbsolutePath()).append(File.separator);
        return 0;
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, so "a.b.png" gives "png", a name with no dot gives
        // "jpg", and "photo." gives an empty string.
        return dot < 0 ? "jpg" : name.substring(dot + 1);
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Filter true smooths the result; width and height need not keep the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves the bitmap as a JPEG in the cache and gives its URI, or null when it can't be written. */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), generateFileName() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Streams in 8 KB chunks until read returns -1; the callers open and close both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
