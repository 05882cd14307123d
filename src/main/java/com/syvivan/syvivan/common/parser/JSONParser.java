/*
 * Shares one Gson instance across all calls. parse matches JSON keys to the target class's fields
 * by name and ignores keys the class lacks.
 */
package com.syvivan.syvivan.common.parser;

import com.google.gson.Gson;

/**
 * Turns objects into JSON and back, through Gson.
 */
public class JSONParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
