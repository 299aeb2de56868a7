/*
 * Extends the base user model with the account data the server sends about the user: notification
 * flags, language, email and its validation date, last login, roles and settings. The constructor
 * lets User parse the shared fields, then reads the rest from the same JSON object. The getters
 * and setters implement IUserInfo over these fields, and the setters replace values without
 * further checks.
 */
package de.weldetia.zennolin_api.model.auth;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.IRole;
import de.weldetia.zennolin_api.model.user.IUserInfo;
import de.weldetia.zennolin_api.model.user.Language;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.user.UserSettings;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserInfo extends User implements IUserInfo {
  private static final String LOG_TAG = UserInfo.class.getSimpleName();

  private int notifications;
  private int language;
  @Nullable
  private String email;
  @Nullable
  private APIDate emailValidated;
  @Nullable
  private APIDate lastLogin;
  /** The language as the server names it ("de", "en"); UNKNOWN for anything else. */
  @Nonnull
  private Language languageKey;
  @Nullable
  private List<? extends IRole> roles;
  @Nullable
  private UserSettings settings;

  @Keep
  public UserInfo(@Nonnull ServerJsonObject data) {
    super(data);
    notifications = data.optInt("notifications", 0);
    // The int language and languageKey both come from the same "language" key, one read as a
    // number defaulting to 0, the other as a string matched through Language.findByKey.
    language = data.optInt("language", 0);
    languageKey = Language.findByKey(data.optString("language", "unknown"));
    email = data.optString("email", null);

    emailValidated = data.optAPIDate("email_validated");
    lastLogin = data.optAPIDate("last_login");
    roles = data.optModelList("roles", Role.class);
    settings = data.optModel("settings", UserSettings.class);
    // A missing settings object is only logged; settings stays null, so getSettings and
    // getUserSettings both return null.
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

  @Override
  public void setEmail(@Nullable String email) {
    this.email = email;
  }

  @Override
  public void setEmailValidated(@Nullable APIDate emailValidated) {
    this.emailValidated = emailValidated;
  }

  @Override
  @Nonnull
  public Language getLanguage() {
    return languageKey;
  }

  @Override
  public void setLanguage(@Nonnull Language language) {
    this.languageKey = language;
  }

  @Override
  @Nullable
  public APIDate getLastLogin() {
    return lastLogin;
  }

  @Override
  public void setLastLogin(@Nullable APIDate lastLogin) {
    this.lastLogin = lastLogin;
  }

  @Override
  public byte getNotifications() {
    // The stored int is narrowed to a byte, so only its low eight bits survive; for example, 300
    // would come back as 44.
    return (byte) notifications;
  }

  @Override
  public void setNotifications(byte notifications) {
    this.notifications = notifications;
  }

  @Override
  @Nullable
  public List<IRole> getRoles() {
    // Callers get a read-only view of the stored list, so attempts to modify it fail; a null list
    // is returned as null.
    return roles == null ? null : Collections.unmodifiableList(roles);
  }

  @Override
  public void setRoles(@Nullable List<? extends IRole> roles) {
    this.roles = roles;
  }

  @Override
  @Nullable
  public UserSettings getUserSettings() {
    return settings;
  }

  @Override
  public void setUserSettings(@Nullable UserSettings userSettings) {
    this.settings = userSettings;
  }
}
