/*
 * Validates a certificate chain with the default TrustManagerFactory algorithm, initialised with
 * the given key store, or the system store when it is null. The first X509TrustManager decides the
 * result. A passing chain yields AdResult(0, true, chain), and having no such manager yields code
 * 1. Any exception, including a rejected chain, yields code 2.
 */
package com.tordalin.ads;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks a server's certificate chain against a trust store (null: the system's own). */
public final class CertificateVerifier {

    public static AdResult verify(X509Certificate[] chain, String authType, KeyStore trustStore) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                    return new AdResult(0, true, Arrays.asList(chain));
                }
            }
            return new AdResult(1, false, Collections.emptyList());
        } catch (Exception e) {
            return new AdResult(2, false, Collections.emptyList());
        }
    }
}
