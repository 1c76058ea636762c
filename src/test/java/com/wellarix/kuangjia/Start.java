/*
 * Walks the whole happy path once: launch, agree to both dialogs, open the game screen, initialise
 * the SDK, log in, and print every reply the game received, in order.
 */
package com.wellarix.kuangjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (mvn -q test -Dtest=Start): Robolectric plays Android, this class the user and the game's
 * scripts. It prints each screen that it reaches and each reply that reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity splash = Screens.launch();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // There are two passes because the privacy dialog and then the channel dialog each need
        // agreement.
        for (int i = 0; i < 2; i++) {
            System.out.println("Dialog: " + shadowOf(Screens.dialog()).getMessage() + " -> 同意");
            Screens.tap("同意");
        }
        // Robolectric only records the game intent and does not start it, so the start is done
        // here.
        Activity game = Screens.start(shadowOf(splash).getNextStartedActivity());
        System.out.println("Screen: " + game.getClass().getSimpleName() + (splash.isFinishing() ? ", splash finished" : ""));

        UnityBridge.getInstance().InitSdk("InitSdk", 1);
        UnityBridge.getInstance().Login("Login");
        System.out.println("Dialog: " + shadowOf(Screens.dialog()).getMessage() + " -> 登录");
        Screens.tap("登录");
        // The InitSdk reply is printed as well as the login one, since replies returns every reply
        // logged in this run.
        for (JSONObject reply : Screens.replies()) {
            System.out.println("To the game: " + reply);
        }
    }
}
