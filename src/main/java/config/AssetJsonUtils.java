/*
 * Reads a JSON asset into a string and parses it into the dictionary bean, handing back its data
 * list or an empty list.
 */
package config;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.bean.DicBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.JsonParser;
import app.util.LogUtils2;

/** The option lists that ship with the app as JSON assets ({"data":[{"id","name"}]}). */
public class AssetJsonUtils {

    private static String readText(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The buffer is sized from available(), and the loop keeps reading because one read
            // may return fewer bytes than asked.
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, as UTF-8.
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        }
    }

    /** The options in the asset, empty when it can't be read. */
    public static List<DicBean.DataBean> readDicList(Context context, String fileName) {
        try {
            DicBean bean = JsonParser.fromJson(readText(context, fileName), DicBean.class);
            // A parse that yields no bean or no data list falls through to the empty list.
            if (bean != null && bean.getData() != null) {
                return bean.getData();
            }
        } catch (IOException e) {
            LogUtils2.e("AssetJsonUtils", fileName + ": " + e.getMessage());
        }
        return new ArrayList<>();
    }
}
