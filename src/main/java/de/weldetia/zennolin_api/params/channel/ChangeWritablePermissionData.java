/*
 * Sends a channel's write permission: ChangePermissionData puts the permission text under the key
 * returned here, writable.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.model.enums.ChatPermission;

public class ChangeWritablePermissionData extends ChangePermissionData {
    public ChangeWritablePermissionData(long channelId, ChatPermission permission) {
        super(channelId, permission);
    }

    @Override
    protected String getPermissionKey() {
        return "writable";
    }
}
