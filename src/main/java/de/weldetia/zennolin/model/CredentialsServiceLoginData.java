package de.weldetia.zennolin.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsServiceLoginData {
    private String name;
    private String apiUrl;
    private String pushUrl;
    private String flavour;
    private String username;
    private String password;
    private String cryptoPassword;
    private String imageUrl;

    /**
     * All fields are read as required strings; the first missing key aborts the rest, leaving it
     * and every later field null.
     */
    public CredentialsServiceLoginData(JSONObject data) {
        try {
            name = data.getString("name");
            apiUrl = data.getString("apiUrl");
            pushUrl = data.getString("pushUrl");
            flavour = data.getString("flavour");
            username = data.getString("username");
            password = data.getString("password");
            cryptoPassword = data.getString("cryptoPassword");
            // The image URL is read from the key "imageUtl", exactly as spelled here.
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
     * Every field is compared with equals on this side, so any null field here, as left by a
     * partial parse, throws NullPointerException.
     */
    public boolean differsFrom(CredentialsServiceLoginData obj) {
        if (!name.equals(obj.name))
            return true;

        if (!apiUrl.equals(obj.apiUrl))
            return true;

        if (!pushUrl.equals(obj.pushUrl))
            return true;

        if (!flavour.equals(obj.flavour))
            return true;

        if (!username.equals(obj.username))
            return true;

        if (!password.equals(obj.password))
            return true;

        if (!cryptoPassword.equals(obj.cryptoPassword))
            return true;

        return !imageUrl.equals(obj.imageUrl);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CredentialsServiceLoginData)) {
            return false;
        }

        // Two entries count as equal when username and API URL match, regardless of the other
        // fields. No hashCode override matches this.
        return username.equals(((CredentialsServiceLoginData) obj).username)
                && apiUrl.equals(((CredentialsServiceLoginData) obj).apiUrl);
    }
}
