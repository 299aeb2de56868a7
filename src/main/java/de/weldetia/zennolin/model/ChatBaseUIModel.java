/*
 * Base for items in the sorted main list, pairing an ItemType (a button or a chat row) with the id
 * held by ChangeableBaseModel. By default items sort by ascending id and hash to the id cast to
 * int. Parceling writes the item type as its numeric key after the superclass fields, and reading
 * maps that key back through a static lookup table.
 */
package de.weldetia.zennolin.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.HashMap;
import java.util.Map;

public abstract class ChatBaseUIModel extends ChangeableBaseModel<ChatBaseUIModel> implements SortedListBaseElement<ChatBaseUIModel, Long> {
    private final ItemType itemType;

    public ChatBaseUIModel(Parcel in) {
        super(in);
        // An unknown key gives a null item type.
        this.itemType = ItemType.findByKey(in.readInt());
    }

    public ChatBaseUIModel(ItemType itemType, long id) {
        this.itemType = itemType;
        this.id = id;
    }

    @Override
    public int hashCode() {
        // The int cast keeps only the low 32 bits, so ids that differ only above them share a
        // hash.
        return (int) id;
    }

    @Override
    public int compareTo(@NonNull ChatBaseUIModel thisChat) {
        return Long.compare(id, thisChat.id);
    }

    public ItemType getItemType() {
        return itemType;
    }

    @Override
    public boolean hasChangedFrom(ChatBaseUIModel obj) {
        return isChanged(obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itemType.getTypeId());
    }

    public enum ItemType {
        BUTTON(0), CHAT_ITEM(1);

        private int typeId;

        /**
         * Filled once by the static block from values(), mapping each typeId to its constant.
         */
        private static final Map<Integer, ItemType> map = new HashMap<Integer, ItemType>();

        static {
            for (ItemType type : ItemType.values()) {
                map.put(type.getTypeId(), type);
            }
        }

        public static ItemType findByKey(int key) {
            // Returns null for a key no constant uses.
            return map.get(key);
        }

        ItemType(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
