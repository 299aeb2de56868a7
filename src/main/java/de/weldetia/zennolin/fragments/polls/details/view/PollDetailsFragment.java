/*
 * Shows one poll's detail items in a swipe-to-refresh list and reloads those details from the
 * server. The poll arrives through the fragment arguments via createBundle and readArguments, and
 * setupViews renders it. loadDetails fetches fresh data, and its success callback merges the
 * response into the old poll, stores it in PollDataManager and diffs the new items into the
 * adapter. A swipe and each of the three settings events received while registered all trigger
 * that same reload. loadDetails uses the refresh layout, so setupViews must have run first.
 */
package de.weldetia.zennolin.fragments.polls.details.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.polls.details.adapter.PollDetailAdapter;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;

public class PollDetailsFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    private Poll                  poll;
    private PollDetailAdapter     adapter;
    private SwipeRefreshLayout    refreshLayout;

    /**
     * Puts the poll in as a parcelable under the same key that readArguments reads, and names
     * TopBarActivity as the host.
     */
    public static FragmentCreationBundle createBundle(Poll poll) {
        return new FragmentCreationBundle.Builder(PollDetailsFragment.class, TopBarActivity.class)
                .putParcelable("key_poll", poll)
                .build();
    }

    /**
     * Diffs against the current items instead of replacing them, so rows update in place, then
     * stops the spinner; it must run on the UI thread.
     */
    private void showPoll(Poll poll) {
        adapter.diffAndReplaceItems(PollDetailAdapter.buildDetailItems(poll));
        refreshLayout.setRefreshing(false);
    }

    /**
     * Success callback of loadPollDetails. Fields the response lacks are first filled from the
     * poll held so far, and only then is the result stored in the shared PollDataManager and kept
     * here. The view work is posted with runOnUiThread because the callback is not assumed to run
     * on the main thread.
     */
    private void onPollLoaded(@NonNull Poll poll) {
        poll.mergeMissingFromOld(this.poll);
        PollDataManager.INSTANCE.update(poll);
        this.poll = poll;
        GUIUtils.runOnUiThread(getActivity(), () -> showPoll(poll));
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Error callback: passes the API error to the shared handler and only stops the spinner, so
     * the poll already shown stays on screen.
     */
    private void onLoadError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), this::hideRefresh);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        // Null when the key is missing, in which case shouldInitViews reports false.
        poll = arguments.getParcelable("key_poll");
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);
        // Fetches details on creation only when the invited-user list is absent while the poll
        // reports a nonzero invited count, for example a null list with a count of 3. A poll with
        // a count of 0 is shown as it is.
        if (poll.getInvitedUsers() == null && poll.getInvitedUsersCount() > 0) {
            loadDetails();
        }
    }

    @Override
    protected boolean shouldInitViews() {
        return poll != null;
    }

    @Override
    protected void setupViews(@NonNull View mainView, @NonNull Context context) {
        RecyclerView recyclerView = mainView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PollDetailAdapter();
        recyclerView.setAdapter(adapter);
        // Fills the list right away from the argument poll, so rows show before any reload
        // finishes.
        adapter.replaceItems(PollDetailAdapter.buildDetailItems(poll));

        refreshLayout = mainView.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        // Pull-to-refresh reuses loadDetails, which turns the spinner on itself.
        refreshLayout.setOnRefreshListener(this::loadDetails);
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.details;
    }

    /**
     * Shows the spinner, then requests this poll's details for the company id taken from Settings.
     * The result arrives in onPollLoaded or onLoadError, and both stop the spinner.
     */
    void loadDetails() {
        refreshLayout.setRefreshing(true);
        PollDetailsData pollDetailsData = new PollDetailsData(poll.getId(), Settings.getInstance().getCompanyProperties().getCompanyId());
        ConnectionUtils.getConnection().getPollConn().loadPollDetails(pollDetailsData, this::onPollLoaded, this::onLoadError);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        // Posted to the main thread because loadDetails touches the refresh view, and the event
        // bus may deliver on the posting thread.
        GUIUtils.runOnMainThread(this::loadDetails);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the @Subscribe handlers below receive settings events; onStop undoes this.
        Settings.register(this);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        // Same reload as for display order, here for a changed sort field.
        GUIUtils.runOnMainThread(this::loadDetails);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        // Same reload again, for a changed sort order.
        GUIUtils.runOnMainThread(this::loadDetails);
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregister(this);
    }
}
