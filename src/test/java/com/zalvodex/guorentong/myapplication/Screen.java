package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.TextureView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.util.DefinedActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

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

    {
        // Each test runs the app as a new process: no tap of an earlier test counts as recent (ClickUtils).
        ReflectionHelpers.setStaticField(app.util.ClickUtils.class, "lastClickTime", 0L);
        // The phone's decoder: a video is as long as its file, the seed's lesson at that address, takes a moment to load
        // its stream before it is prepared (a player released meanwhile never reports prepared), and draws its first frame as it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int length = lessonLength(ReflectionHelpers.getField(source, "dataSource"));
            if (length == 0) {
                return null; // nothing known plays
            }
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(length, 500);
            media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return media;
        });
    }

    /** The video views that the phone's screen gave a surface to draw on. */
    private final Set<TextureView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

    /** The manifest's services that the app started and has not stopped, by class name. */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private int starts;

    /** What the app last handed to another app for an answer (the system's permission dialog, the album, the camera), and the screen that asked. */
    private Intent handed;
    private Activity handedBy;

    /** The activity's own permission request that allow or deny answered. */
    private ShadowActivity.PermissionsRequest answered;

    /** How a fragment's permission request goes to the system's dialog, and the extras of its answer. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The screens opened and not yet destroyed, the current one last, as Android's back stack keeps them. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The intent each screen of the stack that was started for a result was started with. */
    private final Map<Activity, Intent> forResult = new HashMap<>();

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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // and its shared storage is mounted
        // A phone that a person touches is in touch mode: its windows open in it, where a tab row or a scroll box takes no focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<? extends Activity> opener = controller(activity), controller;
        if (opener != null) { // as Android does: the opener pauses, the new screen comes up, the opener stops
            opener.pause();
        }
        ActivityController<? extends Activity> open = null;
        for (ActivityController<? extends Activity> screen : stack) { // FLAG_ACTIVITY_CLEAR_TOP: this screen is open already
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    && screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                open = screen;
            }
        }
        while (open != null && stack.contains(open)) { // the screens above it close, and it too unless SINGLE_TOP
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (top == open && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                activity = (top == opener ? top : top.restart()).newIntent(intent).resume().get();
                idle(300);
                return;
            }
            stack.remove(top);
            (top == opener ? top.stop() : top).destroy();
        }
        opener = stack.contains(opener) ? opener : null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (opener != null) {
            opener.stop();
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(stack)) { // finished ones, or the cleared task
            if (screen.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                stack.remove(screen);
                screen.destroy();
            }
        }
        stack.add(controller);
        idle(300);
    }

    /**
     * Whether the run's clock keeps pace with the wall clock, as a phone's one clock does (the start): else the main
     * looper's clock runs ahead of it (50 ms at each turn), so that the tests wait less.
     */
    public static boolean keepPace;

    /** Runs the main looper for about ms milliseconds, letting background threads (network) finish. */
    public Screen idle(long ms) {
        if (keepPace) {
            return pass(ms);
        }
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            runServices();
            giveSurfaces();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /**
     * Lets ms pass as on a phone, whose one clock the app's main thread, its players' positions and its
     * background work (a study heartbeat) all read: the run's clock keeps pace with the wall clock.
     */
    public Screen pass(long ms) {
        java.time.Clock wall = java.time.Clock.systemUTC();
        long last = wall.millis(), end = last + ms;
        while (last < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long now = wall.millis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            runServices();
            giveSurfaces();
        }
        return this;
    }

    /** As a phone's screen does, gives each video view laid out on the shown screen a surface once, which it plays on. */
    private void giveSurfaces() {
        if (activity == null) {
            return;
        }
        for (TextureView view : shown(TextureView.class)) {
            if (view.isAttachedToWindow() && view.getWidth() > 0 && view.getSurfaceTextureListener() != null && surfaces.add(view)) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
            }
        }
    }

    /** The length in ms of the video at this address: of the seed's lesson that it plays (0: none). */
    private static int lessonLength(String address) {
        for (String courses : new String[]{"requiredCourses", "openCourses"}) {
            for (JsonObject course : backend.TestBackend.start().store.all(courses)) {
                for (JsonElement lesson : course.has("lessons") ? course.getAsJsonArray("lessons") : new JsonArray()) {
                    JsonObject row = lesson.getAsJsonObject();
                    for (JsonElement url : row.has("urls") ? row.getAsJsonArray("urls") : new JsonArray()) {
                        if (address.endsWith(url.getAsJsonObject().get("url").getAsString())) {
                            return row.get("duration").getAsInt() * 1000;
                        }
                    }
                }
            }
        }
        return 0;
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

    /** The stack's controller of this screen, or null (one that a test built itself). */
    private ActivityController<? extends Activity> controller(Activity screen) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Opens the screen the current one started (a link: the manifest's activity that declares it), or, once the
     * current one finished, destroys it and brings back the one that opened it with its result; true when it did.
     */
    public boolean follow() {
        ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
        Intent next = shadowOf(activity).getNextStartedActivity();
        android.content.pm.ResolveInfo handler = next == null || next.getComponent() != null ? null
                : activity.getPackageManager().resolveActivity(next, 0);
        if (handler != null && activity.getPackageName().equals(handler.activityInfo.packageName)) {
            next.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        }
        if (next != null && next.getComponent() == null) { // another app's (an installer, a browser): no screen here
            if (!REQUEST_PERMISSIONS.equals(next.getAction())) { // the system's permission dialog shows as "permission asked"
                System.out.println("hands to another app: " + next);
            }
            handed = next;
            handedBy = activity;
        }
        if (next == null || next.getComponent() == null) {
            return returnToOpener();
        }
        start(next);
        if (asked != null && asked.intent == next && asked.requestCode >= 0) {
            forResult.put(activity, next);
        }
        return true;
    }

    /** Destroys the finished current screen and brings back the one under it, handing it the result it was started for. */
    private boolean returnToOpener() {
        ActivityController<? extends Activity> done = controller(activity);
        if (done == null || !activity.isFinishing() || stack.indexOf(done) < 1) {
            return false;
        }
        stack.remove(done);
        done.pause();
        ActivityController<? extends Activity> opener = stack.get(stack.size() - 1);
        Intent asked = forResult.remove(activity);
        if (asked != null) { // as Android delivers it: while the opener is still stopped, before it restarts
            shadowOf(opener.get()).receiveResult(asked, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        opener.restart().resume();
        done.stop().destroy();
        activity = opener.get();
        idle(300);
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
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) { // the current screen's only
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The activity that a dialog's context belongs to, or null. */
    private static Activity owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        roots.addAll(0, popups(roots));
        return roots;
    }

    /** The pop-up windows (a filter panel, the to-do pop-up) shown over these windows, as roots. */
    private static List<View> popups(List<View> windows) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> shown = new ArrayList<>();
        for (View window : windows) {
            if (popup != null && popup.isShowing() && popup.getContentView().getApplicationWindowToken() == window.getWindowToken()) {
                shown.add(popup.getContentView().getRootView());
            }
        }
        return shown;
    }

    /**
     * The n-th (from 1) visible view showing this text, or else with this id name, in the order find
     * goes (roots, then depth first): TEXT#N. A row that a list has not laid out yet is scrolled to.
     */
    private View nth(String text, int n) {
        List<View> shown = new ArrayList<>();
        for (View root : roots()) {
            all(root, text, shown);
        }
        if (shown.isEmpty()) {
            for (View root : roots()) {
                allIds(root, text, shown);
            }
        }
        return shown.size() >= n ? shown.get(n - 1) : scrolled() ? nth(text, n) : null;
    }

    private static void all(View view, String text, List<View> shown) {
        if (find(view, text) == view) {
            shown.add(view);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), text, shown);
            }
        }
    }

    private static void allIds(View view, String name, List<View> shown) {
        if (findId(view, name) == view) {
            shown.add(view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                allIds(((ViewGroup) view).getChildAt(i), name, shown);
            }
        }
    }

    /** Scrolls the first shown list (RecyclerView, ListView) that can go further down by half its height, as a finger does; false when none can. */
    private boolean scrolled() {
        List<View> lists = new ArrayList<>();
        for (View root : roots()) {
            lists(root, lists);
        }
        for (View list : lists) {
            if (list.canScrollVertically(1) && list.getHeight() > 0) {
                if (list instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) list).scrollListBy(list.getHeight() / 2);
                } else {
                    list.scrollBy(0, list.getHeight() / 2);
                }
                idle(100);
                return true;
            }
        }
        return false;
    }

    private static void lists(View view, List<View> lists) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.AbsListView) {
            lists.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The visible view showing this text (dialogs first), or null. */
    public View find(String text) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(text);
        if (nth.matches()) {
            return nth(nth.group(1), Integer.parseInt(nth.group(2)));
        }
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

    /** The view's id name, with #N when it is the n-th of several views in its window with that id (tap:NAME#N). */
    private static String numbered(View view) {
        List<View> named = new ArrayList<>();
        allIds(view.getRootView(), idName(view), named);
        return idName(view) + (named.size() > 1 ? "#" + (named.indexOf(view) + 1) : "");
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

    /** Taps the view showing this text (or, failing that, the view with this id name) with a finger (touch), or a list's row. */
    public Screen tap(String text) {
        View view = find(text);
        if (view == null) {
            view = findId(text);
        }
        if (view == null && tapLink(text)) {
            return idle(300);
        }
        if (view == null) {
            view = nth(text, 1);
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on\n" + describe());
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) { // a list's row: the list's item click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                list.performItemClick(target, list.getPositionForView(target), list.getItemIdAtPosition(list.getPositionForView(target)));
                idle(300);
                return this;
            }
            target = (View) target.getParent();
        }
        touch(view);
        idle(300);
        return this;
    }

    /**
     * A finger's tap on the middle of the view: a down and an up, to the view or else to the nearest view around it
     * that takes the down (a touch handler, a clickable box), as a phone's window hands them on; a clickable view clicks on the up.
     */
    private static void touch(View view) {
        int[] at = new int[2], box = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (View taker = view; taker != null; taker = taker.getParent() instanceof View ? (View) taker.getParent() : null) {
            taker.getLocationInWindow(box);
            float x = at[0] - box[0] + view.getWidth() / 2f, y = at[1] - box[1] + view.getHeight() / 2f;
            android.view.MotionEvent finger = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
            finger.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            if (taker.dispatchTouchEvent(finger)) {
                finger.setAction(android.view.MotionEvent.ACTION_UP);
                taker.dispatchTouchEvent(finger);
                return;
            }
        }
    }

    /** Presses the system back key: the current screen's top dialog gets it, or else the screen. */
    public Screen back() {
        List<Dialog> dialogs = dialogs();
        android.view.Window.Callback top = dialogs.isEmpty() ? activity : dialogs.get(dialogs.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(300);
        return this;
    }

    /** The phone stands here: its GPS reports this position (location on and GPS enabled, as a phone has them by default). */
    public static void at(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /** The person holds the phone's camera to a QR code holding this text: the shown scanner (the scan kit's screen) reads it. */
    public Screen scan(String text) {
        if (!(activity instanceof DefinedActivity)) {
            throw new AssertionError("no scanner shown on\n" + describe());
        }
        ((DefinedActivity) activity).decoded(text);
        return idle(300);
    }

    /**
     * Presses the action key of the keyboard shown for the focused field (search, done, go: the field's imeOptions, or
     * its own action label's id), as the keyboard does, through the field's input connection.
     */
    public Screen enter() {
        for (View root : roots()) {
            View field = root.findFocus();
            if (field != null && field.onCheckIsTextEditor()) {
                EditorInfo editor = new EditorInfo();
                InputConnection connection = field.onCreateInputConnection(editor);
                connection.performEditorAction(editor.actionLabel != null ? editor.actionId : editor.imeOptions & EditorInfo.IME_MASK_ACTION);
                return idle(300);
            }
        }
        throw new AssertionError("no keyboard shown on\n" + describe());
    }

    /**
     * Taps the app's icon again after the person closed the app from the recent apps: its open screens end, what it
     * stored (preferences, database, files) stays, and the launcher activity starts anew.
     */
    public Screen launchAgain() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = stack.remove(i);
            (screen.get() == activity ? screen.pause().stop() : screen).destroy();
        }
        forResult.clear();
        handed = null;
        android.content.Context context = RuntimeEnvironment.getApplication();
        start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return this;
    }

    /** Answers the permission request on the screen as a person who taps allow in the system's dialog. */
    public Screen allow() {
        return answerPermissions(true);
    }

    /** Answers it as a person who taps deny. */
    public Screen deny() {
        return answerPermissions(false);
    }

    /** The permissions that the system's dialog asks for now: a fragment's request (an intent to the system) or the activity's own. */
    private String[] asked() {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && REQUEST_PERMISSIONS.equals(next.getAction())) {
            follow();
        }
        if (handed != null && REQUEST_PERMISSIONS.equals(handed.getAction())) {
            return handed.getStringArrayExtra(PERMISSION_NAMES);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null || request == answered ? new String[0] : request.requestedPermissions;
    }

    /** As the system's dialog does: grants what is allowed and tells the fragment or activity that asked. */
    private Screen answerPermissions(boolean allowed) {
        String[] names = asked();
        if (names.length == 0) {
            throw new AssertionError("no permission asked on\n" + describe());
        }
        int[] results = new int[names.length];
        Arrays.fill(results, allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowed) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        if (handed != null && REQUEST_PERMISSIONS.equals(handed.getAction())) {
            answer(new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        } else {
            answered = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(answered.requestCode, names, results);
        }
        idle(300);
        return this;
    }

    /** The album's part: answers the app's pick with a picture that it keeps on the phone's shared storage. */
    public Screen pick() {
        handed(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            photo(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answer(new Intent().setData(Uri.fromFile(file)));
        return idle(300);
    }

    /** The camera's part: takes a picture into the place that the app names and answers OK. */
    public Screen shoot() {
        Uri output = handed(MediaStore.ACTION_IMAGE_CAPTURE).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answer(new Intent().setData(output));
        return idle(300);
    }

    /** The intent last handed to another app, if it is one of these actions. */
    private Intent handed(String... actions) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() == null) { // just handed, not yet followed
            follow();
        }
        if (handed == null || !Arrays.asList(actions).contains(handed.getAction())) {
            throw new AssertionError("nothing handed to " + Arrays.toString(actions) + " on\n" + describe());
        }
        return handed;
    }

    /** Hands the other app's answer (OK) to the screen that asked, as Android does when that app finishes. */
    private void answer(Intent data) {
        Intent asked = handed;
        handed = null;
        shadowOf(handedBy).receiveResult(asked, Activity.RESULT_OK, data);
    }

    /** A photo as a camera writes it: a JPEG, 640x480. */
    private static void photo(OutputStream out) {
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF4A90D9);
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** Types into the text field whose hint or text is this label (or, failing that, with this id name). */
    public Screen type(String label, String value) {
        View view = find(label);
        if (!(view instanceof EditText) && findId(label) != null) {
            view = findId(label);
        }
        if (view == null) {
            view = nth(label, 1);
        }
        for (View field : view == null || view instanceof EditText ? new ArrayList<View>() : view.getFocusables(View.FOCUS_FORWARD)) {
            view = view instanceof EditText || !(field instanceof EditText) ? view : field; // a field's box: the text field in it
        }
        if (!(view instanceof EditText)) {
            throw new AssertionError("no text field \"" + label + "\" on\n" + describe());
        }
        view.requestFocus(); // a person taps into the field first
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
        for (View popup : popups(roots())) {
            out.append("popup:\n");
            texts(popup, out, "  ");
        }
        for (String permission : asked()) {
            if (activity.checkSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                out.append("permission asked: ").append(permission).append(" (allow / deny)\n");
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
        if (view instanceof EditText && !showsText(view)) { // an empty field without a hint: by its (box's) id name
            View named = view;
            while (idName(named) == null && named.getParent() instanceof View) {
                named = (View) named.getParent();
            }
            out.append(indent).append("[field] ").append(numbered(named)).append('\n');
        }
        if (view.isClickable() && id != null && !(view instanceof EditText) && !showsText(view)) {
            out.append(indent).append("[tap] ").append(numbered(view));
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
