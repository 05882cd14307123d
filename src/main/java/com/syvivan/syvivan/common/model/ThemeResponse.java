package com.syvivan.syvivan.common.model;

/**
 * The server's theme answer. Its JSON carries the Theme fields.
 */
public class ThemeResponse extends Theme {
}
