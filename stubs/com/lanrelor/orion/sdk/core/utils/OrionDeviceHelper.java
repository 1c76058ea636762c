// Stand-in for the game SDK's device checks (the SDK is not rebuilt): Android's settings give the ANDROID_ID and
// the adb state; the rest have no source an app may read here, so they answer empty or 0.
package com.lanrelor.orion.sdk.core.utils;

import android.provider.Settings;

import com.lanrelor.reunion.ReunionSdkApplication;

public class OrionDeviceHelper {
    public static String getAndroidId() {
        return Settings.Secure.getString(ReunionSdkApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getAdbState() {
        return Settings.Global.getInt(ReunionSdkApplication.getContext().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0);
    }

    /** Apps cannot read IMEIs on current Android. */
    public static String[] getImeis() {
        return new String[0];
    }

    public static String getMsaIdInfoSync() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static int getEmulator() {
        return 0;
    }

    public static int getRootState() {
        return 0;
    }

    public static int getHookState() {
        return 0;
    }
}
