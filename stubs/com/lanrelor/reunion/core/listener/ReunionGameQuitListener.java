// Stand-in for the game SDK's quit-game callback (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface ReunionGameQuitListener {
    void onQuit();
}
