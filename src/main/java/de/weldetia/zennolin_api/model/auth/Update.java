package de.weldetia.zennolin_api.model.auth;

import androidx.annotation.Keep;

import com.squareup.moshi.JsonClass;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Update state reported by the server; isChanged compares two snapshots field by field.
 */
@JsonClass(generateAdapter = true)
public class Update {
  private boolean available;
  private boolean required;
  private Date lastUpdate;
  private String latestVersion;

  public Update() {
  }

  @Keep
  public Update(ServerJsonObject data) {
    available = data.optBoolean("available");
    required = data.optBoolean("required");
    lastUpdate = data.optAPIDate("last_update");
    latestVersion = data.optString("latest");
  }

  public Update(boolean available, boolean required, Date lastUpdate, String latestVersion) {
    this.available = available;
    this.required = required;
    this.lastUpdate = lastUpdate;
    this.latestVersion = latestVersion;
  }

  /**
   * getter for lastUpdate
   *
   * @return the last update Date
   */
  public Date getLastUpdate() {
    return lastUpdate;
  }

  /**
   * getter for latestVersion
   *
   * @return the latest App version
   */
  public String getLatestVersion() {
    return latestVersion;
  }

  /**
   * getter for available
   *
   * @return true if there is an update available
   */
  public boolean isAvailable() {
    return available;
  }

  /**
   * checks if this update differs from the given one
   *
   * @param other the update to compare with
   * @return false if nothing changed
   */
  public boolean isChanged(Update other) {
    if (available != other.available) {
      return true;
    }
    if (required != other.required) {
      return true;
    }
    if (!latestVersion.equals(other.latestVersion)) {
      return true;
    }
    // Compares Date references, not values, so two equal dates in distinct objects count as
    // changed.
    return (lastUpdate != other.lastUpdate);
  }

  /**
   * getter for required
   *
   * @return true if update is required
   */
  public boolean isRequired() {
    return required;
  }

  @Override
  @Nonnull
  public String toString() {
    return "Update{" + "available=" + available + ", required=" + required + ", lastUpdate=" + lastUpdate + ", latestVersion='" + latestVersion + '\'' + '}';
  }
}
