package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.other.extensions.toggle
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room.EventFilterType

class CalendarFilterSettings(
    context: Context,
    preferencesProvider: BaseSettings.PreferencesProvider = BaseSettings.defaultPreferencesProvider
) : BaseSettings(context, "settings_calendar_filter", preferencesProvider) {

    var showPrivate: Boolean by booleanSetting(key = "calendar_hidden_private", default = true)

    private var _hiddenCompanies by setSetting(key = "calendar_hidden_organisations", default = mutableSetOf<Long>())
    private var _hiddenChannels by setSetting(key = "calendar_hidden_channels", default = mutableSetOf<Long>())

    /**
     * Removes all calendar filter settings from the SharedPreferences, regardless of fullReset.
     *
     * @param fullReset not used here
     */
    override fun resetSettings(fullReset: Boolean) {
        // Clears stored keys for both fullReset values, so private events return to the default of
        // shown.
        preferences.removePref("calendar_hidden_organisations")
        preferences.removePref("calendar_hidden_private")
        preferences.removePref("calendar_hidden_channels")
        // Also empties the in-memory sets obtained from the delegates, in case they are held
        // separately from the removed keys.
        _hiddenChannels.clear()
        _hiddenCompanies.clear()
    }

    /**
     * Returns an Set of ChannelIDs that dont get shown in the calendar
     *
     * @return [Set] of hidden channelids
     */
    fun getHiddenChannelIds(): Set<Long> {
        // Returns the backing set as a read-only view, not a copy; later toggles are visible
        // through it.
        return _hiddenChannels as Set<Long>
    }

    /**
     * Returns an Set of CompanyIDs that dont get shown in the calendar
     *
     * @return [Set] of hidden companyids
     */
    fun getHiddenCompanyIds(): Set<Long> {
        return _hiddenCompanies as Set<Long>
    }

    /**
     * Checks if the event associated with this `channelID` should be shown in the calendar
     *
     * @param channelID ID of the channel attached to the event
     * @return `true` if event should be shown
     */
    fun isChannelVisible(channelID: Long): Boolean {
        return !_hiddenChannels.contains(channelID)
    }

    /**
     * Checks if the event associated with this `companyID` should be shown in the calendar
     *
     * @return `true` if event should be shown
     */
    fun isCompanyVisible(companyID: Long): Boolean {
        return !_hiddenCompanies.contains(companyID)
    }

    /**
     * Checks if the event with this `id` should be shown in the calendar
     *
     * @param id   ID of the channel/company related to the event
     * @param type type of `id`
     * @return `true` if event should be shown
     */
    fun isVisible(id: Long, type: EventFilterType): Boolean {
        // Types other than CHANNEL and COMPANY are treated as hidden.
        return when (type) {
            EventFilterType.CHANNEL -> isChannelVisible(id)
            EventFilterType.COMPANY -> isCompanyVisible(id)
            else -> false
        }
    }

    /**
     * Sets the hidden status of the `channelID`.
     *
     * @param channelID ID of the channel to be hidden/shown
     * @param isOn      `true` if it should be shown
     */
    fun setChannelVisible(channelID: Long, isOn: Boolean) {
        // toggle gets the negated isOn, since this set holds hidden IDs; reassigning
        // afterwards persists the change.
        _hiddenChannels.toggle(channelID, !isOn)
        _hiddenChannels = _hiddenChannels
    }

    /**
     * Sets the hidden status of the `companyID`.
     *
     * @param companyID ID of the company to be hidden/shown
     * @param isOn      `true` if it should be shown
     */
    fun setCompanyVisible(companyID: Long, isOn: Boolean) {
        // Same pattern as setChannelVisible: toggle in place, then write the set back.
        _hiddenCompanies.toggle(companyID, !isOn)
        _hiddenCompanies = _hiddenCompanies
    }
}
