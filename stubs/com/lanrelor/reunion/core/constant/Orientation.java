// Stand-in for the game SDK's screen orientations (the SDK is not rebuilt).
package com.lanrelor.reunion.core.constant;

import android.content.pm.ActivityInfo;

public enum Orientation {
    PORT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    public final int requestedOrientation;

    Orientation(int requestedOrientation) {
        this.requestedOrientation = requestedOrientation;
    }
}
