/*
 * Checks certificate chains first against the platform's default trusted CAs and, only when that
 * check fails, against the CAs in a given key store. Both X509TrustManagers are built once in the
 * constructor. Every check and getAcceptedIssuers then uses them.
 */
package de.weldetia.zennolin_api.connection.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager implements X509TrustManager {

    private final static String logTag = CustomTrustManager.class.getSimpleName();
    private X509TrustManager systemTrustManager;
    private X509TrustManager customTrustManager;

    /**
     * Loads the system trusted certs and the given custom certs in this class.
     * The custom certs are checked when the system trust manager rejects a certificate chain.
     *
     * @param customCaKeyStore {@link KeyStore} with cert(s) for specific host(s) that should be trusted.
     */
    public CustomTrustManager(KeyStore customCaKeyStore) throws KeyStoreException {
        try {
            // A null key store makes the factory use the platform's default trust store.
            systemTrustManager = createTrustManager(null);
            customTrustManager = createTrustManager(customCaKeyStore);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private X509TrustManager createTrustManager(KeyStore store) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        // Only the first manager the factory returns is used, cast to X509TrustManager.
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        try {
            // If the default check passes, the custom manager is never asked. If it fails, the
            // caller sees the custom manager's result, including its exception.
            systemTrustManager.checkClientTrusted(certificates, authType);
        } catch (CertificateException e) {
            customTrustManager.checkClientTrusted(certificates, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        try {
            // Server chains are checked in the same order, so a chain signed by a CA from either
            // the default store or the custom key store is accepted.
            systemTrustManager.checkServerTrusted(certificates, authType);
        } catch (CertificateException e) {
            customTrustManager.checkServerTrusted(certificates, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] systemIssuers = systemTrustManager.getAcceptedIssuers();
        X509Certificate[] customIssuers = customTrustManager.getAcceptedIssuers();
        // Joins both lists. With 3 default issuers and 1 custom issuer, ret has length 4: the
        // defaults at 0 to 2 and the custom one at index 3.
        X509Certificate[] ret = Arrays.copyOf(systemIssuers, systemIssuers.length +
                customIssuers.length);
        System.arraycopy(customIssuers, 0, ret, systemIssuers.length,
                customIssuers.length);
        return ret;
    }
}
