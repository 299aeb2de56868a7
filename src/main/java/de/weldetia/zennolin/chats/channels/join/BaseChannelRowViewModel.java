/*
 * Base row model for the channel list. It holds a title and a row type, orders rows by title
 * ignoring case, and can be written to and restored from a Parcel, while subclasses supply the id
 * and the change check required by SortedListBaseElement.
 */
package de.weldetia.zennolin.chats.channels.join;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseChannelRowViewModel extends BaseObservable implements SortedListBaseElement<BaseChannelRowViewModel, Long> {

    /**
     * Each row type carries an int id; findByKey maps an id back through a map filled once in the
     * static block, e.g. findByKey(3) gives ROW_VISIBLE and findByKey(4) gives null.
     */
    public enum ItemViewType {
        HEADER_RECOMMENDED(0),
        ROW_RECOMMENDED(1),
        HEADER_VISIBLE(2),
        ROW_VISIBLE(3);

        private int id;

        ItemViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        private static final Map<Integer, ItemViewType> map = new HashMap<>();
        static {
            for (ItemViewType item: ItemViewType.values()
            ) {
                map.put(item.getId(), item);
            }
        }

        public static ItemViewType findByKey(Integer id) {
            return map.get(id);
        }

    }

    private String title;
    private ItemViewType itemViewType;

    /**
     * Reads the title and then the row type, matching the write order in writeToParcel; subclasses
     * read their own fields after this.
     */
    BaseChannelRowViewModel(Parcel in) {
        title = in.readString();
        itemViewType = (ItemViewType) in.readSerializable();
    }

    /**
     * Copies the title and row type for a subclass copy constructor.
     */
    BaseChannelRowViewModel(BaseChannelRowViewModel baseChannelRowViewModel) {
        this.title = baseChannelRowViewModel.title;
        this.itemViewType = baseChannelRowViewModel.itemViewType;
    }

    BaseChannelRowViewModel(String title, ItemViewType itemViewType) {
        this.title = title;
        this.itemViewType = itemViewType;
    }

    public void setItemViewType(ItemViewType itemViewType) {
        this.itemViewType = itemViewType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof BaseChannelRowViewModel) {
            BaseChannelRowViewModel viewModel = (BaseChannelRowViewModel) obj;
            // Rows are equal only when id, title and row type all match, so a title change alone
            // makes them differ.
            return this.getId().equals(viewModel.getId()) && this.title.equals(viewModel.title) && this.itemViewType.equals(viewModel.itemViewType);
        }
        return false;
    }

    @Override
    public int compareTo(@NonNull BaseChannelRowViewModel baseChannelRowViewModel) {
        // Lower-casing both titles gives a case-insensitive order, e.g. "alpha" sorts before
        // "Beta", whereas plain compareTo would put "Beta" first.
        return this.getTitle().toLowerCase().compareTo(baseChannelRowViewModel.getTitle().toLowerCase());
    }

    public String getTitle() {
        return title;
    }

    public ItemViewType getItemViewType() {
        return itemViewType;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the title and then the row type, in the order the Parcel constructor reads them.
        out.writeString(title);
        out.writeSerializable(itemViewType);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
