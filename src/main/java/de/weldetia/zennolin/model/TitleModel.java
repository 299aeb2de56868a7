/*
 * Immutable section title with an optional subtitle, used as an element of a sorted list. Sorting
 * uses the title alone, while equality, change detection and hashing also include the subtitle.
 * getId is the hash code, so equal models share an id. Parcelling writes title then subtitle, and
 * a null title read back becomes an empty string.
 */
package de.weldetia.zennolin.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;

public class TitleModel implements SortedListBaseElement<TitleModel, Long> {
    public static final Parcelable.Creator<TitleModel> CREATOR = new Parcelable.Creator<TitleModel>() {
        @Override
        public TitleModel createFromParcel(Parcel in) {
            return new TitleModel(in);
        }

        @Override
        public TitleModel[] newArray(int size) {
            return new TitleModel[size];
        }
    };
    @NonNull
    private final String title;
    @Nullable
    private final String subtitle;

    public TitleModel(@NonNull String title) {
        this(title, null);
    }

    public TitleModel(@NonNull String title, @Nullable String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public TitleModel(Parcel in) {
        String t = in.readString();
        // Keeps the @NonNull title non-null even if the parcel holds a null string.
        title = t == null ? "" : t;
        subtitle = in.readString();
    }

    @Override
    public int compareTo(TitleModel other) {
        // Models with the same title compare as 0 even when their subtitles differ.
        return title.compareTo(other.title);
    }

    @Override
    public boolean hasChangedFrom(TitleModel other) {
        // Changed when the titles differ, when a present subtitle differs from the other's, or
        // when only the other has a subtitle.
        if (!title.equals(other.title)) {
            return true;
        } else if (subtitle != null && !subtitle.equals(other.subtitle)) {
            return true;
        } else return subtitle == null && other.subtitle != null;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int describeContents() {
        return ElementOrdering.defaultPriority(this);
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof TitleModel)) {
            return false;
        }
        TitleModel other = (TitleModel) obj;
        return title.equals(other.title) && (subtitle == null ? other.subtitle == null : subtitle.equals(other.subtitle));
    }

    @Override
    public Long getId() {
        // Boxes the hash code, e.g. title "A" with no subtitle gives 65 + 0 = 65.
        return new Long(hashCode());
    }

    @Override
    public int hashCode() {
        // A null subtitle hashes like an empty one, so "A" with null or with "" both give 65;
        // equals still tells them apart.
        return title.hashCode() + (subtitle == null ? "" : subtitle).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
    }
}
