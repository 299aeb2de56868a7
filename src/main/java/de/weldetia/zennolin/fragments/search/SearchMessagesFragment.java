/*
 * Search page for messages. It passes the selected search parameters to the shared
 * SearchDataHolder to load more results, and it updates its list adapter from the holder's bus
 * events for load state, the more-available flag and filtered results. Tapping a result opens that
 * message's chat along with the query. The page is subscribed to the bus only between onCreateView
 * and onDestroyView.
 */
package de.weldetia.zennolin.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.dataholder.SearchDataHolder;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin_api.model.messages.Message;

public class SearchMessagesFragment extends SearchBaseFragment<Message> {

    @Override
    protected void onItemClicked(View view, int position, SearchParameters parameters) {
        Message message = getListAdapter().getItem(position);
        // The host activity is cast to BaseActivity, so this page needs such a host.
        ChatFragment.openChatForMessage((BaseActivity) getHostActivity(), message, parameters.getQuery());
    }

    @Override
    protected void onItemMenuClicked(View view, final int position) {
    }

    @Override
    void onParametersSelected(SearchParameters parameters) {
        dataHolder.loadMoreMessages(parameters);
    }

    @Subscribe
    public void endUpdating(SearchDataHolder.SearchEndedUpdatingMessagesEvent event) {
        // The start and end events set and clear the adapter's load-requested flag around one
        // load.
        getListAdapter().setLoadRequested(false);
    }

    @Subscribe
    public void moreDataAvailable(SearchDataHolder.SearchMoreMessagesAvailableEvent event) {
        getListAdapter().setHasMore(event.getMoreAvailable());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        SearchDataHolder.eventBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view lifetime holds exactly one
        // subscription.
        SearchDataHolder.eventBus.unregister(this);
    }

    @Subscribe
    public void setFilteredData(SearchDataHolder.SearchSetFilteredMessagesEvent event) {
        getListAdapter().setSearchResults(event.getFilter(), event.getSearch());
    }

    @Subscribe
    public void setSearchedCount(SearchDataHolder.SearchSetSearchedMessageCountEvent event) {
    }

    @Subscribe
    public void startUpdating(SearchDataHolder.SearchStartedUpdatingMessagesEvent event) {
        getListAdapter().setLoadRequested(true);
    }
}
