/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file makes the server's own certificate: the JDK's keytool generates a
 * self-signed RSA key pair (SAN IP:127.0.0.1, DNS:localhost) into a PKCS12 keystore, and a PKCS12
 * truststore holding that certificate is written beside it so another JVM can trust the server
 * with -Djavax.net.ssl.trustStore=<truststore>.
 *
 * Folder: system property "stubs.server.dir", else <java.io.tmpdir>/backend-stand-in. Files made
 * once are reused, so the truststore path stays the same across starts (a JVM reads its default
 * trust settings only once).
 */
package stubs.server;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.nio.file.*;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class Tls {
    private Tls() {}

    static final String PASSWORD = "changeit";
    static final String TYPE = "PKCS12";
    private static final String ALIAS = "backend";

    static Path dir() {
        String d = System.getProperty("stubs.server.dir");
        return d != null && !d.isEmpty() ? Paths.get(d) : Paths.get(System.getProperty("java.io.tmpdir"), "backend-stand-in");
    }

    static Path keystore() {
        return dir().resolve("server-keystore.p12");
    }

    static Path truststore() {
        return dir().resolve("server-truststore.p12");
    }

    /** Makes the keystore and truststore if either is missing; returns the truststore path. */
    static synchronized Path ensure() throws IOException {
        Path ks = keystore();
        Path ts = truststore();
        if (Files.isRegularFile(ks) && Files.isRegularFile(ts)) return ts;
        Files.createDirectories(dir());
        Path tmpKs = Files.createTempFile(dir(), "ks", ".p12");
        Files.delete(tmpKs); // keytool wants to create it
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        run(List.of(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost, OU=local stand-in",
                "-ext", "SAN=IP:127.0.0.1,DNS:localhost",
                "-keystore", tmpKs.toString(), "-storetype", TYPE,
                "-storepass", PASSWORD, "-keypass", PASSWORD));
        Path tmpTs = Files.createTempFile(dir(), "ts", ".p12");
        try {
            KeyStore keys = load(tmpKs);
            Certificate cert = keys.getCertificate(ALIAS);
            KeyStore trust = KeyStore.getInstance(TYPE);
            trust.load(null, null);
            trust.setCertificateEntry(ALIAS, cert);
            try (OutputStream out = Files.newOutputStream(tmpTs)) {
                trust.store(out, PASSWORD.toCharArray());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot write truststore", e);
        }
        Files.move(tmpKs, ks, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        Files.move(tmpTs, ts, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return ts;
    }

    /** The server side: an SSLContext holding the generated key pair. */
    static SSLContext serverContext() throws IOException {
        ensure();
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(load(keystore()), PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load keystore " + keystore(), e);
        }
    }

    private static KeyStore load(Path p) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance(TYPE);
        try (InputStream in = Files.newInputStream(p)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    private static void run(List<String> cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IOException("keytool failed: " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        }
    }
}
