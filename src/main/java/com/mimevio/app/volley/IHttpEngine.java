/*
 * Contract for producing a socket factory, either from a URL or from a prepared KeyStore.
 */
package com.mimevio.app.volley;

import java.net.URL;
import java.security.KeyStore;

import javax.net.SocketFactory;

public interface IHttpEngine {

     SocketFactory createSocketFactory(URL url);

     SocketFactory createSSLSocketFactory(KeyStore keyStore);

}
