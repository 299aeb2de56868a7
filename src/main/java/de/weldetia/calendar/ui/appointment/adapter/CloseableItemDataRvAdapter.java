package de.weldetia.calendar.ui.appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;
import de.weldetia.calendar.ui.appointment.view.CloseableItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter (RecyclerView.Adapter) zum Anzeigen / verwalten einer Liste von CloseableItemData-Objekten
 * <p>
 * um diesen Adapter zu verwenden:
 * myRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // einen Layout-Manager muss der RecyclerView haben
 *
 */
public class CloseableItemDataRvAdapter extends RecyclerView.Adapter<CloseableItemDataRvAdapter.ChannelIconViewHolder> {

    private List<CloseableItemData> items;
    private OnChannelClosedListener closeListener;
    private boolean useDisplayName;
    private BitmapHolder bitmapHolder;



    /**
     * Same as the full constructor with useDisplayName set to false.
     */
    public CloseableItemDataRvAdapter(List<CloseableItemData> items, OnChannelClosedListener closeListener, BitmapHolder bitmapHolder) {
        this(items, closeListener, false, bitmapHolder);
    }

    /**
     * @param items          List of all Items from a Channel, User etc
     * @param closeListener  Listener that listense for closed Channels/User etc
     * @param useDisplayName wenn false, es werden nur die Vornamen der User (falls channel == false) angezeigt,
     *                       bei true wird immer der eindeutige Name (channel: Channelname - user: firstname + lastname) angezeigt
     */
    public CloseableItemDataRvAdapter(List<CloseableItemData> items, @Nullable OnChannelClosedListener closeListener, boolean useDisplayName, BitmapHolder bitmapHolder) {
        this.items = items;
        this.closeListener = closeListener;
        this.useDisplayName = useDisplayName;
        this.bitmapHolder = bitmapHolder;
    }

    /**
     * Matches by id, not equals, so a different instance with the same id is found. Returns null
     * when no id matches.
     */
    private CloseableItemData findItemById(CloseableItemData itemData) {
        for (CloseableItemData item : items) {
            if (itemData.getId() == item.getId()) return item;
        }
        return null;
    }

    private void notifyClosed(CloseableItemData data) {
        if (closeListener != null)
            closeListener.onChannelClosed(data);
    }

    /**
     * Skips items the list already contains, compared with equals. Duplicates within the arguments
     * themselves are not filtered. The adapter refreshes once, and only if something was added.
     */
    public void addItems(CloseableItemData... itemDatas) {
        List<CloseableItemData> toAdd = new ArrayList<>();
        for (CloseableItemData itemData : itemDatas) {
            if (!items.contains(itemData)) {
                toAdd.add(itemData);
            }
        }
        if (!toAdd.isEmpty()) {
            items.addAll(toAdd);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live list, not a copy. Changing it without notifying the adapter leaves the view
     * stale.
     */
    public List<CloseableItemData> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelIconViewHolder holder, int position) {
        holder.bind(items.get(position), useDisplayName);
        // Reset on each bind because holders are recycled between rows.
        holder.setCloseListener(channel -> {
            notifyClosed(channel);
        });
    }


    @NonNull
    @Override
    public ChannelIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_icon_item, parent, false);
        return new ChannelIconViewHolder(view, bitmapHolder);
    }

    /**
     * Entfernt ein Element mit der Id von itemData aus der Liste der events
     *
     * @param itemData Element, das entfernt werden soll
     */
    public void removeItem(CloseableItemData itemData) {
        // Removes the stored instance found by id. Unknown ids are ignored without any refresh.
        CloseableItemData item = findItemById(itemData);
        if (item == null) return;

        this.items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever items are added or removed.
        return position;
    }

    /**
     * Implementation des ViewHolders für den CloseableItemDataRvAdapter
     */
    public static class ChannelIconViewHolder extends RecyclerView.ViewHolder {

        private final String tag = this.getClass().getName();
        private CloseableItemView channelItemView;
        private TextView itemLabel;
        private BitmapHolder bitmapHolder;

        private OnCloseableItemClosedListener closeListener;


        public ChannelIconViewHolder(@NonNull View itemView, BitmapHolder bitmapHolder) {
            super(itemView);
            channelItemView = (CloseableItemView) itemView.findViewById(R.id.scCal_channelItemView);
            itemLabel = (TextView) itemView.findViewById(R.id.scCal_itemLabel);

            this.bitmapHolder = bitmapHolder;

            // Until setCloseListener is called, close clicks reach no listener and are dropped.
            channelItemView.setOnCloseListener(data -> {
                notifyClosed(data);
            });
        }

        /**
         * Wird aufgerufen, wenn auf das Löschsymbol des CloseableItemDataViews geklickt wurde
         *
         * @param data die Daten des geschlossenen Elements
         */
        private void notifyClosed(CloseableItemData data) {
            if (closeListener != null) {
                closeListener.onItemClosed(data);
            }
        }

        /**
         * @param data            the data Object linked to the visual element
         * @param useFullUserName wenn false, wird ein CloseableItemDataView mit dem Usernamen und ein CloseableItemDataView mit nur den Vornamen (falls channel == false) bereitgestellt.
         *                        bei true werden nicht beide CloseableItemDataView benötigt, sondern nur ein solches mit dem vollen Namen.
         */
        public void bind(CloseableItemData data, boolean useFullUserName) {
            final String firstName = data.getName();
            // For an SCUser the short label is the first name. For any other type it is getName.
            final String fullName = data instanceof SCUser ? ((SCUser) data).getFirstName() : firstName;

            channelItemView.setData(data);
            // true shows getName. false shows the short label computed above.
            itemLabel.setText(useFullUserName ? data.getName() : fullName);
            channelItemView.setText(data.getName());
            // The flags value is passed as the background color.
            channelItemView.setBackgroundColor(data.getFlags());

            // The description is used as the image source. An image is set only when it is
            // non-null.
            if (data.getDescription() != null) {
                channelItemView.setBitmapHolder(bitmapHolder);
                channelItemView.setImageSource(data.getDescription());
            }
            channelItemView.setShowInitialLetter(data.getDescription() == null);

        }

        public void setCloseListener(OnCloseableItemClosedListener channelClosedListener) {
            closeListener = channelClosedListener;
        }

        public interface OnCloseableItemClosedListener {
            void onItemClosed(CloseableItemData itemData);
        }

    }

    public interface OnChannelClosedListener {
        void onChannelClosed(CloseableItemData selectedChannel);
    }
}
