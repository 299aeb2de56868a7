package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Fields are never assigned in the code shown, so channelId defaults to 0 and permission to null,
 * and building the params would then fail on permission.getText().
 */
public abstract class ChangePermissionData extends ConnectionData {
    private long           channelId;
    private ChatPermission permission;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channelId)
                    .putString(getPermissionKey(), permission.getText());
    }

    /**
     * Subclasses choose the request key the permission value is stored under.
     */
    protected abstract String getPermissionKey();
}
