/*
 * Checks the bridge's non-account calls: event reports, reward ads, app and device info,
 * permission states and the permission settings screen. Event reports are read back from log lines
 * under the tag GaiaReport. Every other call is judged by the replies the game gets, often through
 * the message texts that messages() collects in order. An ad must be loaded under the same name
 * before it can be shown.
 */
package com.wellarix.kuangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lanrelor.reunion.GaiaReport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeInfoTest {
    private final UnityBridge bridge = UnityBridge.getInstance();
    private Activity game;

    @Before
    public void showGameScreen() {
        game = Screens.gameScreen();
    }

    /**
     * Collects the message of each reply so far, oldest first.
     */
    private static List<String> messages() throws Exception {
        List<String> messages = new ArrayList<>();
        for (JSONObject reply : Screens.replies()) {
            messages.add(reply.getJSONObject("result").getString("message"));
        }
        return messages;
    }

    @Test
    public void reportEventReportsKnownTypesOnly() throws Exception {
        // Type 0 is a login report, and this JSON has no lastGameLoginTime and no extra info.
        bridge.ReportEvent("{\"cpUserId\":7,\"openId\":\"u7\",\"loginTime\":1700000000,\"regTime\":1600000000}", 0);
        // Type 9 is not a known event type, so nothing is reported for it.
        bridge.ReportEvent("{\"cpUserId\":7}", 9);
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("GaiaReport");
        assertEquals(1, reports.size());
        // The arguments appear in reportEventLogin order: cpUserId 7, openId u7 and loginTime,
        // then the missing lastGameLoginTime as 0, regTime and a null extraInfo.
        assertEquals("login [7, u7, 1700000000, 0, 1600000000, null]", reports.get(0).msg);
        // Reports send no reply to the game, not even for the unknown type.
        assertTrue(Screens.replies().isEmpty());
    }

    @Test
    public void loadRewardAdRepliesLoadedThenCached() throws Exception {
        bridge.LoadRewardAd("Load", "daily");
        bridge.LoadRewardAd("Load", "daily");
        // The second load of the same name finds the ad already cached.
        assertEquals(Arrays.asList("激励广告-请求成功", "激励广告已缓存"), messages());
        assertEquals("daily", Screens.lastReply().getJSONObject("result").getJSONObject("extraInfo").getString("funcName"));
    }

    @Test
    public void showRewardAdPlaysALoadedAdOnce() throws Exception {
        bridge.LoadRewardAd("Load", "bonus");
        // Drops the load reply, so messages() holds only what the two shows send.
        ShadowLog.clear();
        bridge.ShowRewardAd("Show", "bonus");
        bridge.ShowRewardAd("Show", "bonus");
        // One show gives four replies in order, and the second show fails because the first one
        // used up the loaded ad.
        assertEquals(Arrays.asList("激励广告-展示", "激励广告-播放完成", "激励广告-发放奖励", "激励广告-关闭", "激励广告-展示失败"),
                messages());
        JSONObject reply = Screens.lastReply();
        assertEquals("Show", reply.getString("key"));
        // The failed show replies code -1 and passes the not-loaded code on as errCode.
        assertEquals(-1, reply.getInt("code"));
        assertEquals(GaiaReport.CODE_AD_NOT_LOADED, reply.getJSONObject("result").getInt("errCode"));
    }

    @Test
    public void appAndDeviceInfoCarryTheManifestAndTheDevice() throws Exception {
        // Sets the ANDROID_ID that the device info should report.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        bridge.GetAppInfo("AppInfo");
        JSONObject result = Screens.lastReply().getJSONObject("result");
        // AppId and ChannelName are read from the test manifest's meta-data.
        assertEquals("100001", result.getString("AppId"));
        assertEquals("official", result.getString("ChannelName"));

        bridge.GetDeviceInfo("DeviceInfo");
        result = Screens.lastReply().getJSONObject("result");
        assertEquals("a1b2c3d4", result.getString("DeviceId"));
        // Both ids carry the ANDROID_ID set above.
        assertEquals("a1b2c3d4", result.getString("AndroidId"));
    }

    @Test
    public void checkPermissionsMapsEachNameToItsState() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_SMS);
        bridge.CheckPermissions("Check", new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_SMS});
        // The states sit in a second result object, keyed by permission name.
        JSONObject states = Screens.lastReply().getJSONObject("result").getJSONObject("result");
        assertEquals(0, states.getInt(Manifest.permission.CAMERA));
        // These are Android's checkSelfPermission values: 0 for granted and -1 for denied.
        assertEquals(-1, states.getInt(Manifest.permission.READ_SMS));
    }

    @Test
    public void permissionSettingsOpenThisAppsDetailsScreen() throws Exception {
        bridge.StartPermissionSetting();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // This is the app's own details screen, addressed by its package name.
        assertEquals(Uri.parse("package:com.zenbevio.neteaseyidunkey"), settings.getData());

        bridge.OpenPermissionSetting("Open");
        // Agreeing replies code 0 and opens the same details screen as above.
        Screens.tap("同意");
        assertEquals(0, Screens.lastReply().getInt("code"));
        assertEquals(settings.getData(), shadowOf(game).getNextStartedActivity().getData());
        bridge.OpenPermissionSetting("Open");
        // Refusing replies code -1.
        Screens.tap("拒绝");
        assertEquals(-1, Screens.lastReply().getInt("code"));
    }
}
