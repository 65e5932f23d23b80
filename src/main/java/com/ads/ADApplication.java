package com.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.ads.addons.DailyCounterUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the settings file from assets and starts the ad and store SDKs; the game activity hands
 * its lifecycle to the static methods below.
 */
public class ADApplication extends Application {
    private static final String PROPERTIES_FILE = "config.properties";
    /**
     * Looked up by LotteryDialog through reflection, to show a reward video.
     */
    public static Class<?> AdMangerClazz = AdManger.class;
    /**
     * Static, so the values loaded once in onCreate are shared by every caller in the process.
     * Until the load ends every lookup finds nothing.
     */
    private static final Properties properties = new Properties();

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or unreadable file is only logged. Properties then stays empty, so
        // getPropertie returns null or the default, and the SDK init below still runs.
        try (InputStream in = getAssets().open(PROPERTIES_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e("ADApplication", "load " + PROPERTIES_FILE + " failed", e);
        }
        // Runs after the load, so anything the SDK init reads through getPropertie sees the file's
        // values.
        AdManger.initSDK(this);
        SDKManager.initSDK(this);
    }

    public static String getPropertie(String key) {
        return properties.getProperty(key);
    }

    public static String getPropertie(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * A comma-separated list such as "0,30"; an absent or empty key gives an empty array.
     */
    public static int[] getIntArrayPropertie(String key) {
        String value = getPropertie(key, "").trim();
        if (value.isEmpty()) {
            return new int[0];
        }
        // split drops trailing empty strings, so "0,30," gives {0, 30}. An empty entry in the
        // middle, as in "0,,30", throws NumberFormatException.
        String[] parts = value.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each entry is trimmed first, so "0, 30" also gives {0, 30}.
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    public static void init(Activity activity) {
        AdManger.init(activity);
        SDKManager.init(activity);
        PatchText.init(activity);
        DailyCounterUtil.refreshTime();
    }

    public static void onPause() {
        AdManger.onPause();
        SDKManager.onPause();
    }

    public static void onResume() {
        AdManger.onResume();
        SDKManager.onResume();
    }

    public static void onDestroy() {
        AdManger.onDestroy();
        SDKManager.onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKManager.onActivityResult(requestCode, resultCode, data);
    }
}
