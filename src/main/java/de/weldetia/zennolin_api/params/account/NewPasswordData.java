/*
 * Carries the current and the new password and adds them as "old_password" and "new_password"
 * after the base connection parameters.
 */
package de.weldetia.zennolin_api.params.account;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class NewPasswordData extends ConnectionData {

    private final String oldPassword;
    private final String newPassword;

    public NewPasswordData(@Nonnull String oldPassword, @Nonnull String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Both values are stored as plain strings; because the map keeps no order, only the keys
        // matter, not the order of these calls.
        return super.createParamsBuilder().putString("old_password", oldPassword).putString("new_password", newPassword);
    }
}
