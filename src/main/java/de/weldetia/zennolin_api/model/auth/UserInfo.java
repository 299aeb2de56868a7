package de.weldetia.zennolin_api.model.auth;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.user.UserSettings;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Logged-in user with account data on top of the plain User fields.
 */
public class UserInfo extends User {
  private static final String LOG_TAG = UserInfo.class.getSimpleName();

  private int notifications;
  private int language;
  @Nullable
  private String email;
  @Nullable
  private APIDate emailValidated;
  @Nullable
  private APIDate lastLogin;
  @Nullable
  private List<Role> roles;
  @Nullable
  private UserSettings settings;

  @Keep
  public UserInfo(@Nonnull ServerJsonObject data) {
    super(data);
    // Missing "notifications" or "language" default to 0.
    notifications = data.optInt("notifications", 0);
    language = data.optInt("language", 0);
    // Null fallback keeps email null when the key is absent instead of an empty string.
    email = data.optString("email", null);

    emailValidated = data.optAPIDate("email_validated");
    lastLogin = data.optAPIDate("last_login");
    roles = data.optModelList("roles", Role.class);
    settings = data.optModel("settings", UserSettings.class);
    // Settings are optional; their absence is only logged, so getSettings may return null.
    if (settings == null) {
      LogUtils.logMessage(LOG_TAG, "UserInfo JSONObject does not contain any SETTINGS key.");
    }
  }

  /**
   * getter for email
   *
   * @return email
   */
  @Nullable
  public String getEmail() {
    return email;
  }

  /**
   * getter for emailValidated
   *
   * @return email validation date
   */
  @Nullable
  public APIDate getEmailValidated() {
    return emailValidated;
  }

  /**
   * getter for settings
   *
   * @return the user settings
   */
  @Nullable
  public UserSettings getSettings() {
    return settings;
  }
}
