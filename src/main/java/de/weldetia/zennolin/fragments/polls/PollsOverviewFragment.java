/*
 * Shows the user's polls in three swipeable pages (own, active and archived), each backed by its
 * own PollListAdapter and filled from the shared PollDataManager.INSTANCE. Creating the fragment
 * requests a full update and registers with Settings and the poll list event bus. Subscriber
 * methods then receive change, cleared and update-ended events and hand the work to the UI thread,
 * where changes go to the adapter that matches the event subclass. initViews builds the adapters,
 * the pager pages and a page-index-to-type map, then fills the adapters from the lists the data
 * manager already holds. Search text filters all three adapters together, and the floating action
 * button opens poll creation when the company permits it.
 */
package de.weldetia.zennolin.fragments.polls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.RecyclerViewPagerAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.PollListAdapter;
import de.weldetia.zennolin.customs.bottom_sheet.SingleActionsItemBottomSheet;
import de.weldetia.zennolin.databinding.FragmentChatsOverviewBinding;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.interfaces.fragment.PlaceholderHelper;
import de.weldetia.zennolin.interfaces.fragment.PlaceholderInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.polls.MainListActivePoll;
import de.weldetia.zennolin.model.polls.MainListArchivedPoll;
import de.weldetia.zennolin.model.polls.MainListOwnPoll;
import de.weldetia.zennolin.model.polls.MainListPoll;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.polls.actions.PollOverviewActions;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.PollTypeUtils;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.PollType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;

public class PollsOverviewFragment extends TopBarBaseFragment implements FloatingActionButtonInterface, ResourceActionBarInterface, PlaceholderInterface {

    /**
     * Placeholder views looked up in initViews and handed to PlaceholderHelper through
     * getImageView and getTextView; they are null until initViews has run.
     */
    protected ImageView noResultsImage;
    protected TextView noResultsText;

    /**
     * Set only once the options menu is built, and stays null if the search item has no action
     * view.
     */
    @Nullable
    private SearchView searchView;

    private static final String TAG = PollsOverviewFragment.class.getSimpleName();

    /**
     * Created in initViews; most methods below dereference them without a null check, so they may
     * only run after the view exists.
     */
    private PollListAdapter ownPollsAdapter, activePollsAdapter, archivedPollsAdapter;
    private ViewPager viewPager;
    private RecyclerViewPagerAdapter pagerAdapter;
    /**
     * Maps each pager position to the list type shown there: after initViews it holds 0 to OWN, 1
     * to ACTIVE and 2 to ARCHIVED. getPageIndex reads it through its inverse. A BiMap rejects a
     * second key for an existing value, and each type is put exactly once per initViews.
     */
    private BiMap<Integer, PollAdapterType> pageTypes = HashBiMap.create(2);

    private FragmentChatsOverviewBinding binding;
    /**
     * Set in onActivityCreated only when an activity is attached; onPollMenuClicked reads its
     * action items.
     */
    private PollOverviewActions pollActions;

    @Override
    public TextView getTextView() {
        return noResultsText;
    }

    /**
     * NONE marks an update event whose subclass matches no page; getAdapter and createListItem
     * both return null for it.
     */
    public enum PollAdapterType {
        OWN,
        ACTIVE,
        ARCHIVED,
        NONE
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_placeholder_polls;
    }

    @Override
    public ImageView getImageView() {
        return noResultsImage;
    }

    /**
     * The PlaceholderInterface methods all delegate to PlaceholderHelper: restoreDefaults hides
     * the placeholder, refreshLayout shows it, and setMessage sets its text from a resource or a
     * string.
     */
    @Override
    public void restoreDefaults() {
        PlaceholderHelper.hidePlaceholder(this);
    }

    @Override
    public void setMessage(int res) {
        PlaceholderHelper.setPlaceholderText(this, res);
    }

    @Override
    public void setMessage(String text) {
        PlaceholderHelper.setPlaceholderText(this, text);
    }

    @Override
    public void refreshLayout() {
        PlaceholderHelper.showPlaceholder(this);
    }

    /**
     * Applies the same search text to every list, so switching pages keeps the filter. Each
     * adapter is checked for null because the search listener can fire before initViews has
     * created them.
     */
    protected void filterPolls(final String filter) {
        if (ownPollsAdapter != null) {
            ownPollsAdapter.filter(filter);
        }
        if (activePollsAdapter != null) {
            activePollsAdapter.filter(filter);
        }
        if (archivedPollsAdapter != null) {
            archivedPollsAdapter.filter(filter);
        }
    }

    private void setupSearchView(Menu menu) {
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        // getActionView returns null when the menu item defines no action view, in which case no
        // filtering is wired up.
        searchView = (SearchView) itemSearch.getActionView();

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets SearchView perform its default action; filtering is
                    // already done as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs on every keystroke, including when the text is cleared, which
                    // passes an empty string to each adapter.
                    filterPolls(newText);
                    return false;
                }
            });
        }
    }

    /**
     * Replaces each adapter's contents with the manager's current list through a diff.
     * PollType.YOURS feeds the OWN page. It needs all three adapters, so it is only called at the
     * end of initViews.
     */
    private void refreshPollLists() {
        PollDataManager pollDataManager = PollDataManager.INSTANCE;

        ownPollsAdapter.diffAndReplaceItems(toListItems(pollDataManager.getList(PollType.YOURS), PollAdapterType.OWN));
        activePollsAdapter.diffAndReplaceItems(toListItems(pollDataManager.getList(PollType.ACTIVE), PollAdapterType.ACTIVE));
        archivedPollsAdapter.diffAndReplaceItems(toListItems(pollDataManager.getList(PollType.ARCHIVED), PollAdapterType.ARCHIVED));
    }

    /**
     * Floating action button handler. Without the create-poll permission it shows a short toast
     * and returns. A null activity casts to null and is skipped, but an activity that is not a
     * BaseActivity would throw ClassCastException.
     */
    @Override
    public void attachView(View view) {
        if (!CompanyPermissionUtils.canCreatePolls()) {
            Toast.makeText(getActivity(), getString(R.string.server_short_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        BaseActivityInterface activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.startWithBundle(PollsEditBaseDataFragment.newCreationBundle());
        }
    }

    /**
     * Requests a full update before registering for events. The two registrations are undone at
     * different times: Settings in onDestroyView and the poll list bus in onDestroy.
     */
    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);

        PollDataManager.INSTANCE.doFullUpdate(DataHolder.CallSource.UI);

        Settings.register(this);
        PollDataManager.getListEventBus().register(this);
    }

    /**
     * Schedules an update of the empty state placeholders of all lists on the UI thread.
     *
     * @see #updateEmptyStates()
     */
    private void scheduleEmptyStateUpdate() {
        // Called after each poll update and on every pager scroll-state change, so placeholders
        // follow both data and paging.
        GUIUtils.runOnUiThread(getActivity(), this::updateEmptyStates);
    }

    /**
     * Converts and applies all given polls to the corresponding list, depending on the type.
     *
     * @param changed             The changes to be applied
     */
    private void applyChanges(PollDataManager.PollsUpdatedEventChanges changed) {
        // The event's subclass picks the target list. For example, an
        // ActivePollsUpdatedChangesEvent resolves to ACTIVE, so only activePollsAdapter receives
        // the changes, wrapped as MainListActivePoll. Any other subclass stays NONE, getAdapter
        // returns null, and the same inserted, updated and removed polls go to all three adapters,
        // each wrapped as that page's type.
        PollAdapterType type = PollAdapterType.NONE;

        if (changed instanceof PollDataManager.OwnPollsUpdatedChangesEvent) type = PollAdapterType.OWN;
        else if (changed instanceof PollDataManager.ActivePollsUpdatedChangesEvent) type = PollAdapterType.ACTIVE;
        else if (changed instanceof PollDataManager.ArchivedPollsUpdatedChangesEvent) type = PollAdapterType.ARCHIVED;

        PollListAdapter adapter = getAdapter(type);
        if (adapter != null) {
            adapter.applyChanges(
                    toListItems(changed.getInserted(), type),
                    toListItems(changed.getUpdated(), type),
                    toListItems(changed.getRemoved(), type));
        } else {
            ownPollsAdapter.applyChanges(
                    toListItems(changed.getInserted(), PollAdapterType.OWN),
                    toListItems(changed.getUpdated(), PollAdapterType.OWN),
                    toListItems(changed.getRemoved(), PollAdapterType.OWN));
            activePollsAdapter.applyChanges(
                    toListItems(changed.getInserted(), PollAdapterType.ACTIVE),
                    toListItems(changed.getUpdated(), PollAdapterType.ACTIVE),
                    toListItems(changed.getRemoved(), PollAdapterType.ACTIVE));
            archivedPollsAdapter.applyChanges(
                    toListItems(changed.getInserted(), PollAdapterType.ARCHIVED),
                    toListItems(changed.getUpdated(), PollAdapterType.ARCHIVED),
                    toListItems(changed.getRemoved(), PollAdapterType.ARCHIVED));
        }
    }

    /**
     * Gets the corresponding adapter for the given {@link PollAdapterType}.
     *
     * @param type The type to find the adapter fot.
     * @return The corresponding adapter if a valid type was used.
     */
    private PollListAdapter getAdapter(PollAdapterType type) {
        // Switching on the enum means a null type would throw NullPointerException; the only
        // caller passes a non-null value.
        switch (type) {
            case OWN: return ownPollsAdapter;
            case ACTIVE: return activePollsAdapter;
            case ARCHIVED: return archivedPollsAdapter;
            default: return null;
        }
    }

    /**
     * Creates the corresponding list items based on the given {@link Poll} objects and the given {@link PollAdapterType}.
     *
     * @param polls The polls to wrap into items
     * @param type  The type of item to create
     * @return The list items that wrap each of the given {@link Poll} objects.
     */
    private ArrayList<MainListPoll> toListItems(Collection<Poll> polls, PollAdapterType type) {
        // Presized to the input. An empty collection gives an empty list. applyChanges only passes
        // OWN, ACTIVE or ARCHIVED here, so this path never adds null items.
        ArrayList<MainListPoll> result = new ArrayList<>(polls.size());
        for (Poll p : polls) {
            result.add(createListItem(p, type));
        }
        return result;
    }

    /**
     * Creates the corresponding list item based on the given {@link Poll} and the given {@link PollAdapterType}.
     *
     * @param poll The poll to wrap into an item
     * @param type  The type of item to create
     * @return The list item that wraps the given {@link Poll}, or null for an unknown type.
     */
    private MainListPoll createListItem(Poll poll, PollAdapterType type) {
        switch (type) {
            case OWN:
                return new MainListOwnPoll(poll);
            case ACTIVE:
                return new MainListActivePoll(poll);
            case ARCHIVED:
                return new MainListArchivedPoll(poll);
            default: return null;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.polls;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // pollActions stays null if no activity is attached at this point.
        if (getActivity() != null) {
            pollActions = new PollOverviewActions(getActivity());
        }
    }

    @Subscribe
    public void onCompanyChanged(Settings.CompanyChangedEvent event) {
        PollDataManager.INSTANCE.doFullUpdate(DataHolder.CallSource.UI);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chats_overview, container, false);
        // The binding is kept because initViews reads the view pager and tab layout from it.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        try {
            // Guava's EventBus throws IllegalArgumentException when the subscriber is not
            // registered. It is logged and ignored so super.onDestroy always runs.
            PollDataManager.getListEventBus().unregister(this);
        } catch (IllegalArgumentException e) {
            LogUtils.i(TAG, "event bus unregister error", e);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The poll list bus stays registered until onDestroy, so poll events can still arrive
        // after the view is gone; the adapter and pager fields are not cleared here.
        Settings.unregister(this);
    }


    @Override
    protected void clearOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.clearOptionsMenu(menu, inflater);
        // Runs each time the menu is rebuilt, inflating the main menu and attaching a fresh search
        // listener to the new SearchView.
        inflater.inflate(R.menu.menu_main, menu);

        setupSearchView(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onPollsCleared(PollDataManager.PollsClearedEvent event) {
        LogUtils.debug(TAG, "onPollsCleared()");
        // Clearing does not schedule an empty-state update; placeholders catch up on the next
        // update event or pager scroll-state change.
        GUIUtils.runOnUiThread(getActivity(), () -> clearAllAdapters());
    }

    /**
     * Clears all adapters from old list entries.
     */
    private void clearAllAdapters() {
        ownPollsAdapter.clearAll();
        activePollsAdapter.clearAll();
        archivedPollsAdapter.clearAll();
    }

    @Subscribe
    public void onPollsUpdateEnded(@NonNull PollDataManager.PollsUpdateEndedEvent event) {
        LogUtils.debug(TAG, "onPollsUpdateEnded()");
        GUIUtils.runOnUiThread(getActivity(), () -> handleUpdateEnded(event));
    }

    /**
     * Stops the refresh indicator of the page whose poll type finished its full update.
     *
     * @param event The poll event that holds the handled poll type.
     */
    private void handleUpdateEnded(PollDataManager.PollsUpdateEndedEvent event) {
        // Only the page of the finished type stops its refresh indicator. The index comes from
        // PollTypeUtils, not from pageTypes.
        PollAdapterType updated = PollTypeUtils.toAdapterType(event.getType());
        pagerAdapter.setRefreshing(PollTypeUtils.getAdapterTypeIndex(updated), false);
    }

    @Subscribe
    public void onPollsUpdated(PollDataManager.PollsUpdatedEventChanges changed) {
        String classTag = TAG;
        LogUtils.debug(classTag, "onPollsUpdated()");

        // An empty change set is only logged; it is still applied and the empty states are still
        // refreshed.
        if (changed.getInserted().isEmpty() && changed.getUpdated().isEmpty() && changed.getRemoved().isEmpty()) {
            LogUtils.debug(classTag, "All poll lists are empty, nothing to update.");
        }

        GUIUtils.runOnUiThread(getActivity(), () -> applyChanges(changed));

        // Requested after applyChanges has been handed to the UI thread, so the placeholder check
        // follows the change handling.
        scheduleEmptyStateUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull final Context context) {
        noResultsImage = view.findViewById(R.id.iv_no_results);
        noResultsText = view.findViewById(R.id.tv_no_results);
        // Setup individual poll adapters
        ownPollsAdapter = new PollListAdapter(new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(View view, int type, int position) {
                onPollClicked(ownPollsAdapter, position);
            }

            @Override
            public void onItemLongClick(View view, int type, int position) {
                onDefaultClick();
            }

            @Override
            public void onItemAction(View view, int type, int position) {
                onPollMenuClicked(ownPollsAdapter, position, view);
            }
        }, PollType.YOURS);
        activePollsAdapter = new PollListAdapter(new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(View view, int type, int position) {
                onPollClicked(activePollsAdapter, position);
            }

            @Override
            public void onItemLongClick(View view, int type, int position) {
                onDefaultClick();
            }

            @Override
            public void onItemAction(View view, int type, int position) {
                onPollMenuClicked(activePollsAdapter, position, view);
            }
        }, PollType.ACTIVE);
        archivedPollsAdapter = new PollListAdapter(new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(View view, int type, int position) {
                onPollClicked(archivedPollsAdapter, position);
            }

            @Override
            public void onItemLongClick(View view, int type, int position) {
                onDefaultClick();
            }

            @Override
            public void onItemAction(View view, int type, int position) {
                onPollMenuClicked(archivedPollsAdapter, position, view);
            }
        }, PollType.ARCHIVED);

        // Setup ViewPager
        ArrayList<RecyclerViewPagerAdapter.PagerAdapterItem> pagerItems = new ArrayList<>();
        // Evaluated once per view creation; a later company or permission change does not update
        // the pages until the view is rebuilt.
        boolean showFab = CompanyPermissionUtils.canCreatePolls();
        pagerItems.add(new RecyclerViewPagerAdapter.PagerAdapterItem(
                ownPollsAdapter, context.getString(R.string.poll_title_own_polls),
                showFab, R.drawable.ic_placeholder_polls, R.string.no_own_polls
        ));
        // The key is the page's position in pagerItems, so the order of the three add calls
        // defines the tab order. If the view is recreated, the same pairs are put again, which
        // leaves the BiMap unchanged.
        pageTypes.put(pagerItems.size() - 1, PollAdapterType.OWN);

        pagerItems.add(new RecyclerViewPagerAdapter.PagerAdapterItem(
                activePollsAdapter, context.getString(R.string.poll_title_active_polls),
                showFab, R.drawable.ic_placeholder_polls, R.string.no_active_polls));
        pageTypes.put(pagerItems.size() - 1, PollAdapterType.ACTIVE);

        pagerItems.add(new RecyclerViewPagerAdapter.PagerAdapterItem(
                archivedPollsAdapter, context.getString(R.string.poll_title_archived_polls),
                showFab, R.drawable.ic_placeholder_polls, R.string.no_archived_polls));
        pageTypes.put(pagerItems.size() - 1, PollAdapterType.ARCHIVED);
        this.viewPager = binding.viewPager;

        // Refreshing a page requests a full update of all polls
        pagerAdapter = new RecyclerViewPagerAdapter(pagerItems, new DividerItemDecoration(getContext(), true), true,
                (position, adapter) -> PollDataManager.INSTANCE.doFullUpdate(DataHolder.CallSource.USER));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Placeholders are recomputed whenever swiping starts, settles or stops.
            @Override public void onPageScrollStateChanged(int i) { scheduleEmptyStateUpdate(); }

            @Override
            public void onPageSelected(int i) {
                // Rebinds the activity's floating action button to this fragment on each page
                // change, so it uses this fragment's icon, tooltip, tint and offset. This
                // activity-level interface is a different type from the imported fragment-level
                // one.
                FragmentActivity activity = getActivity();
                if (activity instanceof de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) {
                    ((de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) activity).bindFabToFragment(
                            PollsOverviewFragment.this);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });

        // The tabs take their titles from the pager adapter's items, in the order they were added.
        binding.tabLayout.setupWithViewPager(viewPager);

        // Fills the adapters from the lists already held by the data manager, so pages show
        // content before any update event arrives.
        refreshPollLists();
    }

    /**
     * Shows the bottom sheet with the actions for the poll at the given position.
     */
    private void onPollMenuClicked(@NonNull PollListAdapter adapter, int position, @NonNull View view) {
        // A null item, for example a position no longer in the list, is ignored. pollActions must
        // already have been set in onActivityCreated.
        MainListPoll item = adapter.getItem(position);
        if (item == null) return;
        Poll poll = item.getPoll();
        if (getActivity() == null) return;

        new SingleActionsItemBottomSheet<Poll>(poll, view.getContext(), view, -1, pollActions.getActionItems()).show();
    }

    private void onDefaultClick() {

    }

    private void onPollClicked(@NonNull PollListAdapter adapter, int position) {
        MainListPoll item = adapter.getItem(position);
        if (item == null) return;
        Poll poll = item.getPoll();

        // Draft polls reopen the editor with the existing poll; all others open the participation
        // screen.
        BaseActivityInterface activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.startWithBundle(poll.isDraft() ? PollsEditBaseDataFragment.editCreationBundle(poll) : PollParticipateFragment.newInstance(poll));
        }
    }

    /**
     * Returns the page index of the given type, or -1 if it has no page.
     */
    private int getPageIndex(PollAdapterType type) {
        // Reads through the inverse view. NONE has no page, so it gives -1.
        Integer index = pageTypes.inverse().get(type);
        return index != null ? index : -1;
    }

    /**
     * Updates the placeholder state of every page depending on whether its list is empty.
     */
    private void updateEmptyStates() {
        // An empty list shows the no-results placeholder for its page. Any other count hides the
        // placeholder (showLoadingPlaceholder hides it). The same rule is repeated for the other
        // two pages.
        if (ownPollsAdapter.getItemCount() <= 0) {
            pagerAdapter.showNoResults(getPageIndex(PollAdapterType.OWN));
        } else {
            pagerAdapter.showLoadingPlaceholder(getPageIndex(PollAdapterType.OWN));
        }

        // getPageIndex returns 1 here, the active page, as recorded in initViews.
        if (activePollsAdapter.getItemCount() <= 0) {
            pagerAdapter.showNoResults(getPageIndex(PollAdapterType.ACTIVE));
        } else {
            pagerAdapter.showLoadingPlaceholder(getPageIndex(PollAdapterType.ACTIVE));
        }

        if (archivedPollsAdapter.getItemCount() <= 0) {
            pagerAdapter.showNoResults(getPageIndex(PollAdapterType.ARCHIVED));
        } else {
            pagerAdapter.showLoadingPlaceholder(getPageIndex(PollAdapterType.ARCHIVED));
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_add_white_24px;
    }

    @Override
    public int getTooltipRes() {
        return R.string.poll_create_fab_tooltip;
    }

    @Override
    public ColorStateList getBackgroundTint(Context context) {
        // Uses the shared default tint rather than a color specific to this fragment.
        return FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context);
    }

    @Override
    public int getOffset() {
        // Returns 0 before the view pager exists or when the user may create polls, and 8 when
        // creation is not allowed.
        return viewPager == null ? 0 : CompanyPermissionUtils.canCreatePolls() ? 0 : 8;
    }

}
