package app.conf.menu;

import javax.net.ssl.HttpsURLConnection;

import tls.CrlTrustManager;
import tls.TlsSocketFactory;

/**
 * Readies the process for the meeting SDK before each init: once, HTTPS connections get the TLS 1.2
 * socket factory whose trust manager also rejects revoked certificates (tls/).
 */
final class MeetingSdkPreparer {
    private static boolean prepared;

    private MeetingSdkPreparer() {
    }

    static synchronized void prepare() {
        if (!prepared) {
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(new CrlTrustManager()));
            prepared = true;
        }
    }
}
