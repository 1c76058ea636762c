// Stand-in for the game SDK's pay listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface ReunionPayListener {
    void onSuccess();
    void onDealing();
    void onError(String msg);
    void onCancel();
    void onAddictLimit(AddictLimitType addictLimitType);
}
