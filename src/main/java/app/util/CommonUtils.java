/*
 * Static helpers shared across many screens, plus a singleton that carries the instance methods
 * (login, opening files, clickable text). Two static fields hold shared state: currentActivity,
 * which refresh sets and showLoading prefers, and loadingDialog, the single loading dialog, which
 * showLoading replaces and dismissLoading clears. When no activity is given, helpers fall back to
 * ActivityTracker's top activity. Screens are opened by class name through setClassName, and text
 * checks treat the literal "null" as empty, so values that come back from the server as "null"
 * count as missing.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zalvodex.guorentong.myapplication.bean.AppInfo;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import util.ActivityTracker;

/**
 * The app's shared helpers: toasts, text checks, keyboard, screen metrics, formatting, spans and
 * the screens that many places open (login, order payment, files).
 */
public class CommonUtils {

    /**
     * Receives a tap on the clickable part of a span that buildClickableText built.
     */
    public interface OnTextClickListener {
        void onTextClick(View view);
    }

    private static final String LOGIN_ACTIVITY = "com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity";
    private static final String PAY_ACTIVITY = "com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity";
    private static final String PHOTO_ACTIVITY = "com.zalvodex.guorentong.myapplication.project.PhotoActivity";
    /**
     * getInstance and getLoginHelper both return this one object, the receiver of the instance
     * methods.
     */
    private static final CommonUtils INSTANCE = new CommonUtils();

    /** The activity in the foreground; BaseActivity clears it when it goes. */
    public static Activity currentActivity;
    /**
     * At most one loading dialog is referenced at a time. showLoading always dismisses the
     * previous one before creating a new one.
     */
    private static ProgressDialog loadingDialog;

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    // ---- toasts ----

    public static void showToast(Context context, CharSequence message) {
        // Uses the short duration and the same null and empty checks as the three-argument form.
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        // The application context lets the toast stay up after the calling activity finishes.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static Toast makeToast(Context context, CharSequence message) {
        // Unlike showToast, this does not check the message and does not show the toast; the
        // caller calls show.
        return Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showLoading() {
        dismissLoading();
        // Uses the activity from the last refresh if one is set, otherwise the tracked top
        // activity. If the chosen one is finishing or destroyed, no dialog is shown.
        Activity activity = currentActivity != null ? currentActivity : ActivityTracker.getTopActivity();
        if (isActivityAlive(activity)) {
            loadingDialog = new ProgressDialog(activity);
            // Not cancelable, so only dismissLoading can remove it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts fresh.
        loadingDialog = null;
    }

    // ---- text checks ----

    public static boolean isEmpty(String text) {
        // Null, text that is only whitespace, and the exact string "null" are all empty. "NULL" or
        // " null" with its spaces is not.
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    public static boolean isValid(String text) {
        return !isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 8 to 20 characters holding both letters and digits. */
    public static boolean isPasswordValid(String password) {
        // The lookaheads require at least one digit and one Latin letter. ASCII punctuation is
        // also allowed, but spaces and non-ASCII characters fail the match.
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z\\p{Punct}]{8,20}$");
    }

    public static boolean isValidIdCard(String idCard) {
        return IdCardUtils.isValidIdNumber(idCard);
    }

    // ---- keyboard ----

    public static void hideKeyboard(View view, Context context) {
        // Hiding uses the view's window token, so the view has to be attached for the call to have
        // any effect.
        showSoftInput(view, false, context);
    }

    public static void showSoftInput(View view, boolean show, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // Focus comes first because the input method only opens for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- screen ----

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimension by name. Returns 0 where the resource is not present.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // Resolves the theme's actionBarSize attribute, for example 56dp at density 3 gives 168
        // pixels. Returns 0 when the theme does not define it.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** Status bar plus action bar of the foreground activity. */
    public static int getTitleBarHeight() {
        Activity activity = ActivityTracker.getTopActivity();
        // Returns 0 when no activity is tracked.
        return activity == null ? 0 : getStatusBarHeight(activity) + getActionBarHeight(activity);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasNotch(Activity activity) {
        return getNotchHeight(activity) > 0;
    }

    public static int getNotchHeight(Activity activity) {
        // Display cutouts exist from Android 9 on. Earlier versions report no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.getWindow() != null) {
            // The root insets are null until the decor view is attached, so a call made too early
            // in the activity lifecycle returns 0.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return insets.getDisplayCutout().getSafeInsetTop();
            }
        }
        return 0;
    }

    // ---- activities ----

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed requires Android 4.2 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Finishes every running activity of the given class but the newest one. */
    public static void closeOtherActivities(String className) {
        List<Activity> activities = ActivityTracker.getActivities();
        boolean newestKept = false;
        // Walks the tracked list from its end, treating the last matching entry as the newest.
        // Only entries of the exact class name are compared; subclasses do not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().getName().equals(className)) {
                if (newestKept) {
                    activity.finish();
                }
                newestKept = true;
            }
        }
    }

    /** Takes the tracked foreground activity as the current one. */
    public static void refresh() {
        // May set null when nothing is tracked. showLoading then falls back to the tracker again.
        currentActivity = ActivityTracker.getTopActivity();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Compares the fully qualified class name of each running service.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    // ---- login and screens ----

    /** Logged in while a session token is stored. */
    public static boolean isLoggedIn(Context context) {
        // Relies on isEmpty, so a token stored as "null" counts as logged out.
        return !isEmpty(User.getInstance().getUserToken(context));
    }

    /** Forgets the session of the running app; the caller opens the login screen. */
    public static void clearLoginInfo() {
        Activity activity = ActivityTracker.getTopActivity();
        // Does nothing when no activity is tracked. The user object gets the application context.
        if (activity != null) {
            User.getInstance().signOutPerson(activity.getApplicationContext(), -1);
        }
    }

    public static CommonUtils getLoginHelper() {
        return INSTANCE;
    }

    public void goToLogin(Context context) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the checkout page of an order. */
    public static void openOrderPay(Context context, String orderId, boolean immediatePayment) {
        // Adds no new-task flag, so the context is expected to be an activity.
        Intent intent = new Intent().setClassName(context, PAY_ACTIVITY);
        intent.putExtra("orderID", orderId);
        intent.putExtra("immediatePaymentState", immediatePayment);
        context.startActivity(intent);
    }

    public void openFile(Context context, String url) {
        openFile(context, url, null);
    }

    /** Opens a document or any file URL in the app that handles it; a missing one shows the message. */
    public void openFile(Context context, String url, String missingMessage) {
        if (isEmpty(url)) {
            // When the message is null too, showToast skips it and nothing is shown.
            showToast(context, missingMessage);
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URI, the URL itself is shown as the toast text.
            showToast(context, url);
        }
    }

    /** Shows an image full screen, or the fault text when there is none. */
    public void showImage(Context context, String url, String faultMessage) {
        if (isEmpty(url)) {
            showToast(context, faultMessage);
            return;
        }
        Intent intent = new Intent().setClassName(context, PHOTO_ACTIVITY);
        intent.putExtra("photo", url);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    /** Features that this build does not offer say so. */
    public static void openFeature(Context context, String name) {
        // The name is followed by a full-width colon and the notice text.
        showToast(context, name + "：敬请期待");
    }

    /** Reports a user action to the analytics SDK. */
    public static void trackEvent(Context context, String eventName) {
        // Fetches the SDK's shared instance for the given context on each call.
        SensorsDataAPI.sharedInstance(context).track(eventName);
    }

    // ---- app and device ----

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isCommuneAppInstalled(Context context) {
        return isAppInstalled(context, "com.nd.hy.android.edu.study.commune");
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only for the basic package info. A missing package raises
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The version code of an installed app (0 when it is not installed). */
    public static AppInfo getAppInfo(Context context, String packageName) {
        try {
            // Uses the int versionCode, which is deprecated from Android 9 in favour of
            // getLongVersionCode.
            return new AppInfo(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return new AppInfo(0);
        }
    }

    /** "package/versionName" of this app, as the web pages are told it. */
    public static String getAppInfo() {
        Activity activity = ActivityTracker.getTopActivity();
        // Returns an empty string when no activity is tracked. A missing version name leaves the
        // part after the slash empty.
        return activity == null ? "" : activity.getPackageName() + "/" + getAppVersionName(activity);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looks up this app's own package, which is expected to be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionNum(Context context) {
        PackageInfo info = packageInfo(context);
        // "0" when the lookup fails.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    // ---- formatting ----

    public static String formatDate(long millis) {
        // Each of these format methods passes its millisecond value and pattern to
        // DateFormatUtils.
        return DateFormatUtils.formatDate(millis, "yyyy-MM-dd");
    }

    public static String formatDateTime(long millis) {
        return DateFormatUtils.formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long millis) {
        return DateFormatUtils.formatDate(millis, "HH:mm");
    }

    public static String formatDay(long millis) {
        return DateFormatUtils.formatDate(millis, "MM月dd日");
    }

    public static String formatWeekday(long millis) {
        return DateFormatUtils.formatDate(millis, "EEEE");
    }

    /** "yyyy-MM-dd" (or with a time) to milliseconds, 0 when it can't be read. */
    public static long parseDateToMillis(String date) {
        if (isEmpty(date)) {
            return 0;
        }
        // A value longer than 10 characters gets the full pattern cut to its own length: a
        // 16-character value gets "yyyy-MM-dd HH:mm". Shorter values use the date-only pattern.
        String pattern = date.length() > 10 ? "yyyy-MM-dd HH:mm:ss".substring(0, Math.min(19, date.length())) : "yyyy-MM-dd";
        try {
            // A new formatter per call, because SimpleDateFormat is not thread-safe. Parsing stops
            // at the end of the pattern, so text after it is ignored.
            Date parsed = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Seconds as "H小时m分钟" (minutes alone below an hour). */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        // Seconds that do not make a full minute are dropped: 3725 gives "1小时2分钟", and 59 gives
        // "0分钟".
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /** A score without trailing zeros: 5.0 -> "5", 2.50 -> "2.5". */
    public static String formatScore(double score) {
        // Going through String.valueOf keeps the short decimal text. new BigDecimal(double) would
        // expand the exact binary value, for example 0.1 into a long tail of digits.
        return new BigDecimal(String.valueOf(score)).stripTrailingZeros().toPlainString();
    }

    public static String formatScore(String score) {
        if (isEmpty(score)) {
            return "0";
        }
        try {
            // A valid number in exponent form is also accepted: "1.50" gives "1.5", and "100" with
            // trailing zeros stripped gives "100" because of toPlainString.
            return new BigDecimal(score.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Non-numeric text is returned unchanged.
            return score;
        }
    }

    /** The value with the given number of decimals, rounded half up. */
    public static String formatDecimal(String value, int digits) {
        try {
            // "2.345" with 2 digits gives "2.35". A null or unparseable value is returned as
            // given.
            return new BigDecimal(value.trim()).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** value / divisor with one decimal, rounded down: (12345, 10000) -> "1.2". */
    public static String formatDivision(int value, int divisor) {
        // A zero divisor throws ArithmeticException. ROUND_DOWN cuts toward zero, so -12345 over
        // 10000 gives "-1.2".
        return new BigDecimal(value).divide(new BigDecimal(divisor), 1, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /** True when the number has no more than the given count of decimals. */
    public static boolean isDecimalPlacesValid(String value, int decimals) {
        int dot = value == null ? -1 : value.indexOf('.');
        // Counts the characters after the first dot: "3.14" with 2 gives 4 - 1 - 1 = 2, which is
        // valid. A value with no dot, or null, is always valid.
        return dot < 0 || value.length() - dot - 1 <= decimals;
    }

    /** Puts the separator after every group of digits: "123456789" -> "123 456 789". */
    public static String insertSeparator(String text, String separator, int group) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Any character counts, not only digits, and no separator follows the last group. A
            // group of 0 would divide by zero.
            if (i > 0 && i % group == 0) {
                out.append(separator);
            }
            out.append(text.charAt(i));
        }
        return out.toString();
    }

    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        // Tags are dropped and entities decoded. Images and block ends may leave placeholder
        // characters or line breaks inside the text.
        return Html.fromHtml(html).toString().trim();
    }

    // ---- spans ----

    /** The text with each occurrence of keyword in the given colour. */
    public static SpannableString highlight(CharSequence text, int color, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (isEmpty(keyword)) {
            return span;
        }
        String plain = span.toString();
        int from = plain.indexOf(keyword);
        // Matches never overlap: the search resumes after each match, so "aaa" with keyword "aa"
        // colours only the first two characters.
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = plain.indexOf(keyword, from + keyword.length());
        }
        return span;
    }

    /** The text with the range [start, end) in the accent red. */
    public static SpannableString createSpannableString(String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end have to lie within the text, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3200")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** "tag name": the tag in a coloured badge before the name. */
    public static SpannableString buildTagSpan(Context context, int backgroundColor, int textColor, String name, String tag) {
        SpannableString span = new SpannableString(tag + " " + (name == null ? "" : name));
        // The AND keeps the colour's RGB and caps its alpha bits to those of 0x33, so 0xFF3E7EFE
        // becomes 0x333E7EFE, a faint tint behind the tag.
        span.setSpan(new BackgroundColorSpan(backgroundColor & 0x33FFFFFF), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(textColor), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The full text with the clickable part in the link blue; a tap on it calls the listener. */
    public SpannableString buildClickableText(Context context, String clickablePart, String fullText, final OnTextClickListener listener) {
        // Only the first occurrence of clickablePart becomes clickable.
        return clickable(fullText, Color.parseColor("#3E7EFE"), clickablePart, listener);
    }

    public static SpannableString buildClickableText(String fullText, int color, String clickablePart, final Function1<View, Unit> onClick) {
        return clickable(fullText, color, clickablePart, new OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                // Adapts the Kotlin lambda to the listener interface, ignoring its Unit result.
                onClick.invoke(view);
            }
        });
    }

    private static SpannableString clickable(String fullText, final int color, String clickablePart, final OnTextClickListener listener) {
        SpannableString span = new SpannableString(fullText);
        int start = fullText.indexOf(clickablePart);
        // If the clickable part is not found, the text is returned without any span.
        if (start < 0) {
            return span;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onTextClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                // Overrides the default link look: keeps the chosen colour and removes the
                // underline.
                paint.setUnderlineText(false);
            }
        }, start, start + clickablePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    // ---- codes ----

    public static String encode(String text) {
        // NO_WRAP keeps the Base64 text on one line, with no line breaks every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The MD5 hex digest of the key, sent as a request's "verification". */
    public static String buildVerification(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter adds 256 to a negative Byte for %x, so each byte gives exactly two
                // lowercase digits and the result is 32 characters long.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
