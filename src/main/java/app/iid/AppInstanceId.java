/*
 * Reads an app instance identifier and a short key fingerprint from Android shared preferences.
 * The constructor opens a fixed preferences file and resolves senderId once from the object it is
 * given. getFingerprint later reads a stored Base64 RSA public key from the same preferences,
 * hashes it with SHA-1 and returns a short URL-safe encoding of the hash, or null when the key is
 * absent or cannot be parsed.
 */
package app.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class AppInstanceId {
   public static final String[] scopes = new String[]{"*", "FCM", "GCM", ""};
   public final SharedPreferences prefs;
   public final String senderId;

    public AppInstanceId(h7.c_2 app) {
      app.a();
      this.prefs = app.a.getSharedPreferences("com.google.android.gms.appid", 0);
      String noId = null;
      app.a();
      // The value from app.c.e is used when it is non-null; otherwise app.c.b is parsed below.
      String id = app.c.e;
      if(id == null) {
         app.a();
         id = app.c.b;
         // Only values starting with "1:" or "2:" are split. A value such as "1:123:x:y" has four
         // parts and yields "123", while any other part count or an empty second part yields null.
         // A value with any other prefix is kept whole.
         if(id.startsWith("1:") || id.startsWith("2:")) {
            String[] parts = id.split(":");
            if(parts.length != 4) {
               id = noId;
            } else {
               String part = parts[1];
               if(part.isEmpty()) {
                  id = noId;
               } else {
                  id = part;
               }
            }
         }
      }
      this.senderId = id;
   }

   public final String getFingerprint() {
      synchronized(this.prefs) {
         String storedKey = this.prefs.getString("|S||P|", null);
         if(storedKey == null) {
            return null;
         } else {
            PublicKey key;
            try {
               // Flag 8 is Base64.URL_SAFE; a malformed string throws IllegalArgumentException,
               // which ends in a null result below.
               byte[] keyBytes = Base64.decode(storedKey, 8);
               KeyFactory factory = KeyFactory.getInstance("RSA");
               X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
               key = factory.generatePublic(spec);
            } catch (IllegalArgumentException e) {
               storedKey = e.toString();
               key = null;
            } catch (InvalidKeySpecException e) {
               storedKey = e.toString();
               key = null;
            } catch (NoSuchAlgorithmException e) {
               storedKey = e.toString();
               key = null;
            }

            if (key == null) {
               return null;
            } else {
               byte[] encoded = key.getEncoded();

               try {
                  byte[] digest = MessageDigest.getInstance("SHA1").digest(encoded);
                  // replace the high nibble of the first byte with 0x7
                  digest[0] = (byte) ((digest[0] & 0xf) + 112 & 0xff);
                  // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, so the first 8 of the 20
                  // digest bytes become 11 characters.
                  storedKey = Base64.encodeToString(digest, 0, 8, 11);
                  return storedKey;
               } catch (NoSuchAlgorithmException e) {
                  return null;
               }
            }
         }
      }
   }
}
