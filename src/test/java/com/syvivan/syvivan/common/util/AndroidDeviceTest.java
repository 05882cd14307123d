/*
 * Checks AndroidDevice's ID lookups against Robolectric's settings and its TelephonyManager
 * shadow. Each test sets ANDROID_ID in secure settings and, where needed, a telephony device ID
 * and the READ_PHONE_STATE grant. It then compares the results with name-based UUIDs built from
 * the same strings. Some tests change the source ID after a first call to check whether the first
 * answer is kept.
 */
package com.syvivan.syvivan.common.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void setAndroidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private ShadowTelephonyManager setPhone(String deviceId) {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setDeviceId(deviceId);
        return phone;
    }

    private static String uuidOf(String s) throws Exception {
        // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same string always maps
        // to the same ID.
        return UUID.nameUUIDFromBytes(s.getBytes("utf8")).toString();
    }

    @Test
    public void deviceIdComesFromAndroidIdAndIsWrittenToFile() throws Exception {
        setAndroidId("0123456789abcdef");

        String id = AndroidDevice.getDeviceId(app);
        // The device ID is the word android followed by the UUID of the ANDROID_ID. It is also
        // written as a single line to the deviceName file in the files directory.
        assertEquals("android" + uuidOf("0123456789abcdef"), id);
        try (BufferedReader reader = new BufferedReader(new FileReader(app.getFileStreamPath("deviceName")))) {
            assertEquals(id, reader.readLine());
        }
        setAndroidId("fedcba9876543210");
        // A changed ANDROID_ID does not change the answer, because the first ID is kept.
        assertEquals(id, AndroidDevice.getDeviceId(app));
    }

    @Test
    public void consistentAndroidIdKeepsItsFirstAnswer() throws Exception {
        setAndroidId("0123456789abcdef");
        String first = AndroidDevice.getConsistentAndroidId(app);
        assertEquals(uuidOf("0123456789abcdef"), first);

        setAndroidId("fedcba9876543210");
        assertEquals(first, AndroidDevice.getConsistentAndroidId(app));
    }

    @Test
    public void knownSharedAndroidIdIsReplacedByTelephonyId() throws Exception {
        setAndroidId("9774d56d682e549c");
        // For the ANDROID_ID that this test treats as shared, the telephony device ID is hashed
        // instead.
        setPhone("356938035643809");

        assertEquals(uuidOf("356938035643809"), AndroidDevice.getConsistentAndroidId(app));
    }

    @Test
    public void knownSharedAndroidIdStaysRawWithoutReadPhoneState() {
        setAndroidId("9774d56d682e549c");
        // Without READ_PHONE_STATE there is no telephony ID to swap in, so the raw ANDROID_ID
        // comes back unhashed.
        setPhone("356938035643809").setReadPhoneStatePermission(false);

        assertEquals("9774d56d682e549c", AndroidDevice.getConsistentAndroidId(app));
    }

    @Test
    public void missingAndroidIdGivesNull() {
        // No ANDROID_ID is set in this fresh environment, so null comes back rather than a hashed
        // ID.
        assertNull(AndroidDevice.getConsistentAndroidId(app));
    }

    @Test
    public void telephonyIdNeedsReadPhoneState() {
        ShadowTelephonyManager phone = setPhone("356938035643809");
        assertEquals("356938035643809", AndroidDevice.getConsistentDeviceId(app));

        phone.setReadPhoneStatePermission(false);
        // Unlike the ANDROID_ID answer, this one is not kept: revoking READ_PHONE_STATE makes the
        // next call return null rather than throw.
        assertNull(AndroidDevice.getConsistentDeviceId(app));
    }

    @Test
    public void deviceNameComesFromGlobalSettings() {
        Settings.Global.putString(app.getContentResolver(), "device_name", "Office tablet");

        assertEquals("Office tablet", AndroidDevice.getDeviceName(app));
    }
}
