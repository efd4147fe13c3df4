/*
 * Builds a socket factory from a certificate bundled as the asset iecez.cer. The certificate is
 * parsed as X.509 and stored under the alias iecez in an empty in-memory PKCS12 keystore from the
 * BC provider. That keystore is then handed to SecureSSLFactory.
 */
package com.mimevio.app.volley;

import android.util.Log;

import com.mimevio.app.MyApplication;
import com.mimevio.app.volley.ssl.SecureSSLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.SocketFactory;

public class HttpEngineImpl implements IHttpEngine {

    @Override
    public SocketFactory createSocketFactory(URL url) {
        KeyStore keyStore = null;
        InputStream ins = null;
        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            ins = MyApplication.getInstance().getAssets().open("iecez.cer");
            Certificate cer = cerFactory.generateCertificate(ins);
            keyStore = KeyStore.getInstance("PKCS12", "BC");
            // load(null, null) initialises an empty store, which KeyStore requires before any
            // entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("iecez", cer);
        } catch (Exception e) {
            Log.e("HttpEngineImpl", "error >>>>> " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return createSSLSocketFactory(keyStore);
    }

    @Override
    public SocketFactory createSSLSocketFactory(KeyStore keyStore) {
        if (keyStore == null) {
            throw new IllegalArgumentException("keystore can not be null !");
        }
        return new SecureSSLFactory(keyStore);
    }
}
