/*
 * Sends the chosen UserDisplay under "user_display", added after the base connection parameters.
 * The string comes from the enum's getTextValue, not from its name().
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.model.enums.UserDisplay;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class UserDisplayData extends ConnectionData {
    @Nonnull
    private UserDisplay userDisplay;

    public UserDisplayData(@Nonnull UserDisplay userDisplay) {
        this.userDisplay = userDisplay;
    }


    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("user_display", userDisplay.getTextValue());
    }
}
