// Stand-in for the game SDK's channel privacy listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface ReunionPrivacyListener {
    void onAgree();
    void onRefuse();
}
