/*
 * Parameters for editing an existing channel. Only company_id and channel_id are fixed at
 * construction; every other field starts null, -1 or UNSET and changes only through the fluent
 * setters, which each return this so calls can be chained. createParamsBuilder sends the two ids
 * with putLong and passes the rest to the optional put methods after the ConnectionData base keys.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nullable;

public class EditData extends ConnectionData {

    private final long company_id;
    private final long channel_id;
    @Nullable
    @CanBeUnset
    private String channel_name;
    @Nullable
    @CanBeUnset
    private String description;
    @Nullable
    @CanBeUnset
    private String password;
    /**
     * Byte flags hold -1 from construction, and the boolean setters replace it with 1 or 0.
     */
    @CanBeUnset
    private byte   visible = -1;
    @CanBeUnset
    private byte   can_leave              = -1;
    @CanBeUnset
    private ChatPermission writable   = ChatPermission.UNSET;
    @CanBeUnset
    private ChatPermission inviteable = ChatPermission.UNSET;
    @CanBeUnset
    private byte show_membership_acticvities = -1;

    public EditData(long companyId, long channelId) {
        this.company_id = companyId;
        this.channel_id = channelId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // writable and inviteable must be non-null, because getTypeForParams is called on both;
        // they start as UNSET.
        return super.createParamsBuilder()
                    .putLong("company_id", company_id)
                    .putLong("channel_id", channel_id)
                    .putOptionalString("channel_name", channel_name)
                    .putOptionalString("description", description)
                    .putOptionalString("password", password)
                    .putOptionalFlag("visible", visible)
                    .putOptionalFlag("can_leave", can_leave)
                    .putOptionalString("writable", writable.getTypeForParams())
                    .putOptionalString("inviteable", inviteable.getTypeForParams())
                    .putOptionalFlag("show_membership_activities", show_membership_acticvities);
    }

    /**
     * Returns the channel id given to the constructor; no setter changes it.
     */
    public long getChannelId() {
        return channel_id;
    }

    public EditData setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    public EditData setChannelName(@Nullable String channel_name) {
        this.channel_name = channel_name;
        return this;
    }

    public EditData setInviteable(ChatPermission inviteable) {
        this.inviteable = inviteable;
        return this;
    }

    /**
     * A null password puts the field back to null, the state it has after construction.
     */
    public EditData setPassword(@Nullable String password) {
        this.password = password;
        return this;
    }

    public EditData setShowMemberships(boolean show_membership_acticvities) {
        this.show_membership_acticvities = (byte) (show_membership_acticvities ? 1 : 0);
        return this;
    }

    /**
     * For example, setVisibleInSearch(false) stores 0, so visible then holds 0 instead of -1.
     */
    public EditData setVisibleInSearch(boolean visible) {
        this.visible = (byte) (visible ? 1 : 0);
        return this;
    }

    public EditData setWritable(ChatPermission writable) {
        this.writable = writable;
        return this;
    }
}
