package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy

/**
 * JvmOverloads lets Java callers omit the preference file name, which then defaults to
 * "settings_account".
 */
class AccountSettings @JvmOverloads constructor(
    context: Context,
    name: String = "settings_account"
) : BaseSettings(context, name) {

    /**
     * Open common base, so a subscriber can register for every account settings event with one
     * handler.
     */
    open class AccountSettingsEvent

    /**
     * This event gets dispatched after the sortBy key is changed
     */
    class SortByChangedEvent : AccountSettingsEvent()

    /**
     * This event gets dispatched after the displayOrder key is changed
     */
    class DisplayOrderChangedEvent : AccountSettingsEvent()

    // region setting items
    /**
     * Set if email notifications are enabled
     */
    var emailNotificationEnabled by booleanSetting("setting_account_email_notifications", true)

    /**
     * Set if we should receive notifications for newly joined devices.
     */
    var emailNotificationNewDevicesEnabled by booleanSetting("setting_account_email_notifications_new_devices", true)

    /**
     * Set if we should show our own online status
     */
    var showOnlineStatus by booleanSetting("setting_account_show_online_status", true)

    /**
     * Set if we should show our read status
     */
    var showReadStatus by booleanSetting("setting_account_show_read_status", true)

    /**
     * Set the sort order
     */
    var sortBy by intMappedSetting<SortBy>(
        "setting_account_sort_by",
        SettingsDefaultValues.ACCOUNT_SORT_BY,
        SortBy::findByKey,
        SortBy::getTypeId,
        { postEvent(SortByChangedEvent()) })

    /**
     * Works like sortBy: stored as the type id, read back through findByKey, and it posts
     * DisplayOrderChangedEvent after a change.
     */
    var displayOrder by intMappedSetting<DisplayOrder>(
        "setting_account_display_order",
        SettingsDefaultValues.ACCOUNT_DISPLAY_ORDER,
        DisplayOrder::findByKey,
        DisplayOrder::getTypeId,
        { postEvent(DisplayOrderChangedEvent()) })
    // endregion

    // region event publishing
    /**
     * Publish an event to eventbus
     */
    private fun postEvent(event: AccountSettingsEvent) = Settings.eventBus.post(event)
    // endregion

    override fun resetSettings(fullReset: Boolean) {
        // fullReset is not used: a partial reset and a full reset both restore the same defaults.
        emailNotificationEnabled = true
        emailNotificationNewDevicesEnabled = true
        showOnlineStatus = true
        showReadStatus = true
        // These writes go through the same delegates as normal writes, so sortBy and displayOrder
        // post their change events here as well.
        sortBy = SortBy.findByKey(SettingsDefaultValues.ACCOUNT_SORT_BY)
        displayOrder = DisplayOrder.findByKey(SettingsDefaultValues.ACCOUNT_DISPLAY_ORDER)
    }
}
