package security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The digests the log-in screens send: a password as its MD5, a salted sign value as its SHA-256. */
public final class PasswordEncryptor {
    private PasswordEncryptor() {
    }

    public static String md5(String text) {
        return digest("MD5", text, 32);
    }

    public static String encrypt(String text) {
        return digest("SHA-256", text, 64);
    }

    private static String digest(String algorithm, String text, int length) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + length + "x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
