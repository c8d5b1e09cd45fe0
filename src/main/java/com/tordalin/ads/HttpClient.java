/*
 * Minimal HTTP POST helper. post opens a form-encoded connection with 10-second connect and read
 * timeouts. If connect throws, it opens a fresh connection and connects once more; for HTTPS, that
 * retry uses a socket factory whose trust manager delegates to CertificateVerifier and a verifier
 * that defers to the platform hostname check. The payload is written as bytes and the whole
 * response body is read into a string. Checked exceptions escape undeclared through rethrow, and a
 * non-null connection is disconnected in finally.
 */
package com.tordalin.ads;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpClient {

    public static final SSLSocketFactory sslSocketFactory;
    public static final SystemHostnameVerifier hostnameVerifier;

    static {
        // A failure to build the TLS context fails class initialization, so every later use of
        // HttpClient throws as well.
        try {
            TrustManager[] trustManagers = {new CertificateChecker()};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        hostnameVerifier = new SystemHostnameVerifier();
    }

    public static String post(String url, String payload) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(buildUrl(url, null), "POST", null);
            try {
                conn.connect();
            } catch (Throwable e) {
                // Retry once with the custom TLS setup
                conn = openConnection(buildUrl(url, null), "POST", null);
                // Only HTTPS connections get the custom factory and verifier; a plain HTTP retry
                // simply connects again.
                if (conn instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
                conn.connect();
            }
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the payload must be ASCII or
            // already encoded.
            out.writeBytes(payload);
            out.flush();
            out.close();
            return readResponse(conn);
        } catch (Exception e) {
            // rethrow never returns normally; the throw form just lets the method end without a
            // return value.
            throw rethrow(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * params is ignored and base is returned unchanged, so passing null for params is harmless.
     */
    public static String buildUrl(String base, Map<String, String> params) {
        return base;
    }

    public static HttpURLConnection openConnection(String urlStr, String method, Map<String, String> headers) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        // setDoOutput(true) is what permits getOutputStream for the request body.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return conn;
    }

    public static String readResponse(HttpURLConnection conn) {
        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            // Reads in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            // The bytes are decoded with the platform default charset.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            throw rethrow(e);
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (IOException ignored) {}
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unwrapped.
        throw (T) thrown;
    }

    public static class CertificateChecker implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Any exception from the verifier, a nonzero code, or success false rejects the chain
            // with a CertificateException.
            try {
                AdResult result = CertificateVerifier.verify(chain, authType, null);
                if (result.code != 0 || !result.success) {
                    throw new CertificateException();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, so no accepted issuers are advertised.
            return new X509Certificate[0];
        }
    }

    public static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Defers entirely to the platform's default hostname verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
