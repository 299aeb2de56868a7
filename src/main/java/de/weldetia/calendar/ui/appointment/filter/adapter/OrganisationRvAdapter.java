/*
 * Builds the list of organisation sections, with one row per FilterItemModel showing the
 * organisation's name above a nested channel list. Every bind makes a new ChannelRvAdapter for
 * that model, sharing this adapter's EventFilter. A section's channel boxes are therefore redrawn
 * from the filter's current state each time the section binds.
 */
package de.weldetia.calendar.ui.appointment.filter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.domain.presenter.appointment.filter.FilterItemModel;
import de.weldetia.calendar.domain.utils.EventFilter;

import java.util.List;

public class OrganisationRvAdapter extends RecyclerView.Adapter<OrganisationRvAdapter.OrganisationViewHolder> {
    private List<FilterItemModel> models;
    private EventFilter eventFilter;

    public OrganisationRvAdapter(List<FilterItemModel> models, EventFilter eventFilter) {
        this.models = models;
        this.eventFilter = eventFilter;
    }

    @Override
    public void onBindViewHolder(@NonNull OrganisationViewHolder holder, int position) {
        FilterItemModel model = models.get(position);
        holder.bind(model);
    }

    @NonNull
    @Override
    public OrganisationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_filter_rv_org_section, parent, false);
        return new OrganisationViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // One row per model with no extra all row, unlike the channel and public subscription
        // adapters.
        return models.size();
    }

    /**
     * An inner, non-static class so that bind can reach the outer adapter's eventFilter.
     */
    class OrganisationViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private RecyclerView channelRecyclerView;

        OrganisationViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.scCal_publicLabel);
            channelRecyclerView = itemView.findViewById(R.id.scCal_channelContainerRv);
        }

        void bind(FilterItemModel model) {
            label.setText(model.getOrganisation().getName());
            // The nested channel list does not scroll vertically itself. A new layout manager and
            // adapter are set on every bind, replacing those left from the row this holder showed
            // before.
            channelRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            RecyclerView.Adapter channelAdapter = new ChannelRvAdapter(model, eventFilter);
            channelRecyclerView.setAdapter(channelAdapter);
        }
    }
}
