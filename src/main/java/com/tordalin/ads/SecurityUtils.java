package com.tordalin.ads;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SecurityUtils {

    public static final ExecutorService executor;
    public String hashValue;

    public static final SSLSocketFactory trustSocketFactory;
    public static final LenientHostnameVerifier hostnameVerifier;
    public static final ArrayList templateAds = new ArrayList();

    static {
        executor = Executors.newSingleThreadExecutor();
        SSLSocketFactory socketFactory;
        try {
            SSLContext sslContext = SSLContext.getInstance(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        trustSocketFactory = socketFactory;
        hostnameVerifier = new LenientHostnameVerifier(0);
    }

    public static String fileHash(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance(AdUtils.xorDecode(new byte[]{120, -96, 98}, new byte[]{}));
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int bytesCount;
            while ((bytesCount = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesCount);
            }
            fis.close();
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString().toUpperCase();
        } catch (Throwable e) {
            return "";
        }
    }
}
