/*
 * Exposes Android services to a Unity game: reading packaged assets, the package name and version,
 * the device id, clipboard text, launching an activity from a URI, and the DNS servers of the
 * active network. Every public method other than Init fills mActivity from
 * UnityPlayer.currentActivity when it is still null, so calling Init first is optional. Init
 * always overwrites it and reports whether an activity exists. Asset, package-info, device-id,
 * intent and network failures are caught and logged. Those methods then return a fallback instead
 * of throwing: false, an empty array, a one-byte array, an empty string or null.
 */
package com.cyrilix.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PluginTool {
    /**
     * Context for every lookup in this class, filled lazily because Unity may not have an activity
     * when this object is built.
     */
    private Activity mActivity;
    /**
     * Static; fetched again by both copyTextToClipboard and getTextFromClipboard.
     */
    public static ClipboardManager clipboard;

    /**
     * Returns false when Unity has no current activity. The lazy fetch in the other methods
     * repeats the same lookup, so a false result here is not final.
     */
    public boolean Init(){
        Log.d("unity", "Init");
        this.mActivity = UnityPlayer.currentActivity;
        if (this.mActivity == null) {
            Log.d("Unity", "mActivity == null");
            return false;
        }
        return true;
    }

    //是否存在文件
    public boolean FileExist(String path){
        // Tests existence by opening the asset and closing it at once. AssetManager.open throws
        // IOException for a missing path, and the catch turns that into false.
        try{
            Log.d("Unity", "FileExist: " + path);
            if(this.mActivity == null) {
                this.mActivity = UnityPlayer.currentActivity;
            }
            InputStream stream = this.mActivity.getResources().getAssets().open(path);
            stream.close();
            return true;
        }catch (IOException e){
            Log.e("unity", e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drains the stream into memory in 1024-byte chunks, then closes both streams. For example, a
     * 2500-byte asset takes reads of 1024, 1024 and 452 bytes, then read returns -1. On a read
     * error it returns whatever bytes were copied before the failure.
     */
    private byte[] readtextbytes(InputStream stream) {
        Log.d("Unity", "readtextbytes");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while((length = stream.read(buffer)) != -1){
                output.write(buffer, 0, length);
            }
            output.close();
            stream.close();
        } catch (IOException e) {
            Log.e("Untiy", e.getMessage());
            e.printStackTrace();
        }
        return output.toByteArray();
    }

    public String[] GetFiles(String path){
        // Starts as an empty array so an IOException from list returns an empty array rather than
        // null. The names returned are entries directly under the given asset directory.
        String[] paths = {};
        Log.d("unity", "GetFiles: " + path);
        try {
            if (this.mActivity == null) {
                this.mActivity = UnityPlayer.currentActivity;
            }
            paths = this.mActivity.getResources().getAssets().list(path);
        } catch (IOException e) {
            Log.e("unity", e.getMessage());
            e.printStackTrace();
        }
        return paths;
    }

    public byte[] OpenFile(String path){
        Log.d("unity", "OpenFile: " + path);
        // This one-byte zero array is what callers receive when the asset cannot be opened. An
        // existing empty asset instead yields a zero-length array.
        byte[] bytes = new byte[1];
        try {
            if (this.mActivity == null) {
                this.mActivity = UnityPlayer.currentActivity;
            }
            InputStream stream = this.mActivity.getResources().getAssets().open(path);
            if (stream != null) {
                 bytes = readtextbytes(stream);
                 stream.close();
            }
        } catch (IOException e) {
            Log.e("unity", e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    public String GetBundleId(){
        if(this.mActivity == null){
            this.mActivity = UnityPlayer.currentActivity;
        }
        return this.mActivity.getPackageName();
    }

    public String GetBundleVersion(){
        if(this.mActivity == null){
            this.mActivity = UnityPlayer.currentActivity;
        }
        try {
            // Any exception, such as an unknown package, falls through to the empty-string return
            // below.
            return this.mActivity.getPackageManager().getPackageInfo(this.mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String GetDeviceId(){
        if(this.mActivity == null){
            this.mActivity = UnityPlayer.currentActivity;
        }
        try {
            // Any exception from obtaining the service or reading the id is caught and yields an
            // empty string.
            TelephonyManager tm = (TelephonyManager) this.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void copyTextToClipboard(final String str) {

        if (this.mActivity == null){
            this.mActivity = UnityPlayer.currentActivity;
        }
        // The manager is fetched again on every call and stored in the static field, so that field
        // always holds the manager from the most recent clipboard call.
        clipboard = (ClipboardManager) this.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        // Replaces the current primary clip with a plain-text clip labelled "data".
        clipboard.setPrimaryClip(ClipData.newPlainText("data", str));
    }

    public String getTextFromClipboard(){

        if (this.mActivity == null){
            this.mActivity = UnityPlayer.currentActivity;
        }
        clipboard = (ClipboardManager) this.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text is read only when a primary clip exists and is described as plain text. Only the
        // first item is returned. Every other case gives an empty string.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return "";

    }
    public boolean joinQQGroup(String key) {
        Log.d("unity", "joinQQGroup: " + key);
        if (this.mActivity == null){
            this.mActivity = UnityPlayer.currentActivity;
        }
        Intent intent = new Intent();
        // The key is concatenated onto the end of this fixed URI with no escaping applied to it.
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"+key;

        intent.setData(Uri.parse(url));
        // startActivity throws when no installed activity handles the URI; that is caught, logged
        // and reported as false.
        try{
            this.mActivity.startActivity(intent);
            return true;
        }catch (Exception e) {
            Log.e("unity", e.toString());
        }
        return false;

    }
    public String[] GetDNSServer() {

        Log.d("unity", "GetDNSServer");
        try {
            if (this.mActivity == null){
                this.mActivity = UnityPlayer.currentActivity;
            }
            ConnectivityManager cm = (ConnectivityManager) this.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each null check returns null, so callers get null for no active network, missing
            // capabilities or missing link properties. The capabilities object serves only as such
            // a presence check.
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return null;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) {
                return null;
            }
            LinkProperties properties = cm.getLinkProperties(network);
            if (properties == null) {
                return null;
            }

            // Collects each server's textual host address in the order LinkProperties lists them.
            // An empty server list yields a zero-length array, which is distinct from the null
            // used for failures.
            List<String> dnsList = new ArrayList<>();
            //Get DNS servers
            for (InetAddress address : properties.getDnsServers()) {
                dnsList.add(address.getHostAddress());
            }

            return dnsList.toArray(new String[0]);
        } catch (Exception e) {
            Log.e("DNSHelper", "Error getting DNS server: " + e.getMessage());
        }
        return null;
    }

}
