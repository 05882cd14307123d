/*
 * Groups Android permission strings into named categories, and each constant returns its own list
 * from getKeys(). searchText maps one permission string back to the first category, in declaration
 * order, whose list contains it, ignoring case. It returns NOTFOUND when no category matches.
 */
package com.syvivan.syvivan.common.util;

import java.util.Arrays;
import java.util.List;

public enum PermissionEnum {
    CALENDAR {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.READ_CALENDAR",
                    "android.permission.WRITE_CALENDAR");
        }
    },
    CAMERA {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.CAMERA");
        }
    },
    CONTACTS {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS",
                    "android.permission.GET_ACCOUNTS");
        }
    },
    LOCATION {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION");
        }
    },
    MICROPHONE {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.RECORD_AUDIO");
        }
    },
    PHONE {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_CALL_LOG",
                    "android.permission.WRITE_CALL_LOG",
                    "com.android.voicemail.permission.ADD_VOICEMAIL",
                    "android.permission.USE_SIP",
                    "android.permission.PROCESS_OUTGOING_CALLS");
        }
    },
    SENSORS {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.BODY_SENSORS");
        }
    },
    SMS {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    "android.permission.SEND_SMS",
                    "android.permission.RECEIVE_SMS",
                    "android.permission.READ_SMS",
                    "android.permission.RECEIVE_WAP_PUSH",
                    "android.permission.RECEIVE_MMS");
        }
    },
    STORAGE {
        @Override
        List<String> getKeys() {
            // Includes the permission-group name along with the individual permissions, so
            // searching for that group string also yields STORAGE.
            return Arrays.asList(
                    "android.permission-group.STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            );
        }
    },
    /**
     * Has an empty list, so searchText can never match it directly. It is only returned as the
     * fallback.
     */
    NOTFOUND {
        @Override
        List<String> getKeys() {
            return Arrays.asList(
                    new String[0]
            );
        }
    };

    /**
     * Package-private. Every call builds a new fixed-size list.
     */
    abstract List<String> getKeys();

    /**
     * For example, "android.permission.camera" matches CAMERA despite the case difference. A null
     * keyword makes every equalsIgnoreCase call false, so it gives NOTFOUND.
     */
    public static PermissionEnum searchText(String searchKeyword) {
        for (PermissionEnum myEnum : PermissionEnum.values()) {
            for (String v : myEnum.getKeys()) {
                // Returns at the first match, so if a string appeared in two categories, the
                // earlier-declared constant would win.
                if (v.equalsIgnoreCase(searchKeyword)) return myEnum; //if string matches
            }
        }

        return NOTFOUND;
    }
}
