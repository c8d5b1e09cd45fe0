/*
 * X509TrustManager whose server check passes a chain only when CertificateVerifier.verify returns
 * a result with code 0 and success set; any other outcome ends in CertificateException.
 */
package com.tordalin.ads;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CertTrustManager implements X509TrustManager {
    /**
     * Selects a branch in both switches, but each value leads to the same code.
     */
    public final int type;

    public CertTrustManager(int type) {
        this.type = type;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * Returns an empty issuer array for every type.
     */
    public final X509Certificate[] getAcceptedIssuers() {
        switch (this.type) {
            case 0:
            default:
                return new X509Certificate[0];
        }
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        switch (this.type) {
            case 0:
                // The bare CertificateException thrown for a failed result is itself caught below
                // and wrapped, so callers always get a CertificateException, sometimes with a
                // cause; verify receives null as its third argument.
                try {
                    AdResult result = CertificateVerifier.verify(chain, authType, null);
                    if (result.code != 0 || !result.success) {
                        throw new CertificateException();
                    }
                    return;
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
            // Identical to case 0, so the type has no effect on verification.
            default:
                try {
                    AdResult result = CertificateVerifier.verify(chain, authType, null);
                    if (result.code != 0 || !result.success) {
                        throw new CertificateException();
                    }
                    return;
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
        }
    }
}
