/*
 * Prepares photos for display and upload. readPictureDegree and rotateBitmap turn a camera shot
 * upright, drawableToBitmap rasterises any drawable, and compress writes a JPEG copy next to the
 * source file, lowering its quality step by step until it fits the upload limit. The methods share
 * no state and can be called in any order.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap work for uploads and photos: rotation from EXIF, drawables to bitmaps, JPEG compression. */
public class BitmapUtil {

    /** Uploads are brought under this size. */
    private static final long MAX_UPLOAD_BYTES = 1024 * 1024;

    /**
     * Maps only the three plain rotation tags to clockwise degrees. Flipped or transposed
     * orientations, a missing tag and an unreadable file all give 0.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the pixels when the angle is not a multiple of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as plain colours, report -1, and createBitmap
        // rejects sizes of 0 or less, so both sides are raised to at least 1 pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A JPEG copy of the image beside it, at falling quality until it is under 1 MB. */
    public static File compress(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // A file that can't be decoded as an image is returned unchanged.
            return file;
        }
        // The last extension is swapped for .jpg: "photo.png" becomes "compressed_photo.jpg".
        File out = new File(file.getParentFile(), "compressed_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        int quality = 90;
        // Quality tries 90, 80 and so on down to 20. After quality 20 is written, quality becomes
        // 10 and the loop stops, so the output can still be over 1 MB.
        do {
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            quality -= 10;
        } while (out.length() > MAX_UPLOAD_BYTES && quality > 10);
        // The decoded bitmap belongs to this method only, so it is freed here.
        bitmap.recycle();
        return out;
    }
}
