/*
 * Shows a first-run agreement dialog that only its two buttons can close. Agreeing stores the flag
 * in SharedInfoService and then requests the storage permissions, while refusing just finishes the
 * activity. Once the permission answer arrives, whatever it is, control passes to
 * HWSplashAdActivity.
 */
package com.ads.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ads.HWSplashAdActivity;
import com.ads.util.PermissionUtil;
import com.ads.util.SharedInfoService;

/**
 * First run: asks for the user agreement and the runtime permissions, then goes back to the
 * splash screen.
 */
public class ProtocolActivity extends Activity {
    private static final int REQ_CODE_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are both disabled (setCancelable here,
        // setCanceledOnTouchOutside below), so the two buttons are the only ways out.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！请阅读并同意《用户协议》和《隐私政策》，我们将据此为您提供游戏、广告和支付服务。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is committed before the permission request, so it is already
                        // stored if the user leaves during the system prompt.
                        SharedInfoService.getInstance(ProtocolActivity.this).setIsAgreeProtocol(true);
                        requestPermissions(PermissionUtil.PERMISSIONS, REQ_CODE_PERMISSIONS);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The agreement flag is left as it was, so on a first run it stays false.
                        finish();
                    }
                }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored and the activity stays open.
        if (requestCode == REQ_CODE_PERMISSIONS) {
            // Without an action the splash screen does not check again, so a refusal still plays.
            startActivity(new Intent(this, HWSplashAdActivity.class));
            finish();
        }
    }
}
