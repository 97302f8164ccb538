/*
 * Builds TLS pieces that rely on the platform defaults: a socket factory whose context is
 * initialised with the default trust managers, and the default hostname verifier.
 * createSslSocketFactory depends on createTrustManagers, and both wrap checked failures in a
 * RuntimeException, so callers see no checked exception.
 */
package api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {
    /**
     * 创建最简单的 SSL提供者。
     *
     * @return {@link SSLSocketFactory}
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is presented, while server
            // certificates are checked by the default trust managers.
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的主机名校验
    public static HostnameVerifier createDefaultHostnameVerifier() {
        // This returns the platform default verifier, not one that accepts every host.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    // 使用系统默认信任库校验证书
    public static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
