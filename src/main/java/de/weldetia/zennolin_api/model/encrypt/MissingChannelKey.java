/*
 * A missing key whose chat type is fixed to CHANNEL.
 */
package de.weldetia.zennolin_api.model.encrypt;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.ChatType;

import javax.annotation.Nonnull;

public class MissingChannelKey extends MissingKey {
    @Keep
    public MissingChannelKey(@Nonnull ServerJsonObject json) {
        super(json, ChatType.CHANNEL);
    }
}
