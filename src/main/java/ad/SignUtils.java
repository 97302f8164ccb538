package ad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import security.PasswordEncryptor;

/**
 * Request signing: sign is the MD5 of the text, encrypt the text under AES with a 16-byte key made
 * from the given key (its MD5), as Base64.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(String text) {
        return PasswordEncryptor.md5(text);
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] keyBytes = PasswordEncryptor.md5(key).substring(0, 16).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
