/*
 * Splash screen that runs two consent prompts before launching the game activity. When the splash
 * stops, ReunionSDK.checkPrivacy asks for, or confirms earlier, agreement to the privacy policy.
 * Agreement sets hasRequestPermission and opens the channel privacy prompt. Agreeing to that
 * prompt starts NewUnityPlayerActivity and finishes this one. Refusing either prompt only shows a
 * centred toast.
 */
package com.wellarix.kuangjia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.view.splashscreen.ReunionSplashActivity;

public class SplashActivity extends ReunionSplashActivity {

    /**
     * Static, so it is shared across instances in the process; set only by the two agreement
     * callbacks of checkPrivacy.
     */
    private static boolean hasRequestPermission = false;

    //权限组
    private static final String[] permissionIds = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    //请求权限回调
    private final static int REQUEST_PERMISSION_CODE = 100000;

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the app to portrait through the SDK before the splash flow continues.
        ReunionSDK.setAppOrientation(this, Orientation.PORT);
    }

    @Override
    public void onSplashStop() {
        checkPrivacy();
    }

    public void switchActivity() {
        startActivity(new Intent(this, NewUnityPlayerActivity.class));
        // Finishing removes the splash from the back stack, so Back from the game does not return
        // here.
        finish();


    }

    /**
     * 检查隐私协议
     */
    private void checkPrivacy() {
        ReunionSDK.checkPrivacy(this, new CheckPrivacyListener() {
            @Override
            public void hasAgreed() {
                hasRequestPermission = true;
                //检查渠道用户隐私
                openChannelPrivacy();
            }

            @Override
            public void onAgree() {
                hasRequestPermission = true;
                //检查渠道用户隐私
                openChannelPrivacy();
            }

            @Override
            public void onRefuse() {
                //用户拒绝隐私政策
                showToast("用户拒绝用户协议/隐私政策，不再进行权限申请，也不进行SDK初始化!");
            }
        });
    }

    /**
     * 渠道用户隐私
     */
    private void openChannelPrivacy() {
        ReunionSDK.openChannelPrivacy(this, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                // Continues only after privacy agreement has set the flag.
                if (hasRequestPermission) {
                    switchActivity();
                }
            }

            @Override
            public void onRefuse() {
                //用户拒绝渠道用户协议
                showToast("用户拒绝渠道用户协议，不再进行SDK初始化!");
            }
        });
    }

    private void showToast(String content) {
        try {
            Toast toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            // Fallback for when the toast cannot be created on the current thread. It prepares a
            // Looper for the thread and shows the toast, and Looper.loop then blocks the thread
            // until that looper quits.
            Looper.prepare();
            Toast toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Looper.loop();
        }
    }
}
