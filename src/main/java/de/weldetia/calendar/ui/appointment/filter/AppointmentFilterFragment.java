/*
 * Shows the appointment filter screen, made of a private-filter checkbox, a list of organisation
 * sections with their channels, and a list of public subscriptions. All of them share one
 * EventFilterImpl. onCreateView finds the views and builds the presenter with this fragment as its
 * view, the organisations command from the hosting activity and the filter. Each onResume asks the
 * presenter to load filters. The loaded state arrives through the AppointmentFilterView methods
 * setFilterActive and showFilterItems. The private box reports back through the presenter, while
 * the list adapters write straight into the shared filter.
 */
package de.weldetia.calendar.ui.appointment.filter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.domain.presenter.appointment.filter.AppointmentFilterPresenter;
import de.weldetia.calendar.domain.presenter.appointment.filter.AppointmentFilterView;
import de.weldetia.calendar.domain.presenter.appointment.filter.FilterItemModel;
import de.weldetia.calendar.domain.utils.EventFilter;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.ui.appointment.filter.adapter.AllOrgRvAdapter;
import de.weldetia.calendar.ui.appointment.filter.adapter.OrganisationRvAdapter;
import de.weldetia.calendar.ui.base.BaseFragment;
import de.weldetia.calendar.ui.util.EventFilterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AppointmentFilterFragment extends BaseFragment implements AppointmentFilterView
{
    private AppointmentFilterPresenter presenter;
    private View rootView;
    private CheckBox privateCheckBox;
    private RecyclerView orgRecyclerView;
    private RecyclerView publicRecyclerView;
    /**
     * Built anew on every onCreateView from the view's context, and passed to the presenter and to
     * every adapter made in showFilterItems, so all of them read and write the same filter state.
     */
    private EventFilter eventFilter;

    @Override
    public int getTitleResId()
    {
        return R.string.scCal_filtering;
    }

    @Override
    public int getNavigationIconResId()
    {
        return R.drawable.sc_back_arrow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.appointment_filter_fragment, container, false);
        eventFilter = new EventFilterImpl(rootView.getContext());
        privateCheckBox = rootView.findViewById(R.id.scCal_privateFilterLabel);
        orgRecyclerView = rootView.findViewById(R.id.scCal_orgContainerRv);
        publicRecyclerView = rootView.findViewById(R.id.scCal_publicContainerRv);
        // Created only after the views are found, because the AppointmentFilterView methods below
        // use them; the cast requires the host activity to be an SCCalendarActivity, or it throws
        // ClassCastException.
        presenter = new AppointmentFilterPresenter(this, ((SCCalendarActivity) getActivity()).getCommandFactory()
                                                                                   .getOrganisationsCommand(), eventFilter);
        // Vertical scrolling is turned off for the organisation list only; the public list keeps a
        // plain LinearLayoutManager.
        orgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext())
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        publicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every change of the box, whether by the user or by setFilterActive, goes through
        // onPrivateCheckedChanged to the presenter.
        privateCheckBox.setOnCheckedChangeListener(this::onPrivateCheckedChanged);

        // The state-set array and the colour array pair up by index, and ColorStateList picks the
        // first state set that matches.
        CompoundButtonCompat.setButtonTintList(privateCheckBox, new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked: grey
                new int[]{android.R.attr.state_checked} // checked: green
        }, new int[]{
                rootView.getResources()
                        .getColor(R.color.scCal_Grey),
                rootView.getResources()
                        .getColor(R.color.scCal_Green)
        }));

        if(getArguments() != null) onSaveInstanceState(getArguments());


        return rootView;
    }

    /**
     * Hands the box state to the presenter and leaves eventFilter alone; the presenter holds the
     * same filter instance.
     */
    private void onPrivateCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        presenter.setFilterEnabled(isChecked);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the fragment's reference to the inflated view once the fragment is destroyed.
        rootView = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Filters are reloaded on every resume, not just the first. Results are delivered on the
        // Android main thread, so the view callbacks can touch widgets.
        presenter.loadFilters(AndroidSchedulers.mainThread());
        ((SCCalendarActivity) getActivity()).setCurrentFragmentId(18);
    }

    @Override
    public void setProgressVisible(boolean visible)
    {
    }

    @Override
    public void setFilterActive(boolean isFilterEnabled)
    {
        // CompoundButton notifies its listener only when the state actually changes. This call
        // reaches the presenter again through onPrivateCheckedChanged only if the loaded state
        // differs from the box.
        privateCheckBox.setChecked(isFilterEnabled);
    }

    @Override
    public void showFilterItems(List<FilterItemModel> organisations, List<SCOrganisation> publicSubscription)
    {
        // New adapters are built on each call, so every load redraws both lists from the current
        // state of the shared eventFilter.
        RecyclerView.Adapter allOrgRecyclerViewAdapter = new AllOrgRvAdapter(publicSubscription, eventFilter);
        RecyclerView.Adapter orgRecyclerViewAdapter = new OrganisationRvAdapter(organisations, eventFilter);
        orgRecyclerView.setAdapter(orgRecyclerViewAdapter);
        publicRecyclerView.setAdapter(allOrgRecyclerViewAdapter);
    }

    @Override
    public int getMenuResId()
    {
        return 0;
    }

    @Override
    public boolean hasMenu()
    {
        return false;
    }
}
