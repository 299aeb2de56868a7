/*
 * Drawer row with a title and a subtitle, read from and written to a parcel after the base fields
 * in the same order. Rows of equal type and position are ordered by title, and equality compares
 * only ids.
 */
package de.weldetia.zennolin.adapter.view_holder.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TextRowModel extends DrawerBaseModel {

    public static final Parcelable.Creator<TextRowModel> CREATOR =
            new Parcelable.Creator<TextRowModel>() {
                @Override
                public TextRowModel createFromParcel(Parcel parcel) {
                    return new TextRowModel(parcel);
                }

                @Override
                public TextRowModel[] newArray(int size) {
                    return new TextRowModel[size];
                }
            };

    private final String title;
    private final String subtitle;
    /**
     * Never assigned here, so getLevel always returns 0.
     */
    private int level = 0;

    protected TextRowModel(Parcel p) {
        super(p);

        this.title = p.readString();
        this.subtitle = p.readString();
    }

    @Override
    public int compareTo(@NonNull DrawerBaseModel drawerBaseModel) {
        int tmp = super.compareTo(drawerBaseModel);
        if (tmp != 0)
            return tmp;

        return title.compareTo(((TextRowModel) drawerBaseModel).title);
    }

    @Override
    public boolean hasChangedFrom(DrawerBaseModel other) {
        // An element of another class counts as changed; for another text row only the subtitle is
        // compared, so a difference in title alone is not reported.
        if (!TextRowModel.class.isAssignableFrom(other.getClass())) {
            return true;
        }
        return !subtitle.equals(((TextRowModel) other).getSubtitle());
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        // Rows match by the base id alone, compared with the other's unboxed getId; title and
        // subtitle play no part.
        return obj != null &&
                TextRowModel.class.isAssignableFrom(obj.getClass()) &&
                id == ((TextRowModel) obj).getId();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
    }
}
