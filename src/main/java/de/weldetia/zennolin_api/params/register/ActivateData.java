/*
 * Builds activation parameters from one of three constructor shapes: a token with a user id, the
 * same plus a password, or a token with name, email and both password fields. createParamsBuilder
 * picks its keys by the token's length and by whether userId is positive. needsClientKey reports
 * that a key is needed only when no password was given.
 */
package de.weldetia.zennolin_api.params.register;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public final class ActivateData extends ConnectionData {

    /**
     * The third constructor leaves this at -1, which sends the request down the email branch
     * below.
     */
    private long userId = -1;
    @Nonnull
    private final String token;
    private String password;
    private String firstName;
    private String lastName;
    private String email;
    private String passwordRepeat;

    public ActivateData(@Nonnull String token, long userId) {
        this.token = token;
        this.userId = userId;
    }

    public ActivateData(@Nonnull String token, long userId, String password) {
        this.token = token;
        this.userId = userId;
        this.password = password;
    }

    public ActivateData(@Nonnull String token, String firstName, String lastName, String email, String password, String password_repeat) {
        this.token = token;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.passwordRepeat = password_repeat;
    }


    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder paramsMapBuilder = super.createParamsBuilder();
        // a value of ten characters is sent as a token, anything else as a key
        paramsMapBuilder.putString(token.length() == 10 ? "token" : "key", token);
        paramsMapBuilder.putOptionalString("password", password);
        // A positive id sends only "user_id". Otherwise email and password_repeat are sent. For
        // example, the third constructor with a 10-character token also adds first_name and
        // last_name, but with an 11-character key it does not.
        if (userId > 0) {
            paramsMapBuilder.putLong("user_id", userId);
        } else {
            paramsMapBuilder.putString("email", email).putString("password_repeat", passwordRepeat);
            if (token.length() == 10) {
                paramsMapBuilder.putString("first_name", firstName).putString("last_name", lastName);
            }
        }

        return paramsMapBuilder;
    }

    @Override
    public boolean needsClientKey() {
        return password == null;
    }
}
