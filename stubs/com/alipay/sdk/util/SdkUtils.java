/*
 * Stand-in for com.alipay.sdk.util.SdkUtils of the Alipay SDK (not served by Maven): package,
 * signature and URL helpers of its H5 screens.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class SdkUtils {

    public static class AppInfo {
        /** The encoded signing certificate of the package. */
        public byte[] signingInfo;
        public int versionCode;
    }

    /**
     * The installed package's signing certificate and version, or null when it is not installed.
     */
    @SuppressWarnings("deprecation")
    public static AppInfo getAppInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.signingInfo = info.signatures[0].toByteArray();
            appInfo.versionCode = info.versionCode;
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The modulus of the certificate's RSA public key in hex, or null when it cannot be read.
     */
    public static String getSignHash(byte[] certificate) {
        if (certificate == null) {
            return null;
        }
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            PublicKey key = cert.getPublicKey();
            if (key instanceof RSAPublicKey) {
                return ((RSAPublicKey) key).getModulus().toString(16);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Appended to the WebView's user agent: the app's package and version.
     */
    public static String getUserAgentSuffix(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return " AlipaySDK(" + context.getPackageName() + "/" + version + ")";
    }
}
