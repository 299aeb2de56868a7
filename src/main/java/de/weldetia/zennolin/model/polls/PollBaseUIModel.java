/*
 * Base for items in a poll's sorted list: each item carries a long id that orders it and an
 * ItemType that tells the UI which kind of row it is. Both values are written to and read back
 * from a Parcel, with the type after the superclass data.
 */
package de.weldetia.zennolin.model.polls;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.HashMap;
import java.util.Map;

public abstract class PollBaseUIModel extends ChangeableBaseModel<PollBaseUIModel> implements
        SortedListBaseElement<PollBaseUIModel, Long> {

    private ItemType type;

    PollBaseUIModel(Parcel in) {
        super(in);
        // The type is read after the superclass has read its part, matching the write order in
        // writeToParcel; an unknown type id yields null from findByKey.
        type = ItemType.findByKey(in.readInt());
    }

    /**
     * Erzeugt eine BaseUIModel mit gesetztem Typ für das UI
     *
     * @param type Typ für das UI
     * @param id   ID des Elements
     */
    PollBaseUIModel(ItemType type, long id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public int compareTo(@NonNull PollBaseUIModel other) {
        // Ascending by id, so negative ids come first.
        return Long.compare(id, other.id);
    }

    @Override
    public boolean hasChangedFrom(PollBaseUIModel other) {
        return isChanged(other);
    }

    public ItemType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Narrows the long id to int, so ids that differ only in their high bits share a hash.
        return (int) id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type.getTypeId());
    }

    public enum ItemType {
        QUESTION(0), ANSWER_TEXT(1), ANSWER_DATE(2);

        private static final Map<Integer, ItemType> map = new HashMap<>();

        static {
            for (ItemType type : ItemType.values()) {
                map.put(type.typeId, type);
            }
        }

        private int typeId;

        ItemType(int typeId) {
            this.typeId = typeId;
        }

        public static ItemType findByKey(int key) {
            // Returns null for a key other than 0, 1 or 2.
            return map.get(key);
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
