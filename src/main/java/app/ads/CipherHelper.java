/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, using one process-wide
 * Cipher that getCipher creates on first use. encrypt lets the cipher pick a fresh IV, puts it
 * before the ciphertext and turns the bytes into text with TextCodec. decrypt reverses this,
 * taking the first 16 decoded bytes as the IV. Both methods hold cipherLock from init through
 * doFinal, since the shared Cipher keeps the mode, key and IV of the last init. The listed crypto
 * exceptions are rethrown as CipherException.
 */
package app.ads;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherHelper {
    public static final Object cipherLock = new Object();
    public static Cipher cipher;
    public static final Object initLock = new Object();

    public final String encrypt(byte[] key, byte[] plaintext) throws CipherException {
        Object lock = cipherLock;
        int length = key.length;
        try {
            Key secretKeySpec = new SecretKeySpec(key, "AES");
            byte[] encrypted;
            byte[] iv;
            synchronized (lock) {
                // Mode 1 is Cipher.ENCRYPT_MODE. No IV is passed in, so the CBC cipher generates
                // one, and getIV reads it back while the lock is still held.
                getCipher().init(1, secretKeySpec, (SecureRandom) null);
                encrypted = getCipher().doFinal(plaintext);
                iv = getCipher().getIV();
            }
            // Example: a 20-byte plaintext pads to 32 bytes of ciphertext, which with the 16-byte
            // IV gives a total of 48 bytes.
            int total = encrypted.length + iv.length;
            ByteBuffer buffer = ByteBuffer.allocate(total);
            buffer.put(iv).put(encrypted);
            ((Buffer) buffer).flip();
            byte[] wrap = new byte[total];
            buffer.get(wrap);
            // output is the IV followed by the ciphertext
            return codec.TextCodec.encode(wrap, false);
        } catch (BadPaddingException e) {
            throw new CipherException(e);
        } catch (IllegalBlockSizeException e) {
            throw new CipherException(e);
        } catch (InvalidKeyException e) {
            throw new CipherException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CipherException(e);
        } catch (NoSuchPaddingException e) {
            throw new CipherException(e);
        }
    }

    public final byte[] decrypt(byte[] key, String encoded) throws CipherException {
        int length = key.length;
        try {
            byte[] decoded = codec.TextCodec.decode(encoded, false);
            // Input of 16 bytes or fewer holds no ciphertext after the IV and ends in the
            // cause-less CipherException below. Example: 48 decoded bytes split into a 16-byte IV
            // and 32 bytes of ciphertext.
            if (decoded.length > 16) {
                ByteBuffer buffer = ByteBuffer.allocate(decoded.length);
                buffer.put(decoded);
                ((Buffer) buffer).flip();
                byte[] iv = new byte[16];
                byte[] ciphertext = new byte[decoded.length - 16];
                buffer.get(iv);
                buffer.get(ciphertext);
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                Object lock = cipherLock;
                synchronized (lock) {
                    // Mode 2 is Cipher.DECRYPT_MODE. The IV comes from the input rather than from
                    // the cipher.
                    getCipher().init(2, secretKeySpec, new IvParameterSpec(iv));
                    return getCipher().doFinal(ciphertext);
                }
            }
            throw new CipherException();
        } catch (BadPaddingException e) {
            throw new CipherException(e);
        } catch (IllegalArgumentException e) {
            throw new CipherException(e);
        } catch (IllegalBlockSizeException e) {
            throw new CipherException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CipherException(e);
        } catch (InvalidKeyException e) {
            throw new CipherException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CipherException(e);
        } catch (NoSuchPaddingException e) {
            throw new CipherException(e);
        }
    }

    public static final Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Creation happens under its own lock, so concurrent first callers end up sharing a single
        // instance.
        synchronized (initLock) {
            if (cipher == null) {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            }
            return cipher;
        }
    }
}
