/*
 * Lists TitleModel rows for the base MainListAdapter, sorted and matched through TitleModel's own
 * compareTo, equals and hasChangedFrom. The constructor's flag picks one of two row layouts for
 * every row. That layout id is also the view type, which onCreateViewHolder inflates directly
 * through data binding.
 */
package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder;
import de.weldetia.zennolin.model.TitleModel;

/**
 * Adapter to handle the RecyclerView of TitleModels
 */
public class TitleAdapter extends MainListAdapter<TitleModel, BaseBindingViewHolder<TitleModel, ViewDataBinding>> {

    boolean useSmallLayout = false;

    /**
     * With the regular row layout.
     */
    public TitleAdapter(@Nullable ViewHolderClicks listener) {
        this(listener, false);
    }

    /**
     * @param listener Listener to handle the clicks on the items
     */
    public TitleAdapter(@Nullable ViewHolderClicks listener, boolean smallLayout) {
        super(listener, TitleModel.class);
        // BatchedCallback merges consecutive notifications of the same kind before they reach this
        // adapter.
        initSortedList(TitleModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<TitleModel>(this) {

            @Override
            public boolean areContentsTheSame(TitleModel oldItem, TitleModel newItem) {
                // A row is rebound only when hasChangedFrom reports a difference from the new
                // item.
                return !oldItem.hasChangedFrom(newItem);
            }

            @Override
            public boolean areItemsTheSame(TitleModel item1, TitleModel item2) {
                return item1.equals(item2);
            }

            @Override
            public int compare(TitleModel o1, TitleModel o2) {
                return o1.compareTo(o2);
            }
        }));
        useSmallLayout = smallLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows share one layout and holders are reused
        // across the whole list.
        return useSmallLayout ? R.layout.row_title_small : R.layout.row_title;
    }

    @Override
    protected int compareItems(TitleModel o1, TitleModel o2) {
        return o1.compareTo(o2);
    }

    @Override
    protected String getSearchText(TitleModel item) {
        // Title and subtitle are joined without a separator, for example "Math" and "Room 2" give
        // "MathRoom 2".
        return item.getTitle() + item.getSubtitle();
    }

    @NonNull
    @Override
    public BaseBindingViewHolder<TitleModel, ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        // The empty braces create an anonymous subclass, which compiles even if
        // BaseBindingViewHolder is abstract.
        return new BaseBindingViewHolder<TitleModel, ViewDataBinding>(binding) {
        };
    }
}
