/*
 * Base row model for the channel list. Each row holds a name and an ItemViewType, sorts
 * case-insensitively by name, and writes both fields to a Parcel in a fixed order. Subclasses
 * supply the id that equals compares.
 */
package de.weldetia.zennolin.chats.channel_join;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link BaseObservable} implementation of the Channel model which contains all important
 * data for the binding as well as a different {@link ItemViewType} based data representation
 */
public abstract class BaseChannelRowViewModel extends BaseObservable
        implements SortedListBaseElement<BaseChannelRowViewModel, Long> {

    private String name;
    private ItemViewType itemViewType;

    /**
     * Reads the name and then the type, in the order writeToParcel writes them.
     */
    BaseChannelRowViewModel(Parcel in) {
        name = in.readString();
        itemViewType = (ItemViewType) in.readSerializable();
    }

    BaseChannelRowViewModel(String name, ItemViewType identifier) {
        this.name = name;
        this.itemViewType = identifier;
    }

    @Override
    public int compareTo(@NonNull BaseChannelRowViewModel o) {
        // Lowercases both names before comparing, so e.g. alpha sorts before Beta, which a plain
        // comparison would put after it. toLowerCase uses the default locale.
        return getName().toLowerCase().compareTo(o.getName().toLowerCase());
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return ElementOrdering.defaultPriority(this);
    }

    public ItemViewType getItemViewType() {
        return itemViewType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean equals = false;
        if (obj instanceof BaseChannelRowViewModel) {
            BaseChannelRowViewModel other = (BaseChannelRowViewModel) obj;
            // Requires the same id, name and view type. So the same channel shown as a recommended
            // row and as a visible row gives two unequal rows.
            equals = this.getId().equals(other.getId()) && this.name.equals(other.name) && this.itemViewType.equals(other.itemViewType);
        }
        return equals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads the name first and then the
        // type.
        dest.writeString(name);
        dest.writeSerializable(itemViewType);
    }

    public enum ItemViewType {
        HEADER_RECOMMENDED(0),
        ROW_RECOMMENDED(1),
        HEADER_VISIBLE(2),
        ROW_VISIBLE(3);

        /**
         * Declared before the static block, so it is already initialised when the loop fills it,
         * after all constants exist.
         */
        private static final Map<Integer, ItemViewType> map = new HashMap<>();

        private int id;

        ItemViewType(int id) {
            this.id = id;
        }

        static {
            for (ItemViewType itemViewType : ItemViewType.values()) {
                map.put(itemViewType.getId(), itemViewType);
            }
        }

        /**
         * Returns null for any id without a constant, e.g. 4 or null.
         */
        public static ItemViewType findByKey(Integer id) {
            return map.get(id);
        }

        public int getId() {
            return id;
        }
    }
}
