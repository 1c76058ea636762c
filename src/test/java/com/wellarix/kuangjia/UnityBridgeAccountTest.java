/*
 * Checks the bridge's account calls (init, login, logout and pay) through the replies the game
 * gets. The bridge is one shared instance and the login state lives in statics. For that reason
 * each test logs in through loginResult before anything that needs a user. The pay test also
 * resets the billing answer in finally, so later tests still see unpaid.
 */
package com.wellarix.kuangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeAccountTest {
    private final UnityBridge bridge = UnityBridge.getInstance();
    private Activity game;

    @Before
    public void showGameScreen() {
        game = Screens.gameScreen();
    }

    /**
     * Calls Login, answers the login dialog with the given button and returns the result part of
     * the newest reply.
     */
    private JSONObject loginResult(String button) throws Exception {
        bridge.Login("Login");
        Screens.tap(button);
        return Screens.lastReply().getJSONObject("result");
    }

    @Test
    public void initRepliesSuccessAndASwitchAccountThenQuitsTheGame() throws Exception {
        bridge.InitSdk("InitSdk", 1);
        JSONObject reply = Screens.lastReply();
        assertEquals("InitSdk", reply.getString("key"));
        assertEquals(0, reply.getInt("code"));
        assertEquals("初始化成功", reply.getJSONObject("result").getString("message"));

        // A switch started from the SDK's side reaches the game as its own reply and then finishes
        // the game screen.
        ReunionSDK.switchAccount(game);
        assertEquals("SwitchAccount", Screens.lastReply().getString("key"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginRepliesTheUserOrTheCancel() throws Exception {
        JSONObject result = loginResult("登录");
        assertEquals(0, Screens.lastReply().getInt("code"));
        assertFalse(result.getString("authCode").isEmpty());
        assertFalse(result.getString("openId").isEmpty());

        // Cancelling the dialog gives a failed result that carries the cancel code.
        result = loginResult("取消");
        assertEquals("fail", result.getString("status"));
        assertEquals(ReunionSDK.CODE_LOGIN_CANCEL, result.getInt("errorCode"));
    }

    @Test
    public void logoutSucceedsOnlyForALoggedInUser() throws Exception {
        loginResult("登录");
        bridge.Logout("Logout", true);
        assertEquals("success", Screens.lastReply().getJSONObject("result").getString("status"));

        // The call above already logged the user out, so this one finds no user and fails with
        // errorCode -1000.
        bridge.Logout("Logout", false);
        JSONObject result = Screens.lastReply().getJSONObject("result");
        assertEquals("fail", result.getString("status"));
        assertEquals(-1000, result.getInt("errorCode"));
    }

    @Test
    public void payAnswersTheMessageTheLoginAndTheBilling() throws Exception {
        // Text that is not JSON is rejected with errorCode -9999.
        bridge.Pay("Pay", "not json");
        assertEquals(-9999, Screens.lastReply().getJSONObject("result").getInt("errorCode"));

        loginResult("登录");
        String order = "{\"appOrderNo\":\"A-1\",\"amount\":600,\"productId\":\"gems\"}";
        bridge.Pay("Pay", order);
        JSONObject result = Screens.lastReply().getJSONObject("result");
        // The user is logged in but billing answers unpaid, so the status is error, and the order
        // number is still echoed.
        assertEquals("error", result.getString("status"));
        assertEquals("A-1", result.getString("appOrderNo"));

        ReunionSDK.setBillingAnswersPaid(true);
        // The flag is reset in finally because it is static and would otherwise answer paid in
        // later tests, even if this call threw.
        try {
            bridge.Pay("Pay", order);
        } finally {
            ReunionSDK.setBillingAnswersPaid(false);
        }
        result = Screens.lastReply().getJSONObject("result");
        assertEquals("success", result.getString("status"));
        assertEquals("A-1", result.getString("appOrderNo"));
    }
}
