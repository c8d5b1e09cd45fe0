/*
 * Callback contract for permission results, with a separate login hook.
 */
package com.tordalin.ads;

public interface PermissionCallback {

    void loginMi();

    void callback(boolean allowed, boolean denied, String name, String desc, String mode, String parentKey);

}
