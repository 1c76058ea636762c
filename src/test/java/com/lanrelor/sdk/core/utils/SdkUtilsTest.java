/*
 * Tests the app-info and permission helpers against the package data that Robolectric keeps for
 * the test app. The package info is edited in place through the shadow package manager, so later
 * lookups see the new version or signatures. The version test uses this to show that the first
 * answer is kept and reused.
 */
package com.lanrelor.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PackageInfo packageInfo() {
        // This is the mutable record that backs getPackageInfo, so edits to it reach later
        // PackageManager lookups.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    @Test
    public void appVersionComesFromTheManifestThenFromTheCache() {
        assertEquals(1, AppInfoUtils.getAppVersionCode(app));
        assertEquals("1.0", AppInfoUtils.getAppVersionName(app));
        packageInfo().versionCode = 2;
        packageInfo().versionName = "2.0";
        // The answers are still 1 and "1.0" after the edit because the first reads were cached, so
        // the changed version is not seen.
        assertEquals(1, AppInfoUtils.getAppVersionCode(app));
        assertEquals("1.0", AppInfoUtils.getAppVersionName(app));
    }

    @Test
    public void packageSignatureIsTheSha1OfTheFirstCertificate() {
        packageInfo().signatures = new Signature[]{
                new Signature("abc".getBytes(StandardCharsets.US_ASCII)),
                new Signature("other".getBytes(StandardCharsets.US_ASCII))};
        // The expected value is the SHA-1 of the three bytes "abc", as upper-case hex pairs joined
        // by colons; only the first signature counts, and "other" is ignored.
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D",
                AppInfoUtils.getPackageSignature(app));
    }

    @Test
    public void hasPermissionIsTrueOnlyWhenGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.READ_SMS));
        // A null context gives false instead of throwing.
        assertFalse(PermissionUtils.hasPermission(null, Manifest.permission.CAMERA));
    }
}
