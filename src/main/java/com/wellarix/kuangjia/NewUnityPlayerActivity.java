package com.wellarix.kuangjia;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game screen that SplashActivity starts once both privacy dialogs are agreed.
 */
public class NewUnityPlayerActivity extends UnityPlayerActivity {
}
