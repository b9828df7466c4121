package app.crypto;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that accepts every host.
 */
public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    public static final AcceptAllHostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

    private AcceptAllHostnameVerifier() {
    }

    @Override
    public final boolean verify(final String hostname, final SSLSession sslSession) {
        SslHelper.acceptAnyHost(hostname, sslSession);
        return true;
    }
}
