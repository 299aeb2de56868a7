/*
 * Main-list entry for a button that opens a fragment, holding a title and a
 * FragmentCreationBundle. Every button uses the BUTTON type and the fixed id -1. Equality and
 * change detection go by title only. Parceling appends the title and the bundle after the
 * superclass fields, and the Parcel constructor reads them back in that order.
 */
package de.weldetia.zennolin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainListButton extends ChatBaseUIModel {

    private String title;
    private FragmentCreationBundle creationBundle;

    public MainListButton(String title, FragmentCreationBundle creationBundle) {
        // All buttons share id -1, so the id-based compareTo and hashCode inherited from
        // ChatBaseUIModel put every button in the same place and the same hash bucket.
        super(ItemType.BUTTON, -1);
        this.title = title;
        this.creationBundle = creationBundle;
    }

    public MainListButton(Parcel in) {
        super(in);
        title = in.readString();
        creationBundle = in.readParcelable(FragmentCreationBundle.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument throws here; any other item kind is not equal.
        if (!MainListButton.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        MainListButton chat = (MainListButton) obj;

        return chat.getTitle().equals(getTitle());
    }

    @Override
    public ChatBaseUIModel copy() {
        // The copy keeps the same bundle instance.
        return new MainListButton(getTitle(), getCreationBundle());
    }

    public FragmentCreationBundle getCreationBundle() {
        return creationBundle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isChanged(ChatBaseUIModel obj) {
        if (!MainListButton.class.isAssignableFrom(obj.getClass())) {
            // An item of another kind always counts as changed.
            return true;
        }

        MainListButton chat = (MainListButton) obj;
        return !getTitle().equals(chat.getTitle());
    }

    @Override
    public void mergeMissingFromOld(ChatBaseUIModel old) {
        if (!MainListButton.class.isAssignableFrom(old.getClass())) {
            return;
        }

        // The old title is taken only when this one is null or empty; a non-empty title is kept.
        if (getTitle() == null || getTitle().isEmpty())
            title = ((MainListButton) old).getTitle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getTitle());
        // The bundle is read back with FragmentCreationBundle's class loader in the Parcel
        // constructor.
        dest.writeParcelable(creationBundle, flags);
    }

    public static final Parcelable.Creator<MainListButton> CREATOR = new Parcelable.Creator<MainListButton>() {
        @Override
        public MainListButton createFromParcel(Parcel source) {
            return new MainListButton(source);
        }

        @Override
        public MainListButton[] newArray(int size) {
            return new MainListButton[size];
        }
    };
}
