/*
 * Signs a string with SHA1withRSA using a Base64-encoded PKCS#8 RSA private key. sign decodes the
 * key text and hands the bytes to restorePrivateKey to rebuild the key object, then Base64-encodes
 * the signature bytes.
 */
package com.valrelio.game.gather.qysdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 *@describe: RSA工具类
 *
 */

public class QYRSAUtil {
    private static final String KEY_ALGORITHM = "RSA";

    public static String sign(String priKey, String val) {
        String result = null;
        try {
            Signature sigEng = Signature.getInstance("SHA1withRSA");
            // Any failure is printed and makes sign return null, including a key that
            // restorePrivateKey could not rebuild, since initSign then receives null.
            sigEng.initSign(restorePrivateKey(Base64.decode(priKey, Base64.DEFAULT)));
            sigEng.update(val.getBytes());
            byte[] signature = sigEng.sign();
            // Base64.DEFAULT breaks lines and ends the output with a newline, so the returned text
            // carries that trailing newline.
            result = new String(Base64.encode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static PrivateKey restorePrivateKey(byte[] priKey) {
        PrivateKey privateKey = null;
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(priKey);
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }
}
