// Stand-in for the game SDK's permission helpers (the SDK is not rebuilt): they ask Android itself.
package com.lanrelor.reunion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class GaiaCommon {
    /** The checkSelfPermission state of each name, in order. */
    public static int[] checkAccessPermissions(Activity activity, String[] permissions) {
        int[] states = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            states[i] = activity.checkSelfPermission(permissions[i]);
        }
        return states;
    }

    /** Opens this app's details screen in the system settings. */
    public static void startPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
