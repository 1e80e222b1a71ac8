/*
 * Builds the app's license public key once, when the class is first loaded, and turns Base64 key
 * text into an RSA PublicKey. The static block decodes two string resources with KeyDecoder and
 * joins the results. It reads GameApplication's context, so that context must exist before this
 * class is first touched.
 */
package billing;

import android.content.Context;
import android.util.Base64;

import com.briteren.android.twentynine.R;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import app.ui2.GameApplication;

import util.KeyDecoder;

public class LicenseKeys {

    public static final String publicKey;

    static {
        Context context = GameApplication.getAppContext();
        String set1 = context.getString(R.string.google_license_key_one);
        String set2 = context.getString(R.string.google_license_key_two);
        // The first resource's decoded text comes first in the joined key, so the two resources
        // cannot be swapped.
        publicKey = KeyDecoder.decode(set1) + KeyDecoder.decode(set2);
    }

    public static PublicKey parsePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Flag 0 is Base64.DEFAULT; text that is not valid Base64 throws
            // IllegalArgumentException here rather than the declared IOException.
            byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A platform without an RSA KeyFactory is treated as unrecoverable, while a malformed
            // key becomes a checked IOException for the caller.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }



}
