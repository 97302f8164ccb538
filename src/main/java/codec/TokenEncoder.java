package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The one-key login token as the passport expects it: URL-safe Base64 of its text. */
public final class TokenEncoder {
    private TokenEncoder() {
    }

    public static String encode(String token) {
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
