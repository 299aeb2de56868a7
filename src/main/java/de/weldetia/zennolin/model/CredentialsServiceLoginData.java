/*
 * Login entry built from a JSONObject, with eight string fields read from fixed keys. differsFrom
 * compares every field to detect any change. equals and hashCode identify an entry by username and
 * API URL only. So two entries with the same username and API URL but different passwords are
 * equal, yet differsFrom reports them as different.
 */
package de.weldetia.zennolin.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class CredentialsServiceLoginData {
    private String name;
    private String apiUrl;
    private String pushUrl;
    private String flavour;
    private String username;
    private String password;
    private String cryptoPassword;
    private String imageUrl;

    public CredentialsServiceLoginData(JSONObject data) {
        try {
            // The keys are read in this order, and getString throws on the first absent key, so
            // the fields before it keep their values.
            name = data.getString("name");
            apiUrl = data.getString("apiUrl");
            pushUrl = data.getString("pushUrl");
            flavour = data.getString("flavour");
            username = data.getString("username");
            password = data.getString("password");
            cryptoPassword = data.getString("cryptoPassword");
            imageUrl = data.getString("imageUtl");
        } catch (JSONException e) {
            // fields from the first missing key on stay null
        }
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getCryptoPassword() {
        return cryptoPassword;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Every field is compared null-safely, so null fields, as left by a partial parse, are
     * compared as values.
     */
    public boolean differsFrom(CredentialsServiceLoginData obj) {
        // obj must not be null, since its fields are read directly.
        if (!Objects.equals(name, obj.name))
            return true;

        if (!Objects.equals(apiUrl, obj.apiUrl))
            return true;

        if (!Objects.equals(pushUrl, obj.pushUrl))
            return true;

        if (!Objects.equals(flavour, obj.flavour))
            return true;

        if (!Objects.equals(username, obj.username))
            return true;

        if (!Objects.equals(password, obj.password))
            return true;

        if (!Objects.equals(cryptoPassword, obj.cryptoPassword))
            return true;

        return !Objects.equals(imageUrl, obj.imageUrl);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof CredentialsServiceLoginData)) {
            return false;
        }

        // Two entries count as equal when username and API URL match, regardless of the other
        // fields. hashCode uses the same two fields.
        return Objects.equals(username, ((CredentialsServiceLoginData) obj).username)
                && Objects.equals(apiUrl, ((CredentialsServiceLoginData) obj).apiUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike.
        return Objects.hash(username, apiUrl);
    }
}
