/*
 * Builds TLS sockets from an SSLContext of protocol TLSv1.2 that is initialised with one given
 * trust manager and a strong random source. Each socket created by host name then gets its
 * protocols, and below API 21 its cipher suites, from static arrays. The static arrays are shared
 * by all instances and stay null until assigned, which leaves the platform defaults in place. The
 * two address-based createSocket variants throw SecurityException, so callers must connect by host
 * name.
 */
package tls;

import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 1. ssl配置
 */

public class TlsSocketFactory extends SSLSocketFactory {
    public static final String TAG = TlsSocketFactory.class.getSimpleName();
    /**
     * Read each time a socket is created, so assigning it affects later sockets of every instance.
     */
    public static String[] enabledProtocols = null;
    /**
     * Also returned as both the default and the supported suites, so those methods return null
     * until this is assigned.
     */
    public static String[] enabledCipherSuites = null;
    /**
     * 负责对Socket具体操作的对象
     */
    public SSLSocketFactory delegate;


    /**
     * A null trust manager passes null to SSLContext.init, which then uses the default installed
     * trust managers; null key managers mean no client certificate is offered.
     */
    public TlsSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            SecureRandom random = new SecureRandom();
            try {
                // Uses getInstanceStrong on API 26 and above and SHA1PRNG below; if either is
                // unavailable, the default SecureRandom created above is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    random = SecureRandom.getInstanceStrong();
                } else {
                    random = SecureRandom.getInstance("SHA1PRNG");
                }
            } catch (NoSuchAlgorithmException e) {
                HCLog.e(TAG, " NoSuchAlgorithmException use default");
            }
            X509TrustManager[] trustManagerArray = trustManager == null ? null : new X509TrustManager[]{trustManager};

            sslContext.init(null, trustManagerArray, random);
            delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Any GeneralSecurityException from getting or initialising the context becomes an
            // AssertionError, an Error that a catch of Exception in callers does not catch.
            throw new AssertionError();
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return enabledCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return enabledCipherSuites;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose, closing the TLS socket also
        // closes the underlying one.
        Socket ssl = delegate.createSocket(s, host, port, autoClose);
        if (ssl instanceof SSLSocket) {
            configureSocket((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ssl = delegate.createSocket(host, port);
        if (ssl instanceof SSLSocket) {
            configureSocket((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket ssl = delegate.createSocket(host, port, localHost, localPort);
        if (ssl instanceof SSLSocket) {
            configureSocket((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress host, int port){
        // Unchecked, so any caller that connects by InetAddress fails at once.
        throw new SecurityException();
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort){
        throw new SecurityException();
    }

    /**
     * Applies the configured protocols and, below API 21, the configured cipher suites.
     *
     * @param ssl ssl
     */
    private void configureSocket(SSLSocket ssl) {
        if (enabledProtocols != null) {
            // setEnabledProtocols throws IllegalArgumentException if a name is not supported by
            // the socket.
            ssl.setEnabledProtocols(enabledProtocols);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (enabledCipherSuites != null) {
                ssl.setEnabledCipherSuites(enabledCipherSuites);
            }
        }
    }
}
