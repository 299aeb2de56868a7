/*
 * Feeds sticker UI models into a sorted, selectable RecyclerView list and inflates a data-bound
 * gallery cell for each one. The sorted list orders items through the model's compareTo, treats
 * two models as the same item when equals holds, and redraws a cell only when hasChangedFrom
 * reports a change. Each bound cell receives the adapter itself as its listener. A selection made
 * in a cell therefore comes back through onStickerModelSelected, which selects the item by its id.
 */
package de.weldetia.zennolin.chat.sticker.ui.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener;
import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel;
import de.weldetia.zennolin.databinding.ViewHolderStickerGalleryBinding;
import de.weldetia.zennolin.utils.ui.ThemeUtils;

@SuppressWarnings("Convert2Lambda")
public class StickerGalleryAdapter extends LongIdentifierBaseAdapter<StickerUIModel, StickerGalleryAdapter.StickerViewHolder> implements OnStickerModelSelectedListener
{
    public StickerGalleryAdapter()
    {
        super();
        setSelectionLimit(1);
        // BatchedCallback holds back inserts, removals and changes and forwards them to the
        // adapter callback only when a batch ends, so a bulk replace does not send one
        // notification per item.
        initSortedList(StickerUIModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<StickerUIModel>(this)
        {
            @Override
            public boolean areContentsTheSame(StickerUIModel item1, StickerUIModel item2)
            {
                // Returns true when the item has not changed, so it is the negation of the model's
                // "has changed" check.
                return !item1.hasChangedFrom(item2);
            }

            // Identity uses equals; when two models are not the same item, the sorted list treats
            // the pair as a removal plus an insertion rather than a content change.
            @Override
            public boolean areItemsTheSame(StickerUIModel item2, StickerUIModel item1)
            {
                return item2.equals(item1);
            }

            // Ordering is delegated to the model, which in turn delegates to the wrapped
            // Sticker_Room comparison.
            @Override
            public int compare(StickerUIModel o1, StickerUIModel o2)
            {
                return o1.compareTo(o2);
            }
        }));
    }


    /**
     * Selects by the model's id, which is the hash of the sticker name, so the cell that reported
     * the tap does not need to know its position.
     */
    @Override
    public void onStickerModelSelected(@NonNull StickerUIModel model)
    {
        selectId(model.getId());
    }

    @Override
    protected String getSearchText(StickerUIModel element)
    {
        return element.getName();
    }

    /**
     * Each cell is inflated through a ContextThemeWrapper, so its views pick up the style from
     * ThemeUtils.getQuaternaryStyle on top of the parent's theme.
     */
    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        Context wrapper = new ContextThemeWrapper(parent.getContext(), ThemeUtils.getQuaternaryStyle());

        return new StickerViewHolder(parent, wrapper);
    }

    public class StickerViewHolder extends BaseStickerViewHolder
    {

        public StickerViewHolder(ViewGroup parent, Context context)
        {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_holder_sticker_gallery, parent, false));
        }

        /**
         * The selected flag is not passed to the binding; the cell gets only its model and the
         * adapter as listener.
         */
        @Override
        public void bind(StickerUIModel item, boolean selected)
        {
            binding.setModel(item);
            binding.setListener(StickerGalleryAdapter.this);
        }

    }


    /**
     * Keeps the generated binding so that subclasses can set layout variables in bind without
     * looking views up again.
     */
    public static abstract class BaseStickerViewHolder extends BaseViewHolder<StickerUIModel>
    {

        protected ViewHolderStickerGalleryBinding binding;


        public BaseStickerViewHolder(ViewHolderStickerGalleryBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Nothing to release, because bind only sets binding variables.
         */
        @Override
        public void unbind()
        {

        }

    }
}
