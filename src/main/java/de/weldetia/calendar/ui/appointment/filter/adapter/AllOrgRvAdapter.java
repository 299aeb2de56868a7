/*
 * Drives the public subscription list, where row 0 is an all toggle tied to the filter's
 * show-company flag and each later row is one organisation. Checking or unchecking the all row
 * cascades to every organisation box recorded during binding. Unchecking one organisation while
 * the all row is checked clears the all row but skips that cascade, by means of ignoreNextChange.
 * Every row writes straight into the shared EventFilter.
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
import de.weldetia.calendar.domain.utils.EventFilter;
import de.weldetia.calendar.entity.SCOrganisation;

import java.util.ArrayList;
import java.util.List;

public class AllOrgRvAdapter extends RecyclerView.Adapter<AllOrgRvAdapter.AllOrgViewHolder>
{
    private List<SCOrganisation> organisations;
    /**
     * Every organisation box handed out by onBindViewHolder, walked by the all-row cascade. The
     * list only grows, so a rebound box can appear twice; setting it twice to the same value
     * notifies nothing the second time.
     */
    private List<CheckBox> orgCheckBoxes;
    /**
     * Set just before an organisation row unchecks the all box, and cleared by the
     * onAllCheckedChanged call that follows, so only that one call skips the cascade.
     */
    private boolean ignoreNextChange;
    /**
     * Box of the holder currently showing row 0, or null once that holder has been rebound to an
     * organisation row.
     */
    private CheckBox allCheckBox;
    private EventFilter eventFilter;

    public AllOrgRvAdapter(List<SCOrganisation> organisations, EventFilter eventFilter)
    {
        this.organisations = organisations;
        this.eventFilter = eventFilter;
        orgCheckBoxes = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull AllOrgViewHolder holder, int position)
    {
        // Detach the old callback first, so state set while binding cannot reach the callback of
        // the row this holder showed before.
        holder.setListener(null);
        if(position == 0){
            holder.setAllChecked(eventFilter.isShowCompany());
            holder.setListener(this::onAllCheckedChanged);
            allCheckBox = holder.getCheckBox();
        } else
        {
            // A recycled holder that used to show row 0 no longer stands for the all row, so the
            // reference is dropped.
            if(holder.getCheckBox() == allCheckBox) allCheckBox = null;
            // Positions are shifted by one for the all row: position 3 shows organisations.get(2).
            SCOrganisation organisation = organisations.get(position - 1);
            holder.bindOrganisation(organisation);
            holder.bindFilterState(eventFilter, organisation);
            holder.setListener(checked -> onOrganisationCheckedChanged(organisation, checked));
            orgCheckBoxes.add(holder.getCheckBox());
        }
    }

    /**
     * Example: all, A and B checked, user unchecks all. Show-company is cleared, then A and B are
     * unchecked by the cascade. Each of them runs onOrganisationCheckedChanged, which finds the
     * all box already unchecked and does not start another round.
     */
    private void onAllCheckedChanged(boolean checked)
    {
        eventFilter.setShowCompany(checked);
        if(!ignoreNextChange)
        {
            for (CheckBox chkbx : this.orgCheckBoxes)
                chkbx.setChecked(checked);
        } else { ignoreNextChange = false; }
    }

    /**
     * Example: all, A and B checked, user unchecks A. A is disabled in the filter,
     * ignoreNextChange is set and the all box is unchecked. onAllCheckedChanged(false) then clears
     * show-company without the cascade, so B stays checked. With no bound all row, show-company is
     * cleared here directly.
     */
    private void onOrganisationCheckedChanged(SCOrganisation organisation, boolean checked)
    {
        eventFilter.setOrganisationEnabled(checked, organisation);
        if(!checked && allCheckBox == null){
            eventFilter.setShowCompany(false);
        } else if(!checked && allCheckBox.isChecked()){
            ignoreNextChange = true;
            allCheckBox.setChecked(false);
        }

    }

    @NonNull
    @Override
    public AllOrgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View rootView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.appointment_filter_rv_item, parent, false);
        return new AllOrgViewHolder(rootView);
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the all toggle, so an empty organisation list still shows that row.
        return organisations.size() + 1;
    }

    /**
     * Lets the adapter give each row its own callback; both CheckBox listeners of the holder
     * forward through it.
     */
    interface CheckedListener
    {
        void onChecked(boolean isChecked);
    }

    static class AllOrgViewHolder extends RecyclerView.ViewHolder
    {
        private CheckBox checkBox;
        private boolean checked;
        private CheckedListener listener;


        AllOrgViewHolder(@NonNull View itemView)
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.scCal_rvCheckedItem);
            if(listener != null) listener.onChecked(checked);
            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_checked}, // uncheck
                    new int[]{android.R.attr.state_checked} // check
            }, new int[]{
                    itemView.getResources().getColor(R.color.scCal_Grey),
                    itemView.getResources().getColor(R.color.scCal_Red)
            }));
        }

        private void onCheckBoxChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(listener != null) listener.onChecked(isChecked);
        }

        private void onAllCheckBoxChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(listener != null) listener.onChecked(isChecked);
        }

        public CheckBox getCheckBox()
        {
            return checkBox;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
            checkBox.setOnCheckedChangeListener(this::onCheckBoxChanged);
            this.checkBox.setChecked(this.checked);
        }

        /**
         * The state is set before the all-row listener is attached, so this first setChecked goes
         * through whatever box listener was there to the holder's listener, which onBindViewHolder
         * has nulled.
         */
        void setAllChecked(boolean isChecked)
        {
            checkBox.setChecked(isChecked);
            this.checkBox.setText("Alle anzeigen");
            checkBox.setOnCheckedChangeListener(this::onAllCheckBoxChanged);
        }

        void bindOrganisation(SCOrganisation organisation)
        {
            this.checkBox.setText(organisation.getName());
        }

        public void setListener(CheckedListener listener)
        {
            this.listener = listener;
        }

        /**
         * The box is checked if the organisation is already visible or show-company is on. That
         * result is written back, so with show-company on, each organisation enabled as it binds.
         */
        void bindFilterState(EventFilter eventFilter, SCOrganisation organisation)
        {
            boolean enabled = eventFilter.isOrganisationVisible(organisation) || eventFilter.isShowCompany();
            eventFilter.setOrganisationEnabled(enabled, organisation);
            setChecked(enabled);
        }
    }
}
