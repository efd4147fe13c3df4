/*
 * Wraps the platform's default X.509 trust manager, built from a caller-supplied KeyStore, and
 * adds its own checks in front of it. A server chain is rejected when it is null or empty, or when
 * the auth type is null or empty. Otherwise each certificate is logged and its validity dates are
 * checked before the whole chain goes to the delegate, which verifies it against the keystore. The
 * constructor must succeed first, because both checkServerTrusted and getAcceptedIssuers depend on
 * the delegate it sets up.
 */
package com.mimevio.app.volley.ssl;

import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
* @description ：认证https的证书，防劫掠
*/
public class SecureX509TrustManager implements X509TrustManager {

    /**
     * Set only in the constructor, to the first trust manager the factory returns for the given
     * keystore.
     */
    private X509TrustManager standardTrustManager = null;

    /**
     * 接收信任的证书
     */
    private X509Certificate[] acceptedIssuers = null;
    
    private Certificate rootCA = null;

    /**
     * Throws NullPointerException for a null keystore; factory or keystore failures are passed on
     * to the caller as the declared checked exceptions.
     */
    public SecureX509TrustManager(KeyStore keystore)throws NoSuchAlgorithmException,KeyStoreException,NoSuchProviderException {

        super();
        if(keystore == null){
            throw new NullPointerException("KeyStore can not be null");
        }

        rootCA = keystore.getCertificate("iecez");

        TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
        factory.init(keystore);
        TrustManager[] trustmanagers = factory.getTrustManagers();
        // If the factory yields no trust managers, construction fails here instead of leaving the
        // delegate null.
        if (trustmanagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // The cast throws ClassCastException if the first manager is not an X509TrustManager.
        this.standardTrustManager = (X509TrustManager) trustmanagers[0];
    }


    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

    }

    /**
     * 这里才是证书认证的重点
     *
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        // Only the two argument checks go through this variable; failures from checkValidity or
        // the delegate are thrown directly from inside the else branch.
        CertificateException error = null;

        if((chain == null) || (chain.length == 0)) {

            Log.e("", "Authentication type is invalid.");

            error = new CertificateException("Certificate chain is invalid");

        }  else if(!((authType != null) && (authType.length() != 0))) {

            error = new CertificateException("Authentication type is invalid.");

            Log.e("", "Authentication type is invalid.");

        } else {

            // Details are logged before each check, so the last certificate logged before a
            // failure is the one that was rejected.
            Log.d("", "Chain includes " + chain.length + " certificates.");

            //显示接收的证书信息
            for(X509Certificate cert : chain){

                Log.d("", "Server Certificate Details:");
                Log.d("", "############################");
                Log.d("", "IssuerDN: " + cert.getIssuerDN().toString());
                Log.d("", "SubjectDN: " + cert.getSubjectDN().toString());
                Log.d("", "Serial Number: " + cert.getSerialNumber());
                Log.d("", "Version: " + cert.getVersion());
                Log.d("", "Not before: " + cert.getNotBefore().toString());
                Log.d("", "Not after: " + cert.getNotAfter().toString());
                Log.d("", "############################");
                //校验证书是否过期或无效
                cert.checkValidity();
            }

            // 校验证书链是否由密钥库中的证书签发
            this.standardTrustManager.checkServerTrusted(chain, authType);

        }
        if(error != null) {
            throw error;
        }
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns whatever the delegate reports, which comes from the CAs in the keystore passed
        // to the constructor.
        return this.standardTrustManager.getAcceptedIssuers();
    }

}
