/*
 * Huawei's IAP helper code, written here from its callers: checks a purchase's SHA256withRSA
 * signature against the Base64 X.509 public key.
 */
package com.huawei.common;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /** False on a bad signature and on any fault: no key, no data, bad Base64. */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("CipherUtil", "doCheck failed: " + e);
            return false;
        }
    }
}
