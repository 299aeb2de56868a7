/*
 * Serializable status record holding an id, a name, a company id, a creation date and a
 * notification flag. It can be built empty, from server JSON, from a JSON string or from an
 * IStatus, and toJson writes the same keys back out. Equality and hashing go by id only.
 */
package de.weldetia.zennolin_api.model.account;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class Status implements Serializable {

    private long id;
    private String name;
    private long companyId;
    private Date created;
    private boolean notifications;

    /**
     * Empty status: zero ids, empty name, no date, notifications off.
     */
    public Status(){
        id                    = 0L;
        name                  = "";
        companyId             = 0L;
        created               = null;
        notifications         = false;
    }

    @Keep
    public Status(@Nonnull ServerJsonObject json) {
        // Missing ids fall back to 0, the same value the no-argument constructor uses.
        this.id                   = json.optLong("id", 0);
        this.name                 = json.optString("name");
        this.companyId            = json.optLong("company_id", 0);
        this.notifications        = json.optBoolean("notifications");
        this.created              = json.optAPIDate("created");
    }

    /**
     * Copies a status given in the form of IStatus.
     */
    public Status(@Nonnull IStatus status) {
        this.id                   = status.getId();
        this.name                 = status.getName();
        this.companyId            = status.getCompanyID();
        this.notifications        = status.isNotificationsEnabled();
        this.created              = status.getCreated();
    }

    /**
     * ServerJsonObject does the parsing, and any JSONException it throws reaches the caller of
     * this constructor.
     */
    public Status(@Nonnull String json) throws JSONException {
        this( new ServerJsonObject(json));
    }

    public long getCompanyId() {
        return companyId;
    }
    public Date getCreated() {
        return created;
    }
    public long getId() {
        return id;
    }
    public String toJson(){
        // Writes the keys the JSON constructor reads, so passing toJson output to the String
        // constructor gives back a status with the same id, which counts as equal.
        ServerJsonObject jobj = new ServerJsonObject();
        try {
            jobj.put("id", id);
            jobj.put("name", name);
            jobj.put("company_id", companyId);
            jobj.put("notifications", notifications);

            jobj.putAPIDate("created", created);

            return jobj.toString();
        } catch (JSONException ex) {
            // A JSONException gives "" instead of an exception, so callers must check for an empty
            // result.
            return "";
        }
    }

    /**
     * Compares by id alone. hashCode is derived from the id as well.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(!(obj instanceof Status)){
            return false;
        }
        Status other = (Status) obj;
        return id == other.id;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together, as Long.hashCode does. Example: id 5 gives 5,
        // and equal ids always give equal hashes.
        return (int) (id ^ (id >>> 32));
    }

    public String getName() {
        return name;
    }
    public boolean isNotifications() {
        return notifications;
    }
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
    public void setCreated(Date created) {
        this.created = created;
    }
    /**
     * Changing the id changes both equals and hashCode, so a status already stored in a hash-based
     * set or used as a map key can no longer be found after the change.
     */
    public void setId(long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }
}
