/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): the outcome of a
 * request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /**
     * all: every permission asked for was granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never: the user also chose not to be asked again.
     */
    void onDenied(List<String> permissions, boolean never);
}
