/*
 * Host name verifier that fetches HttpsURLConnection's default verifier on every call and returns
 * its verdict, so a later change to the process-wide default is followed.
 */
package com.sy.adsdk.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** 委托系统默认实现进行主机名校验的 {@link HostnameVerifier}。 */
public final class DelegatingHostnameVerifier implements HostnameVerifier {

    public static final DelegatingHostnameVerifier INSTANCE = new DelegatingHostnameVerifier();

    @Override
    public final boolean verify(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
