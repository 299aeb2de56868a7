/*
 * Shows the broadcast lists in a swipe-to-refresh RecyclerView, with search filtering,
 * multi-select deletion and a floating button that opens the broadcast creation dialog. The
 * fragment observes the view model's broadcasts LiveData itself, and onChanged chooses between
 * filling the adapter, showing the empty-state image and text, and showing the refresh spinner.
 * Pull-to-refresh and each deletion start a one-shot LiveData from the view model. The observer on
 * that LiveData detaches once the resource stops loading and only stops the spinner or logs, so
 * items reach the adapter only through onChanged. The adapter that setupViews creates is shared by
 * the click handler, the action mode, the search filter and onChanged.
 */
package de.weldetia.zennolin.broadcasts.ui;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.activities.TopBarFABActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.BroadcastListAdapter;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.broadcasts.ui.create.CreateBroadcastDialog;
import de.weldetia.zennolin.chat.fragments.ChatFragmentLiveData;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.MainListMembersChat;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

public class BroadcastsFragment extends TopBarBaseFragment implements FloatingActionButtonInterface, ResourceActionBarInterface, Observer<Resource<List<BroadcastList>>> {
    /**
     * Assigned in onActivityCreated; reloadBroadcasts and deleteBroadcasts dereference it, so
     * neither may run before that.
     */
    private BroadcastsViewModel viewModel;
    /**
     * These views stay null until setupViews finds them, which is why the message and refresh
     * helpers check them before use.
     */
    private ImageView noResultsImage;
    private TextView noResultsText;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Built by setupActionMode only when both a host activity and the adapter exist; otherwise it
     * stays null and deleteBroadcasts skips finishing the action mode.
     */
    private MultiSelectActionModeHandler actionModeHandler;
    /**
     * Replaced each time the options menu is built, taken from the search item's action view.
     */
    @Nullable
    private SearchView searchView;
    /**
     * Created in setupViews; the click handler, setupActionMode, onSearchQueryChanged and
     * onChanged skip their work while it is null.
     */
    @Nullable
    private BroadcastListAdapter adapter;

    /**
     * Empty-state path used for a null resource and for a successful but empty list.
     */
    private void showNoBroadcasts() {
        stopRefreshing();
        showMessage(R.string.broadcasts_no_results);
    }

    private void showMessage(@StringRes int messageRes) {
        stopRefreshing();
        showMessage(getString(messageRes));
    }

    /**
     * Shows the empty-state image and text with the given message and ends the refresh spinner.
     */
    private void showMessage(String message) {
        stopRefreshing();
        if (noResultsImage != null) {
            noResultsImage.setVisibility(View.VISIBLE);
        }
        if (noResultsText != null) {
            noResultsText.setText(message);
            noResultsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the empty-state views stop taking layout space while the
     * list is shown.
     */
    private void hideMessage() {
        if (noResultsImage != null) {
            noResultsImage.setVisibility(View.GONE);
        }
        if (noResultsText != null) {
            noResultsText.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each BroadcastList in a MainListMembersChat in input order, one row per list; an empty
     * input yields an empty collection, and callers pass only non-null lists.
     */
    private Collection<ChatBaseUIModel> toChatModels(List<BroadcastList> broadcasts) {
        List<ChatBaseUIModel> chatModels = new ArrayList<>();
        for (BroadcastList bl : broadcasts) {
            chatModels.add(new MainListMembersChat(bl));
        }
        return chatModels;
    }

    private void stopRefreshing() {
        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
    }

    /**
     * Binds multi-select to the adapter and the host toolbar, using the notification context menu
     * for the selection actions. The host is cast to TopBarActivity, so this fragment expects such
     * a host. Chosen menu ids come back through onActionItemSelected.
     */
    private void setupActionMode() {
        if (getHostActivity() == null || adapter == null) return;
        TopBarActivity activity = (TopBarActivity) getHostActivity();
        actionModeHandler = new MultiSelectActionModeHandler(
                activity.getToolbar(),
                R.menu.menu_notification_context,
                adapter,
                this::onActionItemSelected);
    }

    /**
     * Only the delete action is handled: it passes the adapter's current selection to
     * confirmDelete, which asks before anything is removed.
     */
    private void onActionItemSelected(int selectionId) {
        if (selectionId == R.id.action_delete) {
            LogUtils.debug(BaseFragment.TAG, "DELETE");
            confirmDelete(adapter.getSelectedItems());
        }
    }

    /**
     * Pull-to-refresh handler: asks the view model for a new load and watches the returned
     * LiveData only until it emits a non-loading resource, then stops the spinner. It never
     * touches the adapter itself.
     */
    private void reloadBroadcasts(){
        LiveData<Resource<List<BroadcastList>>> liveData = viewModel.loadUserBroadcasts();
        liveData.observe(getViewLifecycleOwner(), new Observer<Resource<List<BroadcastList>>>() {
            @Override
            public void onChanged(Resource<List<BroadcastList>> resource) {
                // Loading emissions keep the observer attached; the first success or error ends
                // the refresh.
                if (resource.isLoading()) {
                    return;
                }
                // Removing the observer inside onChanged keeps each refresh from leaving a lasting
                // observer on the view lifecycle.
                liveData.removeObserver(this);
                stopRefreshing();
            }
        });
    }

    /**
     * Positive-button handler from confirmDelete: starts one delete request per selected item by
     * its id, each with its own observer. The action mode is finished right after the loop,
     * without waiting for any request, so it ends while the deletes may still be running.
     */
    private void deleteBroadcasts(Collection collectionItems, DialogInterface unusePleaseRemove, int whichButton) {
        // The raw Collection is iterated as ChatBaseUIModel; confirmDelete passes a Collection of
        // that type.
        for(Iterator<ChatBaseUIModel> iterator = collectionItems.iterator(); iterator.hasNext(); ) {
            ChatBaseUIModel item = iterator.next();
            LiveData<Resource<Boolean>> liveData = viewModel.deleteBroadcast(item.getId());
            liveData.observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
                @Override
                public void onChanged(Resource<Boolean> resource) {
                    // Success is logged before the loading check; an error skips the log and still
                    // detaches below, so failures are not reported here.
                    if (resource.isSuccess()) {
                        LogUtils.debug(BaseFragment.TAG, "Deleted successfully");
                    }
                    if (resource.isLoading()) {
                        return;
                    }
                    liveData.removeObserver(this);
                }
            });
        }
        if (actionModeHandler != null) actionModeHandler.finishActionMode();
    }

    @Override
    public int getTooltipRes() {
        return R.string.broadcast_create;
    }

    /**
     * Opens this fragment in TopBarFABActivity with the action bar interface and the
     * activity-level FloatingActionButtonInterface registered (not the fragment interface this
     * class implements, hence the full name), and clears the back stack on opening.
     */
    public static FragmentCreationBundle createFragmentBundle() {
        return new FragmentCreationBundle.Builder(BroadcastsFragment.class, TopBarFABActivity.class)
                .addClass(ActionBarInterface.class)
                .addClass(de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface.class)
                .setClearBackStack(true)
                .build();
    }

    /**
     * Finds the empty-state and refresh views, then creates the adapter with a click handler that
     * opens the tapped broadcast as a chat. Only after that does it set up the action mode,
     * because setupActionMode does nothing while the adapter is null.
     */
    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        noResultsImage = view.findViewById(R.id.iv_no_results);
        noResultsText = view.findViewById(R.id.tv_no_results);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        // The spinner colour follows the theme's progressbarTint attribute.
        swipeRefresh.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        swipeRefresh.setOnRefreshListener(() -> reloadBroadcasts());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new BroadcastListAdapter(new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(View v, int position, int id) {
                if (adapter == null) {
                    LogUtils.error(BaseFragment.TAG, "BroadcastListAdapter is null, return.");
                    return;
                }
                // The item is looked up by the id argument, not by the adapter position.
                ChatBaseUIModel chat = adapter.getItem(id);
                if (chat == null) {
                    LogUtils.error(BaseFragment.TAG, "Chat is null, return.");
                    return;
                }
                TopBarActivity activity = (TopBarActivity) getHostActivity();
                if (activity == null) {
                    LogUtils.error(BaseFragment.TAG, "Activity is null, return.");
                    return;
                }
                // Opens a LiveData-backed chat screen of type BROADCAST for the tapped list's id
                // in the host activity.
                activity.startWithBundle(ChatFragmentLiveData.createLiveDataBundle(ChatType.BROADCAST, chat.getId()));
            }
            // Long clicks and item actions do nothing in this handler.
            @Override
            public void onItemLongClick(View v, int position, int id) {}
            @Override
            public void onItemAction(View v, int position, int id) {}
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), true));
        setupActionMode();
    }

    /**
     * After the base class has handled the menu, inflates the main menu and wires its search item;
     * setupSearch expects menu_main to contain action_search, since findItem returns null for a
     * missing id.
     */
    @Override
    protected void clearOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.clearOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_main, menu);
        setupSearch(menu);
    }

    private void setupSearch(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets the SearchView run its default submit handling;
                    // filtering already happens on each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    onSearchQueryChanged(newText);
                    return false;
                }
            });
        }
    }

    /**
     * Filters the adapter's rows by the typed text; text typed before the adapter exists is
     * ignored.
     */
    protected void onSearchQueryChanged(String newText) {
        if (adapter != null) adapter.filter(newText);
    }

    /**
     * Floating button action: starts CreateBroadcastDialog for a result with request code 500,
     * tagged with this fragment's class and tag. The dialog's Builder puts the user selection step
     * in as the first fragment.
     */
    @Override
    public void attachView(View view) {
        CreateBroadcastDialog.Builder builder = new CreateBroadcastDialog.Builder((BaseActivity) getHostActivity(), 500);
        builder.startWithTag(BroadcastsFragment.class, getFragmentTag());
    }

    @Override
    public int getTitleRes() {
        return R.string.broadcast_lists;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscription is bound to the view lifecycle owner, so it is removed when the
        // fragment's view is destroyed.
        viewModel = BroadcastsViewModel.forFragment(this);
        viewModel.getBroadcasts().observe(getViewLifecycleOwner(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broadcasts, container, false);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_add_white_24px;
    }

    /**
     * Main render step. A null resource shows the empty message. On success the adapter is filled
     * from the list; an empty list then shows the empty message and a non-empty one hides it. On
     * error, a cached list carried in the resource is shown instead, and only when there is none
     * does the error message appear. For example, an error carrying two lists gives two rows and a
     * warning log, while an error with an empty list shows getMessage(). Loading hides the message
     * and shows the spinner.
     */
    @Override
    public void onChanged(Resource<List<BroadcastList>> resource) {
        if (resource == null) {
            showNoBroadcasts();
            return;
        }
        if (resource.isSuccess()) {
            // A success without a value, or one that arrives before setupViews has created the
            // adapter, changes nothing and leaves the spinner as it is.
            if (resource.getValue() == null || adapter == null) {
                return;
            }
            adapter.replaceItems(toChatModels(resource.getValue()));
            if (!resource.getValue().isEmpty()) {
                hideMessage();
                stopRefreshing();
            } else {
                showNoBroadcasts();
            }
        } else if (resource.isError()) {
            if (resource.getValue() != null && !resource.getValue().isEmpty() && adapter != null) {
                adapter.replaceItems(toChatModels(resource.getValue()));
                LogUtils.warn(BaseFragment.TAG, "Couldn't load broadcasts. Show last broadcasts from DB.");
                stopRefreshing();
                hideMessage();
                return;
            } else {
                showMessage(resource.getMessage());
            }
        } else if (resource.isLoading()) {
            showLoading();
        }
    }

    /**
     * Asks for confirmation with a title and message from plural resources, chosen by selection
     * size; in English, 1 picks the singular form and 3 the plural. Nothing is shown for an empty
     * selection or when the fragment has no context. Cancel only dismisses the dialog; Delete
     * hands the same collection to deleteBroadcasts.
     */
    private void confirmDelete(@Nonnull Collection<ChatBaseUIModel> broadcasts) {
        Context context = getContext();
        if (context == null || broadcasts.isEmpty()) return;
        AlertDialog.Builder dlg = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle());
        dlg.setTitle(context.getResources().getQuantityString(R.plurals.delete_broadcasts_title, broadcasts.size()));
        dlg.setMessage(context.getResources().getQuantityString(R.plurals.delete_broadcasts_intro, broadcasts.size()));
        dlg.setPositiveButton(R.string.delete, (dialog, which) -> deleteBroadcasts(broadcasts, dialog, which));
        dlg.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        dlg.show();
    }

    /**
     * Hides the empty state while the spinner runs, so the message and spinner are not shown
     * together.
     */
    private void showLoading() {
        hideMessage();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public ColorStateList getBackgroundTint(Context context) {
        return FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context);
    }

    @Override
    public int getOffset() {
        // Gives an offset of 0 when the company broadcast permission check returns ALLOWED, and 8
        // for any other result.
        return CompanyPermissionUtils.getBroadcastPermission() == CompanyPermissionUtils.Result.ALLOWED ? 0 : 8;
    }

    /**
     * Model of the fragment_broadcasts binding: the visibility of the empty-state image and text.
     */
    public static class UIModel extends BaseObservable {
        private final int emptyVisibility = View.GONE;

        /**
         * Readable from the layout through data binding; the backing field is final, so no change
         * is ever notified.
         */
        @Bindable
        public int getEmptyVisibility() {
            return emptyVisibility;
        }
    }
}
