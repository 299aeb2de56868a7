package de.weldetia.zennolin.calendar.ui.fragments.filter

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.extensions.filterTypeToColorRes
import de.weldetia.zennolin.extensions.getColorCompat
import de.weldetia.zennolin.globals.bindPropertyWithDefaults
import de.weldetia.zennolin.other.extensions.appendToLong
import de.weldetia.zennolin.other.extensions.getUnsetLong
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.settings.CalendarFilterSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin_api.customs.CanBeUnset
import kotlinx.parcelize.Parcelize

/**
 * Base Class for all Filter Entries
 */
sealed class FilterEntryUIModel(val modelId: Long, @get:Bindable val name: String, val type: EventFilter_Room.EventFilterType, @CanBeUnset protected val companyId: Long) : BaseObservable(), SortedListBaseElement<FilterEntryUIModel, Long> {

    override fun getId(): Long = modelId

    companion object {
        /**
         * Builds an id from the filter type, followed by the company and, if set, the channel.
         */
        protected fun EventFilter_Room.EventFilterType.encodeType(companyId: Long, channelId: Long = getUnsetLong()): Long {
            // The type prefix comes first, so ids of different types start with different digits:
            // PRIVATE 0, COMPANY 1, CHANNEL 10.
            var index = when (this) {
                EventFilter_Room.EventFilterType.PRIVATE -> 0L
                EventFilter_Room.EventFilterType.COMPANY -> 1L
                EventFilter_Room.EventFilterType.CHANNEL -> 10L
            }
            // With the company unset, only the type prefix is returned and the channel is ignored
            // even if it is set.
            if (!companyId.isUnset()) {
                index = index.appendToLong(companyId)
                if (!channelId.isUnset()) {
                    val channelIndex: Long = channelId
                    // A 0 is appended between company and channel before the channel id, so the
                    // channel part stays separate in the encoded number.
                    index = index.appendToLong(0).appendToLong(channelIndex)
                }
            }
            return index
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Compares two FilterCheckboxUIModels() base on order [PRIVATE, COMPANY(CompanyId), CHANNEL(Companyid)]
     */
    override fun compareTo(other: FilterEntryUIModel?): Int {
        if (other == null) return 1
        val t0 = this.type
        val t1 = other.type

        // PRIVATE sorts first; if both sides are PRIVATE this still returns -1, so the order
        // between two PRIVATE entries depends on which side is asked.
        if (t0 == EventFilter_Room.EventFilterType.PRIVATE) return -1
        if (t1 == EventFilter_Room.EventFilterType.PRIVATE) return +1

        // Within CHANNEL entries, grouping is by company id first, so each company's channels stay
        // together under its divider.
        if (t0 == t1) {
            if (t0 == EventFilter_Room.EventFilterType.COMPANY) {
                // COMPANY checkboxes sort by name; any other COMPANY entry pair falls back to the
                // encoded id.
                return if (this is FilterCheckboxUIModel && other is FilterCheckboxUIModel) {
                    this.name.compareTo(other.name)
                } else {
                    this.id.compareTo(other.id)
                }
            } else if (t0 == EventFilter_Room.EventFilterType.CHANNEL) {
                val c0 = this.companyId
                val c1 = other.companyId

                if (c0 == c1) {
                    // The divider of a company's channel group sorts before every channel checkbox
                    // of that company, making it the group header.
                    if (this is FilterDividerUIModel) return -1
                    if (other is FilterDividerUIModel) return +1
                    return this.name.compareTo(other.name)
                }
                return c0.compareTo(c1)
            }
        } else if (t0 == EventFilter_Room.EventFilterType.COMPANY) return -1
        return +1
    }

    override fun hasChangedFrom(model: FilterEntryUIModel?): Boolean {
        // A renamed entry counts as changed, so its row is bound again with the new name.
        return model?.name != this.name
    }

    /**
     * Data class used for checkboxes without a divider
     *
     * Creates a CheckboxUIModel with all values necessary
     * @param _name of the checkbox
     * @param _type of Filter to differentiate different Stash.Chat Entities
     * @param _show boolean value, if the data this checkbox is referencing is visible
     * @param _companyID of the data, if it has any associated. Unset otherwise
     * @param channelID of the data, if it has any associated. Unset otherwise
     * @param showAllButton if it has a divider associated with it.
     */
    @Parcelize
    data class FilterCheckboxUIModel(private val _name: String,
                                        private val _type: EventFilter_Room.EventFilterType,
                                        internal var _show: Boolean,
                                        private val _companyID: Long = getUnsetLong(),
                                        private val channelID: Long = getUnsetLong(),
                                        var showAllButton: FilterDividerUIModel? = null,
                                        private val defaultEntries: Boolean = true,
                                        val otherCheckboxes: List<FilterCheckboxUIModel>? = null
    ) : FilterEntryUIModel(_type.encodeType(_companyID, channelID), _name, _type, _companyID) {
        /**
         * Creates a CheckboxUIModel based on an EventFilter
         * @param eventFilter to use data from
         * @param settings of the Filter
         * @param showAllButton if it has a divider associated with it.
         */
        constructor(
            eventFilter: EventFilter_Room,
            settings: CalendarFilterSettings,
            showAllButton: FilterDividerUIModel?,
            otherCheckboxes: List<FilterCheckboxUIModel>?): this(
            eventFilter.name,
            eventFilter.type,
            settings.isVisible(eventFilter.id, eventFilter.type),
            eventFilter.companyID,
            if (eventFilter.type == EventFilter_Room.EventFilterType.CHANNEL) eventFilter.id else getUnsetLong(),
            showAllButton,
            false,
            otherCheckboxes)

        val clickListener: View.OnClickListener = View.OnClickListener {
            // When a visible checkbox with a divider is clicked, show flips at the end of the
            // listener, so the divider state is updated before the checkbox itself changes.
            if (showAllButton != null && show) {
                // Unchecking a checkbox also unchecks its divider.
                showAllButton?.enabled = !show
            } else {
                // The opposite of above, to switch the divider from unchecked to checked.
                var all = true
                // Checks whether every other checkbox in the group is already shown; this one is
                // skipped by modelId because it is about to be switched on.
                otherCheckboxes?.forEach {
                    if (!it.show && it.modelId != modelId) {
                        all = false
                    }
                }
                // Only when this click completes the group does the divider turn to enabled.
                if (all) {
                    showAllButton?.enabled = !show
                }
            }
            // Setting show runs saveShow, so every toggle is written to the calendar filter
            // settings at once.
            show = !show
        }
        @get:Bindable
        var show by bindPropertyWithDefaults(::_show, saveValue = { _, newValue -> saveShow(newValue) })

        // show, as the row's binding reads it
        fun getShow2(): Boolean = show

        /**
         * Saves the checkbox to [CalendarFilterSettings]
         */
        private fun saveShow(value: Boolean) {
            val settings = Settings.getInstance().calendarFilterSettings
            // Each type is saved under its own key: channels by channel id, companies by company
            // id, private with no id.
            when (type) {
                EventFilter_Room.EventFilterType.CHANNEL -> settings.setChannelVisible(channelID, value)
                EventFilter_Room.EventFilterType.COMPANY -> settings.setOrganisationVisible(companyId, value)
                EventFilter_Room.EventFilterType.PRIVATE -> settings.setHiddenPrivate(value)
            }
        }

        /**
         * Gets the Color of this Models [EventFilter_Room.EventFilterType] as @param Context - Int
         */
        fun getTitle(context: Context): Int {
            // Despite its name, this returns a resolved color int for the type, not a title.
            return context.getColorCompat(type.filterTypeToColorRes())
        }

        override fun getLayoutId(): Int = R.layout.row_events_filter

    }

    /**
     *  Data class used inside a RecyclerView to show a custom checkbox next to settings in [FilterCheckboxUIModel]
     */
    @Parcelize
    data class ShowAllFilterCheckboxUIModel(
        private val _name: String,
        private val _type: EventFilter_Room.EventFilterType,
        internal var _show: Boolean,
        private val _companyID: Long,
        var otherCheckboxes: List<FilterCheckboxUIModel>?,
        private val defaultEntries: Boolean
    ) : FilterEntryUIModel(_type.encodeType(_companyID), _name, _type, _companyID) {
        val clickListener: View.OnClickListener = View.OnClickListener {
            // Every checkbox in the group is set to the inverse of this entry's current value
            // before this entry flips, so afterwards all of them match it.
            otherCheckboxes?.forEach {
                it.show = !show
            }
            show = !show
        }
        @get:Bindable
        var show by bindPropertyWithDefaults(::_show)

        // show, as the row's binding reads it
        fun getShow4(): Boolean = show

        override fun getLayoutId(): Int = R.layout.row_events_showall_filter

        /**
         * Gets the Color of this Models [EventFilter_Room.EventFilterType] as @param Context - Int
         */
        fun getTitle(context: Context): Int {
            return context.getColorCompat(type.filterTypeToColorRes())
        }

    }

    /**
     * Data class used as Headers inside a RecyclerView
     */
    @Parcelize
    data class FilterDividerUIModel(
        private var _name: String,
        private val _type: EventFilter_Room.EventFilterType,
        private val _companyID: Long = getUnsetLong(),
        internal var _enabled: Boolean = true,
        private val standardEntries: Boolean = true,
        var otherCheckboxes: List<FilterCheckboxUIModel>? = null
    ) : FilterEntryUIModel(-_type.encodeType(_companyID), _name, _type, _companyID) {

        @get:Bindable
        var enabled by bindPropertyWithDefaults(::_enabled)

        // enabled, as the divider's binding reads it
        fun getEnabled2(): Boolean = enabled

        val clickListener: View.OnClickListener = View.OnClickListener {
            // enabled is flipped first so the checkboxes below receive the new value.
            enabled = !enabled
            otherCheckboxes?.forEach {
                // Each assignment goes through the checkbox's show setter, so each checkbox is
                // saved to the settings on its own.
                it.show = enabled
            }
        }

        override fun getLayoutId(): Int = R.layout.row_events_filter_divider

        /**
         * @return [R.string.hide_all] if the divider is [enabled] else [R.string.show_all]
         */
        @get:Bindable
        val toggleLabel: Int
            get() = if (enabled) R.string.hide_all else R.string.show_all
    }
}
