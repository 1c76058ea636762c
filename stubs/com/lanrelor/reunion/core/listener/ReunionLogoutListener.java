// Stand-in for the game SDK's logout listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface ReunionLogoutListener {
    void onSuccess();
    void onFailed(String message);
}
