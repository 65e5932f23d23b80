/*
 * Bridges a Unity game to the HMS game, account, in-app purchase and update services through
 * static methods that share one stored Activity. The host calls initSDK from the Application, then
 * init(Activity), and forwards its onResume, onPause and onActivityResult calls here. After a
 * successful service init, control runs through silent sign-in (or the sign-in screen), then the
 * current player, then the player's extra info. pay opens a checkout; results come back through
 * onActivityResult, where verified purchases are delivered to Unity and then consumed.
 * queryPurchases replays owned purchases through the same delivery path.
 */
package com.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.common.CipherUtil;
import com.huawei.common.ExceptionHandle;
import com.huawei.common.IapApiCallback;
import com.huawei.common.IapRequestHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.unity3d.player.UnityPlayer;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SDKManager {

    /**
     * Set by init(Activity), then used by every SDK call and SharedPreferences access, so
     * init(Activity) must run before any other method here; showToast is the only one that checks
     * it for null.
     */
    private static Activity mActivity;
    /**
     * 15 * 60 * 1000 = 900000 milliseconds, i.e. 15 minutes.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000;
    /**
     * Request codes matched in onActivityResult: the sign-in screen comes back with
     * SIGN_IN_INTENT, the checkout with REQ_CODE_PAY_SUCC, and a failed purchase's resolution
     * screen with REQ_CODE_PAY_FAIL.
     */
    public static final int SIGN_IN_INTENT = 3000;     // 华为登录
    public static final int REQ_CODE_PAY_SUCC = 6666;
    public static final int REQ_CODE_PAY_FAIL = 8888;
    public static final int REQ_CODE_FCM = 1000;
    /**
     * The HW_* fields are filled from app properties in initSDK; of them, only HW_PAY_PUBLICKEY is
     * read here, to check payment and purchase signatures.
     */
    public static String HW_SDK_APP_ID;
    public static String HW_MerchantName;
    public static String HW_APP_SECRET;
    public static String HW_GAME_PUBLICKEY;
    public static String HW_GAME_SECRETKEY;
    public static String HW_PAY_ID;
    public static String HW_CPID;
    public static String HW_PAY_PUBLICKEY;
    public static String HW_PAY_SECRETKEY;
    /**
     * Becomes true only in the init success callback and never goes back to false; until then
     * showFloatWindowNewWay does nothing.
     */
    private static boolean hasInit = false;
    /**
     * Player id saved by getCurrentPlayer; gamePlayExtra returns early while it is null or empty.
     */
    private static String mUserId;
    /**
     * mProductId, mProductName and mProductPrice keep the last pay arguments so the
     * REQ_CODE_PAY_FAIL branch of onActivityResult can run pay again with the same values.
     */
    private static String mProductId;
    private static String mProductName;//产品名称
    private static int  mProductPrice;
    /**
     * Copy of the list in the "RequestIdList" preferences, reloaded by getRequestIdList and
     * written back by saveRequestIdList.
     */
    private static ArrayList<String> requestIdList = new ArrayList<>();

    /**
     * Handler on the main looper; its handleMessage does nothing, so posted messages are ignored.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        }
    };

    public SDKManager() {

    }

    /**
     * 在Application中调用，一般用于初始化系统SDK操作
     */
    public static void initSDK(Application application) {
        // Runs from the Application, before any Activity exists, so these values are set before
        // pay or deliverProduct read HW_PAY_PUBLICKEY.
        HW_SDK_APP_ID = ADApplication.getPropertie("HW_SDK_APP_ID");
        HW_MerchantName = ADApplication.getPropertie("HW_MerchantName");
        HW_APP_SECRET = ADApplication.getPropertie("HW_APP_SECRET");
        HW_GAME_PUBLICKEY = ADApplication.getPropertie("HW_GAME_PUBLICKEY");
        HW_GAME_SECRETKEY = ADApplication.getPropertie("HW_GAME_SECRETKEY");
        HW_PAY_ID = ADApplication.getPropertie("HW_PAY_ID");
        HW_CPID = ADApplication.getPropertie("HW_CPID");
        HW_PAY_PUBLICKEY = ADApplication.getPropertie("HW_PAY_PUBLICKEY");
        HW_PAY_SECRETKEY = ADApplication.getPropertie("HW_PAY_SECRETKEY");

        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * The Activity is stored first because getRequestIdList and FangCM.init both use it.
     * checkUpdate starts right after init() without waiting for init's callback.
     */
    public static void init(Activity activity){
        mActivity = activity;
        getRequestIdList();
        FangCM.isOn = true;
        FangCM.init(mActivity);

        init();
        //检查应用更新
        checkUpdate();
    }

    private static void init()
    {
        // init(): starts the game service with the default game sign-in parameters. On success it
        // sets hasInit, shows the floating window and starts login. On failure it calls itself
        // again for every ApiException status code, so it keeps retrying; other exception types
        // are only dropped.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity);
        ResourceLoaderUtil.setmContext(mActivity);
        // If the anti-addiction check asks the game to exit, the Activity is finished and the
        // whole process ends.
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                ///执行游戏退出动作
                mActivity.finish();
                System.exit(0);
            }
        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("init" , "init success");
                        hasInit = true;
                        showFloatWindowNewWay();
                        SDKManager.login();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            Log.e("init" , "init statusCode=" + statusCode);
                            // All three branches re-run init(); the two named codes differ only in
                            // what gets logged.
                            if (statusCode == 7401) {
                                ///游戏处理用户拒绝协议的问题
                                Log.e("init" , "has reject the protocol");
                                SDKManager.init();
                            } else if (statusCode == 907135003) {
                                SDKManager.init();
                            } else {
                                SDKManager.init();
                            }
                        }
                    }
                });
    }

    /**
     * Finishes the Activity, then System.exit(0) ends the process.
     */
    public static void exit()
    {
        mActivity.finish();
        System.exit(0);
    }

    /**
     * 静默检测app是否有更新，同时注册更新状态监听，需要注意的是本方法只负责检查是否有更新和回调，请勿做其他任何操作
     * 如果有更新会触发onUpdateInfo回调
     */
    public static void checkUpdate() {
        // The result arrives later in UpdateCallBack, not in this method.
        AppUpdateClient client = JosApps.getAppUpdateClient(mActivity);
        client.checkAppUpdate(mActivity, new UpdateCallBack(mActivity));
    }

    /**
     * Starts a priced purchase. The request carries a unique payload; on success, the checkout
     * opens only if the returned payment data passes the signature check. Its result arrives in
     * onActivityResult with REQ_CODE_PAY_SUCC. The failure codes are handled in the listener
     * below.
     */
    public static void pay(String productId, int price, String productName) {
        mProductId = productId;
        mProductName = productName;
        mProductPrice = price;
        // Payload = 17-digit timestamp plus a 5-digit random suffix, e.g. a timestamp followed by
        // "00042" when rand is 42, giving a 22-character value.
        DateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom random = new SecureRandom();
        // nextInt() can be negative: -1234567 % 100000 = -34567, which is then flipped to 34567;
        // the result stays within 0..99999, so %05d always prints exactly five digits.
        int rand=random.nextInt()%100000;
        if(rand<0) rand = -rand;
        String date_code = String.format("%s%05d" , sdf.format(new Date()) , rand);
        // The price comes in whole units and is sent with two decimals, e.g. 6 becomes "6.00".
        String strPrice = price + ".00";//华为的价格单位是元，分的话是两位小数

        //         发起支付，拉起华为收银台页面
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setCurrency("CNY");//币种简码。
        req.setDeveloperPayload(date_code);
        req.setPriceType(0);
        req.setSdkChannel("1");
        req.setProductName(productName);
        req.setAmount(strPrice);
        req.setProductId(productId);
        req.setServiceCatalog("X6");
        req.setCountry("CN");
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntentWithPrice(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                //验签后拉起支付收银台页面
                boolean ret  = CipherUtil.doCheck(result.getPaymentData(), result.getPaymentSignature(), HW_PAY_PUBLICKEY);
                // If the signature check fails, or the status has no resolution, nothing is shown
                // and the caller gets no signal.
                if (ret) {
                    Status status = result.getStatus();
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(mActivity, REQ_CODE_PAY_SUCC);
                        } catch (IntentSender.SendIntentException exp) {
                            exp.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    // Per the comment below, 60051 means the product is already owned, so owned
                    // purchases are queried again from the first page to deliver it. 60050 and
                    // 60055 open the service's resolution screen; its result comes back with
                    // REQ_CODE_PAY_FAIL and the purchase is retried there. Other codes, and
                    // exceptions that are not IapApiException, are ignored.
                    switch (returnCode) {
                        case 60051:
                            // 已拥有该商品，应检查该商品是否发放，如果没有发放需要发放该商品。
                            // 获取用户已有的购买信息
                            queryPurchases(null);
                            break;
                        case 60050:
                        case 60055:
                            Status status = apiException.getStatus();
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(mActivity, REQ_CODE_PAY_FAIL);
                                } catch (IntentSender.SendIntentException exp) {
                                    exp.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Writes the count under "RequestIdNums" and each entry under "item_<index>". Keys left from a
     * longer old list stay in the file but are not read back, because getRequestIdList reads only
     * up to the count. commit() writes synchronously.
     */
    public static void saveRequestIdList(){
        SharedPreferences sp = mActivity.getSharedPreferences("RequestIdList", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        int size = requestIdList.size();
        ed.putInt("RequestIdNums", size);
        for (int i = 0; i < requestIdList.size(); i++) {
            ed.putString("item_"+i, requestIdList.get(i));
        }
        ed.commit();
    }

    /**
     * Returns "" when no product id was saved for this request id.
     */
    public static String getProductId(String requestid){
        SharedPreferences sp = mActivity.getSharedPreferences("RequestIdList", Context.MODE_PRIVATE);
        return sp.getString("productid_"+requestid, "");
    }

    public static void saveProductId(String requestid, String productid){
        SharedPreferences sp = mActivity.getSharedPreferences("RequestIdList", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("productid_"+requestid, productid);
        ed.commit();
    }
    /**
     * Opens an editor only when the key exists, so removing an unknown id writes nothing.
     */
    public static void removeProductId(String requestid){
        SharedPreferences sp = mActivity.getSharedPreferences("RequestIdList", Context.MODE_PRIVATE);
        if (sp.contains("productid_"+requestid)) {
            SharedPreferences.Editor ed = sp.edit();
            ed.remove("productid_"+requestid);
            ed.commit();
        }
    }

    /**
     * Clears the in-memory list first so that loading twice does not duplicate entries; an index
     * with no stored value is added as "".
     */
    public static void getRequestIdList(){
        requestIdList.clear();
        SharedPreferences sp = mActivity.getSharedPreferences("RequestIdList", Context.MODE_PRIVATE);
        int size = sp.getInt("RequestIdNums", 0);
        String item = "";
        for (int i = 0; i < size; i++) {
            item = sp.getString("item_"+i, "");
            requestIdList.add(item);
        }

    }
    /**
     * Called from the host's onResume; it has no effect until init has succeeded.
     */
    public static void onResume()
    {
        showFloatWindowNewWay();
    }
    /**
     * Unlike showing, hiding is not gated on hasInit.
     */
    public static void onPause()
    {
        hideFloatWindowNewWay();
    }

    /**
     * Tries silent sign-in first. On success the account is stored in SignInCenter and the player
     * is fetched. An ApiException failure falls back to the interactive sign-in screen; other
     * exceptions stop the flow.
     */
    public static void login() {
        Task<AuthAccount> task = AccountAuthManager.getService(mActivity, getHuaweiIdParams())
                .silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                // The sign-in is successful, and the user's ID information and authorization code are obtained.
                Log.e("login" , "signIn success");
                Log.e("login" , "display:" + authAccount.getDisplayName());
                SignInCenter.get().updateAuthAccount(authAccount);
                //获取玩家的信息
                SDKManager.getCurrentPlayer();
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The sign-in failed. Try to sign in explicitly using getSignInIntent().
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Log.e("login" , "signIn failed:" + apiException.getStatusCode());
                            Log.e("login" , "start getSignInIntent");
                            SDKManager.signInNewWay();
                        }
                    }
                });

    }

    public static void signInNewWay() {
        // startActivityForResult is posted to the UI thread because this can be reached from task
        // callbacks; the result returns through onActivityResult with SIGN_IN_INTENT.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent signInIntent = AccountAuthManager.getService(mActivity, getHuaweiIdParams()).getSignInIntent();
                mActivity.startActivityForResult(signInIntent, SIGN_IN_INTENT);
            }
        });
    }

    /**
     * Reads the JSON result from the "HUAWEIID_SIGNIN_RESULT" extra. Status 0 continues like a
     * silent sign-in, 7021 shows a dialog that exits the game, 2012 or 7004 offers retry or exit,
     * and any other code reopens the sign-in screen at once. A missing intent, an empty extra or
     * bad JSON only logs, and the flow stops.
     */
    public static void handleSignInResult(Intent data) {
        if (data == null) {
            Log.e("login" , "signIn inetnt is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.e("login" , "SignIn result is empty");
            return;
        }

        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.e("login" , "Sign in success.");
                Log.e("login" , "Sign in result: " + signInResult.toJson());
                SignInCenter.get().updateAuthAccount(signInResult.getAccount());
                //获取玩家的信息
                getCurrentPlayer();
            } else {
                if (7021 == signInResult.getStatus().getStatusCode()) {
                    SDKManager.showDialog(mActivity, true, "实名认证失败，请退出游戏重新登录。");
                } else if (signInResult.getStatus().getStatusCode() == 2012 || signInResult.getStatus().getStatusCode() == 7004) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                            dialogBuilder.setMessage("用户取消登录，请点击“确定”重新登录或者退出游戏重试");
                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 重新登录
                                    SDKManager.signInNewWay();
                                }
                            });
                            dialogBuilder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 退出游戏
                                    mActivity.finish();
                                    System.exit(0);
                                }
                            });
                            // Not cancellable by back or by an outside tap, so the player must
                            // choose to retry or to exit.
                            dialogBuilder.setCancelable(false);
                            AlertDialog dialog = dialogBuilder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    });
                } else {
                    Log.e("login" , "Sign in failed: " + signInResult.getStatus().getStatusCode());
                    SDKManager.signInNewWay();
                }
            }
        } catch (JSONException e) {
            Log.e("login" , "Failed to convert json from signInResult.");
        }
    }

    /**
     * Fetches the signed-in player and saves its id in mUserId before gamePlayExtra runs, because
     * gamePlayExtra needs it. If the call fails with 7400 or 7018, the service init starts over,
     * which leads back into login.
     */
    public static void getCurrentPlayer() {
        // The cast assumes the client returned is a PlayersClientImpl; any other type throws
        // ClassCastException.
        Task<Player> task = ((PlayersClientImpl) Games.getPlayersClient(mActivity)).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String name = player.getDisplayName();
                String playerId = player.getPlayerId();
                int playerLevel = player.getLevel();
                String ts = player.getSignTs();
                String title = player.getPlayerSign();
                Log.e("login" , "display:" + name + "\nplayerId:" + playerId + "\nplayerLevel:" + playerLevel + "\ntimestamp:" + ts + "\nplayerSign:" + title);
                mUserId = playerId;
                // 开启游戏防沉迷检测
                SDKManager.gamePlayExtra();
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Log.e("login" , "rtnCode:" + apiException.getStatusCode());
                            if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                                // 重新初始化
                                SDKManager.init();
                            }
                        }
                    }
                });
    }

    /**
     * 获取玩家的附加信息（实名、成年、游玩时长），需先通过 getCurrentPlayer 获取到玩家。
     */
    public static void gamePlayExtra() {
        logi("gamePlayExtra");
        // Guard for being called before getCurrentPlayer has stored a player id.
        if (TextUtils.isEmpty(mUserId)) {
            logi("GetCurrentPlayer first.");
            return;
        }

        Task<PlayerExtraInfo> task = Games.getPlayersClient(mActivity).getPlayerExtraInfo(null);

        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                // The extra info is only logged; nothing here acts on the real-name, adult or
                // play-time values.
                if (playerExtraInfo != null) {
                    boolean isRealName = playerExtraInfo.getIsRealName(); // Is real name
                    boolean isAdult = playerExtraInfo.getIsAdult(); // Is an adult
                    String playerId = playerExtraInfo.getPlayerId(); // player id
                    long playerDuration = playerExtraInfo.getPlayerDuration(); // Game time
                    logi("IsRealName: " + isRealName + ", IsAdult: " + isAdult + ", PlayerId: " + playerId + ", PlayerDuration: " + playerDuration);
                } else {
                    logi("Player extra info is empty.");
                }
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            logi("gamePlayExtra rtnCode:" + apiException.getStatusCode());
                        }
                    }
                });
    }

    public static void showToast(String msg)
    {
        // Returns without doing anything before init(Activity) has stored an Activity.
        if(mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logi(String msg)
    {
        // Every message goes out at info level under the "FangCM" tag.
        Log.i("FangCM" , msg);
    }

    /**
     * Must be forwarded from the host Activity's onActivityResult; request codes other than the
     * three matched here are ignored.
     */
    public static void onActivityResult(int requestCode , int resultCode , Intent data)
    {
        logi("onActivityResult requestCode:" + requestCode);
        if(requestCode == SIGN_IN_INTENT)
        {
            SDKManager.handleSignInResult(data);
        }
        else if(requestCode == REQ_CODE_PAY_SUCC){
            if(data == null)
            {
                Log.e("onActivityResult" , "data is null");
                return;
            }
            // 支付完成 获取支付结果
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity)
                    .parsePurchaseResultInfoFromIntent(data);
            // 0 delivers the purchase after verification, -1 and 60000 show a short toast, and
            // other codes do nothing.
            switch (purchaseResultInfo.getReturnCode()){
                case 0:
                    // 支付成功 检验签名订单数据
                    SDKManager.deliverProduct(purchaseResultInfo.getInAppPurchaseData() , purchaseResultInfo.getInAppDataSignature());
                    break;
                case -1:
                    // 支付失败
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case 60000:
                    // 支付取消
                    Toast.makeText(mActivity, "支付已取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }else if (requestCode == REQ_CODE_PAY_FAIL){
            // When the resolution screen reports code 0, the last purchase is started again from
            // the saved id, price and name.
            if (IapClientHelper.parseRespCodeFromIntent(data) == 0) {
                SDKManager.pay(mProductId,mProductPrice,mProductName);
            }
        }
    }

    /**
     * 验签、解析订单
     * @param inAppPurchaseData
     * @param inAppDataSignature
     */
    public static void deliverProduct(String inAppPurchaseData , String inAppDataSignature)
    {
        // Delivers only when the signature check passes and the purchase state is 0. Unity is told
        // first, then the purchase is consumed, so consumption never happens without delivery. A
        // parse failure or a failed check leaves the purchase unconsumed, so a later
        // queryPurchases returns it again.
        if (CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature ,HW_PAY_PUBLICKEY)) {
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                if (purchaseState != 0) {
                    return;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                // Sends the product id to the "onPaySuccess" method of the Unity object named
                // "AMenu".
                UnityPlayer.UnitySendMessage("AMenu" ,"onPaySuccess" , inAppPurchaseDataBean.getProductId());
                // 验签后进行商品交付，只有交付成功才能执行确认发货。
                // 没有对商品进行发货的情况，请不要确认发货，否则无法再次收到购买的信息。
                IapRequestHelper.consumeOwnedPurchase(Iap.getIapClient(mActivity), purchaseToken);
            } catch (JSONException e) {
                Log.e("HWPAY" , "delivery:" + e.getMessage());
                // 失败
            }
        }
        else{
            // 失败
            Log.e("HWPAY" , "delivery fail");
        }
    }

    /**
     * 查询购买的商品
     * @param continuationToken
     */
    public static void queryPurchases(String continuationToken) {
        // Type 0 asks for owned purchases of that type. Entry i in the data list is matched with
        // entry i in the signature list, and each pair goes through deliverProduct. When a
        // continuation token comes back, the method calls itself with it until no more pages
        // remain.
        IapRequestHelper.obtainOwnedPurchases(Iap.getIapClient(mActivity), 0, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    Log.e("HWPAY" , "obtainOwnedPurchases result is null");
                    return;
                }
                Log.i("HWPAY" ,"obtainOwnedPurchases, success");
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> data = result.getInAppPurchaseDataList();
                    List<String> signature = result.getInAppSignature();
                    for(int i = 0; i < data.size(); i++){
                        deliverProduct(data.get(i) , signature.get(i));
                    }
                }

                // 判断是否存在更多未完成的订单，如果存在继续查询
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    // 进行继续查询
                    queryPurchases(result.getContinuationToken());
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e("HWPAY" ,"obtainOwnedPurchases, type=" + 0 + ", "
                        + e.getMessage());
                // Failures go to ExceptionHandle with the current Activity, after being logged.
                ExceptionHandle.handle(mActivity, e);
            }
        });
    }

    public static void patchOrder()
    {
        // A null token starts the owned-purchase query from the first page.
        queryPurchases(null);
    }

    /**
     * Creates a new set of the default game sign-in parameters on each call; both login and the
     * sign-in screen use it.
     */
    public static AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * 需要在游戏主线程调用(例如在onResume生命周期中调用)！
     */
    private static void showFloatWindowNewWay() {
        // Does nothing until service init has succeeded, so onResume before that point shows no
        // window.
        if(hasInit)
            Games.getBuoyClient(mActivity).showFloatWindow();
    }

    /**
     * 需要在游戏主线程调用(例如在onPause生命周期中调用)！
     */
    private static void hideFloatWindowNewWay() {
        Games.getBuoyClient(mActivity).hideFloatWindow();
    }

    /**
     * Shows a message dialog on the UI thread that cannot be dismissed by back or by an outside
     * tap. With forceExit, pressing the button also finishes the Activity and ends the process.
     */
    public static void showDialog(final Activity ctx , final boolean forceExit , final String msg) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(ctx)
                        .setMessage(msg)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(forceExit) {
                                    ctx.finish();
                                    System.exit(0);
                                }
                            }
                        }).setCancelable(false).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public static void showCustomerService() {
        // Uses the non-forced form, so the game keeps running after the button is pressed.
        showDialog(mActivity , false , "若有问题请联系官方客服邮箱service@games.example。我们将竭诚为您服务！");
    }

    /**
     * onDestroy and onStop are lifecycle hooks with empty bodies.
     */
    public static   void onDestroy()
    {
    }

    public static void onStop(){
    }



    /**
     * Receives the result of checkUpdate. Only onUpdateInfo can act: when the
     * "updatesdk_update_info" extra holds an ApkUpgradeInfo, it shows the update dialog; any other
     * outcome is only logged.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {

        private Activity apiActivity;

        private UpdateCallBack(Activity apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // 当更新检查完成后回调
            if(intent != null){
                // A null intent, or an extra of any other type, shows no dialog.
                Serializable info=intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    // 检测有更新
                    Log.e("checkUpdate" , "check update success");
                    AppUpdateClient client = JosApps.getAppUpdateClient(apiActivity);
                    client.showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);
                } else {
                    //检测无更新
                    Log.e("checkUpdate" , "check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager" , "info not instanceof ApkUpgradeInfo");
            Log.e("checkUpdate" , "check update failed");
        }

        @Override
        public void onMarketStoreError(int errCode) {
            Log.e("checkUpdate" , "check update failed");
        }

        @Override
        public void onUpdateStoreError(int errCode) {
            Log.e("checkUpdate" , "check update failed");
        }
    }

}
