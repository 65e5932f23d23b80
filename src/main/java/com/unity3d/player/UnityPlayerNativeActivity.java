/*
 * Hosts a UnityPlayer view inside a NativeActivity, forwarding input, configuration, focus and
 * lifecycle events to it and mirroring create, pause, resume and destroy to ADApplication. The
 * player is built in onCreate, so every other callback relies on onCreate having run first.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ads.ADApplication;

@SuppressWarnings("unused")
public class UnityPlayerNativeActivity extends NativeActivity {


    protected UnityPlayer mUnityPlayer;

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events go straight to the player here; other actions fall
        // through to the default dispatch, which can reach onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Passing null undoes the surface callback NativeActivity registers in super.onCreate,
        // which is why this must follow that call.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        ADApplication.init(this);
        mUnityPlayer.requestFocus();
    }

    @Override protected void onDestroy ()
    {
        mUnityPlayer.quit();
        super.onDestroy();
        ADApplication.onDestroy();
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
            return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        ADApplication.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        ADApplication.onResume();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
