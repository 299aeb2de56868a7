package de.weldetia.zennolin_api.tasks;

import de.weldetia.zennolin_api.connection.ssl.CustomTrustManager;
import de.weldetia.zennolin_api.model.auth.TrustedDomain;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the process-wide TLS context from per-domain certificates; a new call replaces the
 * previous context only if every step succeeds.
 */
public class TrustedStoreFactory {
    private static final String TAG = "TrustedStoreFactory";
    private static SSLContext sslContext;

    /**
     * Creates an SSLContext whose trust managers use a KeyStore filled with the certificates of the given domains.
     *
     * @param trustedDomainArrayList the trusted domains whose certificates are added to the KeyStore.
     * @param useSystemCerts         if true, the default TrustManagerFactory is used, else the CustomTrustManager.
     */
    public static void initSslContext(ArrayList<TrustedDomain> trustedDomainArrayList, boolean useSystemCerts) {
        try {

            KeyStore trustedKeystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store to fill below.
            trustedKeystore.load(null, null);

            for (int i = 0; i < trustedDomainArrayList.size(); i++) {
                TrustedDomain domain = trustedDomainArrayList.get(i);
                Certificate certificate = domain.getCertificate();
                if (certificate != null) {
                    // Aliases are "ca" plus the domain id, so two domains with the same id
                    // overwrite each other's certificate.
                    trustedKeystore.setCertificateEntry("ca" + domain.getId(), certificate);
                }
            }

            initSslContext(trustedKeystore, useSystemCerts);
        } catch (Exception e) {
            LogUtils.error(TAG, "initTrustedSSLContext: ", e);
        }
    }

    /**
     * Stores the given certificates in a new KeyStore and builds the SSLContext from it, as
     * initSslContext does for the certificates of trusted domains.
     */
    public static void storeCertificates(List<Certificate> certificates, boolean useSystemCerts) {
        try {
            KeyStore trustedKeystore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustedKeystore.load(null, null);
            for (int i = 0; i < certificates.size(); i++) {
                trustedKeystore.setCertificateEntry("ca" + i, certificates.get(i));
            }
            initSslContext(trustedKeystore, useSystemCerts);
        } catch (Exception e) {
            LogUtils.error(TAG, "storeCertificates: ", e);
        }
    }

    private static void initSslContext(KeyStore trustedKeystore, boolean useSystemCerts) throws Exception {
            TrustManager[] tmfs;

            // The default factory is initialised with only the trusted keystore, so it trusts
            // those certificates, not the platform store.
            if (useSystemCerts) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

                tmf.init(trustedKeystore);
                tmfs = tmf.getTrustManagers();
            } else {
                tmfs = new CustomTrustManager[]{new CustomTrustManager(trustedKeystore)};
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, tmfs, null);

            TrustedStoreFactory.sslContext = sslContext;
            SSLContext.setDefault(sslContext);
    }
}
