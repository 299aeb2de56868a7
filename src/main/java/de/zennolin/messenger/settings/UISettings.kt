/*
 * Keeps the UI display preferences in a settings store, with each property delegated to
 * BaseSettings helpers that save enum-like values as integer keys and map them back when read. Of
 * these properties, only sortOrder passes a change callback, which posts a SortOrderChangedEvent
 * on the shared Settings event bus.
 */
package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.cloud.model.FileSorting
import de.weldetia.zennolin.model.enums.ChatBadgeSource
import de.weldetia.zennolin.model.enums.SortOrder

class UISettings @JvmOverloads constructor(
    context: Context,
    name: String = "settings_ui"
) : BaseSettings(context, name) {

    /**
     * Open so that concrete events such as SortOrderChangedEvent can extend it; publish accepts
     * only this type.
     */
    open class UISettingsEvent

    class SortOrderChangedEvent : UISettingsEvent()

    /**
     * Events go to the global bus from Settings, so listeners subscribe there and not on this
     * instance.
     */
    private fun publish(event: UISettingsEvent) {
        Settings.getEventBus().post(event)
    }

    // Changing the sort order notifies listeners with a SortOrderChangedEvent
    var sortOrder: SortOrder by intMappedSetting(
        "setting_ui_sort_name_order",
        SettingsDefaultValues.defaultSortOrderTypeId,
        SortOrder::findByKey,
        SortOrder::getTypeId,
        { publish(SortOrderChangedEvent()) }
    )
    var chatBadgeSource: ChatBadgeSource by intMappedSetting(
        "setting_ui_badge_chat_source",
        SettingsDefaultValues.defaultChatBadgeSourceTypeId,
        ChatBadgeSource::findByKey,
        ChatBadgeSource::getTypeId
    )
    var badgeHideMuted: Boolean by booleanSetting(
        "setting_ui_badge_chat_hide_muted",
        false
    )
    var dontShowBadgeOnMutedChats: Boolean by booleanSetting(
        "setting_ui_badge_overview_hide_muted",
        false
    )
    var fileSorting: FileSorting by intMappedSetting(
        "setting_ui_sort_file",
        SettingsDefaultValues.defaultFileSortingTypeId,
        FileSorting.Companion::getByName,
        FileSorting::typeID
    )

    /**
     * Restores the defaults by assigning each property, so every value is written through its
     * delegate; the sort order goes through setSortOrderByKey and its change callback.
     */
    override fun resetSettings(fullReset: Boolean) = with(SettingsDefaultValues) {
        setSortOrderByKey(defaultSortOrderTypeId)
        chatBadgeSource = ChatBadgeSource.findByKey(
            defaultChatBadgeSourceTypeId
        )
        badgeHideMuted = false
        dontShowBadgeOnMutedChats = false
        fileSorting = defaultFileSorting
    }

    /**
     * Maps an integer key to a SortOrder with findByKey and then assigns the property, so
     * listeners are notified as with a direct assignment.
     */
    fun setSortOrderByKey(sortOrder: Int) {
        this.sortOrder = SortOrder.findByKey(sortOrder)
    }
}
