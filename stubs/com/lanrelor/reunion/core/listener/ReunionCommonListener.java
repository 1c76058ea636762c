// Stand-in for the game SDK's init listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface ReunionCommonListener {
    void onFinish();
}
