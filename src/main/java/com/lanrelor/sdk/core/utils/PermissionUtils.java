/*
 * Reports whether a Context holds a permission, answering false for a null context or when
 * checkSelfPermission throws, which is logged.
 */
package com.lanrelor.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils{

    public static boolean hasPermission(Context context, String permission){
        boolean result = false;
        try{
            if(null==context)
                return result;

            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                result = true;
        }catch(Exception e){
            LogHelper.printStackTrace(e);
        }

        return result;
    }
}
