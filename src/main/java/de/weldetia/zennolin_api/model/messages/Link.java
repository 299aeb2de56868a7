/*
 * Holds a link's id, title, description, url and time. It is filled either from a server JSON
 * object or from a Parcel, and written back to a Parcel. equals needs matching ids and lets a
 * field that is null only on the other link pass; hashCode uses only the id, so links that are
 * equal hash alike.
 */
package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import javax.annotation.Nonnull;

/**
 * Model eines Links
 */
public class Link implements Parcelable {
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    private long linkId;
    private String title;
    private String description;
    private String url;
    private long time;

    public Link() {

    }

    @Keep
    public Link(@Nonnull ServerJsonObject json) {

        // The id falls back to -1 when the server sends none.
        this.linkId = json.optLong("id", -1);
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.url = json.optString("url");
        this.time = json.optLong("time");
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them (id, title, description,
     * url, time); changing one side alone shifts every later field.
     */
    protected Link(Parcel in) {
        linkId = in.readLong();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!Link.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final Link other = (Link) obj;
        if (this.linkId != other.linkId) {
            return false;
        }
        // A value missing only on the other link does not count as a difference
        if (this.title != null && other.title != null) {
            if (!this.title.equals(other.title)) {
                return false;
            }
        } else if (this.title == null && other.title != null) {
            return false;
        }
        if (this.description != null && other.description != null) {
            if (!this.description.equals(other.description)) {
                return false;
            }
        } else if (this.description == null && other.description != null) {
            return false;
        }
        if (this.url != null && other.url != null) {
            return this.url.equals(other.url);
        }
        // Reached when at least one url is null: the result is false only when this url is null
        // and the other's is set.
        return this.url != null || other.url == null;
    }

    @Override
    public int hashCode() {
        int hash = 159;
        // Only the id enters the hash, since equals always compares it.
        hash = hash + (int) (this.linkId);
        // Folds the high 32 bits of the id in after the low ones; for id 5 the hash is 159 + 5 =
        // 164, then 53 * 164 + 0 = 8692.
        hash = 53 * hash + (int) (this.linkId >>> 32);
        return hash;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(linkId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeLong(time);
    }
}
