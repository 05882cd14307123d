/*
 * Drives the library end to end. It first plants an ANDROID_ID and a 400x300 PNG logo in
 * files/pictures. It then prints the device ID and name, the permission groups of two permissions,
 * the theme flags and background color parsed from a JSON theme, and the logo's size once scaled
 * to the display. Output only goes to standard out; nothing is asserted.
 */
package com.syvivan.syvivan;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.syvivan.syvivan.common.manager.ThemeManager;
import com.syvivan.syvivan.common.model.ThemeResponse;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.AndroidDevice;
import com.syvivan.syvivan.common.util.PermissionEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The library in use, as an app would use it. Robolectric stands in for the Android device.
 * Run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The application context supplies the files directory, settings and system services that
        // all later steps read. ANDROID_ID must be in place before the first getDeviceId call,
        // because AndroidDeviceTest shows that the first answer is kept.
        Application app = RuntimeEnvironment.getApplication();

        // The device's part: an ANDROID_ID and a company logo in the app's pictures folder.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        File pictures = new File(app.getFilesDir(), "pictures");
        pictures.mkdirs();
        // The logo is written here so the theme manager can later find it by file name alone, the
        // same way ThemeManagerTest places its pictures.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "logo.png"))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The app's part.
        System.out.println("device id: " + AndroidDevice.getDeviceId(app));
        System.out.println("device name: " + AndroidDevice.getDeviceName(app));
        System.out.println("CAMERA is in " + PermissionEnum.searchText("android.permission.CAMERA"));
        System.out.println("READ_SMS is in " + PermissionEnum.searchText("android.permission.READ_SMS"));

        ThemeManager themeMgr = ThemeManager.getInstance(app);
        // Keys absent from this JSON, such as themeUrl, stay null. The flags then read true for
        // locationInfo, false for menuMsgYN and true for the untype connector.
        themeMgr.save(JSONParser.parse("{\"locationInfo\":\"Y\",\"menuMsgYN\":\"N\","
                + "\"connectorType\":\"untype\",\"themeColor\":\"#3366CC\"}", ThemeResponse.class));
        System.out.println("location info: " + themeMgr.getLocationInfo());
        System.out.println("menu message: " + themeMgr.getMenuMsgYN());
        System.out.println("untype connector: " + themeMgr.getConnectTypeUntype());
        // With no themeUrl and a valid themeColor, ThemeManagerTest shows that getBackground
        // returns a ColorDrawable, so this cast holds.
        ColorDrawable background = (ColorDrawable) themeMgr.getBackground(app);
        // Color.parseColor yields an opaque color, so #3366CC prints as ff3366cc, with the alpha
        // byte first.
        System.out.println("background color: #" + Integer.toHexString(background.getColor()));

        Display display = app.getSystemService(WindowManager.class).getDefaultDisplay();
        // The scaled size depends on the emulated display, so the printed numbers change with
        // Robolectric's screen qualifiers.
        Bitmap logo = themeMgr.getCompanyLogoBitmap("logo.png", display);
        System.out.println("company logo 400x300 on a " + display.getWidth() + "x" + display.getHeight()
                + " screen: " + logo.getWidth() + "x" + logo.getHeight());
    }
}
