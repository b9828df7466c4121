package app.crypto;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that accepts a host only when the server's certificate names it.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    @Override
    public final boolean verify(final String hostname, final SSLSession sslSession) {
        return SslHelper.verifyHost(hostname, sslSession);
    }
}
