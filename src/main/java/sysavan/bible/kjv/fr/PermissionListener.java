/*
 * Told whether the storage permission was granted or refused.
 */
package sysavan.bible.kjv.fr;

public interface PermissionListener {
    void onPermissionGrant();

    void onPermissionDeny();
}
