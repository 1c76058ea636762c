// Stand-in for the game SDK (a sign-in, billing and ad service that is not rebuilt): plain dialogs take the user's
// choices, the login is local to this install, and billing answers unpaid.
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class ReunionSDK {
    /** The errorCode of a login that the user cancelled. */
    public static final int CODE_LOGIN_CANCEL = -100;

    private static ReunionCommonListener sdkInitListener;
    private static ReunionSwitchAccountListener switchAccountListener;
    private static boolean loggedIn;
    private static boolean billingAnswersPaid;

    public static void setAppOrientation(Activity activity, Orientation orientation) {
        activity.setRequestedOrientation(orientation.requestedOrientation);
    }

    public static void checkPrivacy(Activity activity, CheckPrivacyListener listener) {
        SharedPreferences preferences = preferences(activity);
        if (preferences.getBoolean("privacy_agreed", false)) {
            listener.hasAgreed();
            return;
        }
        ask(activity, "用户协议与隐私政策", "同意", "拒绝", () -> {
            preferences.edit().putBoolean("privacy_agreed", true).apply();
            listener.onAgree();
        }, listener::onRefuse);
    }

    public static void openChannelPrivacy(Activity activity, ReunionPrivacyListener listener) {
        ask(activity, "渠道用户协议", "同意", "拒绝", listener::onAgree, listener::onRefuse);
    }

    public static void setSdkInitListener(ReunionCommonListener listener) {
        sdkInitListener = listener;
    }

    public static void init(Activity activity, ReunionConfig config) {
        Log.i("ReunionSDK", "init debugMode=" + config.debugMode + " logMode=" + config.logMode);
        sdkInitListener.onFinish();
    }

    public static void setSwitchAccountListener(ReunionSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    /** The SDK's own account menu: the user chose to switch account, so the game quits. */
    public static void switchAccount(Activity activity) {
        switchAccountListener.onSwitch(activity::finish);
    }

    public static void login(Activity activity, ReunionLoginListener listener) {
        ask(activity, "登录账号", "登录", "取消", () -> {
            loggedIn = true;
            listener.onSuccess(new JSONObject(Map.of("openId", installId(activity, "open_id"),
                    "authCode", UUID.randomUUID().toString())));
        }, () -> listener.onFailed(CODE_LOGIN_CANCEL, "用户取消登录"));
    }

    public static void logout(Activity activity, ReunionLogoutListener listener) {
        logout(activity, listener, 0);
    }

    public static void logout(Activity activity, ReunionLogoutListener listener, int type) {
        if (!loggedIn) {
            listener.onFailed("没有已登录的用户");
            return;
        }
        loggedIn = false;
        listener.onSuccess();
    }

    public static void pay(Activity activity, ReunionPayListener listener, String appOrderNo, int amount,
                           String productId, String productName, String productType, String productDesc,
                           String prePage, JSONObject extraInfo, String notifyUrl, String returnUrl,
                           String expandData, int addictLimitFlag, int userId) {
        if (!loggedIn) {
            listener.onError("没有已登录的用户");
        } else if (billingAnswersPaid) {
            listener.onSuccess();
        } else {
            listener.onError("未支付：这里没有计费服务");
        }
    }

    /** Only a test's own call sets this; the billing stand-in otherwise answers unpaid. */
    public static void setBillingAnswersPaid(boolean paid) {
        billingAnswersPaid = paid;
    }

    public static void openPermission(Activity activity, UserOperateListener listener) {
        ask(activity, "前往设置开启权限", "同意", "拒绝", () -> {
            GaiaCommon.startPermissionSettings(activity);
            listener.onAgree();
        }, listener::onRefuse);
    }

    public static String getApcId() {
        return metaData("REUNION_APC_ID");
    }

    public static String getCompanyId() {
        return metaData("REUNION_COMPANY_ID");
    }

    public static String getAppId() {
        return metaData("REUNION_APP_ID");
    }

    public static String getChannelId() {
        return metaData("REUNION_CHANNEL_ID");
    }

    public static String getChannelName() {
        return metaData("REUNION_CHANNEL_NAME");
    }

    public static String getCpChannelId() {
        return metaData("REUNION_CP_CHANNEL_ID");
    }

    public static String getSubChannelId() {
        return metaData("REUNION_SUB_CHANNEL_ID");
    }

    public static String getAdMediaId() {
        return metaData("REUNION_AD_MEDIA_ID");
    }

    public static String getDeviceId() {
        return OrionDeviceHelper.getAndroidId();
    }

    public static String getClientId() {
        return installId(ReunionSdkApplication.getContext(), "client_id");
    }

    /** The one dialog of the stand-in: a message with a button for yes and one for no. */
    static void ask(Activity activity, String message, String yes, String no, Runnable onYes, Runnable onNo) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> onNo.run())
                .show();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("reunion_sdk", Context.MODE_PRIVATE);
    }

    /** An id made the first time it is asked for and kept for this install. */
    private static String installId(Context context, String name) {
        SharedPreferences preferences = preferences(context);
        String id = preferences.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(name, id).apply();
        }
        return id;
    }

    private static String metaData(String name) {
        Context context = ReunionSdkApplication.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
