package com.live.genseelib.glivesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helpers of the live room's share card: the card's texts, the app's icon and name, and saving
 * the card as a picture. The room's title, presenter and link come from the live service, which
 * can't be had here, so they are empty.
 */
public class GenseeUtils {
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getLiveTitle() {
        return "";
    }

    public static String getPresenterName() {
        return "";
    }

    public static String getQrCodeContent() {
        return "";
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getCardPicturePath(Context context) {
        return new File(context.getCacheDir(), "live_card.png").getAbsolutePath();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the picture in the app's pictures folder; the path, or "" when it could not be saved. */
    public static String saveBitmapToPublicPictures(Context context, Bitmap bitmap) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        String path = new File(folder, "live_card_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        return saveBitmap(bitmap, path) ? path : "";
    }
}
