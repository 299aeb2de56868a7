/*
 * Shared parameter base for changing one channel permission: createParamsBuilder adds the
 * ConnectionData keys, then channel_id, then asks the subclass for the permission key.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Sends the channel id and the permission, under the key the subclass chooses.
 */
public abstract class ChangePermissionData extends ConnectionData {
    private final long           channelId;
    private final ChatPermission permission;

    protected ChangePermissionData(long channelId, ChatPermission permission) {
        this.channelId = channelId;
        this.permission = permission;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // For example, ChangeWritablePermissionData(9, p) yields channel_id 9 and writable set to
        // p.getText(); permission must be non-null, since getText is called on it.
        return super.createParamsBuilder()
                    .putLong("channel_id", channelId)
                    .putString(getPermissionKey(), permission.getText());
    }

    protected abstract String getPermissionKey();
}
