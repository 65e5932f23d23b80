/*
 * Checks FangCM against its stored records and rules: the "kdivs_fangcm" preferences, play
 * refusal, payment limits by age and month, and the exit dialog. The set helper writes FangCM's
 * static fields by reflection, so a test can change in-memory state without touching what is
 * stored.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FangCMTest extends AppDriver {
    private static final String REFUSED = "对不起，按防沉迷的规定，您现在无法继续游戏。";
    @Test
    public void initRestoresTheRecordsAndAsksTheHolidayService() throws Exception {
        FangCM.setIsReg(true);
        FangCM.setAge(12);
        FangCM.updatePlayTime(5);
        SharedPreferences sp = game.getSharedPreferences("kdivs_fangcm", Context.MODE_PRIVATE);
        // Five minutes is stored as 300000 ms.
        assertEquals(5 * 60 * 1000L, sp.getLong("toDayPlayTime", 0));
        long firstStart = sp.getLong("firstStartGameTime", 0);
        // A past day makes init treat today as a new day; the fields below are overwritten in
        // memory so the test can see init read them back from storage.
        sp.edit().putString("today", "20000101").commit();
        ShadowLog.clear();
        set("age", 30);
        set("isReg", false);

        SDKManager.init(game);
        assertTrue(FangCM.isIsReg());
        assertEquals(12, FangCM.getAge());
        assertTrue("a new day starts at 0", sp.getLong("toDayPlayTime", -1) < 60 * 1000L);
        assertEquals(FangCM.getTodayString(), sp.getString("today", null));
        assertEquals(firstStart, FangCM.getFirstStartGameTime());

        String type = null;
        // Polls for up to 50 × 100 ms, five seconds in all, because the holiday check logs its
        // result later and not within the init call.
        for (int i = 0; i < 50 && type == null; i++) {
            Thread.sleep(100);
            type = ShadowLog.getLogsForTag("FangCM").stream().map(item -> item.msg)
                    .filter(msg -> msg.startsWith("====> FangCM checkHoliday, type:")).findFirst().orElse(null);
        }
        // The test reads a type ending in ":0" as no holiday; a rest day is then a holiday or
        // whatever checkWeek reports.
        boolean holiday = !type.endsWith(":0");
        assertEquals(holiday || FangCM.checkWeek(), FangCM.isRestDay());
    }

    @Test
    public void canPlayFollowsRegistrationAgeAndHours() {
        FangCM.setIsReg(false);
        assertFalse(FangCM.canPlay());
        AppDriver.idle(Duration.ZERO);
        assertEquals(REFUSED, message(ShadowAlertDialog.getLatestAlertDialog()));
        // Counting the shown dialogs before a second refusal checks that no second dialog opens
        // while one is up.
        int shown = ShadowDialog.getShownDialogs().size();
        assertFalse(FangCM.canPlay());
        AppDriver.idle(Duration.ZERO);
        assertEquals("one refusal at a time", shown, ShadowDialog.getShownDialogs().size());

        FangCM.setIsReg(true);
        FangCM.setAge(18);
        assertTrue(FangCM.canPlay());
        FangCM.setAge(15);
        // At age 15, play is allowed only on a rest day during hour 20.
        assertEquals(FangCM.isRestDay() && FangCM.currentHour() == 20, FangCM.canPlay());
    }

    @Test
    public void canPayFollowsTheAgeAndMonthlyBands() throws Exception {
        FangCM.setIsReg(false);
        assertFalse(FangCM.canPay(1));
        FangCM.setIsReg(true);
        FangCM.setAge(18);
        assertTrue(FangCM.canPay(100000));
        FangCM.setAge(7);
        assertFalse(FangCM.canPay(1));

        // At age 8 a single payment is capped at 5000 and the month at 20000: 15000 + 5000 passes,
        // 15001 + 5000 does not.
        FangCM.setAge(8);
        assertFalse(FangCM.canPay(5001));
        monthPay(15000);
        assertTrue(FangCM.canPay(5000));
        monthPay(15001);
        assertFalse(FangCM.canPay(5000));

        // At 16 the caps are 10000 per payment and 40000 per month: 35000 + 5000 passes, 35001 +
        // 5000 does not.
        FangCM.setAge(16);
        monthPay(0);
        assertTrue(FangCM.canPay(10000));
        assertFalse(FangCM.canPay(10001));
        monthPay(35000);
        assertTrue(FangCM.canPay(5000));
        monthPay(35001);
        assertFalse(FangCM.canPay(5000));

        // Adds to the in-memory 35001 and stores the total: 35001 + 99 = 35100.
        FangCM.updateMonthPay(99);
        assertEquals(35100, game.getSharedPreferences("kdivs_fangcm", Context.MODE_PRIVATE).getInt("monthPay", 0));
    }

    @Test
    public void exitWithAlertShowsItsDialog() {
        FangCM.exitWithAlert(game);
        AppDriver.idle(Duration.ZERO);
        assertEquals("对不起，您未实名认证，无法继续游戏。", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    private static void monthPay(int value) throws Exception {
        set("monthPay", value);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = FangCM.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

}
