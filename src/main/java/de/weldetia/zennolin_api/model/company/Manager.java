/*
 * A serializable record of one manager account. It is filled either in one step from a server JSON
 * object or field by field through the setters after the no-argument constructor. Apart from
 * copying values, no method here checks or changes them. Dates stay null where the JSON gives
 * none.
 */
package de.weldetia.zennolin_api.model.company;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.io.Serializable;
import java.util.Date;

public class Manager implements Serializable {

    private long managerId;

    private int notifications;

    private int language;

    private long quota;

    private String firstName;

    private String lastName;

    private String socketId;

    private String email;

    private String image;

    private Date emailValidated;

    private Date active;

    private Date deleted;

    private Date lastLogin;

    /**
     * Leaves every field at its Java default (0 or null), for callers that fill the object through
     * the setters.
     */
    public Manager() {
    }

    @Keep
    public Manager(ServerJsonObject json) {
        // Unlike CustomMap, there is no null check on the object, so a null json fails here with a
        // NullPointerException.
        managerId = json.optLong("id");
        notifications = json.optInt("notifications");
        language = json.optInt("language");
        quota = json.optLong("quota");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        socketId = json.optString("socket_id");
        email = json.optString("email");
        image = json.optString("image");
        // The four Date fields come from optDate, so an absent field gives whatever optDate
        // returns for it, not a fixed fallback.
        emailValidated = json.optDate("email_validated");
        active = json.optDate("active");
        deleted = json.optDate("deleted");
        lastLogin = json.optDate("last_login");
    }

    public void setQuota(long quota) {
        this.quota = quota;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public Date getActive() {
        return active;
    }

    public Date getDeleted() {
        return deleted;
    }

    public String getEmail() {
        return email;
    }

    public Date getEmailValidated() {
        return emailValidated;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getManagerId() {
        return managerId;
    }

    public String getImage() {
        return image;
    }

    public int getLanguage() {
        return language;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public int getNotifications() {
        return notifications;
    }

    public long getQuota() {
        return quota;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setActive(Date active) {
        this.active = active;
    }

    public void setDeleted(Date deleted) {
        this.deleted = deleted;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailValidated(Date emailValidated) {
        this.emailValidated = emailValidated;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setManagerId(long managerId) {
        this.managerId = managerId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }
}
