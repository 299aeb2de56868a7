/*
 * Lists groups from GroupDataManager so the user can pick them as the filter for the type named in
 * the arguments. On creation it registers on the manager's event bus, and after view creation it
 * starts a group reload. Cached groups fill the list until the first server result arrives; cache
 * events are ignored after that. The saved ids for the company and type are preselected once, on
 * whichever load comes first. The inner UIModel backs the layout: applying stores the chosen ids,
 * sends them to the server and reports to the host. An empty selection or a confirmed reset clears
 * them instead.
 */
package de.weldetia.zennolin.filter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.GroupDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.filter.model.UserFilterType;
import de.weldetia.zennolin.filter.ui.adapter.UserFilterAdapter;
import de.weldetia.zennolin.filter.ui.adapter.UserFilterUIModel;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.params.account.UserFilterData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FilterSelectionFragment extends TopBarBaseFragment implements ResourceActionBarInterface, SwipeRefreshLayout.OnRefreshListener {

    public final static String TAG = FilterSelectionFragment.class.getSimpleName();
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Bindable model for the layout that reads the enclosing fragment's adapter and filterType.
     * Its own adapter field holds the instance passed in setupViews; only the search watcher reads
     * it.
     */
    public class UIModel extends BaseObservable {
        private UserFilterAdapter adapter;

        public UIModel(UserFilterAdapter adapter) {
            this.adapter = adapter;
        }

        private void onApplyClick(View v) {
            applyFilter();
        }

        private void onResetConfirmed(DialogInterface dialog, int which) {
            reset();
        }

        private void showError() {
            Toast.makeText(getContext(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }

        /**
         * The connection error callback is moved to the main thread before the toast is shown.
         */
        private void onResetError(de.weldetia.zennolin_api.model.connection.Error connectionError) {
            GUIUtils.runOnMainThread(() -> showError());
        }

        /**
         * Clears the stored ids for this company and type, then sends an empty set to the server.
         * It then calls startDialogIntent on the host, whereas applyFilter calls onDialogResult.
         */
        private void reset() {
            Settings.getInstance().getUserFilterSettings().setUserFilter(
                Settings.getInstance().getCompanyProperties().getCompanyId(),
                filterType,
                new LinkedHashSet<>()
            );
            sendFilterToServer(new LinkedHashSet<>());

            // The host must implement FullScreenDialogInterface; a null host just skips the
            // callback.
            FullScreenDialogInterface fsdi =
                (FullScreenDialogInterface) getHostActivity();
            if (fsdi != null)
                fsdi.startDialogIntent(new Intent());
        }


        /**
         * Shared by apply and reset. Success needs no handling, and any failure only shows the
         * error toast. The local settings have already been written by then, so they keep the new
         * selection.
         */
        private void sendFilterToServer(@NonNull Set<Long> filterIds) {
            UserFilterData data = new UserFilterData(
                Settings.getInstance().getCompanyProperties().getCompanyId(),
                filterType.getFilterKey(),
                filterIds
            );
            ConnectionUtils.getConnection().getAccountConn().setSearchFilter(
                data,
                success -> {
                },
                this::onResetError
            );
        }

        /**
         * An empty selection is handled exactly like a reset. Selecting groups 4 and 7 instead
         * stores {4, 7} for this company and type, sends them, and reports the result to the host.
         */
        void applyFilter() {
            Set<Long> filterIds = FilterSelectionFragment.this.adapter.getSelectedIds();

            if (!filterIds.isEmpty()) {
                Settings.getInstance().getUserFilterSettings().setUserFilter(
                    Settings.getInstance().getCompanyProperties().getCompanyId(),
                    filterType,
                    filterIds
                );

                sendFilterToServer(filterIds);

                FullScreenDialogInterface fsdi =
                    (FullScreenDialogInterface) getHostActivity();
                if (fsdi != null)
                    fsdi.onDialogResult(new Intent());

            } else {
                reset();
            }
        }

        public View.OnClickListener getOnFilterClickListener() {
            return v -> onApplyClick(v);
        }

        /**
         * The filter button is hidden only when the list is empty and no search text is active.
         */
        public int getFilterButtonVisibility() {
            // With no items and no search text the button is GONE. With no items while a search is
            // active it stays VISIBLE.
            return FilterSelectionFragment.this.adapter.getItemCount() <= 0 && !FilterSelectionFragment.this.adapter.isFiltering()
                ? View.GONE
                : View.VISIBLE;
        }

        @Bindable
        public String getEmptyText() {
            // Items present gives an empty string. No items during a search gives the no-results
            // text. No items with no search means there are no groups to filter by.
            if (FilterSelectionFragment.this.adapter.getItemCount() > 0) {
                return "";
            } else if (FilterSelectionFragment.this.adapter.isFiltering()) {
                return getString(R.string.no_results);
            }
            return getString(R.string.no_contact_group_filters_available);
        }

        @Bindable
        public int getEmptyTextVisibility() {
            // The empty text shows whenever the adapter has zero items, whether or not a search is
            // active.
            return FilterSelectionFragment.this.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE;
        }

        @Bindable
        public TextWatcher getSearchTextWatcher() {
            // A new watcher is built on every call; only afterTextChanged does any work.
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    adapter.filter(s.toString());
                    // After filtering, two bindable property ids are notified so the views bound
                    // to them re-read the adapter's new state.
                    notifyPropertyChanged(381);
                    notifyPropertyChanged(380);
                }
            };
        }

        /**
         * A detached fragment has no context, so no dialog is shown. The positive button runs
         * reset and the negative button only dismisses.
         */
        void showResetDialog() {
            Context context = FilterSelectionFragment.this.getContext();
            if(context == null) {
                LogUtils.log(TAG, "Context is null, return");
                return;
            }
            new AlertDialog.Builder(context)
                .setTitle(R.string.warning)
                .setMessage(R.string.dialog_filter_reset_message)
                .setPositiveButton(R.string.reset, this::onResetConfirmed)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
        }

    }

    /**
     * Inflated in onCreateView; setupViews sets the model variable on it.
     */
    private ViewDataBinding binding;
    private UserFilterAdapter adapter;
    /**
     * Stays null when the host activity is null, and is cleared in onDestroy, so every use checks
     * it.
     */
    @Nullable
    private UIModel vm;

    /**
     * Parsed from the arguments by findByKey, so an unknown key leaves it null.
     */
    private UserFilterType filterType;
    /**
     * groupsFromServerLoaded turns true after the first server result and then blocks cache
     * events. initialFilterApplied limits preselection to one time per fragment instance.
     */
    private AtomicBoolean groupsFromServerLoaded, initialFilterApplied;

    public static FragmentCreationBundle newInstanceBundle(UserFilterType filterType) {
        // The filter key stored here is read back in readArguments under the same argument key.
        return new FragmentCreationBundle.Builder(FilterSelectionFragment.class, FullscreenTopbarDialog.class)
            .addClass(FullScreenDialogInterface.class)
            .putString("key_user_filter_type", filterType.getFilterKey())
            .build();
    }

    @Override
    public void onRefresh() {
        // Results come back as event bus events, not as a return value; both swipe and
        // startRefresh arrive here.
        GroupDataManager.getInstance().loadGroups(DataHolder.CallSource.USER);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        filterType = UserFilterType.findByKey(arguments.getString("key_user_filter_type"));
    }

    @Override
    protected void onPostViewCreated(Bundle bundle) {
        super.onPostViewCreated(bundle);
        // Posted to the view's queue. This relies on swipeRefresh having been assigned in
        // setupViews.
        swipeRefresh.post(this::startRefresh);
    }

    @Override
    protected void setupViews(@NonNull View rootView, @NonNull Context context) {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        swipeRefresh.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        adapter = new UserFilterAdapter(true);
        recyclerView.setAdapter(adapter);

        // A null host leaves vm null and the layout without a model; a non-null host must
        // implement the interface for this cast.
        FullScreenDialogInterface fsdi = (FullScreenDialogInterface) getHostActivity();
        if (fsdi != null) {
            vm = new UIModel(adapter);
            // binding must already be inflated, which onCreateView does.
            binding.setVariable(514, vm);
        }
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.filter;
    }

    @LayoutRes
    private int getLayoutRes() {
        return R.layout.fragment_filter_selection;
    }

    // EVENT BUS FUNCTIONS

    @Subscribe
    public void onCacheGroupsLoaded(GroupDataManager.GroupsFromCacheLoadedEvent event) {
        // Cached data arriving after a server load would replace the fresher list, so it is
        // dropped.
        if (groupsFromServerLoaded.get()) {
            LogUtils.log(TAG, "Fresh groups have already been loaded from the server, no need to handle any local data.");
            return;
        }
        // The adapter and views are only touched on the UI thread, so handling is posted there.
        GUIUtils.runOnUiThread(getHostActivity(), () -> handleCachedGroups(event));
    }

    @Subscribe
    public void onRemoteGroupsLoaded(GroupDataManager.GroupsFromServerLoadedEvent event) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> handleServerGroups(event));
    }

    @Subscribe
    public void onGroupsUpdateCompleted(GroupDataManager.GroupsUpdateFinishedEvent updateFinishedEvent) {
        // The spinner is hidden when an update finishes, independent of which load events came
        // before.
        GUIUtils.runOnUiThread(getHostActivity(), this::hideRefreshing);
    }

    // OTHER RELEVANT LIFECYCLE METHOD OVERRIDES

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any refresh starts, so the load events from the initial refresh reach
        // this fragment; onDestroy unregisters it.
        GroupDataManager.getInstance().getEventBus().register(this);
        // Both flags start false for each new fragment instance.
        groupsFromServerLoaded = new AtomicBoolean(false);
        initialFilterApplied = new AtomicBoolean(false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter_selection, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu runs and the reset item appears.
        setHasOptionsMenu(true);
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Guava's EventBus throws when unregistering an object that is not registered; that is
        // only logged so teardown continues.
        try {
            GroupDataManager.getInstance().getEventBus().unregister(this);
        } catch (Exception e) {
            LogUtils.log(TAG, "Error while unregistering eventBus");
        }
        // Once these are cleared, a handler that reaches its adapter check finds it null and
        // returns.
        filterType = null;
        vm = null;
        adapter = null;
        groupsFromServerLoaded = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The reset item is consumed even when there is no model to show the dialog.
        if (item.getItemId() == R.id.action_reset) {
            if (vm != null) {
                vm.showResetDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleCachedGroups(GroupDataManager.GroupsFromCacheLoadedEvent groupsFromCacheLoadedEvent) {
        if (adapter == null) {
            return;
        }
        // Cache events carry the full list, so the adapter contents are replaced rather than
        // diffed.
        adapter.replaceItems(UserFilterAdapter.toUiModels(groupsFromCacheLoadedEvent.getGroups()));
        // Preselection happens on the first load of either kind, so the saved ids still apply if
        // the cache load comes first.
        if (!initialFilterApplied.get()) {
            adapter.preselectItems(
                Settings.getInstance().getUserFilterSettings().getUserFilter(
                    Settings.getInstance().getCompanyProperties().getCompanyId(),
                    filterType
                )
            );
            initialFilterApplied.set(true);
        }
        if (vm != null) {
            vm.notifyChange();
        }
    }

    private void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    private void handleServerGroups(GroupDataManager.GroupsFromServerLoadedEvent groupsFromServerLoadedEvent) {
        if (adapter == null || groupsFromServerLoaded == null) {
            return;
        }
        // With nothing shown yet, the manager's complete group list is loaded, because the event
        // carries only a diff. Otherwise the diff is applied: if the cache showed A and B and the
        // server reports C as new and B as removed, the list becomes A and C.
        if (adapter.isEmpty()) {
            adapter.updateItems(UserFilterAdapter.toUiModels(GroupDataManager.getInstance().getGroups()));
        } else {
            Collection<UserFilterUIModel> newGroups = UserFilterAdapter.toUiModels(groupsFromServerLoadedEvent.getNewGroups());
            Collection<UserFilterUIModel> changedGroups = UserFilterAdapter.toUiModels(groupsFromServerLoadedEvent.getChangedGroups());
            Collection<UserFilterUIModel> removedGroups = UserFilterAdapter.toUiModels(groupsFromServerLoadedEvent.getRemovedGroups());

            adapter.applyChanges(newGroups, changedGroups, removedGroups);
        }
        if (!initialFilterApplied.get()) {
            adapter.preselectItems(
                Settings.getInstance().getUserFilterSettings().getUserFilter(
                    Settings.getInstance().getCompanyProperties().getCompanyId(),
                    filterType
                )
            );
            initialFilterApplied.set(true);
        }
        // notifyChange refreshes every bound property, including the non-bindable button
        // visibility.
        if (vm != null) {
            vm.notifyChange();
        }
        // Set last, after the list and preselection are done, so later cache events are ignored.
        groupsFromServerLoaded.set(true);
    }

    private void startRefresh() {
        // The spinner is shown here and hidden again when GroupsUpdateFinishedEvent arrives.
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }
}
