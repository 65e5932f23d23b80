/*
 * Tests the in-app purchase path through SDKManager against a scripted IapClient: the priced
 * request, the checkout start, RSA signature checks on purchase data, delivery to the game as a
 * Unity message, and consuming the token. A 2048-bit key pair signs every test purchase, and its
 * public half becomes SDKManager.HW_PAY_PUBLICKEY before each test, so data signed with this pair
 * verifies and other data is refused. Further tests cover failure recovery, replaying owned
 * purchases page by page, request ids that persist across a relaunch, and the store's pay and
 * close buttons.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ads.addons.AddonsManager;
import com.gallafen.jxfxs.huawei.R;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppDriver {
    /**
     * Generated once and kept static, because RSA key generation is slow and every test can share
     * one pair.
     */
    private static KeyPair keys;

    @Before
    public void payKey() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        // IapClient keeps its scripted answers, last request and consumed tokens statically, so
        // they are cleared before and after each test.
        IapClient.reset();
        // The encoded public key is set in Base64, the same encoding sign() uses for the
        // signatures it produces.
        SDKManager.HW_PAY_PUBLICKEY = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    @After
    public void reset() {
        SDKManager.HW_PAY_PUBLICKEY = "";
        IapClient.reset();
    }

    @Test
    public void unpaidPurchaseDeliversNothing() {
        int heard = AppDriver.unityMessages().size();
        // With no purchase intent scripted, checkout never starts and nothing reaches the game;
        // the request still records 6 as "6.00" in CNY with a 22-digit developer payload.
        SDKManager.pay("Coins_1", 6, "1万金币");
        AppDriver.idle(Duration.ZERO);
        PurchaseIntentWithPriceReq req = IapClient.getLastRequest();
        assertEquals("6.00", req.getAmount());
        assertEquals("CNY", req.getCurrency());
        assertTrue(req.getDeveloperPayload().matches("\\d{22}"));
        // Drains the started activities and finds none with the checkout request code.
        assertFalse(checkoutStarted(SDKManager.REQ_CODE_PAY_SUCC));
        assertEquals(heard, AppDriver.unityMessages().size());
    }

    @Test
    public void signedPurchaseChecksOutDeliversAndConsumes() throws Exception {
        // A signed purchase intent with status 0 makes pay start the checkout activity carried in
        // that status.
        IapClient.setNextPurchaseIntent(Task.forResult(signedIntent()));
        SDKManager.pay("Coins_1", 6, "1万金币");
        AppDriver.idle(Duration.ZERO);
        ShadowActivity.IntentForResult checkout = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SDKManager.REQ_CODE_PAY_SUCC, checkout.requestCode);

        // purchaseState 0 plus a valid signature over exactly this string delivers the product and
        // consumes its token.
        String purchase = purchase("Coins_1", 0, "token-1");
        checkoutAnswers(checkout, new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", purchase).putExtra("inAppDataSignature", sign(purchase)));
        assertEquals("AMenu.onPaySuccess(Coins_1)", lastUnityMessage());
        assertEquals(Collections.singletonList("token-1"), IapClient.getConsumedTokens());

        // The same checkout record answers again: returnCode -1 shows the failure toast, and an
        // intent without returnCode shows the cancel toast.
        checkoutAnswers(checkout, new Intent().putExtra("returnCode", -1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        checkoutAnswers(checkout, new Intent());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFailuresRestoreOrResolveAndRetry() throws Exception {
        // The product is already owned; when the purchase intent fails with this status code, pay
        // restores from the owned list and delivers Coins_3.
        String owned = purchase("Coins_3", 0, "token-3");
        IapClient.putOwnedPurchases(null, page(Collections.singletonList(owned), null));
        IapClient.setNextPurchaseIntent(Task.forException(new IapApiException(new Status(60051))));
        SDKManager.pay("Coins_3", 15, "10万金币");
        AppDriver.idle(Duration.ZERO);
        assertEquals("AMenu.onPaySuccess(Coins_3)", lastUnityMessage());

        // A failure carrying a resolution intent starts it with REQ_CODE_PAY_FAIL, and a
        // successful return re-sends a new request for the same product and amount.
        IapClient.setNextPurchaseIntent(Task.forException(new IapApiException(new Status(60050, new Intent("sign-in")))));
        SDKManager.pay("Coins_2", 10, "3万金币");
        AppDriver.idle(Duration.ZERO);
        PurchaseIntentWithPriceReq first = IapClient.getLastRequest();
        ShadowActivity.IntentForResult resolution = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SDKManager.REQ_CODE_PAY_FAIL, resolution.requestCode);
        checkoutAnswers(resolution, new Intent().putExtra("returnCode", 0));
        assertNotSame(first, IapClient.getLastRequest());
        assertEquals("Coins_2", IapClient.getLastRequest().getProductId());
        assertEquals("10.00", IapClient.getLastRequest().getAmount());
    }

    @Test
    public void patchOrderDeliversOnlySignedPaidPurchasesPageByPage() throws Exception {
        String good = purchase("Coins_1", 0, "token-a");
        String unpaid = purchase("Coins_2", 1, "token-b");
        String forged = purchase("Coins_3", 0, "token-c");
        String later = purchase("Coins_4", 0, "token-d");
        // good is paid and signed, unpaid has purchaseState 1, forged gets a wrong signature
        // below, and later sits on the second page reached through the "page-2" token.
        OwnedPurchasesResult first = page(Arrays.asList(good, unpaid, forged), "page-2");
        // The third signature covers good's data, so it does not match forged's and Coins_3 is
        // refused.
        first.setInAppSignature(Arrays.asList(sign(good), sign(unpaid), sign(good)));
        IapClient.putOwnedPurchases(null, first);
        IapClient.putOwnedPurchases("page-2", page(Collections.singletonList(later), null));
        int heard = AppDriver.unityMessages().size();
        SDKManager.patchOrder();
        AppDriver.idle(Duration.ZERO);
        // Only the two signed, paid purchases are delivered, in page order, and only their tokens
        // are consumed.
        assertEquals(Arrays.asList("AMenu.onPaySuccess(Coins_1)", "AMenu.onPaySuccess(Coins_4)"),
                AppDriver.unityMessages().subList(heard, AppDriver.unityMessages().size()));
        assertEquals(Arrays.asList("token-a", "token-d"), IapClient.getConsumedTokens());

        // Data that fails to parse delivers nothing even with a valid signature.
        SDKManager.deliverProduct("not json", sign("not json"));
        assertEquals(heard + 2, AppDriver.unityMessages().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestIdsSurviveARestart() throws Exception {
        // requestIdList is a private static list, reached by reflection to seed and later inspect
        // it.
        Field field = SDKManager.class.getDeclaredField("requestIdList");
        field.setAccessible(true);
        List<String> ids = (List<String>) field.get(null);
        ids.clear();
        ids.addAll(Arrays.asList("req-1", "req-2"));
        SDKManager.saveRequestIdList();
        SDKManager.saveProductId("req-1", "Coins_2");
        // Clearing before the relaunch proves the ids come back from saved storage, not from
        // memory.
        ids.clear();
        AppDriver.launch();
        assertEquals(Arrays.asList("req-1", "req-2"), ids);
        assertEquals("Coins_2", SDKManager.getProductId("req-1"));
        SDKManager.removeProductId("req-1");
        // A removed product id reads back as an empty string, not null.
        assertEquals("", SDKManager.getProductId("req-1"));
    }

    @Test
    public void storePackPaysForItAndCloseHidesTheBackground() {
        AddonsManager.showStore();
        AppDriver.idle(Duration.ZERO);
        // The second coins pack starts a purchase with the pack's product id, price and name.
        game.getWindow().getDecorView().findViewById(R.id.iv_flight_store_coins_pack_2).performClick();
        AppDriver.idle(Duration.ZERO);
        assertEquals("Coins_2", IapClient.getLastRequest().getProductId());
        assertEquals("10.00", IapClient.getLastRequest().getAmount());
        assertEquals("3万金币", IapClient.getLastRequest().getProductName());
        game.getWindow().getDecorView().findViewById(R.id.iv_flight_store_no).performClick();
        AppDriver.idle(Duration.ZERO);
        assertEquals("AMenu.hideStoreBg()", lastUnityMessage());
        // Closing removes the store views from the window after telling the game to hide its
        // background.
        assertNull(game.getWindow().getDecorView().findViewById(R.id.iv_flight_store_no));
    }

    /**
     * Consumes started activities until one has the given code; returns false once the queue is
     * empty, so in either case the entries it passed are gone.
     */
    private boolean checkoutStarted(int requestCode) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(game).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                return true;
            }
        }
        return false;
    }

    private void checkoutAnswers(ShadowActivity.IntentForResult page, Intent data) {
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, data);
        AppDriver.idle(Duration.ZERO);
    }

    /**
     * Signs the payment data with the test key, and status 0 carries the checkout intent that pay
     * will start.
     */
    private PurchaseIntentResult signedIntent() throws Exception {
        PurchaseIntentResult result = new PurchaseIntentResult();
        result.setPaymentData("{\"productId\":\"Coins_1\"}");
        result.setPaymentSignature(sign(result.getPaymentData()));
        result.setStatus(new Status(0, new Intent(IapClient.CHECKOUT_ACTION)));
        return result;
    }

    /**
     * Signs each purchase in list order; a null continuation token marks the last page.
     */
    private OwnedPurchasesResult page(List<String> purchases, String continuationToken) throws Exception {
        OwnedPurchasesResult page = new OwnedPurchasesResult();
        page.setInAppPurchaseDataList(purchases);
        List<String> signatures = new ArrayList<>();
        for (String purchase : purchases) {
            signatures.add(sign(purchase));
        }
        page.setInAppSignature(signatures);
        page.setContinuationToken(continuationToken);
        return page;
    }

    /**
     * Builds the purchase JSON by concatenation with no escaping, so ids and tokens must not
     * contain quotes.
     */
    private static String purchase(String productId, int state, String token) {
        return "{\"productId\":\"" + productId + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token + "\"}";
    }

    /**
     * SHA256withRSA over the UTF-8 bytes, returned in Base64; callers must only sign after payKey
     * has created the pair.
     */
    private static String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

}
