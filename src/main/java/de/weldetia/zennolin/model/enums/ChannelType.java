/*
 * Maps the server API's channel types onto app-side channel kinds, each carrying whether a
 * password is needed, a name prefix and string resources for a description and a label. A static
 * map built once from all constants turns an API type, or the type of a given Channel, back into
 * its constant. getStringRes picks the label, and for INVITATION it also reads the current company
 * settings each time it is called.
 */
package de.weldetia.zennolin.model.enums;

import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.StringResInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.channel.Channel;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public enum ChannelType implements StringResInterface {

    /**
     * Only PASSWORD_PROTECTED passes true for needsPassword, and only CONTACT_GROUP uses the "@"
     * prefix. All six constants wrap distinct API types, so none overwrites another in the lookup
     * map.
     */
    PUBLIC(false, "#", R.string.channel_type_description_public, de.weldetia.zennolin_api.model.enums.ChannelType.PUBLIC),
    PASSWORD_PROTECTED(true, "#", R.string.channel_type_description_password_protected, de.weldetia.zennolin_api.model.enums.ChannelType.PASSWORD),
    INVITATION(false, "#", R.string.channel_type_description_encrypted, de.weldetia.zennolin_api.model.enums.ChannelType.CLOSED),
    COMPANY(false, "#", R.string.unknown, de.weldetia.zennolin_api.model.enums.ChannelType.COMPANY),
    CONTACT_GROUP(false, "@", R.string.unknown, de.weldetia.zennolin_api.model.enums.ChannelType.CONTACT_GROUP),
    ENCRYPTED(false, "#", R.string.channel_type_description_encrypted, de.weldetia.zennolin_api.model.enums.ChannelType.ENCRYPTED),
    ;

    /**
     * Keyed by the wrapped API type; filled once in the static block below.
     */
    private static final Map<de.weldetia.zennolin_api.model.enums.ChannelType, ChannelType> map = new HashMap<>();
    private final boolean needsPassword;
    private final String prefix;
    @StringRes
    private final int descriptionRes;
    private final de.weldetia.zennolin_api.model.enums.ChannelType channelType;

    ChannelType(boolean needsPassword, String prefix, @StringRes int descriptionRes, de.weldetia.zennolin_api.model.enums.ChannelType channelType) {
        this.needsPassword = needsPassword;
        this.prefix = prefix;
        this.descriptionRes = descriptionRes;
        this.channelType = channelType;
    }

    static {
        for (ChannelType ct : ChannelType.values()) {
            map.put(ct.getChannelType(), ct);
        }
    }

    /**
     * Delegates to the API-type overload, so it also returns null when the channel's type has no
     * matching constant here.
     */
    public static ChannelType findByKey(Channel channel) {
        return findByKey(channel.getChannelType());
    }

    @Nullable
    public static ChannelType findByKey(de.weldetia.zennolin_api.model.enums.ChannelType channelType) {
        return map.get(channelType);
    }

    public de.weldetia.zennolin_api.model.enums.ChannelType getChannelType() {
        return channelType;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public int getStringRes() {
        switch (this) {
            case PASSWORD_PROTECTED:
                return R.string.password_protected;
            case INVITATION:
                // Read again on every call, so the label follows the company's current encryption
                // setting: true gives R.string.encrypted, false gives R.string.closed.
                return Settings.getInstance().getCompanySettings().getEncryption() ? R.string.encrypted : R.string.closed;
            case COMPANY:
                return R.string.company_channel;
            case PUBLIC:
                return R.string.public_string;
            case CONTACT_GROUP:
                return R.string.contact_group;
            case ENCRYPTED:
                return R.string.encrypted;
            default:
                return R.string.unknown_string;
        }
    }

    public boolean needsPassword() {
        return needsPassword;
    }
}
