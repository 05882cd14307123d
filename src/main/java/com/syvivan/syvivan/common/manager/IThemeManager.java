/*
 * Declares storage for two themes kept apart, the server theme and the default one. The default
 * can be saved from either a response or a plain Theme.
 */
package com.syvivan.syvivan.common.manager;

import com.syvivan.syvivan.common.model.Theme;
import com.syvivan.syvivan.common.model.ThemeResponse;

/**
 * Stores and reads back the server theme and the default theme.
 */
public interface IThemeManager {
    void save(ThemeResponse response);

    void saveDfTheme(ThemeResponse response);

    void saveDfTheme(Theme theme);

    Theme get();

    Theme getDfTheme();
}
