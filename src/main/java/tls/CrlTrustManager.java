/*
 * Validates a server's certificate chain against several trust managers, then rejects it if any
 * certificate in the chain is listed in a CRL. The trust managers come from the platform CA key
 * store plus every .bks key store found in a directory; the first one that accepts the chain wins.
 * CRLs are not fetched over the network: the distribution URL found in a certificate only supplies
 * a file name, which CrlReader reads from crlDir. Revocation results are cached per serial number
 * and parsed CRLs per URL for the life of the instance, while pemPath and crlDir are static and
 * are shared by every instance.
 */
package tls;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import crl.CrlReader;

/**
 * 1.验证证书是否有效
 * 2.验证证书是否吊销
 */
public class CrlTrustManager implements X509TrustManager {

    public static final String ANDROID_CA_STORE = "AndroidCAStore";
    public static final String TYPE_X509 = "X509";

    public static final String TAG = CrlTrustManager.class.getSimpleName();
    /**
     * Filled by hasRevoked for every certificate it checks, including "not revoked" results caused
     * by a missing URL or CRL file; later checks of that serial return the cached value without
     * reading any CRL.
     */
    public Map<BigInteger, Boolean> revokedCache = new ConcurrentHashMap<>();
    /**
     * Keyed by the full CRL URL; only CRLs that were read successfully are stored, so a missing
     * file is tried again on the next lookup.
     */
    public Map<String, X509CRL> crlCache = new ConcurrentHashMap<>();
    /**
     * Holds the platform managers first, then those from each .bks file in directory-listing
     * order; checkChain tries them in this order.
     */
    public List<X509TrustManager> trustManagers = new ArrayList<>();
    /**
     * Static, so every constructor that takes paths overwrites it for all instances; it is treated
     * as a directory that is scanned for .bks files.
     */
    public static String pemPath;
    /**
     * Prefix to which the last URL segment, slash included, is appended to form the CRL file path.
     */
    public static String crlDir;
    public static final String TYPE_BKS = "bks";

    /**
     * Same as the three-argument constructor with an empty key store password.
     */
    public CrlTrustManager(String newPemPath, String newCrlDir) {
        pemPath = newPemPath;
        crlDir = newCrlDir;
        loadSystemCa();
        loadBksCaDir(pemPath, "");
    }

    public CrlTrustManager(String newPemPath, String newCrlDir, String password) {
        pemPath = newPemPath;
        crlDir = newCrlDir;
        loadSystemCa();
        loadBksCaDir(pemPath, password);
    }

    /**
     * Loads only the platform CAs and leaves the static pemPath and crlDir as earlier instances
     * set them.
     */
    public CrlTrustManager() {
        loadSystemCa();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new CertificateException("certificate chain is null");
        }
        if (chain.length <= 0) {
            throw new CertificateException("certificate chain is empty");
        }
        if (authType == null) {
            throw new CertificateException("certificate authType is null");
        }

        checkChain(chain, authType);
        // Only logs; the revocation check below still runs.
        if (pemPath == null) {
            HCLog.i(TAG, "pemPath null, ignore checkServerTrusted Revoked.");
        }
        if (hasRevoked(chain)) {
            throw new CertificateException("check server hasRevoked");
        }
    }

    /**
     * 证书吊销验证
     */
    private boolean hasRevoked(X509Certificate[] chain) {
        for (X509Certificate certificate : chain) {
            try {
                boolean isRevoked = isRevoked(certificate);
                revokedCache.put(certificate.getSerialNumber(), isRevoked);
                if (isRevoked) {
                    return true;
                }
            } catch (IOException | CertificateException e) {
                HCLog.i(TAG, "hasRevoked exception " + e.getMessage());
            }
        }
        return false;
    }

    private boolean isRevoked(X509Certificate cert) throws IOException, CertificateException {
        //判断序列号是否命中过,命中则跳过所有操作
        if (revokedCache.containsKey(cert.getSerialNumber())) {
            return revokedCache.get(cert.getSerialNumber());
        }
        String url = getCrlUrl(cert);
        HCLog.i(TAG, "get crl " + url);
        if (url == null) {
            return false;
        }

        // For a URL ending in "/ca1.crl", lastIndexOf finds that final slash and substring keeps
        // "/ca1.crl", so with crlDir "/data/crl" the file read is "/data/crl/ca1.crl".
        int index = url.lastIndexOf("/");
        String crlName = url.substring(index);
        // the CRL is read from a file in crlDir named after the last part of the URL
        String filename = crlDir + crlName;

        X509CRL x509CRL;
        HCLog.i(TAG, "get x509crl start " + url);
        x509CRL = crlCache.get(url);
        if (x509CRL == null) {
            x509CRL = CrlReader.readCrl(filename);
            // A missing or unreadable CRL file counts as not revoked.
            if (x509CRL == null) {
                HCLog.i(TAG, "x509CRL null for " + url);
                return false;
            } else {
                crlCache.put(url, x509CRL);
            }
        }

        HCLog.i(TAG, "check x509CRL start " + url);
        // X509CRL.isRevoked does the standard lookup; the loop below is a second pass that
        // compares serial numbers only. getRevokedCertificates returns null when the CRL has no
        // entries.
        if (x509CRL.isRevoked(cert)) {
            HCLog.e(TAG, "isRevoked " + cert.getSerialNumber());
            return true;
        }
        Set<? extends X509CRLEntry> revokedEntries = x509CRL.getRevokedCertificates();
        if (revokedEntries != null) {
            for (X509CRLEntry revoked : revokedEntries) {
                if (revoked != null) {
                    if (revoked.getSerialNumber().equals(cert.getSerialNumber())) {
                        HCLog.e(TAG, "isRevoked in entities" + cert.getSerialNumber());
                        return true;
                    }
                }
            }
        }
        HCLog.i(TAG, "check x509CRL end " + url);

        return false;
    }

    /**
     * Looks for the CRL URL in the issuer alternative names first, then in the non-critical extensions.
     */
    private String getCrlUrl(X509Certificate cert) throws CertificateParsingException, UnsupportedEncodingException {
        String crlUrl = getCrlUrlFromAltNames(cert);
        if (crlUrl != null) {
            return crlUrl;
        } else {
            HCLog.i(TAG, "getCrlByAlternativeNames return null");
        }
        return getCrlUrlFromExtensions(cert);
    }

    private String getCrlUrlFromAltNames(X509Certificate cert) throws CertificateParsingException {
        //获取证书的可替换属性
        Collection<List<?>> altNames = cert.getIssuerAlternativeNames();
        if (altNames == null) {
            return null;
        }

        String cdp = null;
        //遍历subjectAltName列表
        for (List<?> item : altNames) {
            if (item == null) {
                // A null entry ends the scan, so any names after it are not examined.
                break;
            }
            for (Object object : item) {
                if (object instanceof String) {
                    cdp = (String) object;
                    if (cdp != null) {
                        if ((cdp.endsWith(".crl"))) {
                            return cdp;
                        }
                    }
                }
            }
        }
        return null;
    }

    private String getCrlUrlFromExtensions(X509Certificate cert) throws UnsupportedEncodingException {

        // Every non-critical extension is examined, not only a specific one, and the first value
        // in set iteration order that qualifies wins.
        Set<String> nonCriticalExtensions = cert.getNonCriticalExtensionOIDs();
        String cdp = null;
        if (nonCriticalExtensions != null) {
            for (String name : nonCriticalExtensions) {
                if (name == null) {
                    continue;
                }
                byte[] extension = null;
                extension = cert.getExtensionValue(name);
                if (extension != null) {
                    // getExtensionValue returns DER-encoded bytes, so the decoded text begins with
                    // encoding bytes before the URL; cutting at the scheme below strips them,
                    // which only works when the URL is at the end of the value.
                    cdp = new String(extension, StandardCharsets.UTF_8);
                    if (cdp != null && cdp.endsWith(".crl")) {
                        String http = "http://";
                        String https = "https://";
                        int pos = cdp.contains(http)? cdp.lastIndexOf(http): cdp.lastIndexOf(https);
                        if (pos >= 0) {
                            return cdp.substring(pos);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * load system
     */
    private void loadSystemCa() {
        HCLog.i(TAG, "loadAndroidSystemCA start");
        int count = 0 ;
        try {
            KeyStore trustStore = KeyStore.getInstance(ANDROID_CA_STORE);
            trustStore.load(null, null);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TYPE_X509);
            trustManagerFactory.init(trustStore);

            TrustManager[] trustManager = trustManagerFactory.getTrustManagers();
            for (int index = 0; index < trustManager.length; index++) {
                if (trustManager[index] instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) trustManager[index]);
                    count++;
                }
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            HCLog.e(TAG, "loadAndroidSystemCA: exception : " + e.getMessage());
        }
        HCLog.i(TAG, "loadAndroidSystemCA end with ca num " + count);
    }

    /**
     * load app certificates files
     *
     * @param path path
     */
    private void loadBksCaDir(String path, String password) {
        HCLog.i(TAG, "loadAppBksCA start");
        if (StringUtil.isEmpty(path)) {
            HCLog.e(TAG, "loadAppBksCA bksPath empty");
            return;
        }

        File filePath = new File(path);
        if (!filePath.exists() || !filePath.isDirectory()) {
            HCLog.e(TAG, "invalid bksPath");
            return;
        }
        //加载标识为.bks的文件
        File[] fileList = filePath.listFiles();
        for (File file : fileList) {
            String fileName = file.getName();
            if (fileName.endsWith(".bks")) {
                try {
                    loadBksCa(file.getCanonicalPath(), password);
                } catch (IOException e) {
                    HCLog.i(TAG, "failed to read bks files: " + e.toString());
                }
            }
        }
        HCLog.i(TAG, "loadAppBksCA end all ca store num " + trustManagers.size());
    }

    /**
     * Loads the trust managers of one BKS key store file.
     */
    private void loadBksCa(String pemPath, String password) {
        InputStream inputStream = null;
        if (password == null) {
            password = "";
        }

        try {
            inputStream = new FileInputStream(pemPath);
            TrustManagerFactory tmfFactory = TrustManagerFactory.getInstance("X509");
            KeyStore keyStore = KeyStore.getInstance(TYPE_BKS);
            keyStore.load(inputStream, password.toCharArray());
            tmfFactory.init(keyStore);
            TrustManager[] managers = tmfFactory.getTrustManagers();
            for (int index = 0; index < managers.length; index++) {
                if (managers[index] instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) managers[index]);
                }
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            HCLog.e(TAG, "loadBksCA: " + pemPath + " exception : " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                HCLog.e(TAG, "close inputStream IOException");
            }
        }
    }


    /**
     * Verifies the chain against each loaded trust manager until one accepts it.
     */
    private void checkChain(X509Certificate[] chain, String type) throws CertificateException {
        HCLog.i(TAG, "doCheckServerTrusted start,ca chain size : " + chain.length + ",auth type: " + type);
        int sz = trustManagers.size();

        for (int index = 0; index < sz; index++) {
            try {
                trustManagers.get(index).checkServerTrusted(chain, type);
                // The last element of the chain is logged as the one nearest the root.
                HCLog.i(TAG, "doCheckServerTrusted succeed, index is " + index + ",root ca issuer is : " + chain[chain.length - 1].getIssuerDN());
                return;
            } catch (CertificateException e) {
                HCLog.e(TAG, "doCheckServerTrusted error :" + e.getMessage() + " , index : " + index);
                if (index == sz - 1) {
                    if (chain != null && chain.length > 0) {
                        HCLog.e(TAG, "root ca issuer : " + chain[chain.length - 1].getIssuerDN());
                    }
                    throw new CertificateException("check server chain failed");
                }
            }
        }
        HCLog.i(TAG, "doCheckServerTrusted end");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            ArrayList<X509Certificate> list = new ArrayList<>();
            for (X509TrustManager trustManager : trustManagers) {
                list.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }

            X509Certificate[] ret = new X509Certificate[list.size()];
            list.toArray(ret);
            return ret;
        } catch (Exception e) {
            HCLog.e(TAG, "getAcceptedIssuers exception : " + e.getMessage());
        }
        return new X509Certificate[] {};
    }
}
