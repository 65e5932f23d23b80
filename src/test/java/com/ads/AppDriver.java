/*
 * Test base that launches the app from the launcher intent through to GameActivity before each
 * test, accepting the agreement and granting the requested permissions when ProtocolActivity
 * appears. Robolectric does not follow intents by itself, so each next activity is read from the
 * previous one's shadow and built by hand, and the main looper is advanced explicitly with idle.
 * Helpers search view trees, read alert messages and collect what was logged under the "Unity"
 * tag.
 */
package com.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.protocol.ProtocolActivity;
import com.huawei.openalliance.ad.views.PPSSplashView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a person would: the launcher's intent, the first-run agreement and permission
 * request, the splash ad, and on to the game.
 */
public class AppDriver {
    /** Every activity started on the way, in order. */
    public static final List<String> route = new ArrayList<>();
    /** For the tests that extend this: the game, launched before each test. */
    protected GameActivity game;

    @Before
    public void launchGame() throws Exception {
        game = launch();
        idle(Duration.ZERO);
    }

    public static GameActivity launch() throws Exception {
        // LocalServers is started before anything loads.
        host.LocalServers.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = nextActivity(activity);
        if (next != null && next.getComponent().getClassName().equals(ProtocolActivity.class.getName())) {
            Activity protocol = start(next);
            // Clicks the positive button, then idles so the click's handlers run before the
            // permission request is read.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(Duration.ZERO);
            ShadowActivity.PermissionsRequest request = shadowOf(protocol).getLastRequestedPermission();
            // Grants the permissions on the shadow application, then delivers the result by hand,
            // because Robolectric does not answer a permission request itself.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            protocol.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            activity = start(nextActivity(protocol));
            next = nextActivity(activity);
        }
        // If no activity has been started yet, the splash ad is still showing; advancing the clock
        // by its show time lets it finish and start the next one.
        if (next == null) {
            idle(Duration.ofMillis(PPSSplashView.SHOW_MILLIS));
            next = nextActivity(activity);
        }
        // The splash ad activity starts SplashActivity, which in turn starts GameActivity.
        Activity splash = start(next);
        return (GameActivity) start(nextActivity(splash));
    }

    /** The next activity started, passing over the system's permission page. */
    static Intent nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, such as the system permission page, is skipped; null means
        // nothing more was started.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        route.add(type.getSimpleName());
        // setup runs create, start, postCreate, resume and visible in turn. Class.forName throws
        // if the class cannot be found.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle(Duration duration) {
        // Moves the paused main-looper clock forward and runs every task due by then;
        // Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The first view of that type under root, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root is tested before its children, which makes this a pre-order search.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String lastUnityMessage() {
        List<String> messages = unityMessages();
        // Throws if nothing was logged under the tag.
        return messages.get(messages.size() - 1);
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** What the game heard through UnitySendMessage, oldest first. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
