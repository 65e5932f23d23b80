/*
 * Unity game activity that forwards each activity result to ADApplication after the Unity player
 * handles it.
 */
package com.ads;

import android.content.Intent;

import com.unity3d.player.UnityPlayerNativeActivity;

public class GameActivity extends UnityPlayerNativeActivity {

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ADApplication.onActivityResult(requestCode, resultCode, data);

    }
}
