// Stand-in for the game SDK's privacy check listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface CheckPrivacyListener {
    void hasAgreed();
    void onAgree();
    void onRefuse();
}
