/*
 * Search page for users. It shows filtered user results delivered through SearchDataHolder's event
 * bus and opens a contact view for a tapped user. Unlike the messages page, it loads nothing when
 * parameters are selected. It is subscribed to the bus only while its view exists.
 */
package de.weldetia.zennolin.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.dataholder.SearchDataHolder;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin_api.model.user.User;

public class SearchUserFragment extends SearchBaseFragment<User> {

    @Override
    protected void onItemClicked(View view, int position, SearchParameters parameters) {
        User user = getListAdapter().getItem(position);
        showFragment(ContactViewFragment.newInstance(user), true);
    }

    @Override
    protected void onItemMenuClicked(View view, final int position) {
    }

    @Override
    void onParametersSelected(SearchParameters parameters) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so results arrive only while the list
        // exists.
        SearchDataHolder.eventBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SearchDataHolder.eventBus.unregister(this);
    }

    @Subscribe
    public void setFilteredData(SearchDataHolder.SearchSetFilteredUsersEvent event) {
        // User results arrive in one piece, so the adapter is told there is nothing more to load
        // before the results are set.
        getListAdapter().setHasMore(false);
        getListAdapter().setSearchResults(event.getFilter(), event.getSearch());
    }
}
