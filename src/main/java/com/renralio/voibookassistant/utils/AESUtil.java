/*
 * Encrypts text with AES in CBC mode with PKCS5 padding under a fixed key and IV, and returns the
 * ciphertext as single-line Base64.
 */
package com.renralio.voibookassistant.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，结果为 Base64 文本
 */
public class AESUtil {

    /**
     * Both strings are 16 UTF-8 bytes, so the key selects AES-128 and the IV fills exactly one
     * 16-byte block.
     */
    private static final String KEY = "VoiBookAssistKey";
    private static final String IV = "VoiBookAssist_IV";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encryptAES(String content) throws NoSuchPaddingException, NoSuchAlgorithmException,
            UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // A new Cipher is made on each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // Padding rounds the input up to the next 16-byte multiple, e.g. 5 bytes become 16 and
        // exactly 16 bytes become 32, before Base64; NO_WRAP keeps the result free of line breaks.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
