/*
 * Base for sorted lists of models with Long ids, backed by a SortedList. Its callback orders,
 * matches and diffs items through methods that subclasses can override, and compareItems sets the
 * order. Changes pass through SortedList.BatchedCallback, which merges consecutive notifications
 * of the same kind before handing them to the adapter.
 */
package de.weldetia.zennolin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.notfication.Notification;

@SuppressLint("UseSparseArrays")
public abstract class MainListAdapter<Model extends SortedListBaseElement<Model, Long>, ViewHolder extends BaseViewHolder<Model>> extends LongIdentifierBaseAdapter<Model, ViewHolder> {

    protected ViewHolderClicks clicks;
    public String className = getClass().getSimpleName();

    public interface ViewHolderClicks {
        void onItemClick(View caller, @Deprecated int pos, int id);

        void onItemLongClick(View caller, @Deprecated int pos, int id);

        void onItemAction(View caller, @Deprecated int pos, int id);
    }

    /**
     * Returns the model's id, so item ids follow the model rather than its position.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    /**
     * Returns true when the new item has not changed from the old one; the SortedList callback
     * uses this as areContentsTheSame, so a false result leads to a change notification.
     */
    protected boolean areItemsDifferent(Model oldItem, Model newItem) {
        return !oldItem.hasChangedFrom(newItem);
    }

    protected abstract int compareItems(Model item1, Model item2);

    public MainListAdapter(@Nullable final ViewHolderClicks clicks, Class<Model> clazz) {
        initSortedList(clazz, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<Model>(this) {
            @Override
            public boolean areContentsTheSame(Model oldItem, Model newItem) {
                return areItemsDifferent(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(Model item1, Model item2) {
                // Two items count as the same entry when equals holds; areContentsTheSame is asked
                // only about such pairs.
                return item1.equals(item2);
            }

            @Override
            public int compare(Model o1, Model o2) {
                return compareItems(o1, o2);
            }
        }));
        this.clicks = clicks;
    }

    protected Context createThemedContext(@NonNull final ViewGroup parent) {
        // Wraps the parent's context in the default theme from Settings, so rows use that theme
        // whatever the theme of the hosting screen.
        return new ContextThemeWrapper(parent.getContext(), Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId());
    }

    @NonNull
    @Override
    public abstract ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type: only notifications of type MARKER_CLEAR
        // get row_clear, and every other element gets row_new.
        SortedListBaseElement element = items.get(position);

        if (element instanceof Notification) {
            if (((Notification) element).getType() == NotiType.MARKER_CLEAR) {
                return R.layout.row_clear;
            }
        }

        return R.layout.row_new;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
