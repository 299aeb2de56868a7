/*
 * Parameters for creating a channel. The constructor fixes company, name, description, password,
 * type and the encryption key, and derives request_required from the type. The fluent setters
 * adjust permissions and flags afterwards and return the same instance for chaining.
 * createParamsBuilder appends everything to the ConnectionData base keys: company, channel_name
 * and request_required through plain puts, the rest through the optional variants.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nullable;

public class CreateData extends ConnectionData {

    private final long company;
    private final String channelName;
    private final String description;
    @Deprecated
    private final boolean request_required;
    @Nullable
    @CanBeUnset
    private String encryption_key;
    @Nullable
    @CanBeUnset
    private String password;
    @CanBeUnset
    private ChatPermission writable   = ChatPermission.UNSET;
    @CanBeUnset
    private ChatPermission inviteable = ChatPermission.UNSET;
    /**
     * These byte flags start at -1 and only a setter replaces that with 1 or 0, so -1 marks a flag
     * no setter has touched.
     */
    @CanBeUnset
    private byte    visible                 = -1;
    @CanBeUnset
    private byte    show_membership_acticvities    = -1;
    @CanBeUnset
    private ChannelType type;

    public CreateData(long company, String channelName, String description,
                      @Nullable String channelPassword, String channelKey,
                      ChannelType type) {
        this.company = company;
        this.channelName = channelName;
        this.description = description;
        this.password = channelPassword;
        this.type = type;
        // Line breaks are removed so a key spread over several lines is stored as one line;
        // channelKey must be non-null, since replace is called on it.
        this.encryption_key = channelKey.replace("\n", "");
        // Only a CLOSED type makes request_required true; every other type, null included, gives
        // false.
        this.request_required = type == ChannelType.CLOSED;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // type, writable and inviteable must be non-null here, because a method is called on each
        // while building; the two permissions stay UNSET unless their setters ran.
        return super.createParamsBuilder()
                    .putLong("company", company)
                    .putString("channel_name", channelName)
                    .putOptionalString("encryption_key", encryption_key)
                    .putOptionalString("description", description)
                    .putOptionalString("type", type.getTypeStringForParams())
                    .putOptionalString("password", password)
                    .putOptionalString("writable", writable.getTypeForParams())
                    .putOptionalString("inviteable", inviteable.getTypeForParams())
                    .putOptionalFlag("visible", visible)
                    .putOptionalFlag("show_membership_activities", show_membership_acticvities)
                    .putBoolean("request_required", request_required);
    }

    public CreateData setWritable(ChatPermission writable) {
        this.writable = writable;
        return this;
    }

    public CreateData setInviteable(ChatPermission inviteable) {
        this.inviteable = inviteable;
        return this;
    }

    public CreateData setShowMemberships(boolean show_membership_acticvities) {
        this.show_membership_acticvities = (byte) (show_membership_acticvities ? 1 : 0);
        return this;
    }

    /**
     * True sends 1 (visible in search), false sends 0, as in EditData.
     */
    public CreateData setVisibleInSearch(boolean visible) {
        this.visible = (byte) (visible ? 1 : 0);
        return this;
    }
}
