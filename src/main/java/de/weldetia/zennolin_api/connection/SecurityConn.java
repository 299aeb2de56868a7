package de.weldetia.zennolin_api.connection;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

/**
 * Security requests of the transport: the certificates the server's connections are signed with,
 * for the app to pin.
 */
public class SecurityConn extends BaseConn {

    public SecurityConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * Loads the server's certificates (PEM); ones that can't be read are left out.
     */
    public void getCertificates(CertificatesListener listener, OnErrorListener onError) {
        sendRequest("/security/get_certificates", new ConnectionData(), new ConnectionTaskManaged.listenerModel(json -> {
            List<Certificate> certificates = new ArrayList<>();
            ServerJsonArray array = json.optJSONArray("certificates");
            for (int i = 0; array != null && i < array.length(); i++) {
                Certificate certificate = CryptoUtils.importCertificateFromPEM(array.optString(i));
                if (certificate != null) {
                    certificates.add(certificate);
                }
            }
            listener.onResult(certificates);
        }, onError));
    }

    public interface CertificatesListener {
        void onResult(List<Certificate> certificates);
    }
}
