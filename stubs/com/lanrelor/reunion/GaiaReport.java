// Stand-in for the game SDK's event reports and reward ads (the report server and the ad network are not rebuilt):
// each report logs one line under the tag "GaiaReport", and an ad is loaded and shown without being drawn.
package com.lanrelor.reunion;

import android.app.Activity;
import android.util.Log;

import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GaiaReport {
    /** The errCode of a show for an ad that is not loaded. */
    public static final int CODE_AD_NOT_LOADED = -1;

    private static final Set<String> loadedAds = new HashSet<>();

    public static void reportEventLogin(int cpUserId, String openId, long loginTime, long lastGameLoginTime,
                                        long regTime, JSONObject extraInfo) {
        report("login", cpUserId, openId, loginTime, lastGameLoginTime, regTime, extraInfo);
    }

    public static void reportEventRegister(int cpUserId, String openId, long regTime, JSONObject extraInfo) {
        report("register", cpUserId, openId, regTime, extraInfo);
    }

    public static void reportEventInfullSuccess(String cpOrderNo, long successTime, String productId,
                                                String productName, int count, int amount, String channelPayType,
                                                JSONObject extraInfo) {
        report("infullSuccess", cpOrderNo, successTime, productId, productName, count, amount, channelPayType,
                extraInfo);
    }

    public static void reportEventInfullSuccessV2(String cpOrderNo, long successTime, String productId,
                                                  String productName, int amount, JSONObject extraInfo) {
        report("infullSuccessV2", cpOrderNo, successTime, productId, productName, amount, extraInfo);
    }

    public static void reportEventRoleLogout(Activity activity, String roleId, String roleName, int roleLevel,
                                             String serverId, String serverName, String stage, long logoutTime,
                                             long fightingCapacity, int vipLevel, JSONObject extraInfo) {
        report("roleLogout", roleId, roleName, roleLevel, serverId, serverName, stage, logoutTime,
                fightingCapacity, vipLevel, extraInfo);
    }

    public static void reportEventRoleSet(Activity activity, String roleId, String roleName, int roleLevel,
                                          String serverId, String serverName, String stage, long roleEventTime,
                                          long fightingCapacity, int vipLevel, JSONObject extraInfo) {
        report("roleSet", roleId, roleName, roleLevel, serverId, serverName, stage, roleEventTime,
                fightingCapacity, vipLevel, extraInfo);
    }

    public static void loadRewardAd(Activity activity, String funcName, GaiaLoadRewardAdListener listener) {
        if (loadedAds.add(funcName)) {
            listener.onLoadSuccess(adExtra(funcName));
        } else {
            listener.onLoadCached(adExtra(funcName));
        }
    }

    public static void showRewardAd(Activity activity, String funcName, GaiaShowRewardAdListener listener) {
        JSONObject extra = adExtra(funcName);
        if (!loadedAds.remove(funcName)) {
            listener.onAdError(CODE_AD_NOT_LOADED, "广告未加载", extra);
            return;
        }
        listener.onAdShow(extra);
        listener.onAdComplete(extra);
        listener.onAdReward(new GaiaAdReward(), extra);
        listener.onAdClosed(extra);
    }

    private static void report(String event, Object... values) {
        Log.i("GaiaReport", event + " " + Arrays.toString(values));
    }

    private static JSONObject adExtra(String funcName) {
        return new JSONObject(Map.of("funcName", funcName));
    }
}
