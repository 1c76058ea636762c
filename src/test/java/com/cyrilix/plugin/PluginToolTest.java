/*
 * Checks PluginTool's device, package and system-service helpers against the Android that
 * Robolectric provides, one behaviour per test. Each test first builds the game screen so that the
 * tool has a current activity to work through. The shadows reached through that activity then set
 * up what each call should find, such as a device id, a clipboard entry, an activity for a link
 * scheme or a network's DNS list.
 */
package com.cyrilix.plugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;
import com.wellarix.kuangjia.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class PluginToolTest {
    private final PluginTool tool = new PluginTool();
    private Activity game;

    @Before
    public void showGameScreen() {
        game = Screens.gameScreen();
    }

    @Test
    public void initNeedsTheGameScreen() {
        // With no current activity Init answers false, and building a new game screen is enough to
        // make it answer true again.
        UnityPlayer.currentActivity = null;
        assertFalse(tool.Init());
        Screens.gameScreen();
        assertTrue(tool.Init());
    }

    @Test
    public void assetsAreFoundListedAndRead() {
        assertTrue(tool.FileExist("data/hello.txt"));
        assertFalse(tool.FileExist("data/missing.txt"));
        // GetFiles lists bare file names under the asset folder, not their paths.
        assertArrayEquals(new String[]{"hello.txt"}, tool.GetFiles("data"));
        assertEquals("hello", new String(tool.OpenFile("data/hello.txt"), UTF_8));
        // A missing asset reads as a one-byte array holding 0, not as null or an exception.
        assertArrayEquals(new byte[1], tool.OpenFile("data/missing.txt"));
    }

    @Test
    public void bundleIdAndVersionComeFromTheManifest() {
        // These are the package name and version name of the test build's manifest.
        assertEquals("com.zenbevio.neteaseyidunkey", tool.GetBundleId());
        assertEquals("1.0", tool.GetBundleVersion());
    }

    @Test
    public void deviceIdIsEmptyWhenTheTelephonyLookupThrows() {
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", tool.GetDeviceId());
        // Withdrawing the phone-state permission makes the shadow's device id lookup throw a
        // SecurityException, and GetDeviceId answers that with an empty string.
        shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals("", tool.GetDeviceId());
    }

    @Test
    public void clipboardTextIsReadBackWhereverItWasCopied() {
        tool.copyTextToClipboard("invite-42");
        // A fresh PluginTool still reads the text, so the read does not depend on the instance
        // that made the copy.
        assertEquals("invite-42", new PluginTool().getTextFromClipboard());

        // Clearing the static clipboard field checks that text put on the system clipboard
        // directly, not through copyTextToClipboard, is also read.
        PluginTool.clipboard = null;
        game.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("data", "code-7"));
        assertEquals("code-7", new PluginTool().getTextFromClipboard());
    }

    @Test
    public void joinQQGroupStartsTheGroupLinkWhenAnAppHandlesIt() {
        // With activity checking on, an intent that no installed activity resolves cannot be
        // started, so joinQQGroup must answer false while no handler exists.
        shadowOf(game.getApplication()).checkActivities(true);
        assertFalse(tool.joinQQGroup("k1"));

        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.JoinActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        // A VIEW activity with the DEFAULT category and the link's scheme gives the group link
        // somewhere to go.
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(chat, filter);
        assertTrue(tool.joinQQGroup("k1"));
        // The key goes into the link URL-encoded, so k1 shows up as the trailing %26k%3Dk1, that
        // is &k=k1.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("%26k%3Dk1"));
    }

    @Test
    public void dnsServersComeInOrderAndNullWithoutLinkProperties() throws Exception {
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByName("192.0.2.53"));
        properties.addDnsServer(InetAddress.getByName("198.51.100.53"));
        shadowOf(connectivity).setLinkProperties(network, properties);
        // The addresses come back as plain strings in the order they were added to the link
        // properties.
        assertArrayEquals(new String[]{"192.0.2.53", "198.51.100.53"}, tool.GetDNSServer());

        // When the active network has no link properties, GetDNSServer gives null rather than an
        // empty array.
        shadowOf(connectivity).setLinkProperties(network, null);
        assertNull(tool.GetDNSServer());
    }
}
