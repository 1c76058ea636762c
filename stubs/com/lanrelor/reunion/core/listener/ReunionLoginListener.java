// Stand-in for the game SDK's login listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import org.json.JSONObject;

public interface ReunionLoginListener {
    void onSuccess(JSONObject userInfo);
    void onFailed(int errorCode, String errorMsg);
    void onAddictLimit(AddictLimitType addictLimitType);
}
