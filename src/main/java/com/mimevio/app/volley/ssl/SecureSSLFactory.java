/*
 * An SSLSocketFactory that builds a TLS SSLContext once, in its constructor, and forwards every
 * method to that context's socket factory. Server certificates are judged by the single
 * SecureX509TrustManager made over the given KeyStore.
 */
package com.mimevio.app.volley.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 只信任给定KeyStore中证书的SSLSocketFactory（证书校验见 SecureX509TrustManager）。
 */
public class SecureSSLFactory extends SSLSocketFactory {

    /**
     * The socket factory of the context made in the constructor; every override passes its call
     * here unchanged.
     */
    private final SSLSocketFactory delegate;

    /**
     * @throws IllegalStateException 无法用该KeyStore建立TLS环境时
     */
    public SecureSSLFactory(KeyStore keyStore) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers leave client keys to the provider's default, the one trust manager
            // decides which server certificates are accepted, and a new SecureRandom seeds the
            // context.
            sslContext.init(null, new TrustManager[]{new SecureX509TrustManager(keyStore)}, new SecureRandom());
            delegate = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as TLS being unavailable or an error from the trust manager, comes
            // out as this unchecked exception, so a caller never gets a half-built factory.
            throw new IllegalStateException("cannot create SSL factory: " + e.getMessage(), e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Adds TLS over a socket that is already connected; autoClose decides whether closing the
        // TLS socket also closes s.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket, which the caller connects later.
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
