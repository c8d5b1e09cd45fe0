/*
 * Supplies a HostnameVerifier whose answer is always the platform default verifier's answer for
 * the same host and session; the stored type is never read by verify.
 */
package com.tordalin.ads;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Hostname check for the ad layer's own TLS setup; it defers to the platform's default check. */
public final class LenientHostnameVerifier implements HostnameVerifier {
    public final int type;

    public LenientHostnameVerifier(int type) {
        this.type = type;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The default verifier is looked up on every call, so a later change to the default takes
        // effect here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
