/*
 * Shows named sections, each with its own nested vertical list of CloseableItemData rows, and
 * forwards a tap in any nested list to one OnChannelSelectedListener. Every bind of a section row
 * builds a fresh CloseableItemDataListRvAdapter with a new SelectionContainer for that section's
 * items, so check marks live only as long as that binding. The holder must be bound before
 * setListener is called on it, and onBindViewHolder keeps that order.
 */
package de.weldetia.calendar.ui.appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SectionedCloseableItemData;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;

import java.util.List;

/**
 * Adapter (RecyclerView.Adapter) zum Anzeigen / verwalten einer Liste von CloseableItemData-Objekten
 * <p>
 * um diesen Adapter zu verwenden:
 * myRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // einen Layout-Manager muss der RecyclerView haben
 */
public class SectionedCloseableItemDataListRvAdapter
        extends RecyclerView.Adapter<SectionedCloseableItemDataListRvAdapter.ChannelListViewHolder> {

    private final String tag = this.getClass().getName();
    private List<SectionedCloseableItemData> sections;
    private OnChannelSelectedListener listener;
    private BitmapHolder bitmapHolder;


    public SectionedCloseableItemDataListRvAdapter(List<SectionedCloseableItemData> sections, OnChannelSelectedListener listener, BitmapHolder bitmapHolder) {
        this.sections = sections;
        this.listener = listener;
        this.bitmapHolder = bitmapHolder;
    }


    /**
     * Leitet die Auswahl an den gesetzten OnChannelSelectedListener weiter
     *
     * @param content content, das angeklickt wurde
     */
    private void notifySelected(CloseableItemData content) {
        if (listener != null)
            listener.onChannelSelected(content);
    }


    @Override
    public void onBindViewHolder(@NonNull ChannelListViewHolder holder, int position) {
        // bind must come first, because setListener passes the listener on to the nested adapter
        // that bind creates, and that adapter is null before the first bind.
        holder.bind(sections.get(position));
        // The lambda reaches the adapter's listener field through notifySelected at tap time, so a
        // null listener simply drops taps.
        holder.setListener((data) -> {
            notifySelected(data);
        });
    }

    @NonNull
    @Override
    public ChannelListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_list_item_section, parent, false);
        return new ChannelListViewHolder(view, bitmapHolder);
    }


    public void setSections(List<SectionedCloseableItemData> sections) {
        // The old size is taken before clearing, so the removal notice counts the shown sections;
        // the full change notice follows for the new ones.
        int itemCount = this.sections.size();
        this.sections.clear();
        notifyItemRangeRemoved(0, itemCount);
        this.sections.addAll(sections);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return sections.size();
    }


    public static class ChannelListViewHolder extends RecyclerView.ViewHolder {


        private TextView sectionNameLabel;
        private RecyclerView nestedRecyclerView;
        private BitmapHolder bitmapHolder;
        private OnChannelSelectedListener listener;

        /**
         * Each holder keeps its own field. setListener reaches the adapter created by the most
         * recent bind of this holder.
         */
        private CloseableItemDataListRvAdapter nestedAdapter;

        public ChannelListViewHolder(@NonNull View itemView, BitmapHolder bitmapHolder) {
            super(itemView);
            sectionNameLabel = (TextView) itemView.findViewById(R.id.scCal_sectionNameLabel);
            nestedRecyclerView = (RecyclerView) itemView.findViewById(R.id.scCal_channelRv);
            this.bitmapHolder = bitmapHolder;
            // Set once per holder: the nested list keeps this manager across rebinds, and a
            // RecyclerView without a layout manager lays out no rows.
            nestedRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        public void bind(SectionedCloseableItemData section) {
            sectionNameLabel.setText(section.getName());
            // On the first bind the listener field is still null here, and the setListener call
            // that follows bind fills it in. The new SelectionContainer is not stored anywhere
            // else, so nothing outside this holder can mark a nested row as checked.
            nestedAdapter = new CloseableItemDataListRvAdapter(section.getItems(), listener, new SelectionContainer(), bitmapHolder);
            nestedRecyclerView.setAdapter(nestedAdapter);
        }

        void setListener(OnChannelSelectedListener listener) {
            this.listener = listener;
            nestedAdapter.setOnChannelSelectedListener(listener);
        }

    }

    /**
     * Extending the nested adapter's listener type lets the same object be handed straight to each
     * nested CloseableItemDataListRvAdapter.
     */
    public interface OnChannelSelectedListener extends CloseableItemDataListRvAdapter.OnChannelSelectedListener {
        @Override
        void onChannelSelected(CloseableItemData selectedItem);
    }
}
