/*
 * Loads a bundled native library and declares three native functions; test() calls a and b only
 * after a successful load, logging each result.
 */
package com.gallafen.jxfxs.huawei;

import android.util.Log;

public class NativeLoader {
    private static final String libraryName = "WqrtJrdMMAfT";

    public static final boolean loadNativeLibrary() {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void test() {
        if (loadNativeLibrary()) {
            int code = a("wyXsCIw9YE1NvNvPw");
            Log.e("====>", "re:" + code);
            int status = b();
            Log.e("====>", "re2:" + status);
        }
    }

    public static native int a(String str);

    public static native int b();

    public static native String d(String str);
}
