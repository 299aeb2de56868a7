/*
 * Backs the display settings screen: five bindable getters turn the stored account, UI and theme
 * settings into string resource ids, and each open method shows a single-choice bottom sheet for
 * one setting. Picking a value either writes it straight to local settings and refreshes its
 * binding, or, for sort by and display order, sends it through the view model. On an error result
 * those two restore the old value and show a toast. Two EventBus handlers refresh bindings when
 * account settings announce changes.
 */
package de.weldetia.zennolin.settings.ui.display.model

import android.content.Context
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.model.enums.ChatBadgeSource
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.other.extensions.accountSettingsInstance
// The alias keeps LiveData's own observe member from shadowing the extension
import de.weldetia.zennolin.other.extensions.observe as observeWith
import de.weldetia.zennolin.other.extensions.themeSettingsInstance
import de.weldetia.zennolin.other.extensions.uiSettingsInstance
import de.jalvirio.zennolin.stashlog.log
import de.zennolin.messenger.core.ui.components.SCBottomSheet
import de.zennolin.messenger.core.ui.components.selection_recycler.OneLineChoiceItem
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings

/**
 * UI model of the display settings screen
 */
class DisplaySettingsUIModel(
    val fragment: TopBarBaseFragment,
    val viewModel: AccountSettingsViewModel
) : BaseObservable(), DisplaySettingsUserActions {

    /**
     * Resolved on first access and cached for this object's lifetime, so every rebinding of the
     * getters below reads the same instance.
     */
    private val accountSettings by lazy { accountSettingsInstance() }

    private val uiSettings by lazy { uiSettingsInstance() }

    private val themeSettings by lazy { Settings.getInstance().themeSettings }

    val itemLimit = 8

    /**
     * Data binding calls this getter again whenever notifyPropertyChanged fires for its id;
     * nothing is cached here, so it always mirrors the currently stored setting.
     */
    @get:Bindable
    @get:StringRes
    val displayOrderStringRes: Int
        get() = accountSettings.displayOrder.stringRes

    @get:Bindable
    @get:StringRes
    val badgeSourceStringRes: Int
        get() = uiSettings.chatBadgeSource.stringRes

    @get:Bindable
    @get:StringRes
    val sortByStringRes: Int
        get() = accountSettings.sortBy.stringRes

    @get:Bindable
    @get:StringRes
    val sortOrderStringRes: Int
        get() = uiSettings.sortOrder.stringRes

    @get:Bindable
    @get:StringRes
    val themeStringRes: Int
        get() = themeSettings.darkModeState.nameRes

    override fun openThemeSettings(context: Context) {
        // Captured before the sheet opens; it is handed to every item as the current value, and it
        // is the value restored if the view model reports an error.
        val sortBy = accountSettings.sortBy
        SCBottomSheet.Builder()
            .withTitle(context.getString(R.string.settings_display_contacts_sort_by_text))
            .setSingleSelection()
            .setItems(SortBy.values().map { OneLineChoiceItem(it, context.getString(it.stringRes), sortBy) })
            .withPositiveButtonText(context.getString(R.string.apply))
            .withListener {
                // A null or empty selection, or a first id that is not a SortBy, ends the listener
                // with nothing sent; only the first selected item is used.
                val new = it?.firstOrNull()?.getId() as? SortBy ?: return@withListener
                // Nothing here writes the new value locally or refreshes on success; the only
                // refresh in this file for that case is onSortByChanged, which notifies the same
                // id as the rollback below.
                viewModel.setUserSorting(new.toUserSorting()).observeWith(fragment.viewLifecycleOwner) {
                    if (it.isError()) {
                        accountSettings.sortBy = sortBy
                        notifyPropertyChanged(743)
                        context.showToast(R.string.error_occurred)
                    }
                }
            }
            .show(fragment.parentFragmentManager)
    }

    override fun openFontSizeSettings(context: Context) {
        val source = uiSettings.chatBadgeSource
        SCBottomSheet.Builder()
            .withTitle(context.getString(R.string.chat_notification_badge))
            .setSingleSelection()
            .setItems(ChatBadgeSource.values().map { OneLineChoiceItem(it, context.getString(it.stringRes), source) })
            .withPositiveButtonText(context.getString(R.string.apply))
            .withListener {
                val savedDsvSource = it?.firstOrNull()?.getId() as? ChatBadgeSource ?: return@withListener
                // Unlike sort by and display order, the badge source is saved locally at once,
                // with no view model call and no rollback, and then its binding is refreshed.
                uiSettings.chatBadgeSource = savedDsvSource
                notifyPropertyChanged(543)
            }
            .show(fragment.parentFragmentManager)
    }

    override fun openChatLayoutSettings(context: Context) {
        val order = uiSettings.sortOrder
        SCBottomSheet.Builder()
            .withTitle(context.getString(R.string.settings_display_contacts_sort_order_text))
            .setSingleSelection()
            .setItems(SortOrder.values().map { OneLineChoiceItem(it, context.getString(it.stringRes), order) })
            .withPositiveButtonText(context.getString(R.string.apply))
            .withListener {
                // Follows the same save-then-notify pattern as the badge source; a dismissed or
                // empty selection leaves sortOrder untouched.
                val savedSortOrder = it?.firstOrNull()?.getId() as? SortOrder ?: return@withListener
                uiSettings.sortOrder = savedSortOrder
                notifyPropertyChanged(744)
            }
            .show(fragment.parentFragmentManager)
    }

    override fun openLanguageSettings(context: Context) {
        // Fetched from the singleton on each call rather than through the lazy themeSettings
        // field.
        val settings = Settings.getInstance().themeSettings
        val darkModeState = settings.darkModeState
        SCBottomSheet.Builder()
            .withTitle(context.getString(R.string.dark_theme))
            .setSingleSelection()
            .setItems(ThemeSettings.DarkModeState.values().map { OneLineChoiceItem(it, context.getString(it.nameRes), darkModeState) })
            .withPositiveButtonText(context.getString(R.string.apply))
            .withListener {
                val choice = it?.firstOrNull()?.getId() as? ThemeSettings.DarkModeState ?: return@withListener
                settings.darkModeState = choice
                notifyPropertyChanged(187)
            }
            .show(fragment.parentFragmentManager)
    }

    /**
     * This Guava EventBus handler runs only for events posted to a bus this object is registered
     * with, and it only re-reads the display order label.
     */
    @Subscribe
    fun onDisplayOrderChanged(e: AccountSettings.DisplayOrderChangedEvent) {
        log("onDisplayOrderChanged")
        notifyPropertyChanged(220)
    }

    @Subscribe
    fun onSortByChanged(e: AccountSettings.SortByChangedEvent) {
        log("onSortByChanged")
        notifyPropertyChanged(743)
    }

    override fun openColorSchemeSettings(context: Context) {
        val order = accountSettings.displayOrder
        SCBottomSheet.Builder()
            .withTitle(context.getString(R.string.settings_display_contacts_display_order_text))
            .setSingleSelection()
            .setItems(DisplayOrder.values().map { OneLineChoiceItem(it, context.getString(it.stringRes), order) })
            .withPositiveButtonText(context.getString(R.string.apply))
            .withListener {
                val savedOrder = it?.firstOrNull()?.getId() as? DisplayOrder ?: return@withListener
                // Mirrors openThemeSettings: on an error result, the displayOrder captured when
                // the sheet opened is written back, id 220 (the same one onDisplayOrderChanged
                // notifies) is refreshed, and a toast reports the failure.
                viewModel.setUserDisplay(savedOrder.toUserDisplay()).observeWith(fragment.viewLifecycleOwner) {
                    if (it.isError()) {
                        accountSettings.displayOrder = order
                        notifyPropertyChanged(220)
                        context.showToast(R.string.error_occurred)
                    }
                }
            }
            .show(fragment.parentFragmentManager)
    }

}
