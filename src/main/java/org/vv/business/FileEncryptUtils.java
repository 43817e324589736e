package org.vv.business;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;

/**
 * The data files and images ship in plain form, so the cipher every reader wraps its stream in
 * passes the bytes through unchanged.
 */
public class FileEncryptUtils {
    public static Cipher getDecodeAESCipher() {
        return new NullCipher();
    }
}
