/*
 * Application class whose onCreate only runs ReunionSdkApplication's startup.
 */
package com.wellarix.kuangjia;

import com.lanrelor.reunion.ReunionSdkApplication;

public class MyApplication extends ReunionSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
