/*
 * Follows the splash screen through its two consent dialogs, privacy first and the channel's
 * second. One test agrees to both, then launches again in the same process to show that only the
 * channel dialog comes back. The other refuses each dialog in turn and checks the toast, and
 * checks that the splash neither starts the game nor finishes.
 */
package com.wellarix.kuangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void agreeingOnBothDialogsStartsTheGameAndALaterLaunchSkipsThePrivacyDialog() throws Exception {
        Activity splash = Screens.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(splash instanceof SplashActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        // The first tap answers the privacy dialog, and the second answers the channel dialog that
        // follows it.
        Screens.tap("同意");
        Screens.tap("同意");
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewUnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Forgets the dialogs shown so far, so the count below covers only the second launch.
        ShadowDialog.reset();
        Activity later = Screens.launch();
        // Only one dialog shows, because the privacy agreement is remembered and just the channel
        // dialog is asked again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Screens.tap("同意");
        assertEquals(game.getComponent(), shadowOf(later).getNextStartedActivity().getComponent());
    }

    @Test
    public void refusingEitherDialogShowsItsToastAndStays() throws Exception {
        Activity splash = Screens.launch();
        Screens.tap("拒绝");
        assertEquals("用户拒绝用户协议/隐私政策，不再进行权限申请，也不进行SDK初始化!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The privacy dialog was refused, not agreed, so this launch asks for it again before the
        // channel dialog.
        splash = Screens.launch();
        Screens.tap("同意");
        Screens.tap("拒绝");
        assertEquals("用户拒绝渠道用户协议，不再进行SDK初始化!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
