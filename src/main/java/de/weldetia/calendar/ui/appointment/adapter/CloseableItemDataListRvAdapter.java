/*
 * Shows a flat list of CloseableItemData rows, each with an icon, a name and a check mark, and
 * reports the data of a tapped row to an OnChannelSelectedListener. Check marks are driven from
 * outside through a shared SelectionContainer. Every bind registers the row's holder under the
 * item's id, and a selection announced before its row was bound is kept as pending and applied on
 * the next bind. The view holder owns the views and the click handling; the adapter only hands it
 * data and callbacks.
 */
package de.weldetia.calendar.ui.appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;
import de.weldetia.calendar.ui.appointment.view.CloseableItemView;

import java.util.List;

/**
 * Adapter (RecyclerView.Adapter) zum Anzeigen / verwalten einer Liste von CloseableItemData-Objekten
 * <p>
 * um diesen Adapter zu verwenden:
 * myRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // einen Layout-Manager muss der RecyclerView haben
 */
public class CloseableItemDataListRvAdapter
        extends RecyclerView.Adapter<CloseableItemDataListRvAdapter.ChannelListViewHolder> {

    private final String tag = this.getClass().getName();
    private List<CloseableItemData> items;
    /**
     * May be null, in which case notifySelected drops clicks. It can be replaced through
     * setOnChannelSelectedListener, and clicks read whatever value it holds at that moment.
     */
    private OnChannelSelectedListener listener;
    /**
     * Shared with whoever calls notifySelection; rows register with it while they are being bound.
     */
    private SelectionContainer selectionContainer;
    private BitmapHolder bitmapHolder;


    public CloseableItemDataListRvAdapter(List<CloseableItemData> items, OnChannelSelectedListener listener, SelectionContainer selectionContainer, BitmapHolder bitmapHolder) {
        this.items = items;
        this.listener = listener;
        this.selectionContainer = selectionContainer;
        this.bitmapHolder = bitmapHolder;
    }

    private void notifySelected(CloseableItemData channel) {
        if (listener != null)
            listener.onChannelSelected(channel);
    }


    @Override
    public void onBindViewHolder(@NonNull ChannelListViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Set on every bind because holders are recycled. The lambda goes through notifySelected,
        // so a listener that is replaced later is still reached.
        holder.setItemClickListener(data -> {
            notifySelected(data);
        });

        // The map keeps one observer per id. Binding the same id again replaces the observer, so
        // only the newest holder for that item receives selection changes.
        selectionContainer.registerObserver(items.get(position)
                .getId(), selected -> {
            holder.setChecked(selected);
        });
        // Example: notifySelection(7, true) before row 7 exists stores 7 as pending. When row 7 is
        // bound, consumePending(7) returns true once and the check mark is shown.
        if (selectionContainer.consumePending(items.get(position).getId())) {
            holder.setChecked(true);
        }
    }

    @NonNull
    @Override
    public ChannelListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_list_item, parent, false);
        return new ChannelListViewHolder(view, bitmapHolder);
    }

    /**
     * Setzt die Items, die als Liste angezeigt werden sollen
     *
     * @param items zu anzuzeigende Items
     */
    public void setItems(List<CloseableItemData> items) {
        // The old size is read before clearing, so the removal notice covers exactly the rows that
        // were shown; the full change notice then covers the new rows.
        int itemCount = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, itemCount);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Setzt den Listener, der ausgelöst wird, wenn in der angzeigten Liste der Kanaele ein Kanal selektiert wird
     *
     * @param listener listener, der ausgelöst werden soll
     */
    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' own ids rather than their positions.
        return items.get(position)
                .getId();
    }


    @Override
    public int getItemViewType(int position) {
        // Each distinct id is its own view type, so RecyclerView reuses a holder only for a row
        // with the same id.
        return (int) items.get(position)
                .getId();
    }


    /**
     * Implementation des ViewHolders für den CloseableItemDataListRvAdapter
     */
    public static class ChannelListViewHolder extends RecyclerView.ViewHolder {

        private CloseableItemView channelIcon;
        private TextView nameLabel;
        private ImageView checkedIcon;
        private BitmapHolder bitmapHolder;

        private OnChannelItemClickedListener itemClickListener;

        public ChannelListViewHolder(@NonNull View itemView, BitmapHolder bitmapHolder) {
            super(itemView);
            channelIcon = (CloseableItemView) itemView.findViewById(R.id.scCal_channelIcon);
            nameLabel = (TextView) itemView.findViewById(R.id.scCal_channelNameLabel);
            checkedIcon = (ImageView) itemView.findViewById(R.id.sc_isCheckedIcon);
            this.bitmapHolder = bitmapHolder;

            // The click listener is installed once per holder and reads itemClickListener at click
            // time, so rebinding only needs to swap that field.
            itemView.setOnClickListener((clickedView) -> notifyItemClicked(clickedView));
        }

        /**
         * Wird aufgerufen, wenn auf das Listenelement geklickt wurde
         *
         * @param itemView die geklickte View
         */
        private void notifyItemClicked(View itemView) {
            // The reported data is what the last bind placed in the icon view. Nothing is reported
            // before a listener has been set.
            if (itemClickListener != null && channelIcon != null)
                itemClickListener.onItemClicked(channelIcon.getData());
        }

        /**
         * bindet ein CloseableItemData-Objekt an das CloseableItemView
         *
         * @param data CloseableItemData-Objekt
         */
        public void bind(CloseableItemData data) {
            channelIcon.setData(data);
            nameLabel.setText(data.getName());
            channelIcon.setText(data.getName());

            // The description serves as the image source. With a description, the icon loads it
            // through the bitmap holder; without one, the icon shows the initial letter of the
            // name instead.
            if (data.getDescription() != null) {
                channelIcon.setBitmapHolder(bitmapHolder);
                channelIcon.setImageSource(data.getDescription());
            }

            channelIcon.setShowInitialLetter(data.getDescription() == null);
        }

        /**
         * Setzt Sichtbarkeit des "checked"-Icons
         *
         * @param checked wahr, wenn Icon sichtbar sein soll
         */
        public void setChecked(boolean checked) {
            // GONE rather than INVISIBLE, so the hidden mark takes no space in the row.
            checkedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        void setItemClickListener(OnChannelItemClickedListener channelItemClickedListener) {
            this.itemClickListener = channelItemClickedListener;
        }

        public interface OnChannelItemClickedListener {
            void onItemClicked(CloseableItemData data);
        }

    }


    public interface OnChannelSelectedListener {
        void onChannelSelected(CloseableItemData selectedChannel);
    }
}
