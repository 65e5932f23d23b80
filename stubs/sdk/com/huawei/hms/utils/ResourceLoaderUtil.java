/* Stand-in for the HMS resource helper (the HMS core is not rebuilt here): keeps the context. */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context c) {
        context = c;
    }
}
