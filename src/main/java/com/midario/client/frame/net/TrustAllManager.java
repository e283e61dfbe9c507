/*
 * Implements X509TrustManager by delegating every check to the first X509 trust manager of the
 * platform's default TrustManagerFactory, initialised with the default system trust store. A
 * certificate that fails the platform check raises that manager's CertificateException.
 * TrustAllSocketFactory installs this manager in its TLS context.
 */
package com.midario.client.frame.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory factory;
    private final X509TrustManager systemManager;

    TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        // certificate checks are delegated to the platform's default trust store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : tmf.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Construction fails with KeyStoreException rather than leaving systemManager null, so the
        // three delegating methods can call it without checks.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemManager.getAcceptedIssuers();
    }
}
