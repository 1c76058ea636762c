// Stand-in for the game SDK's permission-settings dialog listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

public interface UserOperateListener {
    void onAgree();
    void onRefuse();
}
