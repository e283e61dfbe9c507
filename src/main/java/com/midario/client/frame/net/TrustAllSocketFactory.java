/*
 * Builds the HttpClient that HttpEngine uses, with plain HTTP on port 80 and HTTPS on port 443
 * through this factory. Its sockets come from a TLS SSLContext whose only trust manager is
 * TrustAllManager. Layered sockets get an explicit host-name check with the verifier set in
 * createClient. Timeouts, HTTP/1.1 and the UTF-8 content charset are set on shared parameters.
 */
package com.midario.client.frame.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Initialised before the constructor body runs, which is why the constructor can call init on
     * it. getInstance may throw NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public static HttpClient createClient(int timeout) {
        DefaultHttpClient result;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The base class receives an empty key store, while the sockets created by the
            // overrides below come from sslContext.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            result = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            result = new DefaultHttpClient();
        }
        return result;
    }

    private TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustAllManager tm = new TrustAllManager(this);
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket from sslContext for the connection manager to connect.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // layered sockets bypass the base class check, so the host name is verified here
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
