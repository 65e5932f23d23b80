/*
 * Typed read and write helpers over one private SharedPreferences file; the type is chosen from
 * the runtime class of the default or the saved value. keyOfToday prefixes a key with the current
 * date so that a value only counts on the day it was written. Unsupported types read back as null
 * and are not saved.
 */
package com.ads.addons;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefUtil {
    public static final String key_value_pay_request_id = "key_value_pay_request_id";
    public static final  String key_value_pay_type = "key_value_pay_type";

    /**
     * The default's class picks the getter, so a null default or an unsupported type returns null.
     */
    public static <T> T getValue(Context context, String key, T defaultValue) {
        Object value = null;
        // Any error, such as a ClassCastException when the key holds another type, is swallowed
        // and gives null, so callers that unbox the result would get a NullPointerException.
        try {
            SharedPreferences settings = context.getSharedPreferences("RopeUtil_save", Context.MODE_PRIVATE);
            if (defaultValue instanceof Boolean) {
                value = settings.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                value = settings.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = settings.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = settings.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof String) {
                value = settings.getString(key, (String) defaultValue);
            }
        } catch (Throwable th) {
        }
        return (T) value;
    }

    public static String keyOfToday(String key) {
        // Uses the default locale and time zone, so the day changes at local midnight; keys from
        // earlier days are simply no longer read.
        return new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + key;
    }


    /**
     * apply() updates memory at once and writes to disk in the background; values of other types
     * are dropped without notice.
     */
    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences settings = context.getSharedPreferences("RopeUtil_save", Context.MODE_PRIVATE);
        if (value instanceof Boolean) {
            settings.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Integer) {
            settings.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            settings.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Float) {
            settings.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof String) {
            settings.edit().putString(key, (String) value).apply();
        }
    }

}
