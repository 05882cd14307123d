/*
 * Plain data holder that Gson fills by reflection, since it has no setters or constructor. A key
 * missing from the JSON leaves its field null, and a connectorType that names no ServerType
 * constant also ends up null.
 */
package com.syvivan.syvivan.common.model;

/**
 * A theme as the server sends it in JSON. "Y" marks a flag as on.
 */
public class Theme {
    private String locationInfo;
    private String menuMsgYN;
    private ServerType connectorType;
    private String themeUrl;
    private String themeColor;

    public String getLocationInfo() {
        return locationInfo;
    }

    public String getMenuMsgYN() {
        return menuMsgYN;
    }

    public ServerType getConnectorType() {
        return connectorType;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }
}
