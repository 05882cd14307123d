/*
 * Lists the connector kinds Gson can map from theme JSON; only untype exists.
 */
package com.syvivan.syvivan.common.model;

/**
 * The kind of server a theme connects to.
 */
public enum ServerType {
    untype
}
