/*
 * Reads package metadata and memoizes each value in ValueCache under a fixed string key, so
 * repeated calls skip PackageManager. The metadata covers the version code and name, package name,
 * PackageManager, signature-bearing PackageInfo and a certificate fingerprint. Each getter uses
 * the cached object only if it has the expected type; otherwise it computes the value, stores it
 * and returns it. getPackageSignature builds on getPackageInfo2, which in turn uses getPackageName
 * and getPackageManager. Fallback values (0, "" or null) are stored under the same keys as real
 * ones.
 */
package com.lanrelor.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lanrelor.orion.hx.cache.ValueCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppInfoUtils {
    /**
     * 获取应用的版本号
     */
    public static int getAppVersionCode(Context context) {
        int versionCode;
        // Only an Integer counts as a hit; a missing entry (null) or a value of another type
        // triggers a fresh lookup.
        Object obj = ValueCache.get("app.version.code", null);
        if (obj instanceof Integer) {
            versionCode = (int) obj;
        } else {
            // Stays 0 if the package lookup fails, and that 0 is then cached like a real version
            // code.
            versionCode = 0;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogHelper.error("DeviceHelper getAppVersionCode error", e);
            }
            ValueCache.put("app.version.code", versionCode);
        }
        return versionCode;
    }
    /**
     * 获取应用的版本名称
     *
     * @param context Context
     * @return 版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        Object obj = ValueCache.get("app.version.name", null);
        if (obj instanceof String) {
            versionName = (String) obj;
        } else {
            versionName = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogHelper.error("DeviceHelper getAppVersionName error: ", e);
            }
            // PackageInfo.versionName may be null. Normalising it to "" means the cache holds a
            // String, so the instanceof check hits on the next call.
            if (versionName == null) {
                versionName = "";
            }
            ValueCache.put("app.version.name", versionName);
        }
        return versionName;
    }

    /**
     * 获取包信息，包含了签名、包名等。
     *
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        Object object = ValueCache.get("package.info", null);
        if (object instanceof PackageInfo) {
            packageInfo = (PackageInfo) object;
        } else {
            String packageName = getPackageName(context);
            PackageManager packageManager = getPackageManager(context);
            // The lookup is skipped when there is no manager or StringHelper.isRealEmpty rejects
            // the name. In that case null is stored below.
            if (packageManager != null && !StringHelper.isRealEmpty(packageName)) {
                // GET_SIGNATURES makes the returned PackageInfo carry the signatures array that
                // getPackageSignature reads.
                int flags = PackageManager.GET_SIGNATURES;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, flags);
                } catch (PackageManager.NameNotFoundException e) {
                    LogHelper.printStackTrace(e);
                }
            }
            // A stored null fails the instanceof test on the next call, so a failed lookup is
            // attempted again each time.
            ValueCache.put("package.info", packageInfo);
        }
        return packageInfo;
    }


    public static PackageManager getPackageManager(Context context) {
        PackageManager packageManager;
        Object object = ValueCache.get("package.manager", null);
        if (object instanceof PackageManager) {
            packageManager = (PackageManager) object;
        } else {
            // The manager from the first Context passed in is cached and reused for every later
            // call, whatever Context those calls pass.
            packageManager = context.getPackageManager();
            ValueCache.put("package.manager", packageManager);
        }
        return packageManager;
    }


    public static String getPackageName(Context context) {
        String str;
        Object object = ValueCache.get("package.name", null);
        if (object instanceof String) {
            str = (String) object;
        } else {
            str = context.getPackageName();
            // A null package name is replaced by "" so a String is cached and later calls hit the
            // cache.
            if (str == null) {
                str = "";
            }
            ValueCache.put("package.name", str);
        }
        return str;
    }

    /**
     * 获取数字签名
     *
     * @return 数字签名
     */
    public static String getPackageSignature(Context context) {
        String str;
        Object object = ValueCache.get("package.signature", null);
        if (object instanceof String) {
            str = (String) object;
        } else {
            str = "";
            PackageInfo packageInfo = getPackageInfo2(context);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                // Only the first signing certificate contributes to the fingerprint.
                byte[] cert = signatures[0].toByteArray();
                try {
                    // Hashes the certificate bytes with SHA-1 and renders the digest as
                    // colon-separated uppercase hex pairs.
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    byte[] digest = md.digest(cert);
                    StringBuilder hexString = new StringBuilder();
                    //字节到十六进制的格式转换
                    for (int i = 0; i < digest.length; i++) {
                        String appendString = Integer.toHexString(0xFF & digest[i])
                                .toUpperCase(Locale.US);
                        if (i != 0) {
                            hexString.append(":");
                        }
                        // Pads single-digit values to two characters. For example, bytes 0x0A and
                        // 0xFF become "A" and "FF", giving "0A:FF". A 20-byte SHA-1 digest yields
                        // 20 pairs and 59 characters.
                        if (1 == appendString.length()) {
                            hexString.append("0");
                        }
                        hexString.append(appendString);
                    }
                    str = hexString.toString();
                } catch (NoSuchAlgorithmException e) {
                    LogHelper.printStackTrace(e);
                }
            }
            // Caches "" when no PackageInfo was available or SHA-1 was unavailable, as well as a
            // real fingerprint.
            ValueCache.put("package.signature", str);
        }
        return str;
    }
}
