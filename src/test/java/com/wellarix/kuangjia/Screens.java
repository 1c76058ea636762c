/*
 * Drives the app from the tests: it starts activities the way the launcher would, taps dialog
 * buttons and reads back the replies that the bridge sent to the game. start and tap run the main
 * looper afterwards, so work that activities or click handlers post has happened before a test
 * looks. Replies are recovered from Robolectric's captured log under the tag "Unity", so they pile
 * up in send order and lastReply takes the newest.
 */
package com.wellarix.kuangjia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the start and the tests do in Android's and the user's place, and how they read what reaches the game.
 */
public final class Screens {
    private Screens() {
    }

    /** Launches the app as Android does: the launcher activity that the manifest names, past its splash. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage names the manifest's launcher activity; without one it gives
        // null and start fails.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that an intent names and runs the main looper's tasks, delayed ones too. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the named class and narrows it to Activity, throwing ClassCastException for
        // anything else.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Delayed tasks run too, so a splash that posts its next step for later has done it before
        // the caller looks.
        shadowOf(getMainLooper()).runToEndOfTasks();
        return activity;
    }

    /** The game screen, as SplashActivity starts it. */
    public static Activity gameScreen() {
        // This does not run the looper; PluginToolTest relies on building it to give the Unity
        // player a current activity.
        return Robolectric.buildActivity(NewUnityPlayerActivity.class).setup().get();
    }

    public static AlertDialog dialog() {
        // Gives the newest alert dialog that was shown, which may already be dismissed, or null if
        // none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the button with this text on the dialog that shows last. */
    public static void tap(String text) {
        // The positive button is checked first, then the negative; a neutral button is never
        // matched.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog().getButton(which);
            if (text.contentEquals(button.getText())) {
                button.performClick();
                // Idling lets whatever the click posted, such as the next dialog, run before the
                // caller continues.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Each reply that reached UnitySendMessage, with its result parsed. */
    public static List<JSONObject> replies() throws JSONException {
        List<JSONObject> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("NativeBridge.ReceiveMessage ")) {
                // The JSON starts at the first brace, and its result field is itself JSON text, so
                // it is parsed and put back as an object that tests can read with
                // getJSONObject("result").
                JSONObject reply = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
                replies.add(reply.put("result", new JSONObject(reply.getString("result"))));
            }
        }
        return replies;
    }

    public static JSONObject lastReply() throws JSONException {
        List<JSONObject> replies = replies();
        // Throws IndexOutOfBoundsException when no reply has been sent yet.
        return replies.get(replies.size() - 1);
    }
}
