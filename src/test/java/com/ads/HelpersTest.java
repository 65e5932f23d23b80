/*
 * Exercises the small helpers the game calls: local notifications through AlarmManager and a
 * broadcast receiver, text patching with a record of untranslated text, save-file moves, boot
 * time, the native loader, layout and resource lookups, and SDKManager dialogs and toasts. Each
 * test works on AppDriver's shared activity and reads results through Robolectric shadows of the
 * system services rather than a device. Where work is posted to the UI thread, the test idles the
 * driver before asserting.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.addons.LayoutUtil;
import com.cyrator.appdatetime.AppDateTime;
import com.cyrator.framework.FileMover;
import com.cyrator.framework.LocalNotification;
import com.cyrator.framework.NotificationReceiver;
import com.gallafen.jxfxs.huawei.NativeLoader;
import com.gallafen.jxfxs.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppDriver {
    @Test
    public void scheduledNotificationShowsAndIsCleared() {
        // One trigger time, one minute ahead, is computed once because the alarm must carry
        // exactly this value.
        long at = System.currentTimeMillis() + 60000;
        // After the text, time and a zero interval, 7 is the alarm id (cancelled by 7 below) and
        // 42 is the notification id (looked up by 42 below).
        LocalNotification.scheduleLocalNotification("回来领奖励", at, 0, 7, 42);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at, alarm.getTriggerAtMs());

        // Fires the alarm by hand: the PendingIntent's saved intent is delivered straight to the
        // receiver, as the alarm would deliver it at trigger time.
        new NotificationReceiver().onReceive(game, shadowOf(alarm.operation).getSavedIntent());
        assertTrue("returns while the screen stays on", ShadowPowerManager.getLatestWakeLock().isHeld());
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(42);
        // The title is the fixed game name, the body is the scheduled text, and the small icon is
        // the app's notification drawable.
        assertEquals("Plane Game", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("回来领奖励", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification_icon, shown.getSmallIcon().getResId());

        // Cancelling by the alarm id given at scheduling removes the pending alarm.
        LocalNotification.cancelScheduledNotification(7);
        assertNull(alarms.getNextScheduledAlarm());
        // A non-zero interval of 86400000 ms, one day, makes the alarm repeat at that interval.
        LocalNotification.scheduleLocalNotification("每日提醒", at, 86400000, 8, 43);
        assertEquals(86400000, alarms.getNextScheduledAlarm().getIntervalMs());
        // Clearing removes every shown notification, including notification 42 above.
        LocalNotification.clearAllNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void patchTextTranslatesAndRecordsTheRest() throws Exception {
        assertEquals("开始", PatchText.translate("Start"));
        // A two-line text comes back with both lines translated and the newline kept.
        assertEquals("任务完成\n干得好", PatchText.translate("Mission complete\nWell done"));
        // Text with no translation comes back unchanged and is appended to the record file.
        assertEquals("New line\nhere", PatchText.translate("New line\nhere"));
        // The record file's path is a private static field, so reflection reads it.
        Field path = PatchText.class.getDeclaredField("outPutFilePath");
        path.setAccessible(true);
        String recorded = new String(Files.readAllBytes(new File((String) path.get(null)).toPath()), StandardCharsets.UTF_8);
        // Each untranslated text takes one record line: newlines escaped as backslash-n, then a
        // pipe, then the platform line separator.
        assertEquals("New line\\nhere|" + System.lineSeparator(), recorded);
    }

    @Test
    public void fileMoverMovesBesideTheAndroidOrDataFolder() throws Exception {
        File root = Files.createTempDirectory("storage").toFile();
        File android = new File(root, "sdcard/Android/data/game/files");
        File data = new File(root, "user/data/game");
        File plain = new File(root, "plain");
        // The same file goes into three folders: one under an Android folder, one under a data
        // folder, and one under neither.
        for (File dir : new File[]{android, data, plain}) {
            dir.mkdirs();
            new File(dir, "save.dat").createNewFile();
        }
        // From root/sdcard/Android/data/game/files the target folder lands beside Android, at
        // root/sdcard/GameSave, and the source file is removed.
        FileMover.moveFile(android.getPath(), "GameSave", "save.dat");
        assertTrue(new File(root, "sdcard/GameSave/save.dat").exists());
        assertFalse(new File(android, "save.dat").exists());
        // From root/user/data/game the target folder lands beside data, at root/user/GameSave.
        FileMover.moveFile(data.getPath(), "GameSave", "save.dat");
        assertTrue(new File(root, "user/GameSave/save.dat").exists());
        FileMover.moveFile(plain.getPath(), "GameSave", "save.dat");
        assertTrue("neither folder: nothing moves", new File(plain, "save.dat").exists());
    }

    @Test
    public void bootTimeAndTheMissingNativeLibrary() {
        // Boot time is the wall clock minus elapsed realtime, so the two sides should agree within
        // a second.
        assertEquals(System.currentTimeMillis() - SystemClock.elapsedRealtime(), AppDateTime.getBootTime(), 1000);
        // The native library cannot be loaded here, so loading reports false and test() logs
        // nothing under its tag.
        assertFalse(NativeLoader.loadNativeLibrary());
        NativeLoader.test();
        assertTrue(ShadowLog.getLogsForTag("====>").isEmpty());
    }

    @Test
    public void layoutHelpersFindResourcesAndBuildViews() {
        // Resource ids are looked up by name; an unknown drawable name gives 0, and a missing
        // asset gives null rather than an exception.
        assertEquals(R.layout.store_layout, LayoutUtil.getLayoutResourceId(game, "store_layout"));
        assertEquals(R.id.tv_timer, LayoutUtil.getIdResourceId(game, "tv_timer"));
        assertEquals(R.drawable.flight_lottery_pointer, LayoutUtil.getDrawableResourceId(game, "flight_lottery_pointer"));
        assertEquals(0, LayoutUtil.getDrawableResourceId(game, "no_such_drawable"));
        assertNull(LayoutUtil.getBitMapFromAssets(game, "no_such.png"));
        assertNull(AdManger.getDrawable(game, "no_such.png"));
        float density = game.getResources().getDisplayMetrics().density;
        // dp2px rounds half up: at density 1.0, 10 dp gives (int) 10.5 = 10, and at density 1.5 it
        // gives (int) 15.5 = 15.
        assertEquals((int) (10 * density + 0.5f), AdManger.dp2px(game, 10));

        // The width of 20 is converted from dp, the height of -1 (MATCH_PARENT) passes through
        // unchanged, and with no parent the gravity given here does not reach the params.
        ImageView view = LayoutUtil.getImageView(game, new ColorDrawable(), 20, -1, 888, new int[]{1, 2, 3, 4}, null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(LayoutUtil.dip2px(game, 20), params.width);
        assertEquals(-1, params.height);
        assertEquals(FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, params.gravity);
        // With a parent layout and a valid gravity, the gravity is kept, and a missing asset still
        // yields a view.
        view = LayoutUtil.getImageView(game, "no_such.png", 5, 6, Gravity.TOP, new int[]{1, 2, 3, 4}, new FrameLayout(game));
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);

        // The version view is hidden yet already sits inside a FrameLayout attached to the window
        // once the driver has idled.
        TextView version = LayoutUtil.getRightVersionTextView(game);
        AppDriver.idle(Duration.ZERO);
        assertEquals(View.GONE, version.getVisibility());
        assertTrue(version.getParent() instanceof FrameLayout && ((View) version.getParent()).isAttachedToWindow());
    }

    @Test
    public void dialogsAndToasts() {
        // With false, pressing OK only dismisses the dialog and the activity keeps running.
        SDKManager.showDialog(game, false, "存档已同步");
        AppDriver.idle(Duration.ZERO);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("存档已同步", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        SDKManager.showCustomerService();
        AppDriver.idle(Duration.ZERO);
        // Only the start of the message is checked, so the rest of the contact text can change
        // freely.
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog())
                .startsWith("若有问题请联系官方客服邮箱"));
        SDKManager.showToast("已保存");
        AppDriver.idle(Duration.ZERO);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
