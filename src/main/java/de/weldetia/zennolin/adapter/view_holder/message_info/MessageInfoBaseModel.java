/*
 * Common base of message info list rows. Each row carries a long id, a sort key and an item type,
 * and the sorted list orders, matches and parcels rows through these three values. The id packs a
 * per-row number together with the type id, so rows of different types do not collide. compareTo
 * orders first by type id, then by sort key, and returns 0 on a tie so subclasses can break it.
 * Subclasses must write and read their own parcel fields after the ones handled here.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageInfoBaseModel implements SortedListBaseElement<MessageInfoBaseModel, Long> {
    long itemId = -1;
    long sortKey;
    protected ItemType itemType;

    /**
     * The item type to sort and provide a further identification integer
     */
    public enum ItemType {
        /**
         * Each type id is added to ten times the row's number to form its id, so ids of different
         * types stay apart only while every type id stays below 10.
         */
        MESSAGE_SENDER(0),
        BUTTON_ROW(1),
        HEADER_ENCRYPTION(2),
        ENCRYPTION_ROW(3),
        MESSAGE_SEND_ROW(4),
        HEADER_SEEN(8),
        USER_SEEN(9);

        private static final Map<Integer, ItemType> map = new HashMap<>();
        private int itemTypeId;

        static {
            for (ItemType guestType : ItemType.values()) {
                map.put(guestType.getTypeId(), guestType);
            }
        }

        ItemType(final int typeId) {
            this.itemTypeId = typeId;
        }

        public int getTypeId() {
            return this.itemTypeId;
        }
    }


    /**
     * Reads in exactly the order writeToParcel writes: id, item type, sort key.
     */
    MessageInfoBaseModel(Parcel in) {
        itemId = in.readLong();
        itemType = ParcelUtils.readEnum(ItemType.values(), in);
        sortKey = in.readLong();
    }

    MessageInfoBaseModel(ItemType type, int id) {
        // Rows built this way all share the largest sort key, so within one type the base
        // compareTo ties and the subclass decides the order.
        this(type, id, Long.MAX_VALUE);
    }

    MessageInfoBaseModel(ItemType type, int id, long sortKey) {
        this.itemType = type;
        // For example, id 7 with USER_SEEN (9) gives 79. The product is computed in long, so a large
        // id does not overflow.
        itemId = id * 10L + type.getTypeId();
        this.sortKey = sortKey;
    }

    @Override
    public int describeContents() {
        return ElementOrdering.defaultPriority(this);
    }

    @Override
    public int compareTo(@NonNull MessageInfoBaseModel o) {
        if (!MessageInfoBaseModel.class.isAssignableFrom(o.getClass())) return 0;
        if (o.getItemType() == this.getItemType()) {
            if (o.sortKey == sortKey) return 0;
            // Within one type, the smaller sort key comes first.
            return o.sortKey > sortKey ? -1 : 1;
        }

        // Different types sort by ascending type id, for example HEADER_ENCRYPTION (2) before
        // ENCRYPTION_ROW (3), and HEADER_SEEN (8) before USER_SEEN (9).
        return o.getItemType().getTypeId() >= this.getItemType().getTypeId() ? -1 : 1;
    }

    public ItemType getItemType() {
        return itemType;
    }

    @Override
    public Long getId() {
        return itemId;
    }

    /** The key the message info screen files this row under: its id. */
    public Long getModelId() {
        return getId();
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the id, so distinct ids may share a hash, while equal ids
        // always do.
        return (int) itemId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        ParcelUtils.writeEnum(itemType, dest);
        dest.writeLong(sortKey);
    }
}
