/*
 * Checks ThemeManager against Robolectric's emulated app. Themes are parsed from JSON through
 * JSONParser, pictures are written as JPEGs into files/pictures, and the display comes from the
 * WindowManager. Each test starts from a fresh manager and a cleared static cache, so a bitmap
 * decoded in one test never leaks into the next.
 */
package com.syvivan.syvivan.common.manager;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;

import com.syvivan.syvivan.common.model.Theme;
import com.syvivan.syvivan.common.model.ThemeResponse;
import com.syvivan.syvivan.common.parser.JSONParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    private Application app;
    private ThemeManager themeMgr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        themeMgr = new ThemeManager(app);
        // clear() is static, so it empties state shared by every ThemeManager, not just this
        // instance.
        ThemeManager.clear();
    }

    private ThemeResponse response(String json) {
        return JSONParser.parse(json, ThemeResponse.class);
    }

    private void writePicture(String name, int width, int height) throws Exception {
        File folder = new File(app.getFilesDir(), "pictures");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // The assertions only read the stored pixel size; the picture itself is blank.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Display display() {
        return app.getSystemService(WindowManager.class).getDefaultDisplay();
    }

    @Test
    public void serverThemeIsSavedAndReadBackWithFlagsTrueOnlyForExactlyY() {
        themeMgr.save(response("{\"locationInfo\":\"Y\",\"menuMsgYN\":\"Y\",\"connectorType\":\"untype\"}"));

        // A second instance reads the saved theme, so the state lives outside the instance that
        // saved it.
        ThemeManager later = new ThemeManager(app);
        assertEquals("Y", later.get().getLocationInfo());
        assertTrue(later.getLocationInfo());
        assertTrue(later.getMenuMsgYN());
        assertTrue(later.getConnectTypeUntype());

        // Only the exact string Y counts as true. Lowercase y reads false, and the fields missing
        // from this JSON come back null and also read false.
        themeMgr.save(response("{\"locationInfo\":\"y\"}"));
        assertFalse(later.getLocationInfo());
        assertFalse(later.getMenuMsgYN());
        assertFalse(later.getConnectTypeUntype());
    }

    @Test
    public void defaultThemeIsSavedApartFromServerTheme() {
        themeMgr.save(response("{\"themeColor\":\"#112233\"}"));
        // The default theme goes to its own slot, so the server theme saved just before keeps a
        // null connectorType.
        themeMgr.saveDfTheme(response("{\"connectorType\":\"untype\"}"));
        assertTrue(themeMgr.getDfConnectTypeUntype());
        assertFalse(themeMgr.getConnectTypeUntype());

        // The Theme overload replaces the whole default theme, which drops the untype connector
        // set by the earlier save.
        themeMgr.saveDfTheme(JSONParser.parse("{\"themeColor\":\"#445566\"}", Theme.class));
        assertEquals("#445566", themeMgr.getDfTheme().getThemeColor());
        assertFalse(themeMgr.getDfConnectTypeUntype());
    }

    @Test
    public void backgroundIsThemeColorOrBlurPictureOrGray() throws Exception {
        themeMgr.save(response("{\"themeColor\":\"#112233\"}"));
        // With no themeUrl, the background is a ColorDrawable of the parsed themeColor.
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) themeMgr.getBackground(app)).getColor());

        themeMgr.save(response("{\"themeColor\":\"bad\"}"));
        // A themeColor that can't be parsed falls back to gray instead of throwing.
        assertEquals(Color.GRAY, ((ColorDrawable) themeMgr.getBackground(app)).getColor());

        writePicture(ThemeManager.BLUR_BACKGROUND_PORTRAIT, 160, 100);
        // Once a themeUrl is set the blur picture wins, and the drawable wraps the very bitmap
        // that getBlurBackground caches, not a copy.
        themeMgr.save(response("{\"themeUrl\":\"http://theme\"}"));
        Drawable background = themeMgr.getBackground(app);
        assertSame(themeMgr.getBlurBackground(app), ((BitmapDrawable) background).getBitmap());
    }

    @Test
    public void blurBackgroundFollowsOrientationAndIsCachedUntilCleared() throws Exception {
        assertNull(themeMgr.getBlurBackground(app));

        writePicture(ThemeManager.BLUR_BACKGROUND_PORTRAIT, 160, 100);
        Bitmap portrait = themeMgr.getBlurBackground(app);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, portrait.getWidth());
        // The portrait picture is scaled to the screen width, keeping its aspect: on a
        // 320-pixel-wide screen, 160x100 becomes 320x200.
        assertEquals(width * 100 / 160, portrait.getHeight());
        writePicture(ThemeManager.BLUR_BACKGROUND_PORTRAIT, 80, 80);
        // The file on disk has changed, but the cached bitmap comes back unchanged until clear()
        // runs.
        assertSame(portrait, themeMgr.getBlurBackground(app));
        ThemeManager.clear();
        // After clearing, the square 80x80 picture is decoded anew and scaled to the screen width,
        // so its height equals that width.
        assertEquals(width, themeMgr.getBlurBackground(app).getHeight());

        RuntimeEnvironment.setQualifiers("+land");
        writePicture(ThemeManager.BLUR_BACKGROUND_LANDSCAPE, 30, 20);
        // Without clearing the cache, switching to landscape reads the landscape file, and the
        // test expects its 30-pixel width to stay as stored.
        assertEquals(30, themeMgr.getBlurBackground(app).getWidth());
    }

    @Test
    public void splashIsStretchedToTheDisplay() throws Exception {
        writePicture("splash.jpg", 10, 20);
        Display display = display();

        // Width and height are stretched to the display independently, so the 10x20 picture does
        // not keep its aspect.
        Drawable splash = themeMgr.getSplashDrawble("splash.jpg", display);
        Bitmap bitmap = ((BitmapDrawable) splash).getBitmap();
        assertEquals(display.getWidth(), bitmap.getWidth());
        assertEquals(display.getHeight(), bitmap.getHeight());
    }

    @Test
    public void companyLogoIsScaledAgainstTheReferenceScreen() throws Exception {
        writePicture("logo.png", 401, 300);
        Display display = display();

        Bitmap logo = themeMgr.getCompanyLogoBitmap("logo.png", display);
        // The expected size is a fixed 200x150 scaled by the display against a 540x960 reference.
        // A 1080x1920 display, for example, would expect 400x300.
        assertEquals((int) (200 * (display.getWidth() / 540f)), logo.getWidth());
        assertEquals((int) (150 * (display.getHeight() / 960f)), logo.getHeight());

        // On a 1080dp by 2400dp screen the test pins the logo at exactly 200x187.
        RuntimeEnvironment.setQualifiers("w1080dp-h2400dp");
        logo = themeMgr.getCompanyLogoBitmap("logo.png", display());
        assertEquals(200, logo.getWidth());
        assertEquals(187, logo.getHeight());
    }
}
