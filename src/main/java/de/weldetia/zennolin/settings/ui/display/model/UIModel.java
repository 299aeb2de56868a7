/*
 * Backs the display settings screen: each bindable getter reads a current value from account, UI
 * or theme settings and returns its string resource, and each show*Dialog method lists an enum's
 * values in a single-choice dialog. Picking an item stores the value, dismisses the dialog and
 * raises the matching property id so the binding re-reads the getter. Sort-by and display-order
 * choices are also sent through the account connection; on failure the value held when the dialog
 * opened is restored on the UI thread and an error toast is shown. Guava @Subscribe handlers
 * refresh those two labels when the settings change elsewhere.
 */
package de.weldetia.zennolin.settings.ui.display.model;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.StringResListAdapter;
import de.weldetia.zennolin.model.enums.ChatBadgeSource;
import de.weldetia.zennolin.model.enums.DisplayOrder;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ThemeSettings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.params.account.UserDisplayData;
import de.weldetia.zennolin_api.params.account.UserSortingData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import org.jetbrains.annotations.NotNull;

public class UIModel extends BaseObservable implements UserActions {

    public static final String logTag = "UIModel";

    /**
     * The three settings objects are taken from the Settings singleton once, when the model is
     * constructed, and shared by all getters and dialogs.
     */
    private AccountSettings accountSettings = Settings.getInstance().getAccountSettings();
    private UISettings uiSettings = Settings.getInstance().getUISettings();
    private ThemeSettings themeSettings = Settings.getInstance().getThemeSettings();

    /**
     * Backed by the search-highlight flag in UISettings, the same flag setChatBadgeEnabled writes.
     */
    @Bindable
    public boolean getChatBadgeEnabled() {
        return uiSettings.isSearchHighlightFound();
    }

    @Bindable
    @StringRes
    public int getDarkThemeValue() { return themeSettings.getDarkModeState().getStringRes(); }

    @Bindable
    @StringRes
    public int getDisplayOrderValue() {
        return accountSettings.getDisplayOrder().getStringRes();
    }

    @Bindable
    @StringRes
    public int getBadgeSourceValue() {
        return uiSettings.getChatBadgeSource().getStringRes();
    }

    @Bindable
    @StringRes
    public int getSortOrderValue() {
        return uiSettings.getSortOrder().getStringRes();
    }

    @Bindable
    @StringRes
    public int getSortByValue() {
        return accountSettings.getSortBy().getStringRes();
    }

    @Subscribe
    public void onDisplayOrderChanged(@NonNull AccountSettings.DisplayOrderChangedEvent event) {
        LogUtils.debug(logTag, "onDisplayOrderChanged");
        // 136 is the id raised for display order everywhere in this class; it must match the id
        // bound to getDisplayOrderValue.
        notifyPropertyChanged(136);
    }

    @Subscribe
    public void onSortByChanged(@NonNull AccountSettings.SortByChangedEvent event) {
        LogUtils.debug(logTag, "onSortByChanged");
        // 452 is the id this class raises after every sort-by change, including the local choice
        // and the rollback on failure.
        notifyPropertyChanged(452);
    }

    public void setChatBadgeEnabled(boolean isEnabled) {
        // Stores the flag directly; no property change is raised here.
        uiSettings.setSearchHighlightFound(isEnabled);
    }

    private void onSortByUpdateFailed(SortBy sortBy, Context context) {
        // Restores the value captured when the dialog opened, then raises 452 again so the label
        // shows it. Example: stored A, user picks B, the request fails: the setting goes back to A
        // and the toast appears.
        accountSettings.setSortBy(sortBy);
        notifyPropertyChanged(452);
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private void onSortByRequestError(SortBy sortBy, Context context, de.weldetia.zennolin_api.model.connection.Error error) {
        // The rollback is posted through GUIUtils.runOnUiThread, so the binding update and the
        // Toast run on the UI thread whatever thread delivers the error.
        GUIUtils.runOnUiThread(() -> onSortByUpdateFailed(sortBy, context));
    }

    /**
     * sortBy is the value from when the dialog opened, kept only for rollback; the chosen value
     * comes from adapter position i.
     */
    private void onSortBySelected(final StringResListAdapter adapter, final AlertDialog dialog, final SortBy sortBy, final Context context, int i) {
        SortBy newSortBy = (SortBy) adapter.getItem(i);
        UserSortingData usData;

        if (newSortBy == null) {
            LogUtils.warn(logTag, "sort by selection is null");
            return;
        }
        // The local setting and the label change before the request is sent, so the UI shows the
        // new choice at once and only a failure reverts it.
        accountSettings.setSortBy(newSortBy);
        dialog.dismiss();
        notifyPropertyChanged(452);
        usData = new UserSortingData(newSortBy.toUserSorting());
        // The success callback is empty because the setting is already stored; only the error path
        // acts.
        ConnectionUtils.getConnection().getAccountConn().setUserSorting(usData, array -> {
        }, error -> onSortByRequestError(sortBy, context, error));
    }

    @Override
    public void showSortByDialog(@NotNull Context context) {
        SortBy sortBy = accountSettings.getSortBy();
        // The adapter gets the current value as well as all enum values; selections arrive through
        // its own listener, not the dialog's.
        StringResListAdapter<SortBy> adapter = new StringResListAdapter<>(context, SortBy.values(), sortBy);

        // setSingleChoiceItems takes a checked position, so getTypeId must equal the value's index
        // in SortBy.values() for the right row to be checked; its listener is null because the
        // adapter reports clicks.
        AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.settings_display_contacts_sort_by_text)
                .setSingleChoiceItems(adapter, sortBy.getTypeId(), null)
                .setNegativeButton(context.getString(R.string.cancel), (dialog12, which) -> {
                    /* dialog will be dismissed after this click */
                })
                .create();

        dialog.show();
        // The listener captures the dialog so the selection handler can dismiss it, and captures
        // sortBy for rollback.
        adapter.addOnItemSelectedListener(i -> onSortBySelected(adapter, dialog, sortBy, context, i));
    }

    private void onSortOrderSelected(final StringResListAdapter adapter, final androidx.appcompat.app.AlertDialog dialog, int i) {
        SortOrder sortOrder = (SortOrder) adapter.getItem(i);

        if (sortOrder == null) {
            LogUtils.warn(logTag, "sort order selection is null");
            return;
        }
        // Sort order is only stored locally: no request is sent, so there is nothing to roll back.
        uiSettings.setSortOrder(sortOrder);
        dialog.dismiss();
        // 453 is the id this class raises after a sort order change.
        notifyPropertyChanged(453);
    }

    @Override
    public void showSortOrderDialog(@NotNull Context context) {
        SortOrder sortOrder = uiSettings.getSortOrder();
        StringResListAdapter<SortOrder> adapter = new StringResListAdapter<>(context, SortOrder.values(), sortOrder);

        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.settings_display_contacts_sort_order_text)
                .setSingleChoiceItems(adapter, sortOrder.getTypeId(), null)
                .setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> {
                    /* dialog will be dismissed after this click */
                })
                .create();
        dialog.show();
        adapter.addOnItemSelectedListener(i -> onSortOrderSelected(adapter, dialog, i));
    }

    /**
     * Same flow as onSortBySelected: store locally, dismiss, raise 136, then send to the server
     * with displayOrder kept for rollback on error.
     */
    private void onDisplayOrderSelected(final StringResListAdapter adapter, final AlertDialog dialog, final DisplayOrder displayOrder, final Context context, int i) {
        DisplayOrder newDisplayOrder = (DisplayOrder) adapter.getItem(i);
        UserDisplayData usData;

        if (newDisplayOrder == null) {
            LogUtils.warn(logTag, "display order is null");
            return;
        }
        accountSettings.setDisplayOrder(newDisplayOrder);
        dialog.dismiss();
        notifyPropertyChanged(136);
        usData = new UserDisplayData(newDisplayOrder.toUserDisplay());
        ConnectionUtils.getConnection().getAccountConn().setUserDisplay(usData, array -> {
        }, error -> onDisplayOrderRequestError(displayOrder, context, error));
    }

    private void onDisplayOrderRequestError(DisplayOrder displayOrder, Context context, de.weldetia.zennolin_api.model.connection.Error error) {
        // Posts the rollback to the UI thread, as onSortByRequestError does.
        GUIUtils.runOnUiThread(() -> onDisplayOrderUpdateFailed(displayOrder, context));
    }

    private void onDisplayOrderUpdateFailed(DisplayOrder displayOrder, Context context) {
        accountSettings.setDisplayOrder(displayOrder);
        notifyPropertyChanged(136);
        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDisplayOrderDialog(@NonNull final Context context) {
        DisplayOrder currentDisplayOrder = accountSettings.getDisplayOrder();
        StringResListAdapter<DisplayOrder> adapter = new StringResListAdapter<>(context, DisplayOrder.values(), currentDisplayOrder);

        AlertDialog dialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.settings_display_contacts_display_order_text)
                .setSingleChoiceItems(adapter, currentDisplayOrder.getTypeId(), null)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> {
                    /* dialog will be dismissed after this click */
                })
                .create();
        dialog.show();
        // currentDisplayOrder is captured when the dialog opens, so a failed request restores it
        // even if the setting changed in the meantime.
        adapter.addOnItemSelectedListener(i -> onDisplayOrderSelected(adapter, dialog, currentDisplayOrder, context, i));
    }

    /**
     * Uses the ThemeSettings passed from showDarkThemeDialog rather than the field; both come from
     * Settings.getInstance(). No server call is made, and 115 is raised after the new state is
     * stored.
     */
    private void onDarkModeSelected(final StringResListAdapter adapter, final ThemeSettings settings, final androidx.appcompat.app.AlertDialog dialog, int i) {
        ThemeSettings.DarkModeState darkModeState = (ThemeSettings.DarkModeState) adapter.getItem(i);
        if (darkModeState == null) {
            LogUtils.warn(logTag, "dark mode selection is null");
            return;
        }
        settings.setDarkModeState(darkModeState);
        dialog.dismiss();
        notifyPropertyChanged(115);
    }

    @Override
    public void showDarkThemeDialog(@NotNull Context context) {
        ThemeSettings themeSettings = Settings.getInstance().getThemeSettings();
        ThemeSettings.DarkModeState darkModeState = themeSettings.getDarkModeState();
        StringResListAdapter<ThemeSettings.DarkModeState> adapter = new StringResListAdapter<>(context, ThemeSettings.DarkModeState.values(), darkModeState);

        // Unlike the other dialogs, the checked position comes from getIdentifier, not getTypeId.
        androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.dark_theme)
                .setSingleChoiceItems(adapter, darkModeState.getIdentifier(), null)
                .setNegativeButton(context.getText(R.string.cancel), (dialog1, which) -> {
                    /* dialog will be dismissed after this click */
                })
                .create();
        dialog.show();

        adapter.addOnItemSelectedListener(i -> onDarkModeSelected(adapter, themeSettings, dialog, i));
    }

    private void onBadgeSourceSelected(final StringResListAdapter adapter, final androidx.appcompat.app.AlertDialog dialog, int i) {
        ChatBadgeSource badgeSource = (ChatBadgeSource) adapter.getItem(i);
        if (badgeSource == null) {
            LogUtils.warn(logTag, "notification count selection is null");
            return;
        }
        // Badge source is stored locally only; 355 is the id raised after it changes.
        uiSettings.setChatBadgeSource(badgeSource);
        dialog.dismiss();
        notifyPropertyChanged(355);
    }

    @Override
    public void showBadgeSourceDialog(@NotNull Context context) {
        ChatBadgeSource currentBadgeSource = uiSettings.getChatBadgeSource();
        StringResListAdapter<ChatBadgeSource> adapter = new StringResListAdapter<>(context, ChatBadgeSource.values(), currentBadgeSource);

        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.chat_notification_badge)
                .setSingleChoiceItems(adapter, currentBadgeSource.getTypeId(), null)
                .setOnDismissListener(dialog1 -> {
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> {
                    /* dialog will be dismissed after this click */
                })
                .create();
        dialog.show();
        adapter.addOnItemSelectedListener(i -> onBadgeSourceSelected(adapter, dialog, i));
    }

    /**
     * Returns a fixed count of 8 regardless of settings.
     */
    public int getMaxVisibleItems() {
        return 8;
    }

}
