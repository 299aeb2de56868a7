/*
 * Provides an abstract picker screen where the user searches and selects users, channels or
 * conversations, shown as a list with the current picks mirrored as removable chips. Subclasses
 * decide which item types are offered, the maximum count, how the user loader is built and what
 * applying does. Users come from a paged loader, while channels and conversations are rebuilt from
 * ChatDataManager whenever its update events report completion. Search input is debounced and then
 * either filters the list or, after a trailing comma or Enter, picks the first free match. Adapter
 * toggles drive chip creation and removal, which in turn drive the subtitle, the max-reached hooks
 * and the apply menu state.
 */
package de.weldetia.zennolin.selection;

import android.content.Context;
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
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.errorprone.annotations.ForOverride;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ConversationLazyLoader;
import de.weldetia.zennolin.customs.paging.BaseUserPagedListLoader;
import de.weldetia.zennolin.customs.views.chip.SCChip;
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.filter.interfaces.fragment.FilterBadgeHelper;
import de.weldetia.zennolin.filter.interfaces.fragment.FilterStorageHelper;
import de.weldetia.zennolin.filter.interfaces.fragment.UserGroupFiltering;
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.StringSubtitleActionBarInterface;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.selection.model.ChipItem;
import de.weldetia.zennolin.selection.model.SelectionItem;
import de.weldetia.zennolin.selection.model.SelectionUIModel;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.settings.UserFilterSettings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public abstract class BaseSCPickerFragment extends TopBarBaseFragment implements ResourceActionBarInterface, UserGroupFiltering, StringSubtitleActionBarInterface {
    public static final String logTag = BaseSCPickerFragment.class.getSimpleName();
    protected final ConversationLazyLoader conversationLoader = new ConversationLazyLoader();
    /**
     * Delay in milliseconds between the last search edit and the filter run; each new edit
     * restarts it.
     */
    private final long debounceDelay = 300;
    protected ViewDataBinding binding;
    protected UserSelectionType selectionType;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected SelectionAdapter adapter;
    protected BaseUserPagedListLoader<?> pagedLoader;
    protected String messageText;
    protected EditText messageField;
    /**
     * Chips keyed by item id; an id present here means its chip was added, and addChip uses it to
     * skip duplicates.
     */
    protected LongSparseArray<Chip> chipsById = new LongSparseArray<>();
    protected Menu optionsMenu;
    protected boolean keyboardShown = false;
    protected EditText searchField;
    /**
     * Set when a new chip brings the selected count to the maximum, and cleared again in
     * deselectItem when a chip is removed.
     */
    protected boolean maxReached = false;
    SelectionUIModel.SelectionUIConfig uiConfig = new SelectionUIModel.SelectionUIConfig(false, false);
    private DragScrollBar scrollBar;
    /**
     * Item types still waiting for a data refresh; refreshSelection fills it, and
     * removeSelectionType only reloads the list once removing a type leaves it empty. This set is
     * separate from the subclass's getSelectedItems collection.
     */
    private Set<SelectionItem> selectedItems = new HashSet<>();
    private MenuItem applyMenuItem;
    private HorizontalScrollView chipScrollView;
    private ChipGroup chipGroup;
    private View searchContainer;
    private FloatingActionButton fab;
    private ActionItemBadgeBinding badgeBinding;
    /**
     * Runs the debounced search filter; onDestroyView clears every pending callback on it.
     */
    private Handler handler = new Handler();

    private void addChipView(SCChip chip) {
        chipGroup.addView(chip);
    }

    @Override
    public ActionItemBadgeBinding getBinding() {
        return badgeBinding;
    }

    /**
     * Returns null as the Unit result the adapter's Kotlin click callback expects; every click
     * ends in onUnsupportedClick, so subclasses change click handling by overriding that method.
     */
    public Unit onModelClick(SelectionUIModel model) {
        notifyModelClicked(model);
        return null;
    }

    @Override
    public void onFilterClick() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Opens the filter screen in a full-screen dialog; a cancel does nothing, while a
            // confirmed result only refreshes the filter badge of the fragment it is handed back
            // to.
            FullscreenTopbarDialog.Builder builder = new FullscreenTopbarDialog.Builder(activity, 5000);
            builder.setFragment(FilterSelectionFragment.newInstanceBundle(getFilterType()))
                    .setNegativeResultListener((fragment, data, bundle) -> {
                    })
                    .setOnResultListener((FullScreenDialogInterface.OnDialogResultListener<BaseSCPickerFragment>) (fragment, data, bundle) -> {
                        fragment.refreshOnMainThread();
                    })
                    .show(this.getClass(), getTag());
        }
    }

    @Override
    protected void onPostViewCreated(Bundle bundle) {
        super.onPostViewCreated(bundle);
        // The user loader must exist before updateFilterText, because loadItems uses it for the
        // USER type.
        loadUserLoader();
        if (hasSelectionType(SelectionItem.CHANNEL) || hasSelectionType(SelectionItem.CONVERSATION)) {
            // Only pickers that show chats listen for chat data events; onDestroyView therefore
            // wraps its unregister call in a try block, since Guava's EventBus throws when the
            // object was never registered.
            ChatDataManager.getEventBus().register(this);
        }
        // Settings registration is unconditional, unlike the chat bus registration.
        Settings.register(this);
        updateFilterText();
    }

    @Override
    public void refreshOnMainThread() {
        FilterBadgeHelper.refreshBadge(this);
    }

    private Unit notifyModelClicked(SelectionUIModel model) {
        onUnsupportedClick(model);
        return null;
    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context context) {
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recyclerView);
        scrollBar = v.findViewById(R.id.dragScrollBar);
        chipScrollView = v.findViewById(R.id.scrollView);
        chipGroup = v.findViewById(R.id.chip_group);
        messageField = (EditText) v.findViewById(R.id.et_message);
        fab = v.findViewById(R.id.fab);
        if (isFabVisible()) {
            fab.setVisibility(View.VISIBLE);
            // The floating button only appears when the message type is HIDDEN and toggles the
            // keyboard for the message field.
            fab.setOnClickListener(this::toggleKeyboardMode);
        }

        if (isMessageEnabled()) {
            // Keeps messageText equal to the field contents after every edit; with message type
            // UNAVAILABLE no listener is added and messageText stays null.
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

        final Runnable applyFilterRunnable = this::applyFilterAsync;
        searchContainer = v.findViewById(R.id.search_container);
        searchField = v.findViewById(R.id.et_search);

        // Debounce: each change removes the pending filter run, and afterTextChanged posts a fresh
        // one, so typing "abc" quickly yields one filter run 300 ms after the last letter. Edits
        // the code makes itself, such as clearing the field, also pass through here.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(applyFilterRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(applyFilterRunnable, debounceDelay);
            }
        });

        // Key handling can append a newline to the field, which reaches applyFilter through the
        // watcher above.
        searchField.setOnKeyListener((View v1, int keyCode, KeyEvent event) -> onSearchKey(v1, keyCode, event));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), true));
        setupRecycler();
    }

    public abstract void onApply();

    @Override
    public void initFilterView(Context context) {
        FilterBadgeHelper.addBadgeMenuItem(this, context);
    }

    /**
     * The subclass collection must be mutable; refreshSelection then clears the list and reloads
     * every type.
     */
    protected void addSelectionTypes(SelectionItem... selectionItems) {
        getSelectedItems().addAll(Lists.newArrayList(selectionItems));
        refreshSelection();
    }

    @Override
    public void refreshFilter() {
        GUIUtils.runOnUiThread(getActivity(), () -> {
        });
    }

    protected void removeSelectionType(SelectionItem selectionItem) {
        // The reload happens only when this call actually removed the type and no other type is
        // still pending. USER is left out of the reload because the paged loader delivers users on
        // its own.
        if (selectedItems.remove(selectionItem) && !hasSelectedItems()) {
            List<SelectionItem> itemsToLoad = new ArrayList<>(getSelectedItems());
            itemsToLoad.remove(SelectionItem.USER);
            loadItems(getSearchText(), itemsToLoad.toArray(new SelectionItem[0]));
            onSelectionCleared();
        }
    }

    protected void updateFilterText() {
        filterSelection(getSearchText());
    }

    @NonNull
    public SelectionAdapter getAdapter() {
        // Built lazily once a context exists, seeded with the maximum, the current selection types
        // and the conversation loader; later calls return the same instance.
        if (this.adapter == null && getContext() != null) {
            this.adapter = new SelectionAdapter(
                    getContext(),
                    getMaxItems(),
                    getSelectedItems().toArray(new SelectionItem[0]),
                    conversationLoader,
                    this::onModelClick);
            // All list selection changes go through onItemToggled, which keeps chips and the apply
            // state in step.
            this.adapter.setSelectionChangedListener(this::onItemToggled);
        }
        return this.adapter;
    }

    protected void filterSelection(String queryText) {
        loadItems(queryText, getSelectedItems().toArray(new SelectionItem[0]));
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.picker_main;
    }

    /**
     * Each channel and conversation type adds its models to one list that replaces the adapter
     * contents; the USER type instead configures and starts the paged loader with the query and
     * stored filter ids. If USER is among the types, the adapter's local text filter is skipped,
     * so for {USER, CHANNEL} the channel models appear unfiltered.
     */
    protected void loadItems(String filterText, SelectionItem... selectionItems) {
        List<SelectionUIModel> uiModels = new ArrayList<>();
        boolean performFiltering = true;
        List<SelectionItem> items = Arrays.asList(selectionItems);
        if (items.contains(SelectionItem.USER)) {
            if (pagedLoader == null) {
                loadUserLoader();
            }

            performFiltering = false;
            pagedLoader.setSearchQuery(filterText);
            pagedLoader.setFilterIds(getSelectedIds());
            pagedLoader.load();
        }

        Collection<SelectionUIModel> models;
        for (SelectionItem selectionItem : items) {
            switch (selectionItem) {
                case CHANNEL:
                    models = SelectionUIModel.createChatSelections(ChatDataManager.INSTANCE.getChannelsArray(true).toArray(new BaseChat[0]), uiConfig);
                    break;
                case CONVERSATION:
                    models = SelectionUIModel.createChatSelections(ChatDataManager.INSTANCE.getConversationsArray().toArray(new BaseChat[0]), uiConfig);
                    break;
                default:
                    // USER and any other type produce no local models here.
                    continue;
            }

            uiModels.addAll(models);
        }

        SelectionAdapter selectionAdapter = getAdapter();
        selectionAdapter.updateItems(uiModels);
        if (performFiltering) {
            selectionAdapter.filter(filterText);
        }
    }

    @Override
    @Nullable
    public Menu getMenu() {
        return optionsMenu;
    }

    protected abstract int getMaxItems();

    @ForOverride
    protected void onSelectionCleared() {
    }

    /**
     * Used by isMinimumReached to enable the apply item; subclasses may raise it.
     */
    protected int getMinItemCount() {
        return 1;
    }

    @ForOverride
    protected void onMaxReachedCleared() {
    }

    @ForOverride
    protected RecyclerView.OnScrollListener getScrollListener() {
        return null;
    }

    @ForOverride
    protected void onMaxReached() {
    }

    @Override
    public Collection getSelectedIds() {
        // These stored ids are what loadItems passes to the paged loader as its filter ids.
        return FilterStorageHelper.loadFilterIds(this);
    }

    public String getSearchText() {
        // Empty string before initViews has found the search field.
        return this.searchField != null ? this.searchField.getText().toString() : "";
    }

    protected void onUnsupportedClick(SelectionUIModel model) {
        LogUtils.warn(logTag, "clicked on unsupported element");
    }

    private void onItemToggled(Long id, int position, boolean selected) {
        // A maximum of zero or below means no cap here; otherwise a toggle is ignored once the
        // adapter already holds more ids than allowed, e.g. 4 selected with a maximum of 3.
        if (getMaxItems() > 0 && getAdapter().getSelectedIds().size() > getMaxItems()) {
            return;
        }

        // Ids the adapter cannot find are ignored without touching chips or the apply state.
        SelectionUIModel item = adapter.findItem(id);
        if (item == null) {
            return;
        }

        if (selected) {
            selectItem(item.getId(), item);
            // Clearing the query after a pick goes through the debounce and reloads the unfiltered
            // list.
            searchField.getText().clear();
        } else {
            deselectItem(id);
        }
        setApplyEnabled(isMinimumReached());
    }

    @Subscribe
    public void onChannelsUpdated(ChatDataManager.ChannelsUpdatedEvent event) {
        // Only a finished update counts; it marks the channel type as loaded, which may trigger
        // the reload.
        if (event.isFinished()) {
            if (hasSelectionType(SelectionItem.CHANNEL)) {
                GUIUtils.runOnUiThread(getActivity(), this::refreshChannelSelection);
            }
        }
    }

    @Subscribe
    public void onConversationsChanged(ChatDataManager.ConversationsUpdatedEventChanges event) {
        if (hasSelectionType(SelectionItem.CONVERSATION)) {
            GUIUtils.runOnUiThread(getActivity(), this::reloadConversationItems);
        }
    }

    @Subscribe
    public void onConversationsUpdated(ChatDataManager.ConversationsUpdatedEvent event) {
        if (event.isFinished()) {
            if (hasSelectionType(SelectionItem.CONVERSATION)) {
                GUIUtils.runOnUiThread(getActivity(), this::refreshConversationSelection);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the apply item and filter badge exist.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
        if (showsApplyMenu()) {
            inflater.inflate(R.menu.menu_create_chan, menu);
            applyMenuItem = menu.findItem(R.id.action_apply);
            applyMenuItem.setOnMenuItemClickListener(this::onApplyClicked);
        }
        // The filter badge only applies to user lists.
        if (hasSelectionType(SelectionItem.USER)) {
            initFilterView(getContext());
        }
        // Apply starts disabled until a selection reaches the minimum.
        setApplyEnabled(false);
    }

    private void applyAllSelected() {
        selectModels(getAdapter().getSelectedItems());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending debounced filter so it cannot run against destroyed views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        try {
            ChatDataManager.getEventBus().unregister(this);
        } catch (Exception e) {
        }
        Settings.unregister(this);
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        GUIUtils.runOnMainThread(this::refreshSelection);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                // Home is consumed even when no activity is attached.
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        GUIUtils.runOnMainThread(this::refreshSelection);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        GUIUtils.runOnMainThread(this::refreshSelection);
    }

    @Subscribe
    public void onUserFilterChanged(@NonNull UserFilterSettings.UserFilterChangedEvent event) {
        GUIUtils.runOnMainThread(this::onUserFilterUpdated);
    }

    private void applySelectionOnUi() {
        // Called when the adapter reports updated items: every item it already marks as selected
        // gets a chip on the UI thread, which restores chips after a reload.
        GUIUtils.runOnUiThread(getActivity(), this::applyAllSelected);
    }

    protected abstract Collection<SelectionItem> getSelectedItems();

    protected void refreshSelection() {
        // Records the types as pending before the requests below; their completion events clear
        // them and trigger the reload in removeSelectionType.
        addSelectedItems(getSelectedItems());
        // The list is emptied first, so stale rows are not shown while data is refetched.
        getAdapter().clearAll();
        if (hasSelectionType(SelectionItem.USER)) {
            if (pagedLoader == null) {
                loadUserLoader();
            }
            pagedLoader.reset();
        }
        if (hasSelectionType(SelectionItem.CHANNEL)) {
            ChatDataManager.INSTANCE.updateChannels(DataHolder.CallSource.USER);
        }

        if (hasSelectionType(SelectionItem.CONVERSATION)) {
            ChatDataManager.INSTANCE.getConversationsFromServer();
        }
    }

    private void refreshChannelSelection() {
        removeSelectionType(SelectionItem.CHANNEL);
    }

    private void reloadConversationItems() {
        // Replaces the adapter contents with conversations only and applies no search filter.
        Collection<SelectionUIModel> models = SelectionUIModel.createChatSelections(ChatDataManager.INSTANCE.getConversationsArray().toArray(new BaseChat[0]), uiConfig);
        SelectionAdapter selectionAdapter = getAdapter();
        selectionAdapter.updateItems(new ArrayList<>(models));
    }

    private void refreshConversationSelection() {
        removeSelectionType(SelectionItem.CONVERSATION);
    }

    private boolean onApplyClicked(MenuItem item) {
        onApply();
        return true;
    }

    protected boolean isMessageEnabled() {
        if (selectionType == null) {
            return false;
        }
        // Message input stays enabled for every type except UNAVAILABLE; with no selection type it
        // is off.
        return selectionType.getMessageType() != UserSelectionType.PickerMessageType.UNAVAILABLE;
    }

    protected void removeSelectionTypes(SelectionItem... selectionItems) {
        getSelectedItems().removeAll(Lists.newArrayList(selectionItems));
        refreshSelection();
    }

    @Override
    public void updateBadgeCount() {
        FilterBadgeHelper.bindBadgeClick(this);
    }

    private void onUserFilterUpdated() {
        // A changed user filter updates the badge and refetches every type.
        updateBadgeCount();
        refreshSelection();
    }

    /**
     * Subclasses must assign pagedLoader here; loadItems and refreshSelection call it whenever the
     * loader is still null.
     */
    protected abstract void loadUserLoader();

    protected void setApplyEnabled(boolean isEnabled) {
        GUIUtils.setMenuItemEnabled(applyMenuItem, isEnabled);
    }

    /**
     * This compares against the minimum. With the default minimum of 1, one
     * selection is enough.
     */
    protected boolean isMinimumReached() {
        // The count comes from the adapter's selected ids, not from the chips.
        return getAdapter().getSelectedIds().size() >= getMinItemCount();
    }

    /**
     * When overridden to false, no apply item is inflated and applyMenuItem stays null.
     */
    protected boolean showsApplyMenu() {
        return true;
    }

    protected boolean isFabVisible() {
        if (selectionType == null) {
            return false;
        }
        return selectionType.getMessageType() == UserSelectionType.PickerMessageType.HIDDEN;
    }

    private void toggleKeyboardMode(View v) {
        if (getContext() == null) {
            return;
        }
        // Each call flips keyboardShown and swaps the button icon; hiding also removes focus from
        // the message field.
        if (!keyboardShown) {
            GUIUtils.showKeyboard(getContext(), messageField);
            keyboardShown = true;
            fab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_keyboard_arrow_down_white_24px));
        } else {
            GUIUtils.hideKeyboard(getContext(), messageField);
            keyboardShown = false;
            fab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mode_edit_white_24px));
            GUIUtils.removeFocus(getContext(), messageField);
        }
    }

    protected abstract boolean hasSelectionType(SelectionItem selectionItem);

    protected boolean isPermanentMessage() {
        if (selectionType == null) {
            return false;
        }
        // With no selection type the message is never permanent.
        return selectionType.getMessageType() == UserSelectionType.PickerMessageType.PERMANENT;
    }

    protected void addSelectedItems(Collection<SelectionItem> selectedItems) {
        this.selectedItems.addAll(selectedItems);
    }

    public boolean hasSelectedItems() {
        return !selectedItems.isEmpty();
    }

    private void applyFilterText() {
        // Runs on the UI thread via applyFilterAsync, after the debounce delay.
        applyFilter(searchField.getText());
    }

    private void applyFilterAsync() {
        GUIUtils.runOnUiThread(getActivity(), this::applyFilterText);
    }

    protected void updateChipGroupVisibility() {
        // INVISIBLE keeps the group's space in the layout while empty; the delayed scroll gives
        // posted chip views time to be added first.
        if (chipsById.size() > 0) {
            if (chipGroup.getVisibility() == View.INVISIBLE) {
                chipGroup.setVisibility(View.VISIBLE);
            }
            chipScrollView.postDelayed(this::scrollChipsToEnd, 200);
        } else if (chipsById.size() == 0) {
            chipGroup.setVisibility(View.INVISIBLE);
        }
    }

    private void selectItem(long id, ChipItem chipItem) {
        // If the adapter does not yet mark the id, this only marks it there; a chip is added only
        // for an id the adapter already reports as selected.
        if (!getAdapter().isSelected(id)) {
            getAdapter().selectId(id);
        } else {
            addChip(id, chipItem, true);
            updateChipGroupVisibility();
        }
    }

    private void selectModels(List<SelectionUIModel> models) {
        for (SelectionUIModel model : models) {
            long id = model.getId();
            if (!getAdapter().isSelected(id)) {
                getAdapter().selectId(id);
            } else {
                // Models restored after a reload get chips without the grow animation, and
                // visibility is updated once for the whole batch.
                addChip(id, model, false);
            }
        }
        updateChipGroupVisibility();
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    // Enter on an empty field just closes the keyboard; otherwise a newline is
                    // appended, which applyFilter later treats as a request to pick the first
                    // match.
                    if (searchField.length() <= 0 && getActivity() != null) {
                        GUIUtils.closeKeyboard(getActivity());
                        return true;
                    }
                    searchField.getText().append('\n');
                    return true;
                case KeyEvent.KEYCODE_DEL:
                    // Backspace on an empty field removes the most recent selection; the key
                    // counts as handled only if the adapter returned a real id rather than -1.
                    if (searchField.length() == 0 && getAdapter().hasSelection()) {
                        long deselectedId = getAdapter().removeLastSelected();
                        deselectItem(deselectedId);
                        searchField.getText().clear();
                        return deselectedId != -1;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    private void applyFilter(Editable text) {
        LogUtils.debug(logTag, "apply filter: " + text);
        String s = text.toString();
        String trimmed = s.trim();
        String query = "";
        String withoutCommas = trimmed.replaceAll(",", "");
        boolean isLineBreak = s.endsWith("\n");
        // A pick is requested when the trimmed text ends with a comma after at least one other
        // character, or the raw text ends with a newline. Example: "anna," or "bob\n" qualify,
        // while a lone "," or "anna" do not.
        boolean isCommaSeperated = (trimmed.length() >= 1 && ((trimmed.length() > 1 && trimmed.endsWith(",")) || isLineBreak));
        if (isCommaSeperated) {
            // try to get full match
            if (getAdapter().getItemCount() != 0) {
                // select the first selectable item that is not yet selected
                for (int i = 0; i < getAdapter().getItemCount(); ++i) {
                    long id = getAdapter().getItemId(i);
                    if (getAdapter().isSelectableId(id) && !getAdapter().isSelected(id)) {
                        getAdapter().selectId(id);
                        break;
                    }
                }
                // search string = ""
                text.clear();
            } else {
                // remove character to clean up the line break
                if (isLineBreak) {
                    // With no results the newline is removed again and a toast tells the user;
                    // this edit also restarts the debounce.
                    text.delete(text.length() - 1, text.length());
                    Toast.makeText(getContext(), R.string.no_results, Toast.LENGTH_SHORT).show();
                }
                query = withoutCommas;
            }
        } else {
            query = withoutCommas;
        }
        // Commas are stripped from the query, so "anna," searches for "anna".
        filterSelection(query);
        // Posted so focus returns to the search field after the list update.
        searchField.post(this::focusSearchField);
    }

    private void scrollChipsToEnd() {
        // Scrolls the chip row horizontally to the search container's right edge plus the end
        // padding.
        chipScrollView.smoothScrollTo(searchContainer.getRight() + chipScrollView.getPaddingEnd(), 0);
    }

    private void addChip(long id, ChipItem chipItem, boolean showAnimation) {
        Chip oldChip = chipsById.get(id);
        if (oldChip != null) {
            return;
        }

        // A maximum of -1 disables the subtitle update and the max-reached hook. Reaching exactly
        // the maximum, e.g. 3 of 3, sets maxReached and calls onMaxReached.
        if (getMaxItems() > -1) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ActionBarInterface) {
                ((ActionBarInterface) activity).onFragmentSubtitleChanged(this);
            }
            if (getAdapter().getSelectedIds().size() == getMaxItems()) {
                maxReached = true;
                onMaxReached();
            }
        }

        SCChip chip = new SCChip(getContext(), chipItem);
        chip.setOnCloseIconClickListener(v -> onChipCloseClicked(id, v));
        if (showAnimation) {
            // Grows the chip horizontally from zero width, anchored at its left edge, over 100 ms.
            ScaleAnimation anim = new ScaleAnimation(
                    0, 1f, 1f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0,
                    ScaleAnimation.RELATIVE_TO_SELF, 1
            );
            anim.setDuration(100);
            anim.setFillAfter(true);
            chip.startAnimation(anim);
        }
        // The view is added on a later frame, but the id is stored at once, so a repeat call
        // before then still returns early.
        chipGroup.post(() -> addChipView(chip));
        chipsById.put(id, chip);
    }

    private void deselectItem(long id) {
        if (getAdapter().isSelected(id)) {
            SelectionUIModel ui = getAdapter().findItem(id);
            getAdapter().unselectId(id);
            // a listed item is handled by the selection listener
            if (ui != null) {
                return;
            }
            // For an id not present in the current list, the apply state is refreshed here and the
            // chip removal below still runs.
            setApplyEnabled(isMinimumReached());
        }

        Chip chip = chipsById.get(id);
        if (chip == null) {
            return;
        }

        if (getMaxItems() > -1) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ActionBarInterface) {
                ((ActionBarInterface) activity).onFragmentSubtitleChanged(this);
            }
            // Removing any chip after the maximum was reached clears the flag and calls
            // onMaxReachedCleared once.
            if (maxReached) {
                maxReached = false;
                onMaxReachedCleared();
            }
        }

        chipsById.remove(id);
        // Shrinks the chip horizontally toward its left edge over 100 ms.
        ScaleAnimation anim = new ScaleAnimation(
                1, 0, 1, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0,
                ScaleAnimation.RELATIVE_TO_SELF, 1
        );
        anim.setDuration(100);
        anim.setFillAfter(true);
        chip.startAnimation(anim);
        chipGroup.removeView(chip);
        updateChipGroupVisibility();
    }

    private void setupRecycler() {
        recyclerView.setAdapter(getAdapter());
        if (getScrollListener() != null) {
            recyclerView.addOnScrollListener(getScrollListener());
        }
        // Each adapter update rebuilds chips for the selected models on the UI thread.
        getAdapter().setUpdatedListener(this::applySelectionOnUi);
        // The alphabet scroll bar is only shown when exactly one item type is listed; with several
        // mixed types it is hidden.
        if (getSelectedItems().size() == 1) {
            scrollBar.setRecyclerView(recyclerView);
            scrollBar.setVisibility(View.VISIBLE);
            scrollBar.setIndicator(new AlphabetIndicator(getContext()), true);
        } else {
            scrollBar.setVisibility(View.GONE);
        }
    }

    private void focusSearchField() {
        if (!searchField.hasFocus()) {
            searchField.requestFocus();
        }
    }

    private void onChipCloseClicked(long id, View v) {
        deselectItem(id);
    }

    @Override
    public void setBinding(ActionItemBadgeBinding binding) {
        this.badgeBinding = binding;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        int selectedUsersCount = getAdapter().getSelectedIds().size();
        // Example with a maximum of 5: 2 picks give "2/5", 5 picks give the max-reached text, and
        // no picks or a maximum of -1 give no subtitle.
        if (getMaxItems() > -1 && selectedUsersCount > 0) {
            if (getMaxItems() == selectedUsersCount) {
                return getString(R.string.max_users_reached);
            }
            return selectedUsersCount + "/" + getMaxItems();
        }
        return null;
    }
}
