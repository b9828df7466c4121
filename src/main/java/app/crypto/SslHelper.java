/*
 * Builds and caches the TLS pieces used for network connections. getSocketFactory loads a client
 * keystore, combines its key managers with the trust managers from getTrustManagers in one
 * SSLContext, and stores the resulting factory in a public static field so that later calls reuse
 * it. getHostnameVerifier and getTrustManagers cache their results the same way.
 * PinnedTrustManager validates against an in-memory store whose only entry is one certificate.
 * createSystemTrustSocketFactory builds a new, uncached factory whose server checks go to OkHttp's
 * platform trust manager. The caches are unsynchronized static fields, so concurrent first calls
 * may each build their own instance.
 */
package app.crypto;

import android.content.Context;
import android.util.Log;

import app.core.StringDecoder;

import com.pv.common.base.Native;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.OkHostnameVerifier;

public class SslHelper {

    /**
     * Stays null when construction in getSocketFactory fails, so the next call retries from the
     * start.
     */
    public static SSLSocketFactory socketFactory;
    public static HostnameVerifier hostnameVerifier;
    public static TrustManager[] trustManagers;

    public static final String keystorePassword = StringDecoder.decode("");
    public static final String keystoreType = StringDecoder.decode("");
    public static final String sslProtocol = StringDecoder.decode("");
    public static final String keyManagerAlgorithm = StringDecoder.decode("");



    /**
     * Lazily caches CertificateHostnameVerifier.INSTANCE; the null check only skips reassigning
     * the same instance.
     */
    public static HostnameVerifier getHostnameVerifier() {
        if (hostnameVerifier != null) return hostnameVerifier;
        hostnameVerifier = CertificateHostnameVerifier.INSTANCE;
        return hostnameVerifier;
    }

    public static SSLSocketFactory getSocketFactory(Context context) {
        if (socketFactory != null) return socketFactory;
        SSLContext sslContext;
        KeyStore tks;
        try {
            tks = KeyStore.getInstance(keystoreType);
            // Client keystore and its encrypted password come from native code
            final InputStream fileStream = Native.z();
            // One decrypted password both opens the keystore and unlocks its private keys in
            // kmf.init, so the store and its keys must share that password.
            final String keystorePassword = Native.decrypt(SslHelper.keystorePassword);
            tks.load(fileStream, keystorePassword.toCharArray());
            fileStream.close();
            sslContext = SSLContext.getInstance(sslProtocol);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(keyManagerAlgorithm);
            kmf.init(tks, keystorePassword.toCharArray());
            // A null SecureRandom makes the SSLContext fall back to its default randomness source.
            sslContext.init(kmf.getKeyManagers(), getTrustManagers(context), null);
            socketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        return socketFactory;
    }

    /**
     * Wraps a single PinnedTrustManager in an array, built once and then cached.
     */
    public static TrustManager[] getTrustManagers(Context context) {
        if (trustManagers == null) {
            try {
                TrustManager[] trustAllCerts = new TrustManager[]{new PinnedTrustManager()};
                SslHelper.trustManagers = trustAllCerts;
            } catch(Exception e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }

        return trustManagers;
    }

    public static class PinnedTrustManager implements X509TrustManager {
        /**
         * If the constructor's certificate setup fails, it logs the error and leaves this null, so
         * every later check throws NullPointerException.
         */
        public X509TrustManager delegate = null;

        public PinnedTrustManager() {
            InputStream is = null;
            try {
                final CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(""));
                is = Native.s();

                final X509Certificate ca = (X509Certificate) cf.generateCertificate(is);
                final KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty keystore, which setCertificateEntry
                // needs before it can add the one CA.
                localTrustStore.load(null, null);
                localTrustStore.setCertificateEntry(StringDecoder.decode(""), ca);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(localTrustStore);
                // Takes the first manager the factory returns, cast to X509TrustManager; chains
                // must then lead to the single stored certificate.
                delegate = (X509TrustManager)tmf.getTrustManagers()[0];
            } catch (final Exception e) {
                Log.v(StringDecoder.decode(""), StringDecoder.decode(""), e);
            } finally {
                try {
                    if (is != null) is.close();
                } catch (final Exception ex) {

                }
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Only CertificateExpiredException is caught, so any other CertificateException, such
            // as an unknown issuer, still propagates and aborts the handshake.
            try {
                delegate.checkServerTrusted(chain, authType);
            } catch (final CertificateExpiredException ex) {
                // Expired certificates are only logged, not rejected
                Log.v(StringDecoder.decode(""), StringDecoder.decode(""), ex);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * Each call builds a fresh context, and because the exception is discarded it returns null
     * when setup fails.
     */
    public static SSLSocketFactory createSystemTrustSocketFactory() {
        SSLSocketFactory res = null;
        try {
            SSLContext sc = SSLContext.getInstance(sslProtocol);
            sc.init(null, new TrustManager[]{new SystemTrustManager()}, new SecureRandom());
            res = sc.getSocketFactory();
        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * Accepts client chains without checks and advertises no issuers; server chains go to OkHttp's
     * platform default trust manager.
     */
    public static class SystemTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {}
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            Platform.get().platformTrustManager().checkServerTrusted(x509Certificates, s);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Delegates to OkHttp's verifier, which matches the hostname against the names in the
     * session's peer certificate.
     */
    public static boolean verifyHost(String hostname, SSLSession sslSession) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
    }
}
