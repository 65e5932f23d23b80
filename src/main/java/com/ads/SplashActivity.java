package com.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened after the splash ad; hands over to the game.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GameActivity.class));
        // Finishing takes this screen off the back stack, so Back from the game does not return
        // here.
        finish();
    }
}
