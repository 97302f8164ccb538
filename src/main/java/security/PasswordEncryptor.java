package security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The digest the account screens send for a password (and a salted sign value): its MD5, as the log-in checks it. */
public final class PasswordEncryptor {
    private PasswordEncryptor() {
    }

    public static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same MD5: a password set on the password screens logs in with the log-in's digest. */
    public static String encrypt(String text) {
        return md5(text);
    }
}
