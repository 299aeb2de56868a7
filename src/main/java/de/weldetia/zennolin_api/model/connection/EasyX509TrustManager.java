/*
 * Puts the certificate chain a server presents into issuer order before the platform's default
 * X509 trust manager judges it. The client check and the accepted issuers pass straight to that
 * default manager. Reordering changes the caller's array in place, and the delegate still makes
 * the final decision.
 */
package de.weldetia.zennolin_api.model.connection;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that sorts the server's certificate chain before handing it to the delegate.
 */
public class EasyX509TrustManager implements X509TrustManager {
    /**
     * Resolved once per instance when it is created, so a failure to find a default manager
     * surfaces as an IllegalStateException from the constructor.
     */
    private X509TrustManager delegate = defaultTrustManager();

    /**
     * Initialising with a null KeyStore makes the factory use the system's default trust store.
     * The first X509TrustManager the factory offers is returned.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        delegate.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        // A single certificate has nothing to order, so it goes to the delegate unchanged.
        if (x509Certificates.length > 1) {
            // Arrange according to chain of trust with Root CA at end of X509Certificate[]
            boolean swapped;
            int i = 0;
            do {
                swapped = false;
                // Looks after position i for the certificate that issued the one at i and moves it
                // to i+1. For [leaf, root, intermediate]: i=0 finds the intermediate at 2 and
                // swaps it to 1, then i=1 finds the root already at 2. The loop ends because i
                // only grows and j stays inside the array.
                for (int j = i + 1; j < x509Certificates.length; ++j) {
                    if (x509Certificates[i].getIssuerDN().equals(x509Certificates[j].getSubjectDN())) {
                        if (i + 1 != j) {
                            X509Certificate cert = x509Certificates[j];
                            x509Certificates[j] = x509Certificates[i + 1];
                            x509Certificates[i + 1] = cert;
                        }
                        ++i;
                        swapped = true; break;
                    }
                }
            } while (swapped);
            // Get Root CA Cert
            X509Certificate certChainRootCA = x509Certificates[i+1-1];
            Date currentDate = new Date();
            if (certChainRootCA.getSubjectDN().equals(certChainRootCA.getIssuerDN())) {
                currentDate.after(certChainRootCA.getNotAfter());
            }
        }
        delegate.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
