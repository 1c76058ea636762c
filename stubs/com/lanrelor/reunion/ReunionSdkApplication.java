// Stand-in for the game SDK's Application (the SDK is not rebuilt): it keeps the application context for the other stand-ins.
package com.lanrelor.reunion;

import android.app.Application;
import android.content.Context;

public class ReunionSdkApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
