/*
 * Lists the channels of one organisation. Row 0 is an all toggle for the whole organisation, and
 * each later row is one channel taken from the organisation's channel list. Binding reads the
 * shared EventFilter and may switch channels on in it. Checking or unchecking the all row cascades
 * to every recorded channel box. Unchecking a single channel clears the all row with
 * ignoreNextChange set, so only that one call skips the cascade. OrganisationRvAdapter makes one
 * instance per organisation section.
 */
package de.weldetia.calendar.ui.appointment.filter.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.domain.presenter.appointment.filter.FilterItemModel;
import de.weldetia.calendar.domain.utils.EventFilter;
import de.weldetia.calendar.entity.SCChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelRvAdapter extends RecyclerView.Adapter<ChannelRvAdapter.ChannelViewHolder2>
{
    private final String tag = getClass().getName();
    private FilterItemModel model;
    /**
     * Channel boxes collected in onBindViewHolder and walked by the all-row cascade; entries are
     * only appended.
     */
    private List<CheckBox> channelCheckBoxes;
    /**
     * Raised by onChannelCheckedChanged just before it unchecks the all box, and consumed by the
     * next onAllCheckedChanged.
     */
    private boolean ignoreNextChange = false;
    private EventFilter eventFilter;
    /**
     * Box of the bound row 0, whose checked state onChannelCheckedChanged reads.
     */
    private CheckBox allCheckBox;

    public ChannelRvAdapter(FilterItemModel model, EventFilter eventFilter)
    {
        this.model = model;
        this.channelCheckBoxes = new ArrayList<>();
        this.eventFilter = eventFilter;
    }

    /**
     * The filter is updated for the whole organisation every time. While ignoreNextChange is set,
     * the visual cascade to channel boxes is skipped and only the channels still checked stay
     * selected.
     */
    private void onAllCheckedChanged(boolean checked)
    {
        // In the flagged case the organisation's channel list is copied first, so removeIf filters
        // the copy and leaves the organisation's own list unchanged.
        List<SCChannel> channels = ignoreNextChange ? new ArrayList<>(model.getOrganisation().getChannels()) : model.getChannels();
        // Example: channels X, Y and Z where X was just unchecked. Only Y and Z are still visible,
        // so the list passed on is [Y, Z].
        if(ignoreNextChange) channels.removeIf(channel -> !eventFilter.isChannelVisible(model.getOrganisation(), channel));
        eventFilter.setChannelsEnabled(checked, model.getOrganisation(), channels);
        // Unless flagged, each channel box gets the new state, and each real change runs
        // onChannelCheckedChanged, which updates that channel in the filter.
        if(!ignoreNextChange)
        {
            for (CheckBox checkBox : channelCheckBoxes)
                checkBox.setChecked(checked);
        } else { ignoreNextChange = false; }
    }

    private void onChannelCheckedChanged(SCChannel channel, boolean checked){
        eventFilter.setChannelEnabled(checked, channel);
        // CompoundButton updates its state before notifying. During a cascade from the all row,
        // the all box already reads unchecked here, so no second round starts.
        if(!checked && allCheckBox.isChecked()){
            ignoreNextChange = true;
            allCheckBox.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder2 holder, int position)
    {
        if(position == 0)
        {
            // The all row reflects whether the whole organisation is enabled in the filter.
            holder.setAllChecked(eventFilter.isOrganisationEnabled(model.getOrganisation()));
            holder.setListener(this::onAllCheckedChanged);
            allCheckBox = holder.getCheckBox();
        }
        else {
            // Positions are shifted by one for row 0, so position 1 shows the organisation's first
            // channel.
            SCChannel channel = model.getOrganisation().getChannels().get(position - 1);
            holder.bindChannel(channel);
            holder.bindChannelState(this.eventFilter, channel, model);
            holder.setListener(checked -> onChannelCheckedChanged(channel, checked));
            channelCheckBoxes.add(holder.getCheckBox());
        }
    }

    @NonNull
    @Override
    public ChannelViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View rootView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.appointment_filter_rv_item, parent, false);
        return new ChannelViewHolder2(rootView);
    }

    @Override
    public int getItemCount()
    {
        // One row per channel of the organisation plus the all row; an organisation without
        // channels shows only the all row.
        return model.getOrganisation().getChannels().size() + 1;
    }

    static class ChannelViewHolder2 extends RecyclerView.ViewHolder
    {
        private CheckBox checkBox;
        private boolean checked;
        private ChannelCheckedListener listener;

        ChannelViewHolder2(@NonNull View itemView)
        {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.scCal_rvCheckedItem);
            CompoundButtonCompat.setButtonTintList(this.checkBox, new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_checked}, // uncheck
                    new int[]{android.R.attr.state_checked} // check
            }, new int[]{
                    itemView.getResources().getColor(R.color.scCal_Grey),
                    itemView.getResources().getColor(R.color.scCal_Blue)
            }));
        }

        private void onCheckBoxChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(this.listener != null) this.listener.onChecked(isChecked);
        }

        private void onAllCheckBoxChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(this.listener != null) this.listener.onChecked(isChecked);
        }

        public CheckBox getCheckBox()
        {
            return this.checkBox;
        }


        public void bindChannel(SCChannel channel)
        {
            this.checkBox.setText(channel.getName());
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
            this.checkBox.setOnCheckedChangeListener(this::onCheckBoxChanged);
            this.checkBox.setChecked(this.checked);
        }

        void bindChannelState(EventFilter eventFilter, SCChannel channel, FilterItemModel model)
        {
            // An enabled organisation switches each channel on in the filter as it binds. The box
            // is then checked when the channel is visible or the organisation is enabled.
            if(eventFilter.isOrganisationEnabled(model.getOrganisation())) eventFilter.setChannelEnabled(true, channel);
            setChecked(eventFilter.isChannelVisible(model.getOrganisation(), channel) || eventFilter
                                                                                         .isOrganisationEnabled(model
                                                                                                                        .getOrganisation()));

        }

        /**
         * The state is set before the all-row listener is attached, then the box is labelled from
         * the show-all string.
         */
        void setAllChecked(boolean isChecked)
        {
            checkBox.setChecked(isChecked);
            this.checkBox.setText(R.string.scCal_show_all);
            checkBox.setOnCheckedChangeListener(this::onAllCheckBoxChanged);
        }

        public void setListener(ChannelCheckedListener listener)
        {
            this.listener = listener;
        }

        /**
         * Single-boolean callback the adapter supplies per row; both CheckBox listeners of the
         * holder forward through it.
         */
        interface ChannelCheckedListener
        {
            void onChecked(boolean isChecked);
        }
    }
}
