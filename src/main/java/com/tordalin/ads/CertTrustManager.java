package com.tordalin.ads;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CertTrustManager implements X509TrustManager {
    public final int type;

    public CertTrustManager(int i) {
        this.type = i;
    }

    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
    }

    public final X509Certificate[] getAcceptedIssuers() {
        switch (this.type) {
            case 0:
            default:
                return new X509Certificate[0];
        }
    }

    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        switch (this.type) {
            case 0:
                try {
                    AdResult verifyCertificates = CertificateVerifier.verify(x509CertificateArr, str, null);
                    if (verifyCertificates.code != 0 || !verifyCertificates.success) {
                        throw new CertificateException();
                    }
                    return;
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
            default:
                try {
                    AdResult verifyCertificates2 = CertificateVerifier.verify(x509CertificateArr, str, null);
                    if (verifyCertificates2.code != 0 || !verifyCertificates2.success) {
                        throw new CertificateException();
                    }
                    return;
                } catch (Exception e2) {
                    throw new CertificateException(e2);
                }
        }
    }
}
