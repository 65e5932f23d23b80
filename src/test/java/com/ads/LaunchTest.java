/*
 * Launches the app as the launcher would and checks the screens it passes through, that the
 * protocol agreement was saved, and that application init then signed in and made a video ad
 * ready.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.util.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherGoesThroughAgreementAndSplashToTheGame() throws Exception {
        // The route list is static and shared, so it is emptied first to hold only this launch's
        // screens.
        AppDriver.route.clear();
        GameActivity game = AppDriver.launch();
        assertEquals(Arrays.asList("HWSplashAdActivity", "ProtocolActivity", "HWSplashAdActivity", "SplashActivity", "GameActivity"),
                AppDriver.route);
        assertTrue(SharedInfoService.getInstance(game).getIsAgreeProtocol());
        assertFalse(game.isFinishing());
        // ADApplication.init ran: the game service signed in and the ads loaded.
        AppDriver.idle(java.time.Duration.ZERO);
        assertTrue(ShadowLog.getLogsForTag("login").stream().anyMatch(l -> l.msg.equals("signIn success")));
        assertTrue(AdManger.isVideoReady());
    }
}
