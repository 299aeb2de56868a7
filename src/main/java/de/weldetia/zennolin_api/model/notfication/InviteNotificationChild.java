/*
 * Notification child for an invitation. It wraps a Content parsed from the same JSON object as the
 * notification, and can be parcelled, deep-copied and compared through that content.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

/**
 * InviteNotification
 */
public class InviteNotificationChild extends NotificationBaseChild<InviteNotificationChild> {


    /**
     * Android rebuilds parcelled invitation children through this field, and it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<InviteNotificationChild> CREATOR = new Parcelable.Creator<InviteNotificationChild>() {
        @Override
        public InviteNotificationChild createFromParcel(Parcel in) {
            return new InviteNotificationChild(in);
        }

        @Override
        public InviteNotificationChild[] newArray(int size) {
            return new InviteNotificationChild[size];
        }
    };
    /**
     * Der Content
     */
    private final Content content;

    private InviteNotificationChild(Parcel in) {
        super(in);
        // The base child's state is read first, then the Content through its class loader.
        content = in.readParcelable(Content.class.getClassLoader());
    }

    /**
     * Konstruktor
     *
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public InviteNotificationChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        // Content is built from the whole notification JSON, not from a nested object, so on this
        // path it is never null.
        content = new Content(jsonObject);
    }

    private InviteNotificationChild(InviteNotificationChild child) {
        super(child);
        // Deep copy of the content, so the copy's content can change without touching the
        // original.
        this.content = child.content != null ? child.content.copy() : null;
    }

    @Override
    public InviteNotificationChild copy() {
        return new InviteNotificationChild(this);
    }

    public Content getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isChanged(InviteNotificationChild changedModel) {
        // Comparison is left entirely to Content.isChanged, which returns false when the other
        // content is null.
        return content.isChanged(changedModel.content);
    }

    @Override
    public void mergeMissingFromOld(InviteNotificationChild oldModel) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
    }
}
