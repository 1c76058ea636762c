// Stand-in for the game SDK's reward-ad load listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface GaiaLoadRewardAdListener {
    void onLoadSuccess(JSONObject extra);
    void onLoadCached(JSONObject extra);
    void onLoadFail(int code, String msg, JSONObject extra);
}
