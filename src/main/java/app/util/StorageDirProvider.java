package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The folder that saved pictures go to: the app's own pictures folder, needing no permission. */
public class StorageDirProvider {

    public static final StorageDirProvider instance = new StorageDirProvider();

    public String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath();
    }
}
