/*
 * Sends a token with the new password and its repetition as "token", "password" and
 * "password_repeat", and needs neither a device id nor a client key.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ChangePasswordData extends ConnectionData {

    private final String token;
    private final String password;
    private final String passwordRepeat;

    public ChangePasswordData(String token, String password, String passwordRepeat) {
        this.token = token;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The two password values are not compared here; both are stored as given.
        return super.createParamsBuilder().putString("token", token)
                        .putString("password", password)
                        .putString("password_repeat", passwordRepeat);
    }

    @Override
    public boolean needsDeviceId() {
        return false;
    }

    @Override
    public boolean needsClientKey() {
        return false;
    }
}
