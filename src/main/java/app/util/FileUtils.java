/*
 * Provides static file helpers for an Android app: copying one file into another, deleting files
 * and directory trees either directly or through RxJava, splitting path strings into directory,
 * name and extension, searching a tree by a name fragment, and converting byte counts into KB, MB
 * or GB. initMediaDir must run first, because it sets the shared static rootPath that getMediaFile
 * and every create*File method build their paths from. deleteAsync hands its work to deleteFile
 * and deleteDirectory, and deleteDirectory calls itself for each subdirectory.
 */
package app.util;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.bean.User;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具类
 */

public class FileUtils {

    /**
     * Log tag for the LogUtils2 calls in this class, except the create*File methods, which pass
     * their own tag.
     */
    public static final String TAG = "FileUtils";

    /**
     * 以字节为单位
     */
    public static final int TYPE_BYTE = 1;
    /**
     * 以KB为单位
     */
    public static final int TYPE_KB = 2;
    /**
     * 以MB为单位
     */
    public static final int TYPE_MB = 3;
    /**
     * 以GB为单位
     */
    public static final int TYPE_GB = 4;

    public static boolean ready;

    /**
     * Folder name that initMediaDir appends to the app directory; it has to be set before that
     * call to move the media folder.
     */
    public static String mediaFolderName = "Media";

    /**
     * Absolute media directory path assigned by initMediaDir; getMediaFile and the create*File
     * methods resolve names against it, so they depend on initMediaDir having run.
     */
    public static String rootPath = "";

    /**
     * 写入文件
     */
    public static boolean copyFile(File fromFile, File toFile) {
        FileInputStream input = null;
        FileOutputStream output = null;

        // Returns false before touching toFile when the source does not exist.
        try {
            if (!fromFile.exists()) {
                return false;
            }

            // Creates any missing parent directories so the output stream below can open the
            // target.
            if (!toFile.getParentFile().exists()) {
                toFile.getParentFile().mkdirs();
            }

            if (!toFile.exists()) {
                toFile.createNewFile();
            }

            input = new FileInputStream(fromFile);
            // FileOutputStream truncates an existing target, so the copy replaces its old contents
            // instead of appending to them.
            output = new FileOutputStream(toFile);
            // Copies in 2048-byte chunks and writes only the c bytes each read actually filled, so
            // a 5000-byte file goes out as 2048, 2048 and 904.
            byte[] buffer = new byte[2048];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            // Reached only when every chunk was written and flushed; any exception on the way
            // falls through to the final return false.
            return true;

        } catch (Exception ex) {
        } finally {
            // Each stream is closed inside its own try, so a failure closing the input still lets
            // the output be closed.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Delete a file or a directory with RxJava
     *
     * @param disposables Collects the subscription so that it can be disposed; may be null.
     * @param path       Absolute path of a file or directory
     */
    public static void deleteAsync(CompositeDisposable disposables, String path) {
        // subscribeOn puts the emission of the path, the existence check and the deletion on the
        // io scheduler; observeOn comes after flatMap, so only the result is delivered on the
        // Android main thread.
        Observable<Boolean> observable = Observable.just(path)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String path) throws Exception {
                        File target = new File(path);
                        // A missing path produces false rather than an error signal.
                        if (!target.exists()) {
                            LogUtils2.e(TAG, "\u5220\u9664\u6587\u4ef6\u5931\u8d25:" + path + "\u4e0d\u5b58\u5728\uff01");
                            return Observable.just(false);
                        }
                        // A file goes to deleteFile and anything else to deleteDirectory; the
                        // Boolean emitted is that helper's result.
                        if (target.isFile()) {
                            return Observable.just(deleteFile(path));
                        } else {
                            return Observable.just(deleteDirectory(path));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        // Registers the upstream Disposable with the caller's CompositeDisposable so that clearing
        // it can cancel the work; with null nothing is registered.
        if (disposables != null) {
            observable = observable.doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    disposables.add(disposable);
                }
            });
        }

        // Subscribing starts the chain, and the observer discards both the result and any error,
        // so the caller is never told whether the delete succeeded.
        observable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean deleted) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除目录
     */
    public static boolean deleteDirectory(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // Appends a trailing separator when one is missing, e.g. "/a/b" becomes "/a/b/", so
            // the log messages show the directory form.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            // Returns false when the path is missing or names a plain file; deleteAsync checks
            // isFile before calling here, so only direct callers hit the plain-file case.
            LogUtils2.e(TAG, "\u5220\u9664\u76ee\u5f55\u5931\u8d25\uff1a" + dir + "\u4e0d\u5b58\u5728\uff01");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                // Children are deleted depth-first, and the first failure stops the loop, leaving
                // the remaining siblings and this directory in place.
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else if (files[i].isDirectory()) {
                //删除子目录
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                // A subdirectory that fails to delete returns false, which propagates up through
                // every enclosing call.
                if (!flag) break;
            }
        }
        if (!flag) {
            LogUtils2.e(TAG, "\u5220\u9664\u76ee\u5f55\u5931\u8d25\uff01");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            // Runs only after the loop has removed every child, because File.delete does not
            // remove a directory that still has entries.
            LogUtils2.e(TAG, "\u5220\u9664\u76ee\u5f55" + dir + "\u6210\u529f\uff01");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String filePath) {
        // Succeeds only for an existing regular file that delete actually removes; a directory or
        // a missing path returns false.
        File file = new File(filePath);
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                LogUtils2.e(TAG, "\u5220\u9664\u5355\u4e2a\u6587\u4ef6" + filePath + "\u6210\u529f\uff01");
                System.out.println("\u5220\u9664\u5355\u4e2a\u6587\u4ef6" + filePath + "\u6210\u529f\uff01");
                return true;
            } else {
                LogUtils2.e(TAG, "\u5220\u9664\u5355\u4e2a\u6587\u4ef6" + filePath + "\u5931\u8d25\uff01");
                return false;
            }
        } else {
            LogUtils2.e(TAG, "\u5220\u9664\u5355\u4e2a\u6587\u4ef6\u5931\u8d25\uff1a" + filePath + "\u4e0d\u5b58\u5728\uff01");
            return false;
        }
    }

    /**
     * 批量删除文件
     */
    public static void deleteFiles(List<File> files) {
        // A null or empty list does nothing; each file is deleted on its own, and a failure is
        // only logged by deleteFile, so the loop continues.
        if (files != null && !files.isEmpty()) {
            for (int i = 0; i < files.size(); i++) {
                deleteFile(files.get(i).getAbsolutePath());
            }
        }
    }

    /**
     * Cuts at the last '/' only: "a/b/c.txt" gives "a/b", "/x" gives "", and a path with no '/'
     * also gives "".
     */
    public static String getDirName(String path) {
        if (path == null) {
            return null;
        }
        if (path.lastIndexOf("/") == -1) {
            return "";
        }
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the text after the last '.' anywhere in the path, so "a.tar.gz" gives "gz", "a." gives
     * "", and "v1.2/name" gives "2/name".
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }
        if (path.lastIndexOf(".") == -1) {
            return "";
        }
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * Returns the text after the last '/', e.g. "/sdcard/x.jpg" gives "x.jpg"; a path with no '/'
     * returns "" rather than the whole string.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        if (path.lastIndexOf("/") == -1) {
            return "";
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Takes the name after the last '/' and removes the suffix that starts at the last '.', so
     * "/d/a.mp4" gives "a".
     */
    public static String getFileNameNoExtension(String path) {
        if (path == null) {
            return null;
        }
        int point = path.lastIndexOf("/");
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        point = path.lastIndexOf(".");
        String extension = point == -1 ? "" : path.substring(point);
        if (!CommonUtils.isEmpty(extension)) {
            // replace removes every occurrence of the suffix, not only the ending: "/d/x.jpgy.jpg"
            // has suffix ".jpg" and gives "xy".
            return fileName.replace(extension, "");
        }
        return fileName;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String filePath) {
        // Returns the length in bytes, or -1 for a missing path or a directory, so 0 still means
        // an existing empty file.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return -1;
    }

    /**
     * 获取文件扩展名：带点“.”
     */
    public static String getExtensionWithDot(String path) {
        // Follows the same rule as getFileExtension but keeps the dot: "a.jpg" gives ".jpg", and a
        // path with no '.' gives "".
        if (path == null) {
            return null;
        }
        if (path.lastIndexOf(".") == -1) {
            return "";
        }
        return path.substring(path.lastIndexOf("."));
    }

    /**
     * 从文件树中查找文件
     */
    public static List<File> findFilesByName(String path, String searchFile) {
        List<File> fileList = new ArrayList<>();
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            LogUtils2.e(TAG, path + "\u4e0d\u5b58\u5728\uff01");
            // Returns null rather than an empty list when the root is missing or not a directory;
            // the recursive call below checks for that null.
            return null;
        }
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File tempFile = files[i];
            if (tempFile.isFile()) {
                // Matches a case-sensitive substring of the file name, so "jpg" matches both
                // "a.jpg" and "jpg_1.mp4".
                if (tempFile.getName().contains(searchFile)) {
                    fileList.add(tempFile);
                }
            } else if (tempFile.isDirectory()) {
                // Each subdirectory is searched recursively, and its matches are added in the
                // order listFiles returned the entries.
                List<File> subFiles = findFilesByName(tempFile.getAbsolutePath(), searchFile);
                if (subFiles != null) {
                    fileList.addAll(subFiles);
                }
            }
        }
        return fileList;
    }

    /**
     * 格式化单位
     *
     * @param size size
     * @param type type
     * @return double
     */
    public static double formatFileSize(long size, int type) {
        // kb
        double kbsize = (double) size / 1024;
        // mb
        double mbsize = (double) size / 1024 / 1024;
        // gb
        double gbsize = (double) size / 1024 / 1024 / 1024;
        // 保留两位小数
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Each unit step divides by 1024, and "#.00" rounds to two decimals before the value is
        // parsed back: 1536 bytes as TYPE_KB becomes 1.5, and 1,572,864 bytes as TYPE_MB becomes
        // 1.5.
        switch (type) {
            case TYPE_BYTE:
                return Double.parseDouble(df.format(size));
            case TYPE_KB:
                return Double.parseDouble(df.format(kbsize));
            case TYPE_MB:
                return Double.parseDouble(df.format(mbsize));
            case TYPE_GB:
                return Double.parseDouble(df.format(gbsize));
            default:
                break;
        }
        // A type other than the four TYPE_ constants returns 0.
        return 0;
    }

    /**
     * Uses the app's external files directory and falls back to the internal cache directory when
     * getExternalFilesDir returns null, then sets rootPath to the media folder inside it.
     */
    public static void initMediaDir(Context context) {
        File appDir = context.getExternalFilesDir(null);
        if (appDir == null) {
            appDir = context.getCacheDir();
        }
        rootPath = new File(appDir, mediaFolderName).getAbsolutePath();
        File mediaDir = new File(rootPath);
        // Throws only when the folder is missing and mkdirs fails; an existing folder is reused as
        // it is.
        if (!mediaDir.exists() && !mediaDir.mkdirs()) {
            throw new RuntimeException("Failed to create directory: " + mediaDir.getPath());
        }
    }

    /**
     * Builds a File object only and creates nothing on disk; the name is "acc_", the user id, a
     * timestamp to the second, then ".acc", so two calls for the same user within one second give
     * the same name.
     */
    public static File createAccFile(Context context) {
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String timestamp = dateForm.format(new Date());
        return new File(rootPath, "acc_" + User.getInstance().getId(context) + timestamp + ".acc");
    }

    /**
     * Resolves the name under rootPath without checking whether the file exists.
     */
    public static File getMediaFile(String fileName){
        return new File(rootPath,fileName);
    }

    /**
     * 创建jpg文件
     */
    public static File createJpgFile(Context context) {
        // Uses the same naming scheme as createAccFile with the prefix "jpg_", and logs the path;
        // nothing is written to disk.
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String timestamp = dateForm.format(new Date());
        File file = new File(rootPath, "jpg_" + User.getInstance().getId(context) + timestamp + ".jpg");
        LogUtils2.e("FileUtil", "newJpgFile: ---------" + file.getAbsolutePath());
        return file;
    }

    /**
     * 创建Mp4文件
     */
    public static File createMp4File(Context context) {
        // Follows the same scheme with the prefix "mp4_" and the extension ".mp4".
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String timestamp = dateForm.format(new Date());
        File file = new File(rootPath, "mp4_" + User.getInstance().getId(context) + timestamp + ".mp4");
        LogUtils2.e("FileUtil", "newMp4File: ---------" + file.getAbsolutePath());
        return file;
    }

    /**
     * 创建jpg文件
     */
    public static File createPhotoFile(Context context) {
        // Also produces a ".jpg" file but with the prefix "photo_", so its names never collide
        // with those from createJpgFile.
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String timestamp = dateForm.format(new Date());
        File file = new File(rootPath, "photo_" + User.getInstance().getId(context) + timestamp + ".jpg");
        LogUtils2.e("FileUtil", "newPhotoFile: ---------" + file.getAbsolutePath());
        return file;
    }
}
