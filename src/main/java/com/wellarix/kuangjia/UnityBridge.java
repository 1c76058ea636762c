/*
 * Bridges a Unity game to a native Android SDK so that C# code can start the SDK, log in and out,
 * pay, report analytics events, query app and device data, handle permissions and run rewarded
 * ads. Each instance method receives plain arguments from Unity and moves its work onto the
 * Android UI thread with runOnUiThread. Native callbacks build a JSON result object and pass it to
 * sendMessageToUnity together with the caller's key. sendMessageToUnity wraps the result in an
 * envelope and delivers it to the Unity object NativeBridge. ReportEvent and
 * StartPermissionSetting send nothing back, and InitSdk must complete before the switch-account
 * handler exists.
 */
package com.wellarix.kuangjia;

import android.app.Activity;
import android.util.Log;

import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.GaiaCommon;
import com.lanrelor.reunion.GaiaReport;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity reaches this class through getInstance and calls the instance methods by name. Each method
 * with a key parameter echoes that key in every response so the Unity side can match asynchronous
 * replies to the request that caused them.
 */
public class UnityBridge {
    /**
     * Name of the Unity GameObject that receives every response; a GameObject with this exact name
     * must exist in the scene for UnitySendMessage to reach it.
     */
    private static final String UNITY_OBJECT_NAME = "NativeBridge";
    /**
     * Envelope-level outcome code sent as "code" beside the key. It is separate from the per-case
     * "errorCode" or "errCode" inside the result object (for example -401, -404, -9999).
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERROR = -1;
    private static final int CODE_UNKNOWN = -2;

    private static UnityBridge instance;
    private static final String[] mPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.CAMERA", "android.permission.READ_SMS"};

    /**
     * Creates the single instance on the first call and returns the same object on every later
     * call; the class keeps no per-instance state, so all callers share identical behaviour.
     */
    public static UnityBridge getInstance() {
        if (instance == null) {
            instance = new UnityBridge();
        }
        return instance;
    }

    /**
     * Starts the SDK with debugMode used for both the debug setting and the log setting. The
     * outcome is reported under the caller's key only through onFinish; no failure message is sent
     * from this method. Switch-account handling is wired up only after init finishes, so a switch
     * before that point has no handler here.
     */
    public void InitSdk(final String key, final int debugMode) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The finish listener is registered before ReunionSDK.init runs so that completion
                // reported during init is not missed.
                ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
                    @Override
                    public void onFinish() {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "success");
                            resultObj.put("message", "初始化成功");
                            sendMessageToUnity(key, CODE_SUCCESS, resultObj);

                            // Registered inside onFinish, so each successful init installs a fresh
                            // switch handler. Its results go to Unity under the fixed key
                            // "SwitchAccount", not under the key passed to InitSdk, so the Unity
                            // side must listen for that key separately.
                            ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
                                @Override
                                public void onSwitch(ReunionGameQuitListener quitGameListener) {
                                    // Constant key for the logout messages of this path. Its
                                    // failure payload uses status "error", while Logout uses
                                    // "fail" with an errorCode, so Unity sees two different shapes
                                    // for a failed logout.
                                    final String logoutKey = "SwitchAccount";

                                    ReunionSDK.logout(UnityPlayer.currentActivity, new ReunionLogoutListener() {
                                        @Override
                                        public void onSuccess() {
                                            try {
                                                JSONObject resultObj = new JSONObject();
                                                resultObj.put("status", "success");
                                                resultObj.put("message", "登出成功");
                                                sendMessageToUnity(logoutKey, CODE_SUCCESS, resultObj);
                                            } catch (JSONException e) {
                                                Log.e("UnityBridge", "创建登出成功消息失败", e);
                                            }
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            try {
                                                JSONObject resultObj = new JSONObject();
                                                resultObj.put("status", "error");
                                                resultObj.put("message", "登出失败: " + message);
                                                sendMessageToUnity(logoutKey, CODE_ERROR, resultObj);
                                            } catch (JSONException e) {
                                                Log.e("UnityBridge", "创建登出失败消息失败", e);
                                            }
                                        }
                                    });
                                    // onQuit is called right after the logout request is issued,
                                    // not inside the logout callbacks, so it does not wait for the
                                    // logout result.
                                    quitGameListener.onQuit();
                                }
                            });
                        } catch (JSONException e) {
                            Log.e("UnityBridge", "初始化失败", e);
                        }
                    }
                });
                // The same int controls both debug mode and log mode, so they cannot be set
                // independently from Unity.
                ReunionConfig reunionConfig = new ReunionConfig.builder().
                        initDebugMode(debugMode).
                        initLogMode(debugMode).
                        build();
                // Init uses UnityPlayer.currentActivity, which must be non-null when the Runnable
                // runs, as in every other method here.
                ReunionSDK.init(UnityPlayer.currentActivity, reunionConfig);
            }
        });
    }

    /**
     * Requests a login and sends one of three outcomes under the key: success with authCode and
     * openId, SDK failure with its own errorCode, or an anti-addiction limit reported as errorCode
     * -400.
     */
    public void Login(final String key) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReunionSDK.login(UnityPlayer.currentActivity, new ReunionLoginListener() {
                    @Override
                    public void onSuccess(JSONObject userInfo) {
                        try {
                            // optString returns an empty string when the field is absent, so Unity
                            // receives "" rather than a missing key for authCode or openId.
                            String code = userInfo.optString("authCode");
                            String openId = userInfo.optString("openId");

                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "success");
                            resultObj.put("authCode", code);
                            resultObj.put("openId", openId);
                            resultObj.put("message", "登录成功");
                            sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                        } catch (JSONException e) {
                            Log.e("UnityBridge", "创建登录成功消息失败", e);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "fail");
                            resultObj.put("errorCode", errorCode);
                            resultObj.put("errorMsg", errorMsg);
                            resultObj.put("message", "登录失败");
                            sendMessageToUnity(key, CODE_ERROR, resultObj);
                        } catch (JSONException e) {
                            Log.e("UnityBridge", "创建登录失败消息失败", e);
                        }
                    }

                    // An anti-addiction limit is folded into the failure shape: status "fail", a
                    // fixed errorCode of -400, and the limit type's string form appended to
                    // errorMsg.
                    @Override
                    public void onAddictLimit(AddictLimitType addictLimitType) {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "fail");
                            // Fixed code that lets Unity tell an anti-addiction refusal from an
                            // SDK-reported login failure, which carries the SDK's own errorCode.
                            resultObj.put("errorCode", -400);
                            resultObj.put("errorMsg", "防沉迷限制: " + addictLimitType);
                            resultObj.put("message", "登录失败");
                            sendMessageToUnity(key, CODE_ERROR, resultObj);
                        } catch (JSONException e) {
                            Log.e("UnityBridge", "创建登录失败消息失败", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs the user out, passing isFull as an int flag (true becomes 1, false becomes 0) as the
     * last argument to ReunionSDK.logout. Both callbacks catch Exception rather than only
     * JSONException, so any failure while building or sending the reply is logged instead of
     * thrown.
     */
    public void Logout(final String key, final boolean isFull) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isFull conversion happens in the final argument of this call, after the
                // listener.
                ReunionSDK.logout(UnityPlayer.currentActivity, new ReunionLogoutListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "success");
                            resultObj.put("message", "登出成功");
                            sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                        } catch (Exception e) {
                            Log.e("UnityBridge", "创建登出成功消息失败", e);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "fail");
                            // Fixed code for any logout failure; the SDK's own text goes into
                            // errorMsg.
                            resultObj.put("errorCode", -1000);
                            resultObj.put("errorMsg", errorMsg);
                            resultObj.put("message", "登出失败");
                            sendMessageToUnity(key, CODE_ERROR, resultObj);
                        } catch (Exception e) {
                            Log.e("UnityBridge", "创建登出失败消息失败", e);
                        }
                    }
                }, isFull ? 1 : 0);
            }
        });
    }

    /**
     * Forwards an analytics event to GaiaReport with no reply to Unity. msg is a JSON object
     * string and type selects the report call, 0 to 5. Missing fields fall back to org.json
     * defaults: 0 for numbers, "" for strings and null for extraInfo. For example, msg
     * {"cpUserId":7} with type 1 becomes reportEventRegister(7, "", 0, null).
     */
    public void ReportEvent(final String msg, final int type) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throws JSONException when msg is not a JSON object; the outer catch logs it
                    // and the event is dropped without telling Unity.
                    JSONObject eventData = new JSONObject(msg);

                    // Types map as follows: 0 login, 1 register, 2 payment success, 3 payment
                    // success V2 (no channelPayType or count), 4 role logout, 5 role set. Types 4
                    // and 5 also pass the current Activity.
                    switch (type) {
                        case 0: // 事件登录
                            GaiaReport.reportEventLogin(
                                    eventData.optInt("cpUserId"),
                                    eventData.optString("openId"),
                                    eventData.optLong("loginTime"),
                                    eventData.optLong("lastGameLoginTime"),
                                    eventData.optLong("regTime"),
                                    eventData.optJSONObject("extraInfo")
                            );
                            break;

                        case 1: // 事件注册
                            GaiaReport.reportEventRegister(
                                    eventData.optInt("cpUserId"),
                                    eventData.optString("openId"),
                                    eventData.optLong("regTime"),
                                    eventData.optJSONObject("extraInfo")
                            );
                            break;

                        case 2: // 事件充值
                            GaiaReport.reportEventInfullSuccess(
                                    eventData.optString("cpOrderNo"),
                                    eventData.optLong("successTime"),
                                    eventData.optString("productId"),
                                    eventData.optString("productName"),
                                    eventData.optInt("count"),
                                    eventData.optInt("amount"),
                                    eventData.optString("channelPayType"),
                                    eventData.optJSONObject("extraInfo")
                            );
                            break;

                        case 3: // 事件充值successV2
                            GaiaReport.reportEventInfullSuccessV2(
                                    eventData.optString("cpOrderNo"),
                                    eventData.optLong("successTime"),
                                    eventData.optString("productId"),
                                    eventData.optString("productName"),
                                    eventData.optInt("amount"),
                                    eventData.optJSONObject("extraInfo")
                            );
                            break;

                        case 4: // 事件角色登出
                            GaiaReport.reportEventRoleLogout(
                                    UnityPlayer.currentActivity,
                                    eventData.optString("roleId"),
                                    eventData.optString("roleName"),
                                    eventData.optInt("roleLevel"),
                                    eventData.optString("serverId"),
                                    eventData.optString("serverName"),
                                    eventData.optString("stage"),
                                    eventData.optLong("logoutTime"),
                                    eventData.optLong("fightingCapacity"),
                                    eventData.optInt("vipLevel"),
                                    eventData.optJSONObject("extraInfo")
                            );
                            break;

                        case 5: // 事件角色设置
                            GaiaReport.reportEventRoleSet(
                                    UnityPlayer.currentActivity,
                                    eventData.optString("roleId"),
                                    eventData.optString("roleName"),
                                    eventData.optInt("roleLevel"),
                                    eventData.optString("serverId"),
                                    eventData.optString("serverName"),
                                    eventData.optString("stage"),
                                    eventData.optLong("roleEventTime"),
                                    eventData.optLong("fightingCapacity"),
                                    eventData.optInt("vipLevel"),
                                    eventData.optJSONObject("extraInfo")
                            );
                            break;
                        // Any type outside 0 to 5 is only logged; nothing is reported and Unity
                        // gets no response.
                        default:
                            Log.e("UnityBridge", "未知的reportType: " + type);
                            break;
                    }
                } catch (Exception e) {
                    // 兜底处理（JSON解析异常等）
                    Log.e("UnityBridge", "上报事件失败", e);
                }
            }
        });
    }

    /**
     * Starts a purchase described by the JSON string message and reports each SDK outcome under
     * key, always echoing appOrderNo so Unity can match the result to its order. Result codes
     * inside the payload are -401 pending, -1 error, -404 cancel, -2 anti-addiction and -9999 when
     * parsing or the pay call throws.
     */
    public void Pay(final String key, final String message) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 解析充值信息
                    JSONObject payInfo = new JSONObject(message);

                    // Each field has an explicit default: 0 for ints and "" for strings, so a
                    // minimal message such as {"amount":600} still reaches ReunionSDK.pay with
                    // empty product fields.
                    final int amount = payInfo.optInt("amount", 0);
                    final String appOrderNo = payInfo.optString("appOrderNo", "");
                    final String productId = payInfo.optString("productId", "");
                    final String productName = payInfo.optString("productName", "");
                    final String productType = payInfo.optString("productType", "");
                    final String productDesc = payInfo.optString("productDesc", "");
                    final String prePage = payInfo.optString("prePage", "");
                    final String notifyUrl = payInfo.optString("notifyUrl", "");
                    final int addictLimitFlag = payInfo.optInt("addictLimitFlag", 0);
                    final int userId = payInfo.optInt("cpUserId", 0);
                    // optJSONObject yields null when extraInfo is absent or is not an object, and
                    // that null is passed straight to pay.
                    final JSONObject extraInfo = payInfo.optJSONObject("extraInfo");
                    final String returnUrl = payInfo.optString("returnUrl", "");
                    final String expandData = payInfo.optString("expandData", "");

                    // The listener captures appOrderNo from the parsed message, so every callback
                    // reports the same order number the request used.
                    ReunionPayListener listener = new ReunionPayListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", "success");
                                resultObj.put("appOrderNo", appOrderNo);
                                resultObj.put("message", "支付成功");
                                sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                            } catch (JSONException e) {
                                Log.e("UnityBridge", "创建支付成功消息失败", e);
                            }
                        }

                        // A pending payment travels the CODE_ERROR path with status "error". Unity
                        // has to look at errorCode -401 to tell it apart from a real failure,
                        // because the envelope code is the same.
                        @Override
                        public void onDealing() {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", "error");
                                resultObj.put("appOrderNo", appOrderNo);
                                resultObj.put("errorCode", -401);
                                resultObj.put("errorMsg", "pay dealing");
                                resultObj.put("message", "支付延时");
                                sendMessageToUnity(key, CODE_ERROR, resultObj);
                            } catch (JSONException e) {
                                Log.e("UnityBridge", "创建支付超时消息失败", e);
                            }
                        }

                        // The SDK's message becomes errorMsg under a fixed errorCode of -1.
                        @Override
                        public void onError(String msg) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", "error");
                                resultObj.put("appOrderNo", appOrderNo);
                                resultObj.put("errorCode", -1);
                                resultObj.put("errorMsg", msg);
                                resultObj.put("message", "支付失败");
                                sendMessageToUnity(key, CODE_ERROR, resultObj);
                            } catch (JSONException e) {
                                Log.e("UnityBridge", "创建支付失败消息失败", e);
                            }
                        }

                        @Override
                        public void onCancel() {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", "cancel");
                                resultObj.put("appOrderNo", appOrderNo);
                                resultObj.put("errorCode", -404);
                                resultObj.put("errorMsg", "pay cancel");
                                resultObj.put("message", "支付取消");
                                sendMessageToUnity(key, CODE_ERROR, resultObj);
                            } catch (JSONException e) {
                                Log.e("UnityBridge", "创建支付取消消息失败", e);
                            }
                        }

                        // Anti-addiction refusal reuses the error shape with errorCode -2 and the
                        // limit type's string form in errorMsg.
                        @Override
                        public void onAddictLimit(AddictLimitType addictLimitType) {
                            try {
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status", "error");
                                resultObj.put("appOrderNo", appOrderNo);
                                resultObj.put("errorCode", -2);
                                resultObj.put("errorMsg", "AddictLimit:" + addictLimitType);
                                resultObj.put("message", "防沉迷限制，无法充值");
                                sendMessageToUnity(key, CODE_ERROR, resultObj);
                            } catch (JSONException e) {
                                Log.e("UnityBridge", "创建支付限制消息失败", e);
                            }
                        }
                    };

                    // Argument order here must match ReunionSDK.pay's parameter list exactly.
                    // Several parameters are plain Strings, so swapping two of them would still
                    // compile but send wrong data.
                    ReunionSDK.pay(UnityPlayer.currentActivity,
                            listener,
                            appOrderNo,
                            amount,
                            productId,
                            productName,
                            productType,
                            productDesc,
                            prePage,
                            extraInfo,
                            notifyUrl,
                            returnUrl,
                            expandData,
                            addictLimitFlag,
                            userId
                    );

                } catch (Exception e) {
                    // Reached when message is not valid JSON or the pay call throws synchronously.
                    // This reply has no appOrderNo, because parsing may not have produced one, and
                    // the exception text is appended to message.
                    try {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("status", "error");
                        resultObj.put("errorCode", -9999);
                        resultObj.put("errorMsg", "operation exception");
                        resultObj.put("message", "支付操作异常: " + e.getMessage());
                        sendMessageToUnity(key, CODE_ERROR, resultObj);
                    } catch (JSONException ex) {
                        Log.e("UnityBridge", "支付操作异常", ex);
                    }
                }
            }
        });
    }

    /**
     * Reads the SDK's app and channel identifiers and sends them in one success message. Each
     * getter's value is put under a fixed capitalised key such as "AppId" or "ChannelName".
     */
    public void GetAppInfo(final String key) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("status", "success");
                    resultObj.put("message", "获取AppInfo成功");
                    // With org.json, putting a null value removes the key, so a getter returning
                    // null leaves that field out of the object instead of sending null.
                    resultObj.put("ApcId", ReunionSDK.getApcId());
                    resultObj.put("CompanyId", ReunionSDK.getCompanyId());
                    resultObj.put("AppId", ReunionSDK.getAppId());
                    resultObj.put("ChannelId", ReunionSDK.getChannelId());
                    resultObj.put("ChannelName", ReunionSDK.getChannelName());
                    resultObj.put("CpChannelId", ReunionSDK.getCpChannelId());
                    resultObj.put("SubChannelId", ReunionSDK.getSubChannelId());
                    resultObj.put("AdMediaId", ReunionSDK.getAdMediaId());
                    sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                } catch (JSONException e) {
                    Log.e("UnityBridge", "创建支付成功消息失败", e);
                }
            }
        });
    }

    /**
     * Gathers device identifiers and environment flags (emulator, root, adb, hook state) into one
     * success message. Any JSONException here means no message reaches Unity for this key; it is
     * only logged.
     */
    public void GetDeviceInfo(final String key) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("status", "success");
                    resultObj.put("message", "获取DeviceInfo成功");
                    // 设备信息
                    resultObj.put("DeviceId", ReunionSDK.getDeviceId());
                    // The IMEI list is sent as a JSON array under "Imeis".
                    String[] imeis = OrionDeviceHelper.getImeis();
                    resultObj.put("Imeis", new JSONArray(imeis));
                    // getMsaIdInfoSync is a synchronous call made on the UI thread, and the reply
                    // is sent only after it returns.
                    resultObj.put("oaid", OrionDeviceHelper.getMsaIdInfoSync());
                    resultObj.put("Mac", OrionDeviceHelper.getMac());
                    resultObj.put("AndroidId", OrionDeviceHelper.getAndroidId());
                    resultObj.put("ClientId", ReunionSDK.getClientId());
                    resultObj.put("Emulator", OrionDeviceHelper.getEmulator());
                    resultObj.put("RootState", OrionDeviceHelper.getRootState());
                    resultObj.put("AdbState", OrionDeviceHelper.getAdbState());
                    resultObj.put("HookState", OrionDeviceHelper.getHookState());
                    sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                } catch (JSONException e) {
                    Log.e("UnityBridge", "创建支付成功消息失败", e);
                }
            }
        });
    }

    /**
     * Checks the given permissions and replies with an object that maps each permission name to
     * the state value returned for it. Only JSONException is caught, so other runtime failures
     * propagate from the UI-thread Runnable instead of producing a reply.
     */
    public void CheckPermissions(final String key, final String[] permissions) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = UnityPlayer.currentActivity;

                try {
                    // states is read by index alongside permissions, so the returned array must
                    // have at least permissions.length entries in the same order.
                    int[] states = GaiaCommon.checkAccessPermissions(activity, permissions);

                    JSONObject permissionStates = new JSONObject();
                    // A permission listed twice occupies one key, and the later state overwrites
                    // the earlier one.
                    for (int i = 0; i < permissions.length; i+=1) {
                        permissionStates.put(permissions[i], states[i]);
                    }

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("status", "success");
                    resultObj.put("message", "检查权限成功");
                    resultObj.put("result", permissionStates);
                    sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                } catch (JSONException e) {
                    // On this failure Unity receives nothing for the key.
                    Log.e("UnityBridge", "检查权限设置", e);
                }
            }
        });
    }

    /**
     * Opens the permission settings screen without a key or callback, so Unity is never told
     * whether the user changed anything; use OpenPermissionSetting when a reply is needed.
     */
    public void StartPermissionSetting() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = UnityPlayer.currentActivity;
                GaiaCommon.startPermissionSettings(activity);
            }
        });
    }

    /**
     * Asks the SDK to show its permission flow and reports the user's choice: onAgree sends
     * CODE_SUCCESS and onRefuse sends CODE_ERROR with status "error".
     */
    public void OpenPermissionSetting(final String key) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply arrives only when the SDK invokes one of these two callbacks, so Unity
                // should not expect a message if neither fires.
                ReunionSDK.openPermission(UnityPlayer.currentActivity, new UserOperateListener() {
                    @Override
                    public void onAgree() {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "success");
                            resultObj.put("message", "打开权限设置成功");
                            sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                        } catch (JSONException e) {
                            Log.e("UnityBridge", "创建打开权限设置消息失败", e);
                        }
                    }

                    // A refusal carries no errorCode field, only status and message.
                    @Override
                    public void onRefuse() {
                        try {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("status", "error");
                            resultObj.put("message", "拒绝打开权限设置");
                            sendMessageToUnity(key, CODE_ERROR, resultObj);
                        } catch (JSONException e) {
                            Log.e("UnityBridge", "创建打开权限设置消息失败", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Preloads a rewarded ad for funcName. Both a fresh load and an already cached ad report
     * CODE_SUCCESS, and only the message text distinguishes them. The SDK's extra object is
     * forwarded as extraInfo and is omitted when null.
     */
    public void LoadRewardAd(final String key, final String funcName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // funcName is passed through unchanged as the ad placement argument.
               GaiaReport.loadRewardAd(UnityPlayer.currentActivity, funcName, new GaiaLoadRewardAdListener() {
                   @Override
                   public void onLoadSuccess(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-请求成功");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-请求成功消息失败", e);
                       }
                   }

                   @Override
                   public void onLoadCached(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告已缓存");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-请求成功消息失败", e);
                       }
                   }

                   // Ad failures put the SDK code under "errCode", not "errorCode" as the login
                   // and pay replies do, so Unity parsing must use this key for ad errors.
                   @Override
                   public void onLoadFail(int code, String msg, JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "error");
                           resultObj.put("message", "激励广告-请求失败");
                           resultObj.put("errCode", code);
                           resultObj.put("errorMsg", msg);
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_ERROR, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-请求成功消息失败", e);
                       }
                   }
               });
            }
        });
    }

    /**
     * Shows a rewarded ad. One call can produce several messages under the same key: show, click,
     * complete, reward, close or skip, all CODE_SUCCESS, or an error with CODE_ERROR. Unity tells
     * them apart only by the message text, so the key must stay registered until the ad finishes.
     */
    public void ShowRewardAd(final String key, final String funcName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Events arrive in whatever order the SDK fires them. The reply for a granted
               // reward is the message "激励广告-发放奖励".
               GaiaReport.showRewardAd(UnityPlayer.currentActivity, funcName, new GaiaShowRewardAdListener() {
                   @Override
                   public void onAdShow(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-展示");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-展示消息失败", e);
                       }
                   }

                   @Override
                   public void onAdClick(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-点击");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-点击消息失败", e);
                       }
                   }

                   @Override
                   public void onAdError(int code, String msg, JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "error");
                           resultObj.put("message", "激励广告-展示失败");
                           resultObj.put("errCode", code);
                           resultObj.put("errorMsg", msg);
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_ERROR, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-展示失败消息失败", e);
                       }
                   }

                   @Override
                   public void onAdComplete(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-播放完成");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-播放完成消息失败", e);
                       }
                   }

                   // Only extra is forwarded; the GaiaAdReward argument is not put into the
                   // result, so Unity receives no reward details from this callback.
                   @Override
                   public void onAdReward(GaiaAdReward reward, JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-发放奖励");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-发放奖励消息失败", e);
                       }
                   }

                   @Override
                   public void onAdClosed(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-关闭");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-关闭消息失败", e);
                       }
                   }

                   @Override
                   public void onAdSkipped(JSONObject extra) {
                       try {
                           JSONObject resultObj = new JSONObject();
                           resultObj.put("status", "success");
                           resultObj.put("message", "激励广告-跳过");
                           resultObj.put("extraInfo", extra);
                           sendMessageToUnity(key, CODE_SUCCESS, resultObj);
                       } catch (JSONException e) {
                           Log.e("UnityBridge", "创建激励广告-跳过消息失败", e);
                       }
                   }
               });
            }
        });
    }

    /**
     * Wraps a result in the envelope {key, code, result} and delivers it to
     * NativeBridge.ReceiveMessage. For example, key "login1", code 0 and {"status":"success"}
     * become {"key":"login1","code":0,"result":"{\"status\":\"success\"}"}. A null result throws
     * NullPointerException at toString, which the second catch logs, so no message is sent.
     */
    public static void sendMessageToUnity(String key, int code, JSONObject result) {
        try {
            JSONObject responseObj = new JSONObject();
            responseObj.put("key", key);
            responseObj.put("code", code);
            // result is stored as a string, not as a nested object, so the Unity side must parse
            // the envelope and then parse "result" a second time.
            responseObj.put("result", result.toString());
            // UnitySendMessage looks up the GameObject by name and calls its ReceiveMessage method
            // with the envelope string; the receiver's name and method signature must match these
            // literals.
            UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, "ReceiveMessage", responseObj.toString());
        } catch (JSONException e) {
            Log.e("UnityBridge", "创建响应消息失败", e);
        } catch (Exception e) {
            Log.e("UnityBridge", "发送消息到Unity失败", e);
        }
    }
}
