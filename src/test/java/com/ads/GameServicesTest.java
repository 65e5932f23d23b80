/*
 * Checks the game-service side of the app: the floating buoy view, silent and page-based sign-in,
 * init retries after an API error, and the update dialog. Each test calls static SDKManager entry
 * points against the activity that AppDriver holds, idles the driver, then asserts on logs,
 * dialogs, views or started activities. Sign-in page answers go back through receiveResult as a
 * JSON extra. The account and update switches are static and outlive a test, so the @After method
 * puts them back.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest extends AppDriver {
    /**
     * Runs after every test because these switches are static: a forced silent-sign-in failure or
     * a pending update left set would change what the next test sees.
     */
    @After
    public void reset() {
        AccountAuthManager.setSilentSignInFails(false);
        AppUpdateClient.setAvailableUpdate(null);
    }

    @Test
    public void initShowsTheFloatWindowAndSignsInSilently() {
        // The buoy is found by its tag on the decor view, so this passes only if init attached it
        // to the activity's own window.
        assertEquals(View.VISIBLE, buoy(game).getVisibility());
        assertEquals("local-player", SignInCenter.get().getAuthAccount().getOpenId());
        // The whole log line must match exactly, so any change to its wording or field order in
        // FangCM breaks this check.
        assertTrue(logged("FangCM", "IsRealName: true, IsAdult: true, PlayerId: local-player, PlayerDuration: 0"));
    }

    @Test
    public void initRetriesAfterAnApiException() {
        // Measured against the current total, because init has already been called before this
        // test starts.
        int calls = JosAppsClient.getInitCalls();
        JosAppsClient.failNextInits(2, 907135003);
        SDKManager.init(game);
        AppDriver.idle(Duration.ZERO);
        // Two forced failures plus the attempt that succeeds make three new calls, for example 5
        // before and 8 after.
        assertEquals(calls + 3, JosAppsClient.getInitCalls());
        assertTrue(logged("init", "init statusCode=907135003"));
    }

    @Test
    public void reportedUpdateShowsTheUpdateDialog() {
        // No update is set yet, so the check made earlier has already logged a failure.
        assertTrue(logged("checkUpdate", "check update failed"));
        AppUpdateClient.setAvailableUpdate(new ApkUpgradeInfo("Plane Game", "1.2.4"));
        SDKManager.checkUpdate();
        AppDriver.idle(Duration.ZERO);
        assertTrue(logged("checkUpdate", "check update success"));
        // The dialog message joins the update's name and version with one space.
        assertEquals("Plane Game 1.2.4", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void signInPageAnswers() {
        // With silent sign-in forced to fail, login falls back to the sign-in page, which
        // signInPage then finds as the next activity started for a result.
        AccountAuthManager.setSilentSignInFails(true);
        SDKManager.login();
        AppDriver.idle(Duration.ZERO);
        // The same page record is reused for every answer below, because receiveResult only needs
        // its intent to route each result.
        ShadowActivity.IntentForResult page = signInPage();

        answer(page, "{\"status\":{\"statusCode\":0},\"account\":{\"openId\":\"page-player\",\"displayName\":\"P\"}}");
        assertEquals("page-player", SignInCenter.get().getAuthAccount().getOpenId());

        answer(page, "{\"status\":{\"statusCode\":7021}}");
        assertEquals("实名认证失败，请退出游戏重新登录。", message(ShadowAlertDialog.getLatestAlertDialog()));

        // This status code offers a retry dialog, and pressing its positive button must start the
        // sign-in page again.
        answer(page, "{\"status\":{\"statusCode\":2012}}");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户取消登录，请点击“确定”重新登录或者退出游戏重试", message(retry));
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(Duration.ZERO);
        signInPage();

        // This status code reopens the sign-in page directly, with no dialog in between.
        answer(page, "{\"status\":{\"statusCode\":2005}}");
        signInPage();

        // A result with no data and a result whose data lacks the sign-in extra are only logged,
        // and the final check confirms that neither reopened the page.
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logged("login", "signIn inetnt is null"));
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(logged("login", "SignIn result is empty"));
        ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        assertTrue("no page reopened", next == null || next.requestCode != SDKManager.SIGN_IN_INTENT);
    }

    @Test
    public void lifecycleHidesAndShowsTheFloatWindow() {
        // Builds its own GameActivity through the full lifecycle so that the controller can drive
        // pause and resume.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        AppDriver.idle(Duration.ZERO);
        View buoy = buoy(controller.get());
        assertEquals(View.VISIBLE, buoy.getVisibility());
        controller.pause();
        assertEquals(View.GONE, buoy.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, buoy.getVisibility());
    }

    /**
     * Takes the next activity started for a result and fails unless it carries the sign-in action
     * and the request code that SDKManager matches results on.
     */
    private ShadowActivity.IntentForResult signInPage() {
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(AccountAuthManager.SIGN_IN_ACTION, page.intent.getAction());
        assertEquals(SDKManager.SIGN_IN_INTENT, page.requestCode);
        return page;
    }

    private void answer(ShadowActivity.IntentForResult page, String json) {
        // The JSON goes under the HUAWEIID_SIGNIN_RESULT extra with RESULT_OK, and idling
        // afterwards lets the handler's work finish before the caller asserts.
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json));
        AppDriver.idle(Duration.ZERO);
    }

    private static View buoy(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(BuoyClient.TAG);
    }


    /**
     * Compares whole messages under one tag only, so a partial message never counts as logged.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }
}
