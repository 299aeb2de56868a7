/*
 * Shows a list of selectable items (users, conversations and other types) in a RecyclerView, lets
 * the user pick them, and shows each pick as a closable chip above a search field. Text typed in
 * the search field is debounced by delayMs and then filtered, either through the SCPickerViewModel
 * query for user and conversation types or by the adapter itself for other types. The view model's
 * selection LiveData fills the adapter, and every selection change in the adapter goes through
 * toggleSelection, which keeps selectedChips and the chip group in step with it. Setup runs in
 * order: onFragmentCreated loads initial data and subscribes to settings events, onCreateView
 * inflates the binding, onViewInflated binds views and the recycler, and observeData creates the
 * view models and starts observing. Subclasses supply the types, the limits, data loading and
 * confirmSelection.
 */
package de.weldetia.zennolin.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.errorprone.annotations.ForOverride;
import com.beltalia.materialScrollBar2.MaterialScrollBar;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.base.fragments.interfaces.DraggableScrollBarFragment;
import de.weldetia.zennolin.customs.views.chip.SCChip;
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.filter.interfaces.fragment.FilterBadgeHelper;
import de.weldetia.zennolin.filter.interfaces.fragment.FilterStorageHelper;
import de.weldetia.zennolin.filter.interfaces.fragment.UserGroupFiltering;
import de.weldetia.zennolin.filter.model.UserFilterType;
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.picker.model.ChipItem;
import de.weldetia.zennolin.picker.model.SelectionItem;
import de.weldetia.zennolin.picker.model.SelectionUIModel;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.repository.loading.lazy.ConversationRoomLazyLoader;
import de.weldetia.zennolin.repository.loading.page.BaseUserPagedListLoader;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusRepository;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel;
import de.weldetia.zennolin.utils.GUIUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.interfaces.activities.ActionBarInterface;
import de.zennolin.messenger.other.MaterialItemDecoration;
import de.zennolin.messenger.settings.AccountSettings;
import de.zennolin.messenger.settings.Settings;
import de.zennolin.messenger.settings.UISettings;
import de.zennolin.messenger.settings.UserFilterSettings;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Ein generischer Picker um Listen von Usern, Gruppen oder ähnlichem anzuzeigen.
 */
public abstract class BaseSCPickerFragment
        extends TopBarBaseFragment
        implements UserGroupFiltering, DraggableScrollBarFragment, MenuProvider {
    public static final String TAG = "BaseSCPickerFragment";
    /**
     * Created once per fragment and handed to the SelectionAdapter when getAdapter first builds
     * it.
     */
    protected final ConversationRoomLazyLoader lazyLoader;
    /**
     * Debounce delay for search input, set to 300 ms in the constructor.
     */
    private final long delayMs;
    /**
     * One chip per selected id. addChip returns early for ids already present, removeSelection
     * deletes entries, and the size of this array decides whether the chip group is shown.
     */
    protected LongSparseArray<Chip> selectedChips;
    protected EditText searchField;
    protected View searchContainer;
    protected EditText messageField;
    /**
     * Kept in sync with messageField on every text change, but only when hasSelectionType() was
     * true at bind time.
     */
    protected String messageText;
    /**
     * Passed to the SCPickerViewModel factory in observeData; all four flags start false.
     */
    SelectionUIModel.SelectionUIConfig selectionConfig;
    @Nullable
    protected SCPickerViewModel viewModel;
    @Nullable
    protected BaseUserPagedListLoader<?, ? extends SelectionUIModel> pagedLoader;
    @Nullable
    protected UserSelectionType selectionType;
    /**
     * Tracks whether toggleKeyboard has slid the message field in; it decides which way the next
     * toggle goes and which fab icon is shown.
     */
    protected boolean keyboardVisible;
    @Nullable
    private UserOnlineStatusViewModel statusViewModel;
    /**
     * Set in addChip when the selected count equals getMaxSelection(), cleared in removeSelection,
     * and paired with the onMaxReached and onMaxReachedChanged hooks.
     */
    protected boolean maxReached;
    protected RecyclerView recyclerView;
    @Nullable
    protected SelectionAdapter adapter;
    @Nullable
    protected Menu optionsMenu;
    protected ViewDataBinding binding;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Holds the pending debounced filter runnable, so later keystrokes can cancel it.
     */
    private final Handler handler;
    private MenuItem applyMenuItem;
    private FloatingActionButton fab;
    /**
     * While false, onSearchKey ignores keys and chip close icons do nothing; setInputEnabled also
     * disables the adapter and the search field.
     */
    private boolean inputEnabled;
    protected ConstraintLayout rootView;
    private ChipGroup chipGroup;
    private HorizontalScrollView chipScrollView;
    @Nullable
    LiveData<Collection<SelectionUIModel>> observedItems;
    private MaterialScrollBar scrollBar;
    private ActionItemBadgeBinding badgeBinding;

    public BaseSCPickerFragment() {
        this.lazyLoader = new ConversationRoomLazyLoader();
        delayMs = 300;
        this.selectedChips = new LongSparseArray<>();
        keyboardVisible = false;
        maxReached = false;
        selectionConfig = new SelectionUIModel.SelectionUIConfig(false, false, false, false);
        handler = new Handler();
        inputEnabled = true;
        observedItems = null;
    }

    @Override
    public void setupMenu(@NonNull MenuHost menuHost) {
        // Bound to the view lifecycle at RESUMED, so the menu is only added while the view is
        // resumed and is removed with the view.
        menuHost.addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        optionsMenu = menu;
        if (allowsApply()) {
            menuInflater.inflate(R.menu.menu_apply, menu);
            applyMenuItem = menu.findItem(R.id.action_apply);
            applyMenuItem.setOnMenuItemClickListener(this::onApplyClicked);
        }
        if (supportsType(SelectionItem.USER)) {
            loadOnlineStatus();
        }

        setApplyEnabled(isLimitReached());
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Nothing is consumed here because the apply item has its own click listener, set in
        // onCreateMenu.
        return false;
    }

    protected boolean allowsApply() {
        return true;
    }

    public void openFilterDialog() {
        // Does nothing while the fragment is detached, because the dialog builder needs the
        // activity.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;
        new FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragment(FilterSelectionFragment.newInstanceBundle(getFilterType()))
                .setOnResultListener(
                        (FullScreenDialogInterface.OnDialogResultListener<BaseSCPickerFragment>) BaseSCPickerFragment::onDialogResult)
                .show(this.getClass(), getTag());
    }

    /**
     * Only closes the keyboard. The result data and the dialog arguments are not read.
     */
    private static void onDialogResult(final BaseSCPickerFragment self, final Intent resultData,
                                       final Bundle dialogArgs) {
        GUIUtils.closeKeyboard(self.getActivity());
    }

    @Override
    public void setScrollBar(MaterialScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    @Nullable
    public MaterialScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public void setBinding(ActionItemBadgeBinding badgeBinding) {
        this.badgeBinding = badgeBinding;
    }

    @Override
    public ActionItemBadgeBinding getBinding() {
        return badgeBinding;
    }

    @Override
    public void initFilterView(Context context) {
        // Adds the filter badge item through FilterBadgeHelper; the badge uses the binding stored
        // by setBinding.
        FilterBadgeHelper.addBadgeMenuItem(this, context);
    }

    @Override
    public UserFilterType getFilterType() {
        return getUserFilterType();
    }

    protected abstract UserFilterType getUserFilterType();

    @NonNull
    @Override
    public Collection<Long> getSelectedIds() {
        return FilterStorageHelper.loadFilterIds(this);
    }

    @Override
    public void updateBadgeCount() {
        FilterBadgeHelper.bindBadgeClick(this);
    }

    @Override
    public void refreshFilter() {
        // A filter change closes the keyboard and reloads through the paged loader, the same path
        // as a UserFilterChangedEvent.
        reloadAfterFilter();
    }

    @Override
    public void refreshOnMainThread() {
        FilterBadgeHelper.refreshBadge(this);
    }

    @Override
    public void onFilterClick() {
        openFilterDialog();
    }

    /**
     * Id of the root view that setupRecycler uses to attach the scroll bar; if the layout lacks
     * it, no scroll bar is attached.
     */
    public int getContainerId() {
        return R.id.content_container;
    }


    /**
     * setupRecycler calls this twice (once for the null check, once to add), so an override should
     * return the same listener each time, or null.
     */
    @Nullable
    @ForOverride
    protected RecyclerView.OnScrollListener getScrollListener() {
        return null;
    }

    /**
     * Called from onFragmentCreated, and again from observeData for user pickers, whenever
     * pagedLoader is still null; whatever it leaves in pagedLoader is handed to the view model
     * factory.
     */
    protected abstract void loadInitialData();

    protected abstract boolean supportsType(@NonNull SelectionItem item);

    /**
     * Re-runs the filter with the current search text, which is "" before the search field is
     * bound.
     */
    protected void resetFilter() {
        applyFilterQuery(getSearchText());
    }


    /**
     * True once the selected count reaches getMinSelection(): with the default of 1, no selection
     * gives false (apply disabled) and one selection gives true.
     */
    protected boolean isLimitReached() {
        return getAdapter().getSelectedItems().size() >= getMinSelection();
    }

    protected boolean isHiddenMessageType() {
        // A null selectionType makes this check and the two below return false, so the fab and the
        // message watcher stay off.
        if (selectionType == null) return false;
        return selectionType.getMessageType() == UserSelectionType.PickerMessageType.HIDDEN;
    }

    protected boolean isPermanentMessageType() {
        if (selectionType == null) return false;
        return selectionType.getMessageType() == UserSelectionType.PickerMessageType.PERMANENT;
    }

    protected boolean hasSelectionType() {
        if (selectionType == null) return false;
        return selectionType.getMessageType() != UserSelectionType.PickerMessageType.UNAVAILABLE;
    }

    /**
     * The returned set is changed in place by addSelectionTypes and removeSelectionTypes, so
     * implementations must return a mutable set that they keep.
     */
    protected abstract Set<SelectionItem> getSelectionTypes();

    /**
     * Changed in place by addPendingTypes and removePendingTypes, so it must also be a mutable,
     * kept set.
     */
    protected abstract Set<SelectionItem> getPendingTypes();

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);

        if (pagedLoader == null) {
            loadInitialData();
        }

        // Registers for the settings events handled by the @Subscribe methods below. It is
        // unregistered in onDestroy, so a recreated view keeps receiving these events.
        Settings.registerEventListener(this);
        // The view model is only created later in observeData, so at this point a query for user
        // or conversation types does nothing and only the adapter-side filter of other types takes
        // effect.
        resetFilter();
    }

    @CallSuper
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field so subclasses can reach their layout's generated
        // bindings.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        return binding.getRoot();
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.picker_main;
    }

    @Override
    protected void onViewInflated(@NonNull View view, @NonNull Context context) {
        super.onViewInflated(view, context);
        bindViews(view, context);
    }

    protected void bindViews(@NonNull final View view, @NonNull Context context) {
        progressBar = view.findViewById(R.id.progressBar);

        recyclerView = view.findViewById(R.id.recyclerView);
        rootView = view.findViewById(getContainerId());
        chipScrollView = view.findViewById(R.id.scrollView);
        chipGroup = view.findViewById(R.id.chip_group);
        messageField = view.findViewById(R.id.et_message);
        fab = view.findViewById(R.id.fab);
        // The fab is only shown for the HIDDEN message type, where it slides the message field in
        // and out.
        if (isHiddenMessageType()) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(this::toggleKeyboard);
        }
        if (hasSelectionType()) {
            messageField.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    messageText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // One runnable instance is needed so that removeCallbacks can cancel the copy posted for
        // an earlier keystroke.
        final Runnable filterRunnable = this::scheduleFilter;

        searchContainer = view.findViewById(R.id.search_container);
        searchField = view.findViewById(R.id.et_search);
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending filter and afterTextChanged posts a new one, so
                // typing "a" then "b" within 300 ms runs the filter once, 300 ms after "b".
                handler.removeCallbacks(filterRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(filterRunnable, delayMs);
            }
        });
        // Handles Enter and Delete before the EditText does; see onSearchKey.
        searchField.setOnKeyListener(this::onSearchKey);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MaterialItemDecoration(view.getContext()));
        // Must run after recyclerView and rootView are looked up, because it attaches the adapter
        // and the scroll bar to them.
        setupRecycler();
    }

    /**
     * Flips keyboardVisible and swaps the fab icon to match. Hiding also closes the soft keyboard
     * for the message field, while showing only slides the field in.
     */
    private void toggleKeyboard(View view) {
        if (getContext() == null) return;
        if (!keyboardVisible) {
            GUIUtils.slideInView(getContext(), messageField);
            keyboardVisible = true;
            fab.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_keyboard_arrow_down_white_24px));
        } else {
            GUIUtils.slideOutView(getContext(), messageField);
            keyboardVisible = false;
            fab.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_mode_edit_white_24px));
            GUIUtils.hideKeyboard(getContext(), messageField);
        }
    }

    private void scheduleFilter() {
        // The filter runs on the UI thread of the activity, because it changes the adapter and the
        // search field.
        GUIUtils.runOnUiThread(getActivity(),
                this::applyFilterText);
    }

    private void applyFilterText() {
        // Reads the text when the debounced runnable fires, not when the change happened, so only
        // the latest input is filtered.
        applyFilter(searchField.getText());
    }

    /**
     * Wendet einen Filter mit dem übergebenen Text auf die aktuellen Auswahltypen an.
     */
    @CallSuper
    protected void applyFilterQuery(String text) {
        applyQuery(text, getSelectionTypes());
    }

    protected void applyQuery(String text, Collection<SelectionItem> selectionTypes) {
        // User and conversation results come from the view model: the adapter is emptied first,
        // then the query and a copy of the stored filter ids are set. If the view model does not
        // exist yet, nothing happens. All other types are filtered inside the adapter, with null
        // treated as "".
        if (selectionTypes.contains(SelectionItem.CONVERSATION) ||
                selectionTypes.contains(SelectionItem.USER)) {
            if (viewModel != null) {
                getAdapter().clearAll();
                viewModel.setQuery(text);
                viewModel.setActiveFilterIds(new HashSet<>(getSelectedIds()));
            }
        } else {
            getAdapter().filter(text != null ? text : "");
        }
    }

    public abstract void confirmSelection();

    /**
     * Skips the request when the field already has focus.
     */
    private void requestSearchFocus() {
        if (!searchField.hasFocus()) {
            searchField.requestFocus();
        }
    }

    /**
     * Empties the adapter, then sends the current search text again and reloads the selected items
     * through the view model; the new items arrive through the observed selection data.
     */
    protected void reloadData() {
        if (viewModel == null) {
            LogUtils.warn(TAG, "PickerViewModel is null, canceled reloadData");
            return;
        }
        SelectionAdapter adapter = getAdapter();
        adapter.clearAll();
        viewModel.setQuery(getSearchText());
        viewModel.reloadSelected();
    }

    public String getSearchText() {
        // Returns "" before bindViews has run.
        return searchField != null ? searchField.getText().toString() : "";
    }

    protected void addPendingTypes(SelectionItem... types) {
        getPendingTypes().addAll(Lists.newArrayList(types));
    }

    protected void removePendingTypes(SelectionItem... types) {
        getPendingTypes().removeAll(Lists.newArrayList(types));
    }

    @UiThread
    protected void addSelectionTypes(SelectionItem... types) {
        // Updates the type set, the adapter and the loaded data together, so the list shows the
        // new type straight away.
        getSelectionTypes().addAll(Lists.newArrayList(types));
        getAdapter().addSelectionItems(types);
        reloadData();
    }

    @UiThread
    protected void removeSelectionTypes(SelectionItem... types) {
        getSelectionTypes().removeAll(Lists.newArrayList(types));
        getAdapter().removeSelectionItems(types);
        reloadData();
    }

    /**
     * For each model the adapter does not report as selected, the id is selected in the adapter;
     * for ids that are already selected, a chip is added without animation if one is missing. The
     * chip row's visibility is refreshed at the end.
     */
    protected void restoreItems(Collection<SelectionUIModel> models) {
        for (SelectionUIModel model : models) {
            long id = model.getId();
            if (!getAdapter().isSelected(id)) {
                getAdapter().selectId(id);
            } else {
                addChip(id, model, false);
            }
        }
        updateChipCount();
    }

    /**
     * Set as the adapter's updated listener in setupRecycler, so after each data update the chips
     * are rebuilt from the adapter's selected items and the scroll bar visibility is refreshed.
     */
    private void reapplySelection() {
        restoreItems(getAdapter().getSelectedItems());
        updateScrollBarVisibility(recyclerView);
    }

    protected void setApplyEnabled(boolean enabled) {
        GUIUtils.setMenuItemEnabled(applyMenuItem, enabled);
    }

    /**
     * Above 0 the count is capped in toggleSelection; above -1 the subtitle counter and
     * max-reached tracking are active.
     */
    protected abstract int getMaxSelection();

    protected int getMinSelection() {
        return 1;
    }

    /**
     * Returns Unit because the adapter takes it as a Kotlin function.
     */
    protected Unit onUnsupportedClick(SelectionUIModel data) {
        LogUtils.error(TAG, "clicked on unsupported element");
        return Unit.INSTANCE;
    }

    /**
     * Also gates onSearchKey and chip closing through inputEnabled, so one call locks all three
     * ways of changing the selection.
     */
    protected void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        getAdapter().setSelectionEnabled(enabled);
        searchField.setEnabled(enabled);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        // Settings events are handled through GUIUtils.runOnMainThread, because reloadData changes
        // the adapter.
        GUIUtils.runOnMainThread(this::reloadData);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        GUIUtils.runOnMainThread(this::reloadData);
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        GUIUtils.runOnMainThread(this::reloadData);
    }

    @Subscribe
    public void onUserFilterChanged(@NonNull UserFilterSettings.UserFilterChangedEvent event) {
        GUIUtils.runOnMainThread(this::reloadAfterFilter);
    }

    private void reloadAfterFilter() {
        // Closes the keyboard first; the stored filter ids reach the loader and a reload only
        // happens when a paged loader exists.
        GUIUtils.closeKeyboard(getActivity());
        if (pagedLoader != null) {
            pagedLoader.setSelectedIds(getSelectedIds());
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Settings.unregisterEventListener(this);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onDataLoaded() {
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled, and only while input is enabled; anything else returns
        // false so the EditText handles it as usual.
        if (event == null || !inputEnabled ||
                event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_ENTER) {
            // With text present, Enter becomes a newline in the field; the watcher then runs
            // applyFilter, where a trailing newline selects the first match. With an empty field,
            // Enter closes the keyboard. Either way the key is consumed.
            if (searchField.length() > 0 || getActivity() == null) {
                searchField.getText().append('\n');
            } else {
                GUIUtils.closeKeyboard(getActivity());
            }
            return true;
        } else if (code == KeyEvent.KEYCODE_DEL) {
            // Backspace on an empty field removes the most recently selected item instead of
            // deleting a character. The key counts as consumed unless the adapter reports -1 as
            // the last id.
            if (searchField.length() == 0 && getAdapter().hasSelection()) {
                long id = getAdapter().getLastSelectedId();
                removeSelection(id);
                setApplyEnabled(isLimitReached());
                searchField.getText().clear();
                return id != -1L;
            }
        }
        return false;
    }

    /**
     * A trailing comma or newline in the input selects an item. For "anna," with a non-empty list,
     * the first selectable item that is not yet selected is picked and the field is cleared, so
     * the filter becomes "". With an empty list the filter is "anna", and a trailing newline is
     * deleted and a no-results toast is shown. Other input has its commas removed, so "an,na"
     * filters as "anna".
     */
    private void applyFilter(Editable editable) {
        LogUtils.debug(TAG, "apply filter: " + editable);
        String text = editable.toString();
        String trimmed = text.trim();
        String filter = "";
        boolean containsEndingLineBreak = text.endsWith("\n");
        if (!trimmed.isEmpty() && (trimmed.endsWith(",") || containsEndingLineBreak)) {
            // select the first selectable, not yet selected item and clear the input
            SelectionAdapter adapter = getAdapter();
            if (adapter.getItemCount() != 0) {
                for (int i = 0; i < adapter.getItemCount(); ++i) {
                    long currentId = adapter.getItemId(i);
                    if (adapter.isSelectable(currentId) && !adapter.isSelected(currentId)) {
                        adapter.selectId(currentId);
                        break;
                    }
                }
                // The field is cleared even when no item was selectable. Clearing the text fires
                // the watcher again, which schedules another filter run.
                editable.clear();
            } else {
                filter = trimmed.replaceAll(",", "");
                if (containsEndingLineBreak) {
                    editable.delete(editable.length() - 1, editable.length());
                    Toast.makeText(getContext(), R.string.no_results, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            filter = trimmed.replaceAll(",", "");
        }
        applyFilterQuery(filter);
        // Posted so the search field gets focus back after the current changes have been handled.
        searchField.post(this::requestSearchFocus);
    }

    private boolean onApplyClicked(MenuItem item) {
        // Consumes the click; what is done with the selection is up to confirmSelection.
        confirmSelection();
        return true;
    }

    /**
     * Sobald der Ladestatus nicht mehr {@link Resource.Status#LOADING} ist, werden die Items
     * erneut beobachtet und der Status im ViewModel zurückgesetzt.
     */
    private void onLoadStatusChanged(Resource.Status status) {
        if (status == null || status == Resource.Status.LOADING) return;
        // Observes the selection data again, replacing any earlier observer, before the status is
        // cleared.
        initDataSource();

        viewModel.clearStatus();
    }

    /**
     * Hook for subclasses; the default only re-observes the view model's selection data.
     */
    @ForOverride
    protected void initDataSource() {
        observeItems();
    }

    /**
     * The old LiveData is detached before a new one is observed, so setItems is never fed by two
     * sources. Observers use the view lifecycle owner, so this must only run once the view exists.
     */
    private void observeItems() {
        if (viewModel == null) {
            LogUtils.warn(TAG, "PickerViewModel is null, cannot observe model items");
            return;
        }
        if (observedItems != null) {
            observedItems.removeObservers(getViewLifecycleOwner());
        }
        observedItems = viewModel.getSelectionData();

        observedItems.observe(getViewLifecycleOwner(), this::setItems);
    }

    /**
     * Called from {@link SCPickerViewModel#getSelectionData()} when {@link SelectionUIModel SelectionUIModels}
     * are returned.
     *
     * @param items the {@link SelectionUIModel SelectionUIModels} that are to be displayed
     */
    private void setItems(Collection<SelectionUIModel> items) {
        getAdapter().replaceItems(items);
    }

    public List<SelectionUIModel> getSelectedModels() {
        // Returns the adapter's selected items.
        return getAdapter().getSelectedItems();
    }

    /**
     * Called by the adapter for every selection change. When getMaxSelection() is above 0 and the
     * selected count already exceeds it, the change is ignored: with a maximum of 3, a fourth
     * selected item stops further changes, while exactly 3 still passes. Selecting also clears the
     * search text, and the apply item is updated afterwards.
     */
    private void toggleSelection(Long id, int position, boolean active) {
        if (getMaxSelection() > 0 &&
                getAdapter().getSelectedItems().size() > getMaxSelection()) {
            return;
        }
        SelectionUIModel model = adapter.findItem(id);

        if (model == null) return;

        if (active) {
            addSelection(model.getId(), model);
            searchField.getText().clear();
        } else {
            removeSelection(id);
        }
        setApplyEnabled(isLimitReached());
    }

    /**
     * Removes an item from the selection.
     *
     * @param id the id of the item to remove
     */
    private void removeSelection(long id) {
        if (getAdapter().isSelected(id)) {
            SelectionUIModel item = getAdapter().findItem(id);
            getAdapter().unselectId(id);
            if (item != null) {
                return;
            }
            setApplyEnabled(isLimitReached());
        }
        Chip chip = selectedChips.get(id);
        if (chip == null) return;

        if (getMaxSelection() > -1) {
            if (getActivity() instanceof ActionBarInterface) {
                updateLimitTitle();
            }
            if (maxReached) {
                maxReached = false;
                onMaxReachedChanged();
            }
        }
        selectedChips.remove(id);
        Animation anim0 = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1f);
        anim0.setDuration(100);
        anim0.setFillAfter(true);

        chip.startAnimation(anim0);
        chipGroup.removeView(chip);

        updateChipCount();
    }

    /**
     * Called when removing a chip ends the max-reached state.
     */
    @ForOverride
    protected void onMaxReachedChanged() {

    }

    /**
     * Adds item to selection.
     *
     * @param id    the id of the item to add
     * @param model Chip with same ID
     */
    private void addSelection(long id, ChipItem model) {
        if (!getAdapter().isSelected(id)) {
            getAdapter().selectId(id);
        } else {
            addChip(id, model, true);
            updateChipCount();
        }
    }

    /**
     * Called when adding a chip makes the selected count equal getMaxSelection().
     */
    @ForOverride
    protected void onMaxReached() {

    }

    /**
     * The subtitle shows the count against the maximum: with a maximum of 5, two selections show
     * "2/5", five show the max-reached text, and none clears it. It is only updated when the
     * activity is an ActionBarInterface.
     */
    private void updateLimitTitle() {
        int selectedCount = getAdapter().getSelectedItems().size();
        String title = "";
        if (getMaxSelection() > -1 && selectedCount > 0) {
            if (getMaxSelection() == selectedCount) {
                title = getString(R.string.max_users_reached);
            } else {
                title = selectedCount + "/" + getMaxSelection();
            }
        }
        getAppBarModel().setSubTitle(title);
    }

    /**
     * Keeps one chip per id. The limit checks run before the chip is created, and an animated chip
     * grows from zero width at its left edge over 100 ms. The view is added on a later frame
     * through post, but the map entry is stored at once, so a repeated call for the same id
     * returns early.
     */
    private void addChip(long id, ChipItem model, boolean animated) {
        Chip existingChip = selectedChips.get(id);
        if (existingChip != null) return;
        if (getMaxSelection() > -1) {
            if (getActivity() instanceof ActionBarInterface) {
                updateLimitTitle();
            }
            if (getAdapter().getSelectedItems().size() == getMaxSelection()) {
                maxReached = true;
                onMaxReached();
            }
        }
        SCChip chip = new SCChip(getContext(), model);
        chip.setOnCloseIconClickListener((v) -> onChipClosed(id, v));
        if (animated) {
            Animation anim1 = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1f);
            anim1.setDuration(100);
            anim1.setFillAfter(true);
            chip.startAnimation(anim1);
        }
        chipGroup.post(() -> addChipView(chip));
        selectedChips.put(id, chip);
    }

    private void onChipClosed(long id, View v) {
        // Close clicks are ignored while input is disabled.
        if (inputEnabled) removeSelection(id);
    }

    private void addChipView(SCChip chip) {
        chipGroup.addView(chip);
    }

    /**
     * Routed to the main thread because the chip row's views are changed.
     */
    protected void updateChipCount() {
        GUIUtils.runOnMainThread(this::updateChipsVisibility);
    }

    /**
     * Akutalisiert die Sichtbarkeit der Chip Group.
     */
    private void updateChipsVisibility() {
        if (selectedChips.size() > 0) {
            if (chipGroup.getVisibility() == View.INVISIBLE) {
                chipGroup.setVisibility(View.VISIBLE);
            }
            // Scrolls the chip row toward its end, where addView places new chips, so the newest
            // chip stays in view.
            chipScrollView.smoothScrollTo(
                    searchContainer.getRight() + chipScrollView.getPaddingEnd(), 0);
        } else if (selectedChips.size() == 0) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            chipGroup.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldShowScrollBar() {
        return false;
    }

    @NonNull
    public SelectionAdapter getAdapter() {
        if (adapter == null) {
            if (getContext() != null) {
                adapter = new SelectionAdapter(getContext(), getMaxSelection(), getSelectionTypes(),
                        lazyLoader, this::onUnsupportedClick);
                adapter.setSelectionChangedListener(this::toggleSelection);
            }
        }
        return adapter;
    }

    @Nullable
    @Override
    public Menu getMenu() {
        return optionsMenu;
    }

    private void setupRecycler() {

        // The lazily built adapter is attached here, and its updated listener rebuilds chips after
        // each data update.
        recyclerView.setAdapter(getAdapter());


        if (getScrollListener() != null) {
            recyclerView.addOnScrollListener(getScrollListener());
        }

        getAdapter().setUpdatedListener(this::reapplySelection);

        // The scroll bar is only attached when a root view with getContainerId() was found.
        if (rootView != null) {
            attachScrollBar(rootView, recyclerView, getAdapter());
        }
    }

    @CallSuper
    @Override
    protected void observeData(@Nonnull LifecycleOwner owner) {
        super.observeData(owner);
        // Makes sure user pickers have a paged loader before the factory below hands pagedLoader
        // to the view model.
        if (getSelectionTypes().contains(SelectionItem.USER) && pagedLoader == null) {
            loadInitialData();
        }
        // The view model is scoped to this fragment, so ViewModelProvider only runs this factory
        // when none exists yet; later changes to pagedLoader or the types are not passed on.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SCPickerViewModel(getSelectionTypes().toArray(new SelectionItem[0]),
                        selectionConfig, pagedLoader);
            }
        }).get(SCPickerViewModel.class);

        observeItems();
        viewModel.getStatus().observe(getViewLifecycleOwner(), this::onLoadStatusChanged);
        // Online statuses are observed when users or conversations are supported.
        if (supportsType(SelectionItem.USER) || supportsType(SelectionItem.CONVERSATION)) {
            // Status changes are delivered to onOnlineStatusChanged for as long as the view lives.
            statusViewModel = new ViewModelProvider(this).get(UserOnlineStatusViewModel.class);
            statusViewModel.observeStatusChanges().observe(getViewLifecycleOwner(),
                    this::onOnlineStatusChanged);
        }
    }

    /** Puts the online statuses known so far on the listed users. */
    private void loadOnlineStatus() {
        // Only user rows are changed; each one gets the status known to the repository for its
        // user id and is refreshed in the adapter.
        for (SelectionUIModel model : getAdapter().copyItems()) {
            if (model instanceof SelectionUIModel.UserSelection) {
                model.setOnline(UserOnlineStatusRepository.INSTANCE.isUserOnline(((SelectionUIModel.UserSelection) model).getUser().getUserId()));
                getAdapter().updateItem(model);
            }
        }
    }

    /**
     * Receives a user id and online flag. For users, the id is turned into the adapter id with
     * transformID. For conversations, the view model maps the user to a conversation id, where -1
     * means none and ends the handling. Both branches run when both types are supported.
     */
    private void onOnlineStatusChanged(@Nullable Pair<Long, Boolean> userStatus) {
        if (supportsType(SelectionItem.USER)) {
            SelectionItem type = SelectionItem.USER;
            SelectionUIModel model = getAdapter().findItem(type.transformID(userStatus.getFirst()));

            if (model != null) {
                model.setOnline(userStatus.getSecond());
                getAdapter().updateItem(model);
            }
        }
        if (supportsType(SelectionItem.CONVERSATION)) {
            long id = viewModel.getLastActivity(userStatus.getFirst());
            if (id == -1L) return;
            SelectionItem type = SelectionItem.CONVERSATION;

            SelectionUIModel model = getAdapter().findItem(type.transformID(id));

            if (model != null) {
                model.setOnline(userStatus.getSecond());
                getAdapter().updateItem(model);
            }
        }

    }
}
