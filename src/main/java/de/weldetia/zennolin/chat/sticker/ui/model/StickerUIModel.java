/*
 * Wraps a Sticker_Room entity so it can sit in the sorted gallery list and be passed through a
 * Parcel. Ordering, change detection and the display name all come from the wrapped entity, and
 * the item id is derived from the sticker name.
 */
package de.weldetia.zennolin.chat.sticker.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;

import org.jetbrains.annotations.NotNull;

public class StickerUIModel implements SortedListBaseElement<StickerUIModel, Long> {

    private final Sticker_Room sticker;

    public StickerUIModel(@NonNull Sticker_Room sticker) {
        this.sticker = sticker;
    }

    @Override
    public int compareTo(@NotNull StickerUIModel another) {
        return sticker.compareTo(another.sticker);
    }

    /**
     * Reports a change whenever the wrapped entities are not equal; the adapter negates this into
     * its contents-same check.
     */
    @Override
    public boolean hasChangedFrom(StickerUIModel oldItem) {
        return !sticker.equals(oldItem.sticker);
    }

    public Sticker_Room getSticker() {
        return sticker;
    }


    /**
     * The name's int hash widened to long, e.g. a hash of -5 becomes -5L; two stickers with the
     * same name therefore share one id.
     */
    @Override
    public Long getId() {
        return (long) sticker.getName().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the wrapped entity is written, so the Parcel constructor below reads it back in the
     * same single step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sticker, flags);
    }

    public StickerUIModel(Parcel in) {
        // The entity's class loader lets the Parcel instantiate Sticker_Room.
        this.sticker = in.readParcelable(Sticker_Room.class.getClassLoader());
    }

    public static final Parcelable.Creator<StickerUIModel> CREATOR = new Parcelable.Creator<StickerUIModel>() {
        @Override
        public StickerUIModel createFromParcel(Parcel source) {
            return new StickerUIModel(source);
        }

        @Override
        public StickerUIModel[] newArray(int size) {
            return new StickerUIModel[size];
        }
    };

    public String getName() {
        return sticker.getName();
    }
}
