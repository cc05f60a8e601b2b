/*
 * Wraps one Triple DES cipher pair (CBC mode, PKCS5 padding) built from a single key and a fixed
 * IV. encode encrypts UTF-8 text and Base64-encodes it without line breaks, and decode reverses
 * that. Instances come only from create, which chooses the key. Both methods are synchronized
 * because every call shares the same Cipher objects.
 */
package com.zenreren.zxyd.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoHelper {

    public static String keySource = "PLACEHOLDER_SECONDARY_KEY_0000";

    private static String defaultKey = "PLACEHOLDER_DEFAULT_KEY_0000000";

    /**
     * The 8 characters give the 8-byte IV that DESede's 8-byte block requires.
     */
    private static String ivText = "cryptpwd";

    // JDK DES 加密
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    private CryptoHelper() {
    }

    /**
     * DESedeKeySpec reads the first 24 bytes of key.getBytes() and ignores the rest; when any
     * setup step throws, the exception is only printed.
     */
    private CryptoHelper(String key) {
        SecureRandom random = new SecureRandom();

        try {
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(spec);

            encryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv, random);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, iv, random);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only key[0] is considered; a missing or null key, or one shorter than 24 characters, falls
     * back to defaultKey, so create() and create("abc") use the same key.
     */
    public static CryptoHelper create(String... key) {
        String rightKey = null;
        if (key == null || key.length == 0 || key[0] == null || key[0].length() < 24) {
            rightKey = defaultKey;
        } else {
            rightKey = key[0];
        }
        return new CryptoHelper(rightKey);
    }

    /**
     * 对字符串进行 DES 加密然后用二进制编码
     *
     * @param msg 要加密的数据
     * @return 字符串二进制的加密文本
     */
    public synchronized String encode(String msg) {
        byte[] bytes = null;
        try {
            // A null message is encrypted as empty text; with PKCS5 padding "" becomes one 8-byte
            // block, which encodes to 12 Base64 characters.
            msg = msg == null ? "" : msg;
            bytes = encryptCipher.doFinal(msg.getBytes("utf-8"));
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 解码二进制字符串并解密
     *
     * @param msg 二进制字符串加密文本
     * @return 解密后的字符串
     */
    public synchronized String decode(String msg) {
        String decodedString = null;

        // Null or whitespace-only input returns "" without touching the cipher.
        if (msg == null || "".equals(msg.trim())) {
            decodedString = "";
        } else {
            try {

                // DEFAULT decoding also accepts encode's NO_WRAP output; invalid Base64 throws
                // IllegalArgumentException and a wrong key or damaged text throws
                // BadPaddingException.
                byte[] bytes = decryptCipher.doFinal(Base64.decode(msg, Base64.DEFAULT));
                decodedString = new String(bytes, "UTF-8");

            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The result is "" for blank input, the plaintext on success, and null after any caught
        // exception.
        return decodedString;
    }

}
