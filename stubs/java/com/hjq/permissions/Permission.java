/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): the permission
 * names the app asks for.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
}
