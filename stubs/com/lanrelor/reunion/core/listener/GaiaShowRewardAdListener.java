// Stand-in for the game SDK's reward-ad show listener (the SDK is not rebuilt).
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.GaiaAdReward;
import org.json.JSONObject;

public interface GaiaShowRewardAdListener {
    void onAdShow(JSONObject extra);
    void onAdClick(JSONObject extra);
    void onAdError(int code, String msg, JSONObject extra);
    void onAdComplete(JSONObject extra);
    void onAdReward(GaiaAdReward reward, JSONObject extra);
    void onAdClosed(JSONObject extra);
    void onAdSkipped(JSONObject extra);
}
