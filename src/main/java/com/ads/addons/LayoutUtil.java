/*
 * Android view helpers for the add-on overlays. They convert between dp and pixels, build image
 * views from assets or drawables with layout params that match the intended parent, add a bottom
 * text overlay through WindowManager, capture the activity screen and look up resource ids by
 * name. The only shared state is the window flag value used for WindowManager layout params.
 * Resource ids come from Resources.getIdentifier, which returns 0 when the app package has no
 * resource of that name and type.
 */
package com.ads.addons;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class LayoutUtil {

    public static int dip2px(Activity a, float dip) {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest value: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        return (int) (dip * dm.density + 0.5f);
    }

    public static int px2dip(Activity a, int px) {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // The same rounding in reverse: 23 px at density 1.5 gives 15.33 + 0.5, truncated to 15
        // dp.
        return (int) (px / dm.density + 0.5f);
    }

    public static int getDisplayDips(Activity a) {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        return px2dip(a, dm.widthPixels);
    }

    public static int windowManagerFlags = 67174696;

    /**
     * Width and height are used as given, in pixels. cover only selects the params class:
     * FrameLayout or LinearLayout params, which need a four-entry margins array, or otherwise
     * window params, which ignore margins.
     */
    public static ImageView getImageView(Context context, String imageUrl, int width, int height, int gravity, int[] margins, Object cover) {
        ImageView button = new ImageView(context);
        try (InputStream in = context.getAssets().open(imageUrl)) {
            // A missing or unreadable asset is logged, and the view is returned without an image.
            button.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cover instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // A gravity of 888 leaves the params' gravity at its default.
            if (gravity != 888) params.gravity = gravity;
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setLayoutParams(params);
        } else if (cover instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (gravity != 888) params.gravity = gravity;
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setLayoutParams(params);
        } else {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, windowManagerFlags);
            if (gravity != 888) params.gravity = gravity;
            params.width = width;
            params.height = height;
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setLayoutParams(params);
        }
        return button;
    }

    public static ImageView getImageView(Context context, Drawable image, int width, int height, int gravity, int[] margins, Object cover) {
        ImageView button = new ImageView(context);
        button.setImageDrawable(image);
        // Positive sizes are treated as dp and converted, which needs an Activity context. Zero or
        // negative values, such as MATCH_PARENT and WRAP_CONTENT, pass through unchanged.
        if (width > 0) {
            width = dip2px((Activity) context, width);
        }
        if (height > 0) {
            height = dip2px((Activity) context, height);
        }
        // In this overload, a null cover selects FrameLayout params, and any other value selects
        // LinearLayout params whatever its type.
        if (cover == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            if (gravity != 888) params.gravity = gravity;
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (gravity != 888) params.gravity = gravity;
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setLayoutParams(params);
        }
        return button;
    }

    /**
     * Attaches a full-width, non-focusable window at the bottom of the screen that holds centered
     * text. It then hides the text and returns it so the caller can show it later, while the
     * window itself stays attached.
     */
    public static TextView getRightVersionTextView(Context context) {
        FrameLayout l = new FrameLayout(context);
        l.removeAllViews();

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM | Gravity.CENTER;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.format = PixelFormat.RGBA_8888;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt = new TextView(context);

        txt.setText("软件著作权人：示例工作室 软著登记号：2016SR339393 出版单位：样本出版社 \n审批文号：新广出审[2017]2163号 ISBN：ISBN 978-7-7979-5474-7 备案文号：文网游备字[2017]M-CSG 0960号");
        txt.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels, so the text size is set in raw pixel units.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px((Activity) context, 12));
        l.addView(txt, fl);
        wm.addView(l, lp);
        txt.setVisibility(View.GONE);
        return txt;
    }

    public static ViewGroup getDecorView(Activity a) {
        return (ViewGroup) a.getWindow().getDecorView();
    }

    public static int layoutResourceId(Activity a, String resname) {
        return a.getResources().getIdentifier(resname, "layout", a.getPackageName());
    }

    public static int idResourceId(Activity a, String resname) {
        return a.getResources().getIdentifier(resname, "id", a.getPackageName());
    }

    public static Bitmap activityShot(Activity activity) {
        // The decor view's drawing cache holds the whole window, including the status bar area.
        View cacheView = activity.getWindow().getDecorView();
        cacheView.setDrawingCacheEnabled(true);
        cacheView.buildDrawingCache();

        Rect frame = new Rect();
        cacheView.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        int pausedCanvasWidth = dm.widthPixels;
        // 减掉状态栏高度
        int pausedCanvasHeight = dm.heightPixels - statusBarHeight;

        Bitmap bmp = cacheView.getDrawingCache();
        // Example: a 1080×1920 display with a 72 px top gives a 1080×1848 bitmap that starts at
        // row 72.
        Bitmap pausedScreen = Bitmap.createBitmap(bmp, 0, statusBarHeight, pausedCanvasWidth, pausedCanvasHeight);
        // The cache is released only after the crop, because createBitmap reads from it.
        cacheView.destroyDrawingCache();
        cacheView.setDrawingCacheEnabled(false);
        return pausedScreen;
    }

    public static Bitmap getBitMapFromAssets(Activity a, String fileName) {
        try (InputStream in = a.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null on a read failure, and getBitMapDrawableFromAssets passes that null
            // on.
            return null;
        }
    }

    public static BitmapDrawable getBitMapDrawableFromAssets(Activity a, String fileName) {
        Bitmap bmp = getBitMapFromAssets(a, fileName);
        if (bmp != null) {
            return new BitmapDrawable(bmp);
        } else {
            return null;
        }
    }

    public static int getLayoutResourceId(Activity a, String resname) {
        return a.getResources().getIdentifier(resname, "layout", a.getPackageName());
    }

    public static int getIdResourceId(Activity a, String resname) {
        return a.getResources().getIdentifier(resname, "id", a.getPackageName());
    }

    public static int getDrawableResourceId(Activity a, String resname) {
        return a.getResources().getIdentifier(resname, "drawable", a.getPackageName());
    }

}
