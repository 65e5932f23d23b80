/*
 * A Dialog that detects touches landing outside its window, beyond a small slop margin, and passes
 * them to an optional listener with the window's decor view as the touched view. The base Dialog
 * still handles every event afterwards.
 */
package com.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class AdDialog extends Dialog {
    /**
     * Optional callback for outside touches; when it is null, outside touches are only handled by
     * the base Dialog.
     */
    private View.OnTouchListener mTouchOutsideListener;

    public AdDialog(Context context) {
        super(context);
    }

    public AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTouchOutsideListener(View.OnTouchListener listener) {
        mTouchOutsideListener = listener;
    }

    public void onTouchOutside(MotionEvent event){
        if (mTouchOutsideListener != null) {
            mTouchOutsideListener.onTouch(getWindow().getDecorView(),event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            onTouchOutside(event);
        }
        // The base handler still runs after the listener, so the Dialog's own
        // cancel-on-touch-outside logic keeps working.
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the decor view, so a touch is outside only when it lies
     * more than the scaled touch slop past an edge. For example, with slop 10 and width 300, x=305
     * is inside and x=311 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
