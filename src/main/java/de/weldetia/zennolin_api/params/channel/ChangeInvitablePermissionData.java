/*
 * Sends a channel's invite permission: ChangePermissionData puts the permission text under the key
 * returned here, inviteable.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.model.enums.ChatPermission;

public class ChangeInvitablePermissionData extends ChangePermissionData {
    public ChangeInvitablePermissionData(long channelId, ChatPermission permission) {
        super(channelId, permission);
    }

    @Override
    protected String getPermissionKey() {
        return "inviteable";
    }
}
