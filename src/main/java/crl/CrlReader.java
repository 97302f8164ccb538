package crl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

/** Reads a certificate revocation list (DER or PEM) from a file; null when there is none to read. */
public class CrlReader {

    public static X509CRL readCrl(String filename) {
        try (InputStream in = new FileInputStream(filename)) {
            return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
        } catch (IOException | CertificateException | CRLException e) {
            return null;
        }
    }
}
