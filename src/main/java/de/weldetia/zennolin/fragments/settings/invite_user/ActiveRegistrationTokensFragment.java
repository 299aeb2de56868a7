/*
 * Lists the current company's registration tokens in a swipe-to-refresh list and lets the user
 * copy, inspect, delete or create them. Loading starts once after the view is inflated and again
 * on each pull. The connection reply is posted to the UI thread, fills the adapter and records a
 * per-id model used by the info screen. Deleting goes through a confirmation dialog, removes the
 * row on a positive status and shows a placeholder when the list becomes empty. The floating
 * button opens a fullscreen dialog whose result reloads the list.
 */
package de.weldetia.zennolin.fragments.settings.invite_user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.PlaceholderInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.PlaceholderHelper;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.ui_models.UIRegistrationTokenModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.user.RegistrationToken;
import de.weldetia.zennolin_api.params.user.DeleteRegisterLinkData;
import de.weldetia.zennolin_api.params.user.ListRegisterLinkData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveRegistrationTokensFragment extends TopBarBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ResourceActionBarInterface, PlaceholderInterface {

    private TextView emptyStateText;
    private ImageView emptyStateImage;
    private SwipeRefreshLayout swipeRefresh;
    private ConstraintLayout container;

    private RecyclerView recyclerView;

    private ActiveRegistrationTokensAdapter adapter;

    /**
     * Holds info-screen models keyed by token id, added or overwritten on each load. An id not
     * present here makes onShowInfo do nothing.
     */
    private Map<Long, UIRegistrationTokenModel> tokenModels = new HashMap<>();
    /**
     * Receives the adapter's row menu actions. Delete only asks for confirmation here; the request
     * itself is sent from the dialog.
     */
    private OnPopupMenuItemSelectedListener popupListener = new OnPopupMenuItemSelectedListener() {
        @Override
        public void onCopy(String text) {
            ComponentUtils.copyToClipboard(text, R.string.register_token_clipboard);
        }

        @Override
        public void onDelete(long tokenId) {
            confirmDeleteToken(tokenId);
        }

        @Override
        public void onShowInfo(long tokenId) {
            UIRegistrationTokenModel uiInfo = tokenModels.get(tokenId);
            if (uiInfo != null) {
                openFragmentFromBundle(RegisterTokenInfoFragment.createFragmentBundle(uiInfo), true);
            }
        }
    };

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.active_registration_tokens;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created in onCreate, before any view exists, so onViewInflated can attach
        // the same adapter each time the view is rebuilt.
        adapter = new ActiveRegistrationTokensAdapter(popupListener);
    }

    /**
     * Listing callbacks may run off the UI thread, so adapter changes are posted to the host
     * activity.
     */
    private void showTokenList(List<RegistrationToken> tokens) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onTokensLoaded(tokens));
    }

    public static FragmentCreationBundle createFragmentBundle() {
        return new FragmentCreationBundle.Builder(ActiveRegistrationTokensFragment.class, TopBarActivity.class)
                .addClass(ActionBarInterface.class).build();
    }

    /**
     * The fallback listener receives a fragment, casts it to this class and reloads its tokens, so
     * a newly generated token appears in the list.
     */
    private void openGenerateTokenDialog() {
        new FullscreenTopbarDialog.Builder((TopBarActivity) getHostActivity(), 2701)
                .setFragmentBundle(GenerateRegistrationTokenFragmentNew.createFragmentBundle())
                .setFallbackResultListener(((fragment, intent, bundle) -> {
                    ((ActiveRegistrationTokensFragment) fragment).loadTokens();
                }))
                .startWithTag(ActiveRegistrationTokensFragment.class, getTag());
    }

    /**
     * Also stops the spinner, so a failed load does not leave the refresh indicator running.
     */
    private void showLoadError() {
        setMessage(R.string.error_occurred_reload_data);
        swipeRefresh.setRefreshing(false);
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A status above zero counts as deleted: the row is looked up by id and removed. Zero or a
     * negative status shows a generic error and leaves the list as it is. Either way the
     * empty-state placeholder is re-evaluated.
     */
    private void handleDeleteResult(long tokenId, long status) {
        if (status > 0) {
            ActiveRegistrationTokensAdapter.TokenListViewModel viewModel = adapter.findItem(tokenId);
            adapter.removeItem(viewModel);
            Toast.makeText(getContext(), R.string.registration_key_deleted, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }
        updateEmptyState();
    }

    /**
     * Without a context, for example when detached, no dialog is shown and nothing is deleted. Yes
     * sends the delete and closes the dialog; No only closes it.
     */
    private void confirmDeleteToken(long tokenId) {
        if (getContext() != null) {
            AlertDialog dialog = new AlertDialog.Builder(getContext(), ThemeUtils.getDialogTheme()).setTitle(R.string.warning)
                    .setMessage(R.string.warning_delete_registration_token)
                    .setPositiveButton(R.string.yes, (dialogInterface, i) ->
                            onDeleteConfirmed(tokenId, dialogInterface, i)).setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss()).create();
            dialog.show();
        }
    }

    /**
     * Without a current company no request is made and the load error is shown at once, which also
     * ends the refresh spinner.
     */
    private void loadTokens() {
        if (CompanyDataManager.INSTANCE.getCurrentCompany() != null) {
            long companyId = CompanyDataManager.INSTANCE.getCurrentCompany().getId();
            ListRegisterLinkData fields = new ListRegisterLinkData(companyId);
            getConnectionManager().getUserConn().listRegisterLinks(fields, (tokens) -> {
                showTokenList(tokens);
            }, (error) -> {
                onLoadError(error);
            });

        } else {
            showLoadError();
        }
    }

    /**
     * Runs after every load and every delete result, so the placeholder tracks the adapter's row
     * count.
     */
    private void updateEmptyState() {
        if (adapter.isEmpty()) {
            setMessage(R.string.currently_no_registration_tokens);
        } else {
            restoreDefaults();
        }
    }

    private void deleteToken(long tokenId) {
        DeleteRegisterLinkData params = new DeleteRegisterLinkData(tokenId);
        getConnectionManager().getUserConn().deleteRegisterLink(params, (status) -> {
            onDeleteResponse(tokenId, status);
        }, (error) -> {
            onDeleteError(error);
        });
    }

    /**
     * Replaces all rows with the fresh list rather than merging, then ends the spinner. The model
     * map is filled after the empty-state check, which does not depend on it.
     */
    private void applyTokens(List<RegistrationToken> tokens) {
        adapter.replaceItems(ActiveRegistrationTokensAdapter.TokenListViewModel.fromTokens(tokens, getContext()));
        swipeRefresh.setRefreshing(false);

        updateEmptyState();

        for (RegistrationToken token : tokens) {
            tokenModels.put(token.getId(), new UIRegistrationTokenModel(token));
        }
    }

    /**
     * The delete request goes out before the dialog closes. Its result arrives later through
     * onDeleteResponse or onDeleteError.
     */
    private void onDeleteConfirmed(long tokenId, DialogInterface dialogInterface, int i) {
        deleteToken(tokenId);
        dialogInterface.dismiss();
    }

    /**
     * Nothing is restored here; the list is reloaded whenever the view is inflated.
     */
    @Override
    protected void restoreInstanceState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onViewInflated(@NonNull View view, @NonNull Context context) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        container = view.findViewById(R.id.container);
        recyclerView = view.findViewById(R.id.recycler);
        emptyStateText = view.findViewById(R.id.tv_no_results);
        emptyStateImage = view.findViewById(R.id.iv_no_results);
        FloatingActionButton fab = view.findViewById(R.id.fab);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(ResourceUtils.getColorFromAttr(context, R.attr.progressbarTint));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Every row gets the same full-width divider. getDivider returns null until loadDrawables
        // has run.
        recyclerView.addItemDecoration(new MultiDividerItemDecoration(context, new MultiDividerItemDecoration.MultiDividerInterface() {
            Drawable itemDrawable;

            @Override
            @Nullable
            public Drawable getDivider(int index, int orientation) {
                return itemDrawable;
            }

            @Override
            public void loadDrawables(Context context) {
                itemDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_full);
            }
        }));

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner.
        swipeRefresh.post(() -> {
            startRefreshing();
        });
        fab.setOnClickListener(this::onFabClick);
    }

    @Override
    public void onRefresh() {
        // Called by the pull gesture and by startRefreshing. The spinner is stopped later in
        // applyTokens or showLoadError.
        loadTokens();
    }

    @Override
    public void refreshLayout() {
        PlaceholderHelper.showPlaceholder(this);
    }

    private void onDeleteResponse(long tokenId, long status) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onTokenDeleted(tokenId, status));
    }

    /**
     * A delete error only shows its message as a toast; the row and the placeholder stay
     * unchanged.
     */
    private void onDeleteError(Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> showErrorMessage(error));
    }

    /**
     * The error details are not shown; the placeholder gets a generic reload message instead.
     */
    private void onLoadError(Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> showLoadError());
    }

    private void onTokenDeleted(long tokenId, long status) {
        handleDeleteResult(tokenId, status);
    }

    private void onTokensLoaded(List<RegistrationToken> tokens) {
        applyTokens(tokens);
    }

    private void showErrorMessage(Error error) {
        showToast(error.getMessage());
    }

    @Override
    public int getSwipeRefreshId() {
        return R.id.swipe_refresh;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_placeholder_reg_keys;
    }

    @Override
    public TextView getTextView() {
        return emptyStateText;
    }

    @Override
    public ImageView getImageView() {
        return emptyStateImage;
    }

    @Override
    public void setMessage(String message) {
        PlaceholderHelper.setPlaceholderText(this, message);
    }

    @Override
    public void setMessage(int stringRes) {
        PlaceholderHelper.setPlaceholderText(this, stringRes);
    }

    @Override
    public void restoreDefaults() {
        PlaceholderHelper.hidePlaceholder(this);
    }

    /**
     * Sets the spinner first because onRefresh only loads. The pull gesture sets the spinner by
     * itself.
     */
    private void startRefreshing() {
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    private void onFabClick(View view) {
        openGenerateTokenDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's default theme applied through a context wrapper.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getHostActivity(), getDefaultTheme().getThemeResId()));
        return themedInflater.inflate(R.layout.fragment_active_registration_tokens, container, false);
    }

    /**
     * Implemented by the listener handed to the adapter. Copy passes the text to copy; the other
     * two actions pass the token id.
     */
    public interface OnPopupMenuItemSelectedListener {
        void onCopy(String text);

        void onDelete(long tokenId);

        void onShowInfo(long tokenId);
    }
}
