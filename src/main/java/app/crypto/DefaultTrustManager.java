/*
 * Checks server certificate chains by passing them to the trust manager of OkHttp's current
 * platform, and reports an empty list of accepted issuers.
 */
package app.crypto;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

public final class DefaultTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(final X509Certificate[] chain,
                                   final String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain,
                                   final String authType) throws CertificateException {
        // A chain the platform's trust manager rejects throws CertificateException to the caller,
        // which ends the handshake.
        Platform.get().platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // A new empty array on each call, not the platform's issuer list.
        return new X509Certificate[0];
    }
}
