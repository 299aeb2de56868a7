/*
 * Base for drawer list elements, holding an id, a position and an item type, and writing them to a
 * parcel in that order. Elements sort first by type ID, lowest first, then by position ascending,
 * leaving further ties to subclasses.
 */
package de.weldetia.zennolin.adapter.view_holder.drawer;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "unchecked"})
public abstract class DrawerBaseModel implements SortedListBaseElement<DrawerBaseModel, Long> {
    long id = -1;
    long position;
    ItemType type;

    // Reads id, type ID and position in the order writeToParcel writes them; a type ID with no
    // matching constant leaves type null.
    DrawerBaseModel(Parcel p) {
        id = p.readLong();
        type = ItemType.findByKey(p.readInt());
        position = p.readLong();
    }

    @Override
    public int compareTo(@NonNull DrawerBaseModel drawerBaseElement) {
        boolean classCompatible = DrawerBaseModel.class.isAssignableFrom(drawerBaseElement.getClass());
        if (!classCompatible)
            return 0;

        if (drawerBaseElement.getType() != getType()) {
            // A lower type ID sorts first: with this a STRING_PAIR (1) and the other a
            // CHANNEL_HEADER (2), 2 >= 1 gives -1.
            return drawerBaseElement.getType().getTypeID() >= getType().getTypeID() ? -1 : 1;
        }

        if (position == drawerBaseElement.position) return 0;
        return position < drawerBaseElement.position ? -1 : 1;
    }

    @NonNull
    public ItemType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return ElementOrdering.defaultPriority(this);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Casts the long id to int, so ids that differ only above the low 32 bits share a hash.
        return (int) id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(type.getTypeID());
        parcel.writeLong(position);
    }

    public enum ItemType {
        STRING_PAIR(1),
        CHANNEL_HEADER(2),
        CHANNEL_ELEMENT(3),
        CONVERSATION_HEADER(4),
        CONVERSATION_ELEMENT(5);

        private final int typeID;
        private static final Map<Integer, ItemType> map = new HashMap<>();

        ItemType(int typeID) {
            this.typeID = typeID;
        }

        public static ItemType findByKey(int key) {
            return map.get(key);
        }

        static {
            // Filled in a static block because enum constants are constructed before the map field
            // is initialised, so the constructor could not add itself.
            for (ItemType item : values()) {
                map.put(item.getTypeID(), item);
            }
        }

        public int getTypeID() {
            return typeID;
        }
    }
}
