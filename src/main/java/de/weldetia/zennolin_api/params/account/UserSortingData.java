/*
 * Sends the chosen UserSorting under "user_sorting", added after the base connection parameters.
 * The string comes from the enum's getTextValue, not from its name().
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.model.enums.UserSorting;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class UserSortingData extends ConnectionData {
    @Nonnull
    private UserSorting userSorting;


    public UserSortingData(@Nonnull UserSorting userSorting) {
        this.userSorting = userSorting;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("user_sorting", userSorting.getTextValue());
    }

}
