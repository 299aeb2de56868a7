/*
 * Keeps, for each user filter type, a map from company ID to an ordered set of IDs, stored as JSON
 * under one preference key per type. setActiveFilters and applyAccountFilters pick the type's map
 * and compare the new set with the stored one. Only on a real change do they replace the set,
 * write the map back by reassigning its property, and post a type-specific event when the company
 * is the current one. The public methods are synchronized on the instance, and applyAccountFilters
 * re-enters the lock through setActiveFilters.
 */
package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import com.google.common.collect.Sets
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin_api.model.account.AccountUserFilter
import java.lang.reflect.Type
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import org.jetbrains.annotations.TestOnly

class UserFilterSettings @JvmOverloads constructor(context: Context, name: String = "settings_user_filter") : BaseSettings(context, name) {
    /**
     * Maps company ID to the active IDs for contacts; the six properties below hold the same shape
     * under their own keys.
     */
    private var activeFiltersContacts by createSetting("settings_user_filter_contacts")

    private var activeFiltersNewConversation by createSetting("settings_user_filter_new_conversation")

    private var activeFiltersNewBroadcast by createSetting("settings_user_filter_new_broadcast")

    private var activeFiltersInvite by createSetting("settings_user_filter_invite")

    private var activeFiltersShare by createSetting("settings_user_filter_share")

    private var activeFiltersCalendar by createSetting("settings_user_filter_calendar")

    private var activeFiltersPolls by createSetting("settings_user_filter_polls")

    companion object {
        // Gson needs this full generic type because the map's type arguments are erased at
        // runtime; with it, JSON object keys, which are strings, come back as Long and the values
        // come back as LinkedHashSet.
        @TestOnly
        val mapType: Type = object :
            TypeToken<MutableMap<Long, LinkedHashSet<Long>>>() {}.type

        private fun UserFilterSettings.createSetting(
            key: String,
            commit: Boolean = false,
        ): DelegatedSetting<MutableMap<Long, LinkedHashSet<Long>>> =
            noEqualCheckSetting(key, { prefs ->
                val map: MutableMap<Long, LinkedHashSet<Long>>? = prefs.getString(key, null)?.let {
                    Gson().fromJson(it, mapType)
                }
                map ?: LinkedHashMap()
            }) { newValue, prefs ->
                val settingKey = this.key
                val string = Gson().toJson(newValue)

                // With commit true, the androidx edit helper writes synchronously with commit();
                // the default false uses apply().
                prefs.edit(commit) {
                    if (string == null) {
                        remove(settingKey)
                    } else {
                        putString(settingKey, string)
                    }
                }
            }
    }

    private fun filtersChanged(oldFilters: Set<Long>, newFilters: Set<Long>): Boolean {
        // Comparing sizes first is a cheap shortcut. Order is ignored, so {1,2} and {2,1} count as
        // unchanged, while {1,2} and {1,3} have the difference {2,3} and count as changed.
        return oldFilters.size != newFilters.size || !Sets.symmetricDifference(oldFilters, newFilters)
            .isEmpty()
    }

    // Reassigning the map writes its current content back to the preferences.
    private fun commitFilters(filterType: UserFilterType) {
        when (filterType) {
            UserFilterType.CONTACTS -> activeFiltersContacts = activeFiltersContacts
            UserFilterType.NEW_CONVERSATION -> activeFiltersNewConversation =
                activeFiltersNewConversation
            UserFilterType.NEW_BROADCAST -> activeFiltersNewBroadcast = activeFiltersNewBroadcast
            UserFilterType.INVITE -> activeFiltersInvite = activeFiltersInvite
            UserFilterType.SHARE -> activeFiltersShare = activeFiltersShare
            UserFilterType.CALENDAR -> activeFiltersCalendar = activeFiltersCalendar
            UserFilterType.POLLS -> activeFiltersPolls = activeFiltersPolls
        }
    }

    private fun postEventIfActiveCompany(
        event: UserFilterChangedEvent,
        companyID: Long,
    ) {
        // A change for any other company is stored but posts no event.
        if (Settings.getInstance().companyProperties.companyID == companyID) {
            Settings.eventBus.post(event)
        }
    }

    private fun createChangedEvent(filter: UserFilterType): UserFilterChangedEvent {
        // Each filter type gets its own event subclass, so a subscriber can react to just one
        // type.
        val event: UserFilterChangedEvent = when (filter) {
            UserFilterType.CONTACTS -> ContactsUserFilterChangedEvent()
            UserFilterType.NEW_CONVERSATION -> NewConversationUserFilterChangedEvent()
            UserFilterType.NEW_BROADCAST -> NewBroadcastUserFilterChangedEvent()
            UserFilterType.INVITE -> InviteUserFilterChangedEvent()
            UserFilterType.SHARE -> ShareUserFilterChangedEvent()
            UserFilterType.CALENDAR -> CalendarUserFilterChangedEvent()
            UserFilterType.POLLS -> PollsUserFilterChangedEvent()
        }
        return event
    }

    private fun applyFilters(
        map: MutableMap<Long, LinkedHashSet<Long>>,
        companyID: Long,
        newFilters: Set<Long>,
        filter: UserFilterType,
    ) {
        // A company with no entry counts as having an empty set, so setting an empty set for it
        // writes nothing and posts nothing.
        val oldFilters : LinkedHashSet<Long> = map[companyID] ?: LinkedHashSet()

        if (!filtersChanged(oldFilters, newFilters)) {
            return
        }
        // Copying stores a fresh LinkedHashSet in the caller's order, so later changes to the
        // caller's set do not reach the stored map.
        map[companyID] = LinkedHashSet(newFilters)
        // The write happens before the event is posted, and both are skipped when nothing changed.
        commitFilters(filter)
        postEventIfActiveCompany(createChangedEvent(filter), companyID)
    }

    /**
     * fullReset is not consulted here; every type is replaced with an empty map, and no change
     * events are posted.
     */
    override fun resetSettings(fullReset: Boolean) {
        activeFiltersContacts = LinkedHashMap()
        activeFiltersNewConversation = LinkedHashMap()
        activeFiltersNewBroadcast = LinkedHashMap()
        activeFiltersInvite = LinkedHashMap()
        activeFiltersShare = LinkedHashMap()
        activeFiltersCalendar = LinkedHashMap()
        activeFiltersPolls = LinkedHashMap()
    }

    @Synchronized
    fun getFilters(companyID: Long, filterType: UserFilterType): Set<Long> {
        val filters: Set<Long> = when (filterType) {
            UserFilterType.CONTACTS -> activeFiltersContacts
            UserFilterType.NEW_CONVERSATION -> activeFiltersNewConversation
            UserFilterType.NEW_BROADCAST -> activeFiltersNewBroadcast
            UserFilterType.INVITE -> activeFiltersInvite
            UserFilterType.SHARE -> activeFiltersShare
            UserFilterType.CALENDAR -> activeFiltersCalendar
            UserFilterType.POLLS -> activeFiltersPolls
        }[companyID] ?: emptySet()
        return filters
    }

    @Synchronized
    fun setActiveFilters(
        companyID: Long,
        filterType: UserFilterType,
        activeFilters: Set<Long>,
    ) {
        val map: MutableMap<Long, LinkedHashSet<Long>> = when (filterType) {
            UserFilterType.CONTACTS -> activeFiltersContacts
            UserFilterType.NEW_CONVERSATION -> activeFiltersNewConversation
            UserFilterType.NEW_BROADCAST -> activeFiltersNewBroadcast
            UserFilterType.INVITE -> activeFiltersInvite
            UserFilterType.SHARE -> activeFiltersShare
            UserFilterType.CALENDAR -> activeFiltersCalendar
            UserFilterType.POLLS -> activeFiltersPolls
        }
        // Goes through applyFilters, so the change check, the write and the event all apply here
        // as well.
        applyFilters(map, companyID, activeFilters, filterType)
    }

    @Synchronized
    fun applyAccountFilters(accountUserFilter: AccountUserFilter) {
        val set = accountUserFilter.companyFilterSets

        for (companyFilter in set) {
            val companyId = companyFilter.companyId

            val userFilters = companyFilter.namedFilters
            for (userFilter in userFilters) {
                val key = userFilter.name

                // Filter names that findByKey does not recognise are skipped without error.
                UserFilterType.findByKey(key)?.let { type ->
                    val values = userFilter.ids

                    // Each company and type pair is applied on its own, so one account update can
                    // post several events.
                    setActiveFilters(companyId, type, LinkedHashSet(values))
                }
            }
        }
    }

    class ContactsUserFilterChangedEvent : UserFilterChangedEvent()

    class NewConversationUserFilterChangedEvent : UserFilterChangedEvent()

    class NewBroadcastUserFilterChangedEvent : UserFilterChangedEvent()

    class InviteUserFilterChangedEvent : UserFilterChangedEvent()

    class ShareUserFilterChangedEvent : UserFilterChangedEvent()

    class CalendarUserFilterChangedEvent : UserFilterChangedEvent()

    class PollsUserFilterChangedEvent : UserFilterChangedEvent()

    /**
     * An empty marker base for the per-type events above; none of them carries the company or the
     * IDs.
     */
    abstract class UserFilterChangedEvent
}
