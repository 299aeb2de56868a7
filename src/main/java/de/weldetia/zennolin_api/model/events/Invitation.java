/*
 * Shared base for event invitations, holding an id, a created date and an inviter. It provides the
 * id-based equals, hashCode and ordering, an inviter-only isChanged, gap-filling in
 * mergeMissingFromOld, and the Parcel layout of these fields. Subclasses call these members first
 * and then handle their own fields.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Invitation extends ChangeableBaseModel<Invitation> implements Comparable<Invitation> {
    @Nullable
    private Date created;
    @Nullable
    private User inviter;


    @Keep
    public Invitation(@Nonnull ServerJsonObject jsonObject) {
        super(jsonObject);
        created = jsonObject.optAPIDate("created");
        inviter = jsonObject.optModel("inviter", User.class);
    }

    protected Invitation(@Nonnull Invitation other) {
        super(other);
        created = other.created;
        inviter = other.inviter;
    }

    //Parcel
    protected Invitation(Parcel in) {
        id = in.readLong();
        long dateIn = in.readLong();
        // writeToParcel writes -1 for a null created date, and the value read back here is a plain
        // Date.
        created = dateIn == -1 ? null : new Date(dateIn);
        inviter = in.readParcelable(User.class.getClassLoader());
    }


    @Override
    public int compareTo(Invitation o) {
        // Orders invitations by ascending id.
        return Long.compare(this.id, o.id);
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (!Invitation.class.isAssignableFrom(obj.getClass())) return false;
        final Invitation other = (Invitation) obj;
        return this.id == other.id;
    }

    @Nullable
    public User getInviter() {
        return inviter;
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals, so id 2 gives 1549.
        return 1547 + (int) this.id;
    }

    @Override
    public boolean isChanged(@Nonnull Invitation o) {
        // Compares only the inviters. If o has no inviter, the result is unchanged. If this has no
        // inviter but o has one, the result is changed. Otherwise the two users decide through
        // their own isChanged.
        if (o.getInviter() == null) return false;
        return getInviter() == null || getInviter().isChanged(o.getInviter());
    }

    @Override
    public void mergeMissingFromOld(@Nonnull Invitation o) {
        if (id == -1) id = o.id;
        if (created == null) created = o.created;
        if (inviter == null) inviter = o.inviter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(created != null ? created.getTime() : -1);
        dest.writeParcelable(inviter, flags);
    }
}
