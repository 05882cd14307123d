/*
 * Supplies a device identifier that persists across launches, and a readable device name.
 * getDeviceId caches the id in a static field. On the first call it reads the id from the
 * app-private file "deviceName", or it generates "android" followed by a hashed ID from
 * getConsistentAndroidId (falling back to the current time) and writes it to that file. A one-time
 * preference flag makes the first run delete any older file, so the id is regenerated exactly
 * once. getConsistentAndroidId keeps its own result in preferences, so later calls return the
 * stored value.
 */
package com.syvivan.syvivan.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.syvivan.syvivan.common.manager.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AndroidDevice {
    private static final String LOG_TAG = AndroidDevice.class.getName();

    public static final String DEVICE_PLATFORM = "Android";

    /**
     * Stays null until a call succeeds.
     */
    private static String sDeviceId = null;
    
    /**
     * An IOException from reading or writing the file propagates and leaves the cache null, so the
     * next call tries again.
     */
    public static synchronized String getDeviceId(Context context) throws IOException {
        if (sDeviceId == null) {
            sDeviceId = getDeviceIdInternal(context);
        }
        return sDeviceId;
    }

    /**
     * Returns the user-set device name from global settings, which can be null if it is not set.
     * Build.MODEL is used only when the lookup throws.
     */
    public static String getDeviceName(Context cx) {
        try {
            ContentResolver cr = cx.getContentResolver();
            return Settings.Global.getString(cr, "device_name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Build.MODEL;
    }

    private static String getDeviceIdInternal(Context context) throws IOException {
        if (context == null) {
            throw new IllegalStateException("getDeviceId requires a Context");
        }

        // 이전에 생성해 둔 deviceName 파일을 한 번만 삭제함
        PreferenceManager prefMgr = PreferenceManager.getInstance(context);
        // Once the flag is saved, later runs never delete the file here again.
        if (prefMgr != null) {
            final String PREF_KEY_DEVICE_ID_UPDATE = "com.syvivan.syvivan.PREF_KEY_SAVE_DEVICE_ID_UPDATE_CHK";
            boolean isUpdate = prefMgr.read(PREF_KEY_DEVICE_ID_UPDATE, false);
            if (!isUpdate) {
                File file = context.getFileStreamPath("deviceName");
                if (file.exists()) file.delete();

                prefMgr.save(PREF_KEY_DEVICE_ID_UPDATE, true);
            }
        }

        File file = context.getFileStreamPath("deviceName");
        if (file.exists()) {
            if (file.canRead()) {
                BufferedReader bufReader = new BufferedReader(new FileReader(file), 128);
                String id = bufReader.readLine();
                bufReader.close();
                // Only a file with no lines yields null and leads to regeneration. An empty first
                // line is returned as an empty id.
                if (id != null) return id;

                // Can't read data.  Delete file, and fall through to re-generate.
                if (!file.delete()) {
                    Log.e(LOG_TAG, "Can't delete null deviceName file; try overwrite.");
                }
            }
            else {
                Log.w(LOG_TAG, file.getAbsolutePath() + ": File exists, but can't read?  Trying to remove.");
                if (!file.delete()) {
                    Log.w(LOG_TAG, "Remove failed. Tring to overwrite.");
                }
            }
        }

        // We need to generate the device ID.
        BufferedWriter bufWriter = new BufferedWriter(new FileWriter(file), 128);
        String deviceId = null;
        try {
            String bindId = getConsistentAndroidId(context);
            // bindId is null only when the system returns no ANDROID_ID. The time-based fallback
            // is still persisted, so it stays stable after the first run.
            if (bindId != null) {
                deviceId = "android" + bindId;
            } else {
                deviceId = "android" + System.currentTimeMillis();
            }

            Log.d(LOG_TAG, "deviceId UUID : " + bindId);

            bufWriter.write(deviceId);
        } finally {
            // Closing in finally releases the file even if the write throws, and the exception
            // still propagates to the caller.
            bufWriter.close();
        }

        return deviceId;
    }

    /**
     * Returns null if the telephony service is unavailable or the call throws, for example with a
     * SecurityException when the permission is missing.
     */
    public static String getConsistentDeviceId(Context context) {
        TelephonyManager tm;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return null;

            return tm.getDeviceId();
        }
        catch (Exception e) {
            Log.d(LOG_TAG, "Error in TelephonyManager.getDeviceId(): " + e.getMessage());
            return null;
        }
    }

    public static String getConsistentAndroidId(Context cx) {
        PreferenceManager prefMgr = PreferenceManager.getInstance(cx);
        String PREF_KEY_DEVICE_ID = "com.syvivan.syvivan.PREF_KEY_SAVE_DEVICE_ID";

        String uuid = prefMgr.read(PREF_KEY_DEVICE_ID, "");
        // A non-empty value saved earlier wins, so the hash is computed only once per
        // installation's preferences.
        if (!TextUtils.isEmpty(uuid)) return uuid;

        ContentResolver cr = cx.getContentResolver();
        String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        uuid = androidId;
        try {
            // For this one ANDROID_ID value, the telephony device ID is hashed instead. If that ID
            // is empty or can't be read, the raw ANDROID_ID is saved unhashed. Without an
            // ANDROID_ID, null is saved and returned.
            if ("9774d56d682e549c".equals(androidId)) {
                TelephonyManager tManager = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tManager.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
                }
            } else if (androidId != null) {
                // A name-based UUID built from the UTF-8 bytes of ANDROID_ID, which gives the same
                // result for the same input every time.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }
        }
        catch (UnsupportedEncodingException | SecurityException e) {
            Log.d(LOG_TAG, "Error in TelephonyManager.getConsistentAndroidId(): " + e.getMessage());
        }

        // Saved even when null or unhashed. A value that reads back empty is computed again on the
        // next call.
        prefMgr.save(PREF_KEY_DEVICE_ID, uuid);

        return uuid;
    }
}
