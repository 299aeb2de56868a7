/*
 * Shows a recipient picker as a full-screen dialog and reports the chosen ids back to the host
 * activity. The nested Builder packs the enabled selection kinds, preselected ids, excluded users,
 * the limit, the title, the options and the encryption filters into creation arguments.
 * readArguments unpacks these into the fields and the adapter's selection limit, and initViews
 * wires pull-to-refresh and restores the preselection. loadUserLoader reads the fields that
 * readArguments fills, so it gives correct results only after the arguments are read. onApply
 * groups the adapter's selected ids by selection kind into an Intent, passes it through the
 * onBeforeResult hook, and delivers it through FullScreenDialogInterface.
 */
package de.weldetia.zennolin.selection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;
import com.google.errorprone.annotations.ForOverride;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.paging.AvailableInvitesPagedListLoader;
import de.weldetia.zennolin.customs.paging.BaseUserPagedListLoader;
import de.weldetia.zennolin.customs.paging.PagedListLoader;
import de.weldetia.zennolin.customs.paging.UsersListingPagedListLoader;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.filter.model.UserFilterType;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.selection.model.SelectionItem;
import de.weldetia.zennolin.selection.model.SelectionUIModel;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * UI-Klasse für den Picker zum auswählen der Empfänger
 */
public class SCPickerFragment extends BaseSCPickerFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = SCPickerFragment.class.getSimpleName();
    /**
     * Read from "key_id" with -1 as the default, and handed to whichever user loader builder
     * loadUserLoader creates.
     */
    private long pickerId;
    /**
     * Replaced by the list from the arguments when one is present. Outside POLLS, loadUserLoader
     * appends the current account's id to this list before it passes the list to the listing
     * loader.
     */
    private List<Long> excludedUserIds = new ArrayList<>();
    /**
     * Preselected raw ids. Stays null when the arguments carry no "key_selection" wrapper. When it
     * is non-empty, it lowers getMinItemCount to 0 and is restored in initViews.
     */
    private List<Long> selectedIds;
    /**
     * The selection kinds enabled for this picker, parsed from their keys and filtered through
     * acceptItem. hasSelectionType and getTitleRes test this set.
     */
    private Set<SelectionItem> selectedItems2 = new HashSet<>();
    @StringRes
    private int titleRes = -1;
    private int maxSelection = -1;
    private int loaderOptions = 0;

    /**
     * Turns loaded users into selection UI models with uiConfig, so the encryption restrictions
     * apply to each row. Any element that is not a User makes toArray throw ArrayStoreException.
     */
    private Collection createUserModel(@NonNull Collection users) {
        return SelectionUIModel.createUserSelectionsWithConfig(false, (User[]) users.toArray(new User[0]), uiConfig);
    }

    @Override
    public void onRefresh() {
        refreshSelection();
    }

    /**
     * Hook that filters the kinds parsed in readArguments. By default it keeps every key that
     * resolves to a SelectionItem.
     */
    protected boolean acceptItem(@NonNull SelectionItem item) {
        return true;
    }

    /**
     * Sends a null result, the same as an apply with nothing selected. Does nothing when there is
     * no host activity, and the cast throws if the host does not implement
     * FullScreenDialogInterface.
     */
    public void closeDialog() {
        FullScreenDialogInterface act;
        if ((act = (FullScreenDialogInterface) getHostActivity()) == null) {
            return;
        }
        act.onDialogResult(null);
    }

    protected int getLoaderOptions() {
        return loaderOptions;
    }

    /**
     * Called last in readArguments, after every field, uiConfig and the adapter limit are set.
     */
    @ForOverride
    protected void onSelectionInitialized() {

    }

    /**
     * Subclasses may amend the Intent or answer later. Calling the listener with true delivers the
     * result, and calling it with false drops it. The default delivers at once.
     */
    @ForOverride
    protected void onBeforeResult(Intent result, PreResultListener listener) {
        listener.onResult(true);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        // byKey returns null for a missing or unknown key, so later code treats selectionType as
        // optional.
        selectionType = UserSelectionType.byKey(arguments.getString("key_user_selection_type"));
        pickerId = arguments.getLong("key_id", -1L);
        titleRes = arguments.getInt("key_title", -1);
        maxSelection = arguments.getInt("key_max", -1);
        loaderOptions = arguments.getInt("key_options", 0);
        if (arguments.containsKey("key_selection_item")) {
            FragmentCreationBundle.ListWrapper wrapper = arguments.getParcelable("key_selection_item");
            if (wrapper != null) {
                for (String key : (List<String>) wrapper.getList()) {
                    // Unknown keys resolve to null and are skipped rather than failing.
                    SelectionItem item = SelectionItem.byKey(key);
                    if (item != null && acceptItem(item)) {
                        selectedItems2.add(item);
                    }
                }
            }
        }
        if (arguments.containsKey("key_selection")) {
            FragmentCreationBundle.ListWrapper wrapper = arguments.getParcelable("key_selection");
            if (wrapper != null) {
                selectedIds = (List<Long>) wrapper.getList();
            }
        }
        if (arguments.containsKey("key_excluded_user_ids")) {
            FragmentCreationBundle.ListWrapper wrapper = arguments.getParcelable("key_excluded_user_ids");
            if (wrapper != null) {
                excludedUserIds = (List<Long>) wrapper.getList();
            }
        }
        // Both flags default to false when absent and go to uiConfig as they are, even if both are
        // true.
        boolean encryptedOnly = false;
        boolean unencryptedOnly = false;
        if (arguments.containsKey("key_only_encrypted_targets")) {
            encryptedOnly = arguments.getBoolean("key_only_encrypted_targets");
        }
        if (arguments.containsKey("key_only_unencrypted_targets")) {
            unencryptedOnly = arguments.getBoolean("key_only_unencrypted_targets");
        }
        uiConfig = new SelectionUIModel.SelectionUIConfig(encryptedOnly, unencryptedOnly);
        // The adapter limit comes straight from "key_max", with -1 when the key is absent.
        getAdapter().setSelectionLimit(maxSelection);
        onSelectionInitialized();
    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context context) {
        super.initViews(v, context);

        (swipeRefreshLayout = v.findViewById(R.id.swipeRefresh))
                .setColorSchemeColors(ResourceUtils.getColorFromAttr(context, R.attr.progressbarTint));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Raw ids carry no kind, so they are restored only when exactly one kind is enabled. Each
        // id is mapped through that kind's transformID, and Lists.transform gives a lazy view
        // rather than a copy.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            if (getSelectedItems().size() == 1) {
                SelectionItem item = selectedItems2.iterator().next();
                getAdapter().setSelectedIds(Lists.transform(selectedIds, item::transformID));
            }
        }
    }

    @Override
    public void onApply() {
        FullScreenDialogInterface act;
        if ((act = (FullScreenDialogInterface) getHostActivity()) == null) {
            return;
        }

        // Selected ids grouped by the selection kind they belong to.
        Map<SelectionItem, Set<Long>> selectedMap = getAdapter().getSelectedIdsMap();
        GUIUtils.hideKeyboard(getHostActivity());
        // An empty map reports null, just as closeDialog does.
        if (selectedMap.isEmpty()) {
            act.onDialogResult(null);
        } else {
            Intent res = new Intent();
            res.putExtra("key_picker_message", messageText);
            // Each kind becomes its own extra under its key, holding a long array, and kinds with
            // an empty set are left out. For example, {USER: {5, 7}, CHANNEL: {}} yields a single
            // extra under USER's key with the two ids, in set iteration order.
            for (SelectionItem key : selectedMap.keySet()) {
                Set<Long> selection = selectedMap.get(key);
                if (selection != null && !selection.isEmpty()) {
                    res.putExtra(key.getKey(), Longs.toArray(selection));
                }
            }

            // The host only receives the Intent if the hook answers true.
            onBeforeResult(res, (result) -> {
                if (result) {
                    act.onDialogResult(res);
                }
            });
        }
    }

    @Override
    public int getTitleRes() {
        // Precedence is the explicit title, then the title of the single enabled kind's type, then
        // R.string.invite. For example, withChannel plus withConversation enables two kinds and
        // gives R.string.invite.
        if (titleRes != -1) {
            return titleRes;
        }
        if (getSelectedItems().size() != 1 || selectionType == null) {
            return R.string.invite;
        } else {
            return selectionType.getTitleRes();
        }
    }

    @Override
    protected int getMaxItems() {
        return maxSelection;
    }

    /**
     * Stops the pull-to-refresh spinner. This relies on swipeRefreshLayout having been set in
     * initViews.
     */
    @Override
    protected void onSelectionCleared() {
        super.onSelectionCleared();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getMinItemCount() {
        // With a preselection the minimum is 0, and otherwise at least one item is required.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Explains why an item cannot be picked. Chat and user rows report their own encryption, and
     * any other model counts as unencrypted, so it gets the unencrypted texts.
     */
    @Override
    protected void onUnsupportedClick(SelectionUIModel item) {
        super.onUnsupportedClick(item);
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        boolean encrypted = false;
        if (item instanceof SelectionUIModel.ChatSelection) {
            encrypted = ((SelectionUIModel.ChatSelection) item).isChatEncrypted();
        } else if (item instanceof SelectionUIModel.UserSelection) {
            encrypted = ((SelectionUIModel.UserSelection) item).isEncryptedUser();
        }

        int titleRes = encrypted
                ? R.string.error_encrypted_chat_not_supported_title
                : R.string.error_unencrypted_chat_not_supported_title;

        int textRes = encrypted
                ? R.string.error_encrypted_chat_not_supported_body
                : R.string.error_unencrypted_chat_not_supported_body;

        (new AlertDialog.Builder(ctx, ThemeUtils.getDialogTheme()))
                .setTitle(titleRes)
                .setMessage(textRes)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    protected Collection<SelectionItem> getSelectedItems() {
        return selectedItems2;
    }

    @Override
    protected void loadUserLoader() {
        BaseUserPagedListLoader.Builder loader = null;
        // A loader is built only when the USER kind is enabled. Otherwise pagedLoader becomes
        // null.
        if (hasSelectionType(SelectionItem.USER)) {

            // The invite path uses neither the exclusion list nor createUserModel, so uiConfig is
            // not applied to its rows here.
            if (selectionType == UserSelectionType.CHANNEL_INVITE) {
                loader = new AvailableInvitesPagedListLoader.Builder(pickerId);
            } else {
                UsersListingPagedListLoader.Builder sloader = new UsersListingPagedListLoader.Builder(pickerId)
                        .setIncludeInactive(false)
                        .setAdapterModels(this::createUserModel);

                loader = sloader;
                // the current account is excluded unless poll participants are picked
                if (selectionType != UserSelectionType.POLLS) {
                    excludedUserIds.add(Settings.getInstance().getUserSettings().getUserId());
                }
                // Outside POLLS the list always holds at least the current account id by this
                // point, so only POLLS pickers with no excluded ids skip this call.
                if (!excludedUserIds.isEmpty()) {
                    sloader.setExcludeIds(excludedUserIds);
                }
            }

            ((BaseUserPagedListLoader.Builder) loader.setSearchQuery(getSearchQuery())
                    .setSorting(Settings.getInstance().getAccountSettings().getSortBy(),
                            Settings.getInstance().getUISettings().getSortOrder())
                    .setAdapter(getAdapter()))
                    .setStatusListener(new PagedListLoader.OnLoadStatusListener<User>() {
                        @Override
                        public void onLoadStart() {
                            setProgressVisible(true);
                        }

                        @Override
                        public void onLoadFinished(Collection<User> data) {
                            // On success the loaded users are cached, the current search filter is
                            // reapplied to the refreshed adapter, and then USER is passed to
                            // removeSelectionType.
                            setProgressVisible(false);
                            UserDataManager.getInstance().updateUsers(data);
                            getAdapter().filter(getSearchQuery());
                            removeSelectionType(SelectionItem.USER);
                        }

                        @Override
                        public void onLoadError(de.weldetia.zennolin_api.model.connection.Error error) {
                            // Progress is hidden before the host check, so the indicator is
                            // cleared even when the fragment is detached.
                            setProgressVisible(false);
                            if (getHostActivity() == null) {
                                return;
                            }
                            GUIUtils.showErrorToast(getHostActivity(), error, 1);
                        }
                    });
        }

        pagedLoader = loader == null ? null : loader.build();
    }

    @Override
    protected boolean hasSelectionType(SelectionItem type) {
        // Membership in the kinds parsed by readArguments.
        return getSelectedItems().contains(type);
    }

    @Override
    public UserFilterType getFilterType() {
        // Falls back to CONTACTS when the arguments named no known selection type.
        return selectionType == null ? UserFilterType.CONTACTS : selectionType.getFilterType();
    }

    /**
     * Answer for onBeforeResult: true lets onApply deliver the Intent, and false discards it.
     */
    public interface PreResultListener {
        void onResult(boolean hasChanges);
    }

    /**
     * Selection kinds and preselected ids are collected here and written only in build(), while
     * every other setting is put into the bundle immediately.
     */
    public static class Builder extends FragmentCreationBundle.Builder {
        private Set<String> selectionItemKeys = new HashSet<>();
        private List<Long> selectionIds = new ArrayList<>();

        public Builder() {
            this(FullscreenTopbarDialog.class);
            addClass(FullScreenDialogInterface.class);
        }

        public Builder(Class<? extends Activity> activityClass) {
            this(SCPickerFragment.class, activityClass);
        }

        public Builder(Class<? extends Fragment> fragmentClass, Class<? extends Activity> activityClass) {
            super(fragmentClass, activityClass);
        }

        @Override
        public FragmentCreationBundle build() {
            // A set holds the kinds, so calling withChannel twice still yields one key. It is
            // converted to a list because the bundle stores lists.
            putList("key_selection_item", new ArrayList<>(selectionItemKeys), String.class);
            putList("key_selection", selectionIds, Long.class);
            return super.build();
        }

        public Builder withChannel() {
            selectionItemKeys.add(SelectionItem.CHANNEL.getKey());
            return this;
        }

        public Builder withConversation() {
            selectionItemKeys.add(SelectionItem.CONVERSATION.getKey());
            return this;
        }

        /**
         * A null list is ignored, and repeated calls accumulate ids.
         */
        public Builder withSelection(List<Long> selection) {
            if (selection == null) return this;
            selectionIds.addAll(selection);
            return this;
        }

        /**
         * Enables the USER kind as well as setting the type. The type must not be null, because
         * getKey is called on it.
         */
        public Builder withUserSelectionType(UserSelectionType type) {
            selectionItemKeys.add(SelectionItem.USER.getKey());
            return (Builder) putString("key_user_selection_type", type.getKey());
        }

        public Builder onlyEncrypted() {
            return (Builder) putBoolean("key_only_encrypted_targets", true);
        }

        public Builder onlyUnencrypted() {
            return (Builder) putBoolean("key_only_unencrypted_targets", true);
        }

        public Builder excludeUserIds(List<Long> ids) {
            return (Builder) putList("key_excluded_user_ids", ids, Long.class);
        }

        public Builder withId(long id) {
            return (Builder) putLong("key_id", id);
        }

        public Builder withMaxSelection(int max) {
            return (Builder) putInt("key_max", max);
        }

        public Builder withTitle(@StringRes int titleRes) {
            return (Builder) putInt("key_title", titleRes);
        }

        /** Options the user list is loaded with, as flags. */
        public Builder setOptions(int options) {
            return (Builder) putInt("key_options", options);
        }
    }
}
