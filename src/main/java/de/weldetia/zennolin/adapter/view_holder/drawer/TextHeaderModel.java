/*
 * Drawer header carrying a text, written to a parcel after the base fields. Headers of equal type
 * and position are ordered by text, equality compares ids only, and hasChangedFrom returns true
 * for any other element.
 */
package de.weldetia.zennolin.adapter.view_holder.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TextHeaderModel extends DrawerBaseModel {

    public static final Parcelable.Creator<TextHeaderModel> CREATOR =
            new Parcelable.Creator<TextHeaderModel>() {
                @Override
                public TextHeaderModel createFromParcel(Parcel parcel) {
                    return new TextHeaderModel(parcel);
                }

                @Override
                public TextHeaderModel[] newArray(int size) {
                    return new TextHeaderModel[size];
                }
            };

    private final String text;
    /**
     * Never assigned here, so getLevel always returns 0.
     */
    private int level = 0;

    protected TextHeaderModel(Parcel p) {
        super(p);
        this.text = p.readString();
    }

    @Override
    public int compareTo(@NonNull DrawerBaseModel drawerBaseModel) {
        int tmp = super.compareTo(drawerBaseModel);
        if (tmp != 0)
            return tmp;

        return text.compareTo(((TextHeaderModel) drawerBaseModel).text);
    }

    @Override
    public boolean hasChangedFrom(DrawerBaseModel other) {
        TextHeaderModel.class.isAssignableFrom(other.getClass());
        return true;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the base id with the other header's getId, which returns the same field; null
        // or non-header objects are never equal.
        return obj != null &&
                TextHeaderModel.class.isAssignableFrom(obj.getClass()) &&
                id == ((TextHeaderModel) obj).getId();
    }

    public String getText() {
        return text;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.text);
    }
}
