// Stand-in for the game SDK's switch-account listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface ReunionSwitchAccountListener {
    void onSwitch(ReunionGameQuitListener quitGameListener);
}
