package config;

import android.content.Context;

/** A dimension resource in dp or sp, for SDKs whose settings take those units. */
public class DimenUtils {

    public static int getDp(Context context, int dimenRes) {
        return Math.round(context.getResources().getDimension(dimenRes) / context.getResources().getDisplayMetrics().density);
    }

    public static int getSp(Context context, int dimenRes) {
        return Math.round(context.getResources().getDimension(dimenRes) / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
