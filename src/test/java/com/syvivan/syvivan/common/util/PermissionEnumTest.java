/*
 * Checks that searchText maps a full permission string to its group constant regardless of case.
 * Unknown permissions and null both map to NOTFOUND instead of throwing.
 */
package com.syvivan.syvivan.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PermissionEnumTest {
    @Test
    public void searchTextMapsPermissionToItsGroupIgnoringCase() {
        assertEquals(PermissionEnum.CAMERA, PermissionEnum.searchText("android.permission.CAMERA"));
        assertEquals(PermissionEnum.PHONE, PermissionEnum.searchText("Android.Permission.read_phone_state"));
        assertEquals(PermissionEnum.NOTFOUND, PermissionEnum.searchText("android.permission.INTERNET"));
        assertEquals(PermissionEnum.NOTFOUND, PermissionEnum.searchText(null));
    }
}
