package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person does, for the tests and the start: launches the launcher activity from
 * the launcher intent, runs the main looper while the backend answers, follows the screens the app
 * starts, finds and taps views by their text and prints what a screen shows.
 */
public class Screen {

    static {
        // A bound connection gets the manifest service's own binder and component name, as Android hands them.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    public Activity activity;

    /** The manifest's services that the app started and has not stopped, by class name. */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private int starts;

    /** How many of the application's toasts describe() has printed. */
    private int toastsPrinted;

    /** Starts the manifest's launcher activity as a tap on the app icon does. */
    public static Screen launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // a device with free storage
        Screen screen = new Screen();
        screen.start(intent);
        return screen;
    }

    /** Unbinds every bound service (an exam paper's login check, TimingService), so that none runs on into later tests. */
    public static void unbindServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (android.content.ServiceConnection bound : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            app.unbindService(bound);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MainActivity's project tab for this account, in the project and class entered as the projects
     * list enters one (in progress); its stage cards open the items (openCard).
     */
    public static Screen projectTab(String account, long projectId, long classId) {
        backend.TestBackend.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, backend.TestBackend.tokenFor(account));
        Project project = new Project();
        project.setCourseProjectId(projectId);
        project.setClassId(classId);
        project.setStudyState("1");
        User.getInstance().storeProject(app, project);
        Screen screen = new Screen();
        screen.start(new Intent(app, MainActivity.class).putExtra("currCheckedId", 2));
        return screen.idle(1500);
    }

    /** Taps the stage card with this title (no earlier test's tap counting as recent) and opens its item's screen. */
    public Screen openCard(String title) {
        ReflectionHelpers.setStaticField(app.util.ClickUtils.class, "lastClickTime", 0L);
        tap(title);
        if (!follow()) {
            throw new AssertionError("the card \"" + title + "\" opened nothing on\n" + describe());
        }
        return idle(2000);
    }

    public void start(Intent intent) {
        // The normal permissions of the manifest, which Android grants at install (Aria's download checks INTERNET).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle(300);
    }

    /** Runs the main looper for about ms milliseconds, letting background threads (network) finish. */
    public Screen idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            runServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /**
     * Runs the services of the manifest that the app started (one instance each, every start a command) and
     * destroys those it stopped, as Android does. A bound service runs already (bindRealServices): its bind,
     * which Robolectric also lists as a start, is passed over.
     */
    private void runServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Map<ComponentName, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (app.getPackageManager().resolveService(intent, 0) == null || bound.containsKey(intent.getComponent())) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++starts);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /** Opens the screen the current one started (a link: the manifest's activity that declares it), if any; true when it did. */
    public boolean follow() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        android.content.pm.ResolveInfo handler = next == null || next.getComponent() != null ? null
                : activity.getPackageManager().resolveActivity(next, 0);
        if (handler != null && activity.getPackageName().equals(handler.activityInfo.packageName)) {
            next.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        }
        if (next != null && next.getComponent() == null) { // another app's (an installer, a browser): no screen here
            System.out.println("hands to another app: " + next);
        }
        if (next == null || next.getComponent() == null) {
            return false;
        }
        start(next);
        return true;
    }

    /** Runs the looper until the current screen starts another one (then opens it) or ms run out. */
    public boolean waitAndFollow(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(100);
            if (follow()) {
                return true;
            }
        }
        return false;
    }

    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The visible view showing this text (dialogs first), or null. */
    public View find(String text) {
        for (View root : roots()) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint()))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view whose id has this name (dialogs first), or null. */
    public View findId(String name) {
        for (View root : roots()) {
            View found = findId(root, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findId(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findId(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The name of the view's id in the resources, or null when it has none. */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    /** Clicks the view showing this text (or, failing that, the view with this id name), or the nearest clickable parent of it. */
    public Screen tap(String text) {
        View view = find(text);
        if (view == null) {
            view = findId(text);
        }
        if (view == null && tapLink(text)) {
            return idle(300);
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on\n" + describe());
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
        idle(300);
        return this;
    }

    /** Answers the screen's last permission request as a person who taps allow in the system's dialog. */
    public Screen allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission asked on\n" + describe());
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idle(300);
        return this;
    }

    /** Types into the text field whose hint or text is this label. */
    public Screen type(String label, String value) {
        View view = find(label);
        if (!(view instanceof EditText)) {
            throw new AssertionError("no text field \"" + label + "\" on\n" + describe());
        }
        ((EditText) view).setText(value);
        return this;
    }

    /** Clicks the link (a ClickableSpan) over this text in a shown text, as a tap on it does; false when there is none. */
    private boolean tapLink(String text) {
        for (TextView shown : shown(TextView.class)) {
            int at = shown.getText().toString().indexOf(text);
            ClickableSpan[] links = at < 0 || !(shown.getText() instanceof Spanned) ? new ClickableSpan[0]
                    : ((Spanned) shown.getText()).getSpans(at, at + text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(shown);
                return true;
            }
        }
        return false;
    }

    /** Scrolls the shown wheel (a NumberPicker) that holds this value to it, as a person's swipe does. */
    public Screen pick(String value) {
        for (NumberPicker wheel : shown(NumberPicker.class)) {
            int at = wheelValues(wheel).indexOf(value);
            if (at >= 0) {
                ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, wheel.getMinValue() + at),
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
                return idle(300);
            }
        }
        throw new AssertionError("no wheel holds \"" + value + "\" on\n" + describe());
    }

    /** What a wheel shows, top to bottom. */
    private static List<String> wheelValues(NumberPicker wheel) {
        List<String> values = new ArrayList<>();
        for (int i = wheel.getMinValue(); i <= wheel.getMaxValue(); i++) {
            String[] labels = wheel.getDisplayedValues();
            values.add(labels == null ? String.valueOf(i) : labels[i - wheel.getMinValue()]);
        }
        return values;
    }

    /**
     * Hands a link that a person taps in the shown web page (which Robolectric does not draw) to the page's own
     * link handling, its WebViewClient, as the web view does; a link the page leaves to it loads in the view.
     */
    public Screen link(String url) {
        List<WebView> pages = shown(WebView.class);
        if (pages.isEmpty()) {
            throw new AssertionError("no web page on\n" + describe());
        }
        WebView page = pages.get(0);
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request)) {
            page.loadUrl(url);
        }
        return idle(300);
    }

    /** The visible views of this type, dialogs first. */
    private <T extends View> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, type, found);
        }
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * What a person sees: the activity, its visible texts and the controls without text that take a tap
     * (by id name, a checkable one with its state), each dialog's, and each toast shown since the last call.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(activity.getClass().getSimpleName()).append('\n');
        texts(activity.getWindow().getDecorView(), out, "  ");
        for (Dialog dialog : dialogs()) {
            out.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            texts(dialog.getWindow().getDecorView(), out, "  ");
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        for (String permission : asked == null ? new String[0] : asked.requestedPermissions) {
            if (activity.checkSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                out.append("permission asked: ").append(permission).append(" (allow)\n");
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            Toast toast = toasts.get(toastsPrinted);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            StringBuilder shown = new StringBuilder(text == null ? "" : text);
            if (shown.length() == 0 && toast.getView() != null) {
                texts(toast.getView(), shown, "");
            }
            out.append("toast: ").append(shown.toString().trim().replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    /** True when the view or one of its visible children shows a text or hint. */
    private static boolean showsText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0 || (tv.getHint() != null && tv.getHint().length() > 0)) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void texts(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof NumberPicker) { // a wheel: its value, and the values a swipe reaches
            NumberPicker wheel = (NumberPicker) view;
            out.append(indent).append("[wheel] ").append(wheelValues(wheel).get(wheel.getValue() - wheel.getMinValue()))
                    .append(" (pick: ").append(String.join(" / ", wheelValues(wheel))).append(")\n");
            return;
        }
        if (view instanceof WebView) { // Robolectric draws no page: its address
            out.append(indent).append("[web page] ").append(((WebView) view).getUrl()).append('\n');
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(indent).append(view instanceof EditText ? "[field] " : "")
                        .append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        String id = idName(view);
        if (view.isClickable() && id != null && !(view instanceof EditText) && !showsText(view)) {
            out.append(indent).append("[tap] ").append(id);
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " (checked)" : " (unchecked)");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }
}
