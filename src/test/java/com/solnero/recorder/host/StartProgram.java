/*
 * A JUnit test class that also works as an interactive driver. main runs it through JUnitCore. In
 * the normal suite run() returns at once; with recorder.host=start it prepares the device, starts
 * AppServer on the configured base URL's port, opens the launcher activity and executes one
 * command per input line. Open activities are kept as a stack of ActivityControllers and started
 * services as a list. follow() drains what the app asked Robolectric to start or stop and replays
 * it on those, while report() prints new toasts and notifications after each command. Views are
 * found through the window manager's root views and the inflated custom views of active
 * notifications.
 */
package com.solnero.recorder.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnero.recorder.configs.AppConfig;
import com.solnero.server.AppServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host of the program (the README's start command): starts the launcher activity under
 * Robolectric, follows the activities and services it starts, and takes commands from standard
 * input, one a line. It only drives and shows the program; no app logic lives here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Device.MirroringDisplay.class, Device.NamedProcess.class, Device.Player.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartProgram {

    // JUnitCore applies the runner and @Config annotations even when started from main; the exit
    // code is 1 when the test fails.
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(StartProgram.class).wasSuccessful() ? 0 : 1);
    }

    // peek() and push() work on the head of the deque, so the head is the foreground activity and
    // iteration goes from top to bottom.
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    // The started services in start order, matched by class name elsewhere, so each class has at
    // most one instance here.
    private final List<Service> services = new ArrayList<>();
    // The notification ids already printed, so each id is reported once even while it stays
    // active.
    private final Set<Integer> notificationsSeen = new HashSet<>();
    // An intent for a screen outside the app, held until a "result" command answers it.
    private Intent pendingSystemScreen;
    // The activity that was on top when the outside screen was asked for; it receives the answer
    // even if it is no longer on top.
    private Activity pendingRequester;
    // The toast count at the last report; a higher count later means new toasts were shown.
    private int toastsSeen;
    private Application app;

    @Test
    public void run() throws Exception {
        // With lazy application loading, the next line is what creates the application, so the
        // encoder must be registered before it.
        Device.addAvcEncoder(); // the device's encoder, seen by the application as it starts
        app = RuntimeEnvironment.getApplication();
        // Any other value, or no value at all, ends the test here.
        if (!System.getProperty("recorder.host", "").equals("start")) {
            return; // run as part of the test suite: nothing to drive
        }
        // Native graphics take their JNI class references once: here on the main thread, before
        // image loaders decode on their own threads (where taking them may fail and abort).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        String files = System.getProperty("recorder.files", "");
        if (!files.isEmpty()) putFiles(new File(files));
        Device.addCameras();
        Device.addMediaLengths();
        // Any virtual display created with a surface from now on draws what screen() renders of
        // the top activity at that moment.
        Device.screen = this::screen;
        // The port comes from the app's own base URL, so the app's requests reach this server.
        AppServer.start(URI.create(AppConfig.INSTANCE.getBaseUrl()).getPort()); // the app's server stand-in
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity is built yet: nothing to start.");
        } else {
            // When several activities answer the launcher intent, the first one is opened.
            launch.setClassName(app, launchers.get(0).activityInfo.name);
            open(launch);
        }
        // Prints what the launch itself produced, before the first prompt.
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        // readLine gives null at the end of input, which ends the loop just as "quit" does.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) break;
            if (!line.isEmpty()) {
                try {
                    command(line);
                } catch (Throwable t) {
                    System.out.println("error: " + t);
                    t.printStackTrace(System.out);
                }
                report();
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    /**
     * -Drecorder.files=DIR: DIR's tree is copied into the app's external files dir before the start
     * (DIR/Movies/a.mp4 lands in its Movies folder), times kept. "a.mp4.meta" beside a video holds
     * "WIDTH HEIGHT DURATION_MS", what the media retriever reads of it. The storage reports the disk
     * that holds DIR.
     */
    private void putFiles(File dir) throws Exception {
        // The destination is the app's external files directory, not a fixed path.
        Path from = dir.toPath(), to = app.getExternalFilesDir(null).toPath();
        // Files.walk yields a directory before its contents, so each target folder exists before
        // files are copied into it.
        for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
            Path target = to.resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(target);
            } else if (p.toString().endsWith(".meta")) {
                // Drops the five characters of ".meta", so "…/Movies/a.mp4.meta" keys its metadata
                // to "…/Movies/a.mp4", the path the app will read.
                String video = target.toString().substring(0, target.toString().length() - 5);
                // Whitespace-separated, e.g. "1920 1080 65000" gives width 1920, height 1080 and a
                // duration of 65000 ms; with fewer than three fields the indexing below throws.
                // The .meta file itself is not copied.
                String[] m = new String(Files.readAllBytes(p)).trim().split("\\s+");
                ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, m[0]);
                ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, m[1]);
                ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, m[2]);
            } else {
                // COPY_ATTRIBUTES keeps last-modified times, so anything sorted by time sees the
                // originals; REPLACE_EXISTING lets a second run overwrite earlier copies.
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // DIR's disk sizes in bytes become block counts of ShadowStatFs.BLOCK_SIZE, so space
        // queries on the external storage directory see that disk's figures.
        int block = ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (dir.getTotalSpace() / block),
                (int) (dir.getFreeSpace() / block), (int) (dir.getUsableSpace() / block));
    }

    private void command(String line) throws Exception {
        // A limit of 3 keeps the TEXT of "type ID TEXT" whole: "type name a b" splits into "type",
        // "name" and "a b".
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "show": show(); break;
            // Takes everything after "click ", so an id or a visible text that contains spaces
            // stays intact.
            case "click": tap(find(line.substring(6))).performClick(); idle(); break;
            // "type ID" with no text clears the field.
            case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); idle(); break;
            case "drag": drag(find(w[1]), Float.parseFloat(w[2])); idle(); break;
            case "back": back(); break;
            // Advances the looper clock by MS, then sleeps real time for at most 2 s so work on
            // other threads can finish, then runs what that work posted. For example, "wait 5000"
            // moves the clock 5000 ms but sleeps only 2000 ms.
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1]))); Thread.sleep(Math.min(Long.parseLong(w[1]), 2000)); idle(); break;
            case "grant": grant(); break;
            // Any word other than "ok" counts as a cancel.
            case "result": answer(w[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED); break;
            case "shot": shot(w[1]); break;
            // Split on every space, so each path must be a single word.
            case "album": album(line.split(" ")); break;
            default: System.out.println("commands: show, click ID, type ID TEXT, drag ID PERCENT, back, wait MS, grant, result ok|cancel, album CODE PATH...|camera, shot FILE.png, quit");
        }
    }

    /** The back key goes to the top window that takes keys (a dialog), else to the activity. */
    private void back() throws Exception {
        // Roots are in the order their windows were added; walking from the end visits the newest
        // window first.
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && top() != null; i--) {
            View root = roots.get(i);
            // Reaching the top activity's own window stops the search; the key then goes to the
            // activity below.
            if (root == top().getWindow().getDecorView()) break;
            // Hidden windows and those flagged not focusable take no keys, so they are skipped.
            if (!root.isShown() || (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            // Both down and up are sent, because a dialog tracks back on the down event and acts
            // on the up.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            return;
        }
        // Reached only when no window above the activity took the key.
        if (top() != null) { top().onBackPressed(); idle(); }
    }

    /** A finger put down and lifted at PERCENT of the way along the view's track (its width less padding), as on a seek bar. */
    private void drag(View v, float percent) {
        // Example: width 200, padding 10 on each side, 25 percent: x = 10 + 180 × 25 / 100 = 55; y
        // is the vertical middle.
        float x = v.getPaddingLeft() + (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) * percent / 100, y = v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Only a down and an up at the same point and time are sent, with no move events between
        // them.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private Activity top() {
        // null when no activity is open.
        return activities.isEmpty() ? null : activities.peek().get();
    }

    private void idle() {
        // Running queued tasks may start or stop components, so follow() runs after it.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts what the program started: app activities and services; other screens wait for `result`. */
    private void follow() {
        // A pass may cause further starts or finishes, so passes repeat until one handles nothing.
        boolean more = true;
        while (more) {
            more = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                // A service already in the list gets another onStartCommand; otherwise a new
                // instance is built.
                startService(next);
                more = true;
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                // Every listed instance of the stopped class is removed and its onDestroy called
                // directly; an unknown class only drains the queue.
                for (Service s : new ArrayList<>(services)) {
                    if (!s.getClass().getName().equals(next.getComponent().getClassName())) continue;
                    services.remove(s);
                    s.onDestroy();
                    System.out.println("service stopped: " + next.getComponent().getClassName());
                }
                more = true;
            }
            // Refreshed each pass, so getRunningServices matches this pass's starts and stops.
            Device.setRunning(app, services);
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // An intent that resolves inside the app opens or fronts an activity; any other is
                // treated as an outside screen that waits for "result".
                if (resolves(next)) {
                    if (!toFront(next)) open(next);
                } else {
                    System.out.println("system screen asked: " + next);
                    // Only the first waiting screen pauses the top activity, so a second request
                    // does not pause it twice; the newer intent replaces the older one.
                    if (pendingSystemScreen == null && top() != null) activities.peek().pause(); // covered by the system screen
                    pendingSystemScreen = next;
                    pendingRequester = top();
                }
                more = true;
            }
            // A snapshot taken top first, so stack.get(i + 1) is the activity just below the one
            // at i, and removals do not disturb the loop.
            List<ActivityController<? extends Activity>> stack = new ArrayList<>(activities);
            for (int i = 0; i < stack.size(); i++) {
                ActivityController<? extends Activity> done = stack.get(i);
                Activity finished = done.get();
                // Skips activities that are not finishing, and those already gone from the stack.
                if (!finished.isFinishing() || !activities.contains(done)) continue;
                boolean wasTop = done == activities.peek();
                activities.remove(done);
                done.pause().stop().destroy();
                System.out.println("activity finished: " + finished.getClass().getName());
                // the result goes to the activity below, if it asked for one
                if (i + 1 < stack.size()) {
                    try {
                        // Delivers the finished activity's result code and data to the activity
                        // below it.
                        shadowOf(stack.get(i + 1).get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                    } catch (NullPointerException e) {
                        // An exception whose message starts with "No intent matches" is taken to
                        // mean the activity below never asked for a result, so it is ignored; any
                        // other exception is rethrown.
                        if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;
                    }
                }
                // Only when the finished activity was on top does the new top resume.
                if (wasTop && top() != null) activities.peek().resume();
                more = true;
            }
            // Lets the lifecycle callbacks run; anything they queue is handled by the next pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean resolves(Intent intent) {
        ComponentName c = intent.getComponent();
        // For an explicit intent only the package is compared; a class that is missing is reported
        // later by open().
        if (c != null) return c.getPackageName().equals(app.getPackageName());
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        if (r != null && r.activityInfo.packageName.equals(app.getPackageName())) {
            // Writes the resolved class into the intent, so that open() and toFront() can read it
            // from getComponent.
            intent.setClassName(app, r.activityInfo.name);
            return true;
        }
        return false;
    }

    /** A singleTask activity already open comes to the front with the new intent; those above it close. */
    private boolean toFront(Intent intent) {
        // Only activities declared singleTask are brought forward; any other launch mode opens a
        // new instance.
        if (app.getPackageManager().resolveActivity(intent, 0).activityInfo.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        // Iteration is top first, so the topmost open instance of the class is chosen.
        for (ActivityController<? extends Activity> c : activities) {
            if (!c.get().getClass().getName().equals(intent.getComponent().getClassName())) continue;
            // Each activity above it is destroyed without passing a result down.
            while (activities.peek() != c) {
                ActivityController<? extends Activity> above = activities.pop();
                above.pause().stop().destroy();
                System.out.println("activity finished: " + above.get().getClass().getName());
            }
            // An existing singleTask activity is paused, given the new intent and resumed.
            c.pause().newIntent(intent).resume();
            System.out.println("activity to front: " + intent.getComponent().getClassName());
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The old top pauses before the new activity is created, as on a device.
            if (!activities.isEmpty()) activities.peek().pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            activities.push(c);
            // visible() attaches the window, so it becomes one of the roots that find, back and
            // show search.
            c.setup().visible();
            System.out.println("activity started: " + cls.getName());
        } catch (ClassNotFoundException e) {
            System.out.println("activity not built: " + intent.getComponent().getClassName());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // Without an explicit component the intent's text stands in as the name; Class.forName
        // then fails and the service is reported as not built.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
        for (Service s : services) {
            if (s.getClass().getName().equals(name)) {
                s.onStartCommand(intent, 0, services.size() + 1);
                System.out.println("service command: " + name);
                return;
            }
        }
        try {
            // A new service goes through onCreate, then onStartCommand with flags 0 and start id
            // 1.
            Service s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1).get();
            services.add(s);
            Device.setRunning(app, services);
            System.out.println("service started: " + name);
        } catch (ClassNotFoundException e) {
            System.out.println("service not built: " + name);
        }
    }

    private void grant() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests; requestedPermissions is null when it
        // requests none.
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        System.out.println("granted: runtime permissions and drawing over other apps");
        idle();
    }

    /** The editor SDK's album answering the top activity for request CODE with the files picked, or with 11 when its camera is tapped. */
    private void album(String[] w) {
        // The words after CODE are the picked paths.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(w).subList(2, w.length));
        boolean camera = paths.size() == 1 && paths.get(0).equals("camera");
        // Example: "album 7 /a.png /b.png" gives request 7 with RESULT_OK and album_result
        // [/a.png, /b.png]; "album 7 camera" gives code 11 with an empty intent.
        shadowOf(top()).callOnActivityResult(Integer.parseInt(w[1]), camera ? 11 : Activity.RESULT_OK, camera ? new Intent() : new Intent().putStringArrayListExtra("album_result", paths));
        idle();
    }

    private void answer(int code) {
        // A "result" command with nothing waiting changes nothing.
        if (pendingSystemScreen == null || pendingRequester == null) {
            System.out.println("no screen is waiting for a result");
            return;
        }
        // On OK, resultData adds a projection token only when the waiting intent equals the
        // screen-capture intent; a cancel answers with null data.
        Intent data = code == Activity.RESULT_OK ? Device.resultData(app, pendingSystemScreen) : null;
        String[] asked = pendingSystemScreen.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // For a permission request the answer is rebuilt, with every permission asked granted on
        // OK or denied on cancel.
        if (asked != null) { // the permission screen: Allow or Deny for each permission asked
            if (code == Activity.RESULT_OK) shadowOf(app).grantPermissions(asked);
            int[] results = new int[asked.length];
            Arrays.fill(results, code == Activity.RESULT_OK ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        }
        // Goes to the activity that asked, even if it is no longer on top.
        shadowOf(pendingRequester).receiveResult(pendingSystemScreen, code, data);
        pendingSystemScreen = null;
        // Resumes the top activity unless it is finishing.
        if (top() != null && !top().isFinishing()) activities.peek().resume(); // uncovered again
        idle();
    }

    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        // WindowManagerGlobal's mViews holds the root view of each added window, in the order they
        // were added; the list is copied so later window changes do not affect the caller.
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        return new ArrayList<>((List<View>) f.get(global));
    }

    /** The view with that id name or, when no id has that name, the view showing that text. */
    private View find(String idName) throws Exception {
        // getIdentifier returns 0 when no id has that name; the search then matches by text
        // instead.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = roots();
        // The newest window is searched first, so a view in a dialog wins over the same view
        // beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? shown(roots.get(i), id) : withText(roots.get(i), idName);
            // A match counts only if it is actually on screen.
            if (v != null && v.isShown()) return v;
        }
        for (View root : notificationViews()) { // the buttons of the notifications, as pulled down
            View v = id != 0 ? root.findViewById(id) : withText(root, idName);
            // Climbs from the match toward the inflated root; the view is returned only if it and
            // each parent up to the root are VISIBLE.
            for (View p = v; p != null && p.getVisibility() == View.VISIBLE; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p == root) return v;
            }
        }
        // Reached when neither the windows nor the notifications hold a visible match.
        throw new IllegalArgumentException("no visible view with id " + idName);
    }

    /** The custom views of the active notifications, laid out as the shade shows them. */
    private List<View> notificationViews() {
        List<View> views = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            // RemoteViews.apply inflates the notification's custom layout, with a new FrameLayout
            // as parent; notifications without a contentView add nothing.
            if (n.getNotification().contentView != null) views.add(n.getNotification().contentView.apply(app, new FrameLayout(app)));
        }
        return views;
    }

    private View withText(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree from the text search, which is depth
        // first and stops at the first match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text matches its plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown view with the id: a screen may keep hidden tabs that use the same ids. */
    private View shown(View v, int id) {
        // A hidden view with the id is passed over, but its children are still searched.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A tap lands on the view, or on the nearest clickable view around it (a list row); a disabled one takes none. */
    private View tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // Climbing stops at the first clickable ancestor or at the topmost view; a disabled result
        // is refused instead of clicked.
        if (!v.isEnabled()) throw new IllegalStateException("the view is disabled");
        return v;
    }

    private void show() throws Exception {
        System.out.println("activity: " + (top() == null ? "none" : top().getClass().getName()));
        for (View root : roots()) {
            if (!root.isShown()) continue;
            // Hidden windows are skipped; each shown window is printed with its tree one level
            // deeper.
            System.out.println("window: " + root.getClass().getSimpleName());
            print(root, 1);
        }
        for (View root : notificationViews()) {
            System.out.println("notification:");
            print(root, 1);
        }
    }

    private void print(View v, int depth) {
        // A view that is not VISIBLE is left out together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) s.append("  ");
        s.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that no resource name backs; the line then shows
            // only the class name.
            try { s.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        // Checkable widgets show their state.
        if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
        if (!v.isEnabled()) s.append(" [disabled]");
        // A ViewGroup with no id that is not a TextView is not printed, and its children keep its
        // depth. For example, FrameLayout > LinearLayout > Button #ok, where neither layout has an
        // id, prints only the Button, at depth 1.
        boolean plain = v.getId() == View.NO_ID && !(v instanceof TextView);
        if (!plain || !(v instanceof ViewGroup)) System.out.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), plain ? depth : depth + 1);
        }
    }

    private Bitmap screen() {
        View decor = top().getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero width or height, e.g. before the first
        // layout.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Only the top activity's own decor is drawn, not the dialogs or other windows above it.
        decor.draw(new Canvas(bmp));
        return bmp;
    }

    private void shot(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** Toasts, notifications, activities and services since the last command. */
    private void report() throws Exception {
        // follow() runs first so new activities are open; then views shown since the last report
        // get their surfaces.
        follow();
        Device.updateSurfaces(roots());
        // idle() runs what the surface callbacks started and calls follow() again.
        idle(); // what a new surface started
        if (ShadowToast.shownToastCount() > toastsSeen) {
            // Only the latest toast's text is printed, even when several were shown since the last
            // report.
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            // add returns false for an id already printed, so each notification is announced once.
            if (notificationsSeen.add(n.getId())) {
                CharSequence title = n.getNotification().extras.getCharSequence("android.title");
                // "android.title" is the standard title extra; a notification without a title
                // shows its channel id instead.
                System.out.println("notification " + n.getId() + ": " + (title != null ? title : n.getNotification().getChannelId()));
            }
        }
    }
}
