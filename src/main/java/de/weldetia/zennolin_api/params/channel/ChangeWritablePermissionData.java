package de.weldetia.zennolin_api.params.channel;

/**
 * Sends the permission under the "writable" key.
 */
public class ChangeWritablePermissionData extends ChangePermissionData {
    @Override
    protected String getPermissionKey() {
        return "writable";
    }
}
