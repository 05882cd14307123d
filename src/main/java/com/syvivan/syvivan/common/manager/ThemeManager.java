/*
 * Saves theme responses as JSON in a preference store under two keys, one for the current theme
 * and one for a default theme, and parses them back into Theme objects to answer Y/N flag and
 * connector-type queries. It also builds drawables and bitmaps for the splash screen, company logo
 * and background from images that FileManager reads from the "pictures" folder. Blurred background
 * bitmaps are cached per orientation in static fields that every instance shares, until clear()
 * drops them. Every getter re-reads and re-parses the stored JSON, so it reflects the most recent
 * save.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.syvivan.syvivan.common.model.ServerType;
import com.syvivan.syvivan.common.model.Theme;
import com.syvivan.syvivan.common.model.ThemeResponse;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.StringUtils;

import java.io.FileNotFoundException;

public class ThemeManager implements IThemeManager  {
    public static final String BLUR_BACKGROUND_PORTRAIT = "blur_background_portrait.jpg";
    public static final String BLUR_BACKGROUND_LANDSCAPE = "blur_background_landscape.jpg";
    /**
     * Guards the lazy creation of the shared instance in getInstance.
     */
    private static final Object LOCK = new Object[0];
    /**
     * The store is named after PreferenceManager's simple class name, while the keys use this
     * class's name, with "_DF" appended for the default theme.
     */
    private static final String PREF_NAME = PreferenceManager.class.getSimpleName();

    public final static String PREF_THEME_KEY = ThemeManager.class.getSimpleName();
    private final static String PREF_DF_THEME_KEY = ThemeManager.class.getSimpleName() + "_DF";

    private static ThemeManager sThemeMgr = null;

    /**
     * Static, so the decoded bitmaps outlive any one instance; getBlurBackground fills them and
     * clear() resets them.
     */
    private static Bitmap sBlurImagePortrait = null;
    private static Bitmap sBlurImageLandscape = null;

    private Context mContext = null;
    private PreferenceManager mPrefMgr = null;

    /**
     * The instance is created with the context of the first call, and later contexts are ignored.
     * The constructor is also public, so other instances can exist, and they share the same static
     * bitmap caches.
     */
    public static final ThemeManager getInstance(Context cx) {
        synchronized (LOCK) {
            if (sThemeMgr == null) {
                sThemeMgr = new ThemeManager(cx);
            }
            return sThemeMgr;
        }
	}

	public ThemeManager(Context cx) {
        mContext = cx;
		mPrefMgr = PreferenceManager.getInstance(cx, PREF_NAME);
	}

    /**
     * Overwrites the current theme. get() reads this key back as a Theme, not as a ThemeResponse.
     */
    @Override public void save(ThemeResponse response) {
        mPrefMgr.save(PREF_THEME_KEY, JSONParser.toJson(response));
    }

    @Override
    public void saveDfTheme(ThemeResponse response) {
        mPrefMgr.save(PREF_DF_THEME_KEY, JSONParser.toJson(response));
    }

	/**
	 * Writes to the same default key as the ThemeResponse overload, replacing whatever either
	 * overload stored last.
	 */
	@Override
    public void saveDfTheme(Theme theme) {
		mPrefMgr.save(PREF_DF_THEME_KEY, JSONParser.toJson(theme));
	}

	@Override
	public Theme get(){
        return JSONParser.parse(mPrefMgr.read(PREF_THEME_KEY, ""), Theme.class);
    }

    @Override
    public Theme getDfTheme() {
		return JSONParser.parse(mPrefMgr.read(PREF_DF_THEME_KEY, ""), Theme.class);
	}

	public boolean getLocationInfo(){
        // True only for an exact, case-sensitive "Y". For example, "y", "N" or an empty value all
        // give false. get() runs twice here, so the stored JSON is parsed twice.
        if (StringUtils.isEmpty(get().getLocationInfo())) return false;

        return "Y".equals(get().getLocationInfo());
	}

	public boolean getMenuMsgYN(){
        if (StringUtils.isEmpty(get().getMenuMsgYN())) return false;

        return "Y".equals(get().getMenuMsgYN());
	}

	public boolean getConnectTypeUntype(){
        // Compares the stored theme's connector type by identity with ServerType.untype.
        return get().getConnectorType() == ServerType.untype;
	}

    public boolean getDfConnectTypeUntype(){
		return getDfTheme().getConnectorType() == ServerType.untype;
	}

	public Drawable getSplashDrawble(String url, Display display) throws Exception{
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        Bitmap readBitmap =
                new FileManager(mContext).readAsBitmap(
                        "pictures", url);

        // Stretches the image to exactly the display size without keeping its aspect ratio. For
        // example, a 1000x2000 file on a 1080x2340 display becomes 1080x2340.
        Bitmap resize = Bitmap.createScaledBitmap(readBitmap, screenWidth, screenHeight, true);

		return new BitmapDrawable(resize);
	}
	
	/**
	 * With no theme URL, the background is a solid color parsed from the theme color string.
	 * Otherwise it is the cached blurred bitmap. Any exception, such as an unparsable color
	 * string, is printed and swallowed, and the drawable then falls back to gray.
	 */
	public Drawable getBackground(Context cx){
        Drawable drawable = null;

        try {
            Theme theme = get();
			if (StringUtils.isEmpty(theme.getThemeUrl())) {
				drawable = new ColorDrawable(Color.parseColor(theme.getThemeColor()));
			} else  {
                drawable = new BitmapDrawable(getBlurBackground(cx));
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

		if (drawable == null) drawable = new ColorDrawable(Color.GRAY);

		return drawable;
	}

    /**
     * Drops both cached bitmaps so that the next getBlurBackground call decodes the files again.
     */
    public static void clear() {
        sBlurImagePortrait = null;
        sBlurImageLandscape = null;
    }

    public Bitmap getBlurBackground(Context cx) {
        DisplayMetrics dm = cx.getResources().getDisplayMetrics();
        // A square display counts as landscape.
        boolean isPortrait = (dm.widthPixels < dm.heightPixels);
        if (isPortrait) {
            if (sBlurImagePortrait != null) {
                return sBlurImagePortrait;
            }

            try {
                sBlurImagePortrait =
                        new FileManager(cx).readAsBitmap(
                                "pictures", BLUR_BACKGROUND_PORTRAIT);
                // Scales the portrait image to the screen width and keeps its aspect ratio. The
                // landscape image below is used at its decoded size.
                sBlurImagePortrait = resize(dm.widthPixels, sBlurImagePortrait);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return sBlurImagePortrait;
        } else {
            Log.e("theme", "getBlurlandscape " + isPortrait);
            if (sBlurImageLandscape != null) {
                return sBlurImageLandscape;
            }
            
            try {
                sBlurImageLandscape =
                        new FileManager(cx).readAsBitmap(
                                "pictures", BLUR_BACKGROUND_LANDSCAPE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return sBlurImageLandscape;
        }
    }

    /**
     * Applies one factor, target width / bitmap width, to both axes. For example, with a target of
     * 1080, a 720x1280 bitmap gives a scale of 1.5 and becomes 1080x1920.
     */
    public static Bitmap resize(float scaleWidth, Bitmap bm) {
        float scale = scaleWidth / bm.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public Bitmap getCompanyLogoBitmap(String url, Display display) throws Exception{
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // 원본 리소스 사이즈
        float sourceWidth;
        float sourceHeight;

        // Chooses the reference layout the logo was sized for: screens taller than 2300 px use
        // 1080x1920, and all others use 540x960.
        if (screenHeight > 2300) {
            sourceWidth = 1080f;
            sourceHeight = 1920f;
        } else {
            sourceWidth = 540f;
            sourceHeight = 960f;
        }

        Bitmap readBitmap =
                new FileManager(mContext).readAsBitmap(
                        "pictures", url);
        // Halves each dimension with integer division, then scales it by the screen-to-reference
        // ratio. For example, a 400x200 logo on a 1080x2340 screen gives 200 × (1080/1080) = 200
        // and 100 × (2340/1920) = 121.875, which truncates to 121.
        return Bitmap.createScaledBitmap(readBitmap,
                (int) (readBitmap.getWidth() / 2 * (screenWidth / sourceWidth)),
                (int) (readBitmap.getHeight() / 2 * (screenHeight / sourceHeight)), true);
    }
}
