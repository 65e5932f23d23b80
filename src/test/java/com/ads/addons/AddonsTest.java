/*
 * Tests the add-on screens and their counters: daily check-in, the lottery with its video gate,
 * daily limit and cumulative rewards, time-limited items and their withdrawal, and network time
 * from an NTP server or an HTTP Date header. Screens open through AddonsManager, are driven by
 * clicking views found by id in the shared activity, and are checked through Unity messages,
 * toasts and the values kept by PrefUtil and DailyCounterUtil. The time source is static state
 * (DailyCounterUtil.netTimeClient and the local server's NTP offset), so it is put back after each
 * test.
 */
package com.ads.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ads.AppDriver;
import com.gallafen.jxfxs.huawei.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddonsTest extends AppDriver {
    private static final long HOUR = 3600 * 1000L;
    @After
    public void resetTime() {
        // A new client drops any time the previous one cached, so the next test starts from the
        // plain local offset.
        host.LocalServers.ntpOffsetMillis = 0;
        DailyCounterUtil.netTimeClient = new NetTimeClient();
    }

    @Test
    public void checkInGrantsTodaysSlotOnce() {
        // Two earlier check-ins: day 2 shows its tag, day 3 is today's slot, and a click on day 4
        // is refused.
        PrefUtil.saveValue(game, "key_check_in_times", 2);
        AddonsManager.showDailyBouns();
        AppDriver.idle(Duration.ZERO);
        assertEquals(View.VISIBLE, view(R.id.iv_flight_check_in_tag_day_2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.iv_flight_check_in_tag_day_3).getVisibility());
        view(R.id.iv_flight_check_in_day_4).performClick();
        AppDriver.idle(Duration.ZERO);
        assertFalse("not today's slot", AddonsManager.isCheckedIn());
        view(R.id.iv_flight_check_in_day_3).performClick();
        AppDriver.idle(Duration.ZERO);
        List<String> heard = AppDriver.unityMessages();
        // The icon is hidden first, then the reward is given, so the reward is the last message.
        assertEquals("AMenu.giveReward(Coins,50000)", heard.get(heard.size() - 1));
        assertEquals("AMenu.hideDailyBounsIcon()", heard.get(heard.size() - 2));
        assertEquals("签到奖励 5万金币 已发放", ShadowToast.getTextOfLatestToast());
        assertTrue(AddonsManager.isCheckedIn());
        // The check-in screen closes once the reward is granted.
        assertNull(view(R.id.iv_flight_check_in_day_3));

        // Reopening on the same day shows no slot and only hides the icon again.
        AddonsManager.showDailyBouns();
        AppDriver.idle(Duration.ZERO);
        assertNull("checked in today", view(R.id.iv_flight_check_in_day_3));
        assertEquals("AMenu.hideDailyBounsIcon()", lastUnityMessage());
    }

    @Test
    public void afterSevenCheckInsNoSlotOpens() {
        // After seven check-ins even the seventh day's slot is gone.
        PrefUtil.saveValue(game, "key_check_in_times", 7);
        AddonsManager.showDailyBouns();
        AppDriver.idle(Duration.ZERO);
        assertNull(view(R.id.iv_flight_check_in_day_7));
    }

    @Test
    public void lotterySpinRewardsThenAsksForAVideo() {
        AddonsManager.showLottery();
        AppDriver.idle(Duration.ZERO);
        view(R.id.iv_flight_lottery_pointer).performClick();
        // The reward arrives only after the spin has run, so the test idles 3.5 s before checking.
        AppDriver.idle(Duration.ofMillis(3500));
        assertTrue(lastUnityMessage().startsWith("AMenu.giveReward("));
        assertEquals("已抽奖1次，再接再厉，距离大礼包更近了！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DailyCounterUtil.dailyLotteryTimes(game));
        // After the first spin of the day, the next spin needs a video first.
        assertTrue(LotteryDialog.need_video);

        int heard = AppDriver.unityMessages().size();
        // This click opens the video dialog instead of spinning; after the video, the gate is
        // cleared but the count stays at 1 and exactly one message is added.
        view(R.id.iv_flight_lottery_pointer).performClick();
        AppDriver.idle(Duration.ZERO);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        AppDriver.idle(Duration.ofSeconds(5));
        assertFalse(LotteryDialog.need_video);
        assertEquals("no spin while the video played", 1, DailyCounterUtil.dailyLotteryTimes(game));
        assertEquals(heard + 1, AppDriver.unityMessages().size());

        view(R.id.iv_flight_lottery_close).performClick();
        AppDriver.idle(Duration.ZERO);
        assertNull(view(R.id.iv_flight_lottery_pointer));
    }

    @Test
    public void lotteryDailyLimitAndAccumulativeRewardsInOrder() {
        // Today's video flag is stored as false so the first spin needs no video, and 29 past
        // spins make the next spin the thirtieth.
        PrefUtil.saveValue(game, PrefUtil.keyOfToday("key_lottery_dialog_need_vedio"), false);
        PrefUtil.saveValue(game, "key_lottery_times", 29);
        AddonsManager.showLottery();
        AppDriver.idle(Duration.ZERO);
        // Even at 30 spins, cumulative rewards are paid one per spin, lowest threshold first: the
        // 10-spin reward now, the 30-spin reward on the next spin.
        spin();
        assertTrue(DailyCounterUtil.isAccumulativeRewardReceived(game, 10));
        assertFalse(DailyCounterUtil.isAccumulativeRewardReceived(game, 30));
        assertEquals("AMenu.giveReward(Coins,300000)", lastUnityMessage());
        assertEquals(30, DailyCounterUtil.allLotteryTimes(game));

        spin();
        assertTrue(DailyCounterUtil.isAccumulativeRewardReceived(game, 30));
        assertEquals("AMenu.giveReward(Airplane,Jet Fighter 22 Ultra)", lastUnityMessage());
        assertFalse(DailyCounterUtil.isAccumulativeRewardReceived(game, 60));

        // Tops today's count up to six, however many spins already happened, so the next click
        // meets the daily limit.
        for (int i = DailyCounterUtil.dailyLotteryTimes(game); i < 6; i++) {
            DailyCounterUtil.addLotteryTimes(game);
        }
        // The previous spin set the video gate, so it is cleared to reach the limit check instead.
        LotteryDialog.need_video = false;
        int heard = AppDriver.unityMessages().size();
        view(R.id.iv_flight_lottery_pointer).performClick();
        AppDriver.idle(Duration.ofMillis(3500));
        assertEquals("今日抽奖机会已用完，请明日继续！", ShadowToast.getTextOfLatestToast());
        assertEquals(heard, AppDriver.unityMessages().size());
    }

    @Test
    public void timedItemsStackAndAreWithdrawnOnExpiry() {
        long now = DailyCounterUtil.currentTimeMillis();
        AddonsManager.giveReward("Shotgun", "1h");
        assertEquals("AMenu.giveReward(Shotgun,1)", lastUnityMessage());
        AddonsManager.giveReward("Shotgun", "1h");
        AddonsManager.giveReward("Monster", "3d");
        AddonsManager.giveReward("Coins", "5000");
        assertEquals("AMenu.giveReward(Coins,5000)", lastUnityMessage());
        // Two one-hour grants stack to now plus 2 hours, and "3d" gives 72 hours; a minute of
        // tolerance covers the time passing between calls.
        assertEquals(now + 2 * HOUR, DailyCounterUtil.getItemDeadline(game, "Shotgun"), 60000);
        assertEquals(now + 72 * HOUR, DailyCounterUtil.getItemDeadline(game, "Monster"), 60000);

        // A deadline in the past is withdrawn at game start, and its stored deadline then reads 0.
        PrefUtil.saveValue(game, "key_time_limited_rewardRailgun", now - 1000);
        AddonsManager.startGameTrigger();
        assertEquals("AMenu.withDrawReward(Railgun)", lastUnityMessage());
        assertEquals(0L, DailyCounterUtil.getItemDeadline(game, "Railgun"));
        PrefUtil.saveValue(game, "key_time_limited_rewardPregunta", now - 1000);
        // Five minutes of idle lets the periodic check withdraw this item too, while Shotgun's
        // future deadline survives.
        AppDriver.idle(Duration.ofMinutes(5));
        assertEquals("AMenu.withDrawReward(Pregunta)", lastUnityMessage());
        assertTrue(DailyCounterUtil.getItemDeadline(game, "Shotgun") > 0);
    }

    @Test
    public void networkTimeComesFromTheTimeServer() throws Exception {
        // The local NTP server answers 24 hours ahead, and a new client makes the refresh ask it
        // afresh.
        host.LocalServers.ntpOffsetMillis = 24 * HOUR;
        DailyCounterUtil.netTimeClient = new NetTimeClient();
        DailyCounterUtil.refreshTime();
        // The refresh answers on another thread, so this polls every 100 ms for at most 10
        // seconds.
        for (int i = 0; i < 100 && !DailyCounterUtil.netTimeClient.isValid(); i++) {
            Thread.sleep(100);
        }
        // The local round trip takes a few milliseconds at most: the answer is this clock plus the offset.
        assertEquals(System.currentTimeMillis() + 24 * HOUR, DailyCounterUtil.currentTimeMillis(), 100);
    }

    @Test
    public void httpDateIsTheFallbackTime() throws Exception {
        // Port 0 picks any free port, with a backlog of 1 and bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
                    // Reads the request once, then answers with a fixed Date header and closes the
                    // connection.
                    in.read(new byte[1024]);
                    out.write(("HTTP/1.1 200 OK\r\nDate: Tue, 01 Dec 2026 10:00:00 GMT\r\nContent-Length: 0\r\n"
                            + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            NetTimeClient client = new NetTimeClient();
            assertTrue(client.requestHttpTime("http://127.0.0.1:" + server.getLocalPort() + "/", 5000));
            // The expected millis are the instant in that Date header; 2 seconds of tolerance
            // covers the round trip.
            assertEquals(1796119200000L, client.getNtpTime(), 2000);
        }
    }

    private void spin() {
        LotteryDialog.need_video = false;
        view(R.id.iv_flight_lottery_pointer).performClick();
        // Clears the video gate first so each call always spins, then idles long enough for the
        // spin and the pause that follows.
        AppDriver.idle(Duration.ofSeconds(5)); // the spin, then the pause after an unlock
    }

    private View view(int id) {
        // Returns null once a dialog has closed, which the tests use to check that a screen has
        // gone.
        return game.getWindow().getDecorView().findViewById(id);
    }
}
