/*
 * SSLSocketFactory that hands socket creation to a TLS context built on the platform's default
 * trust manager, then limits each returned SSLSocket to TLSv1.2, or to TLSv1.3 and TLSv1.2 when
 * asked. Every createSocket overload passes through enableTlsProtocols, and cipher suites are
 * reported unchanged from the delegate. getTrustManager exposes the same X509TrustManager the
 * context was built with, for APIs that need the factory and the trust manager together.
 */
package de.weldetia.zennolin_api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TLSSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;
    private X509TrustManager trustManager;
    String[] protocols;

    /**
     * Defaults to TLSv1.2 only.
     */
    public TLSSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        this(false);
    }

    /**
     * Initializing the trust manager factory with a null KeyStore loads the platform's default
     * trust store. Anything other than exactly one X509TrustManager throws IllegalStateException,
     * so the manager that getTrustManager returns is always the one the context uses.
     */
    public TLSSocketFactory(boolean tlsV1_3Enabled) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        if (tlsV1_3Enabled) {
            protocols = new String[]{"TLSv1.3", "TLSv1.2"};
        } else {
            protocols = new String[]{"TLSv1.2"};
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        TrustManager[] trustManagers = factory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        this.trustManager = (X509TrustManager) trustManagers[0];

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        this.delegate = sslContext.getSocketFactory();
    }

    /**
     * setEnabledProtocols throws IllegalArgumentException when the platform's SSL implementation
     * does not support a listed protocol, so asking for TLSv1.3 where it is unavailable fails at
     * socket creation. Sockets that are not SSLSocket instances are returned unchanged.
     */
    private Socket enableTlsProtocols(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
        return socket;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        return enableTlsProtocols(delegate.createSocket(s, i));
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress,
                               int i1) throws IOException {
        return enableTlsProtocols(delegate.createSocket(s, i, inetAddress, i1));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return enableTlsProtocols(delegate.createSocket(inetAddress, i));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i,
                               InetAddress inetAddress1, int i1) throws IOException {
        return enableTlsProtocols(delegate.createSocket(inetAddress, i, inetAddress1, i1));
    }

    /**
     * Layers TLS over an already connected socket, and the boolean is passed on as the delegate's
     * autoClose flag for that underlying socket.
     */
    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
        return enableTlsProtocols(delegate.createSocket(socket, s, i, b));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
