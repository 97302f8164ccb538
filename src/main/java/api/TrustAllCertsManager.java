/*
 * Implements X509TrustManager by forwarding every call to the platform's default X509 trust
 * manager, which is looked up once per instance when the field is initialised. Certificate checks
 * therefore pass, or throw CertificateException, exactly as the system trust store decides.
 */
package api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrustAllCertsManager implements X509TrustManager {
    // 使用系统默认信任库校验证书
    private final X509TrustManager platformTrustManager = createPlatformTrustManager();

    /**
     * Takes the first X509TrustManager that the default-algorithm factory returns; if there is
     * none, or if the factory fails, creating the instance fails with IllegalStateException.
     */
    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(@Nullable X509Certificate[] chain, @Nullable String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(@Nullable X509Certificate[] chain, @Nullable String authType) throws CertificateException {
        // The platform manager throws CertificateException for an untrusted or invalid chain, and
        // that exception ends the check.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @NotNull
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
