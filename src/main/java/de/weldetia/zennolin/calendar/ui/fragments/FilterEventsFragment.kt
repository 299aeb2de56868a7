/*
 * Builds the calendar event filter screen: the fragment inflates its data-bound layout, attaches a
 * FilterEventsAdapter in initViews and observes the view model's event filters. Each emission is
 * turned into a flat list of dividers and checkboxes, with company filters under one shared header
 * and channel filters grouped per companyID under their own headers. The list is then handed to
 * the adapter on the UI thread. A header's enabled flag is true only when every checkbox beneath
 * it is shown.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel
import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEventsAdapter
import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterViewModel
import de.weldetia.zennolin.databinding.FragmentFilterEventsBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.getUnsetLong
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room
import de.weldetia.zennolin.settings.CalendarFilterSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.GUIUtils

class FilterEventsFragment : TopBarBaseFragment(), ResourceActionBarInterface {
    /**
     * Created on first access; initViews subscribes to its eventFilters.
     */
    val viewModel: FilterViewModel by lazy {
        FilterViewModel()
    }

    private val adapter by lazy {
        FilterEventsAdapter()
    }

    /**
     * Assigned in onCreateView, so initViews and anything else reading it must run after the view
     * is created.
     */
    lateinit var dataBinding: FragmentFilterEventsBinding

    /**
     * Sorting by type and then companyID keeps each company's channel filters next to each other,
     * which the grouping loop relies on, since it opens a new group only when companyID changes.
     */
    private fun buildFilterItems(settings: CalendarFilterSettings, filterEvents: Resource<List<EventFilter_Room>>) {
        val filters = filterEvents.value?.sortedWith(compareBy({ it.type }, { it.companyID }))

        // With no loaded filters, nothing is built and the adapter keeps its current items.
        if (filters == null) return

        val result = mutableListOf<FilterEntryUIModel>()

        var companyHeader: FilterEntryUIModel.FilterDividerUIModel
        val companyCheckboxes = mutableListOf<FilterEntryUIModel.FilterCheckboxUIModel>()
        var showAllCompanyFilters = true

        // One shared header for all company filters; the loop fills its checkbox list, and
        // submitFilterItems places it after everything else.
        companyHeader = FilterEntryUIModel.FilterDividerUIModel(
            getString(R.string.public_string),
            EventFilter_Room.EventFilterType.COMPANY,
            otherCheckboxes = companyCheckboxes
        )

        var currentCompanyHeader: FilterEntryUIModel.FilterDividerUIModel? = null
        var channelHeaderCheckboxes = mutableListOf<FilterEntryUIModel.FilterCheckboxUIModel>()
        var showAllChannelFilters = true
        // Starts as the unset value, so a channel filter with any other companyID opens the first
        // group.
        var currentCompanyID: Long = getUnsetLong()

        // channel filters are sorted by company, each company gets its own divider
        filters.forEachIndexed { index, it ->
            when (it.type) {
                EventFilter_Room.EventFilterType.COMPANY -> {
                    val box = FilterEntryUIModel.FilterCheckboxUIModel(it, settings, companyHeader, companyCheckboxes)
                    if (!box.show) showAllCompanyFilters = false
                    companyCheckboxes += box
                }
                EventFilter_Room.EventFilterType.CHANNEL -> {
                    // Closing a group: the previous header is enabled only if all its boxes were
                    // shown, and its boxes are appended after it. For example, channel companyIDs
                    // 1, 1, 2 give header 1, box, box, header 2, box.
                    if (currentCompanyID != it.companyID) {
                        currentCompanyHeader?.enabled = showAllChannelFilters
                        currentCompanyHeader?.otherCheckboxes = channelHeaderCheckboxes
                        result += channelHeaderCheckboxes

                        channelHeaderCheckboxes = mutableListOf()
                        // The group header takes the name of the first channel filter of that
                        // company.
                        currentCompanyHeader = FilterEntryUIModel.FilterDividerUIModel(it.name, EventFilter_Room.EventFilterType.CHANNEL, it.companyID, otherCheckboxes = channelHeaderCheckboxes)
                        result += currentCompanyHeader
                        currentCompanyID = it.companyID
                        showAllChannelFilters = true
                    }
                    val box = FilterEntryUIModel.FilterCheckboxUIModel(it, settings, currentCompanyHeader, channelHeaderCheckboxes)

                    channelHeaderCheckboxes += box
                    if (!box.show) showAllChannelFilters = false

                    // the last group has no following company change, so close it here
                    if (index + 1 == filters.size) {
                        currentCompanyHeader?.enabled = showAllChannelFilters
                        currentCompanyHeader?.otherCheckboxes = channelHeaderCheckboxes
                        result += channelHeaderCheckboxes
                    }
                }
                else -> {}
            }
        }

        companyHeader.enabled = showAllCompanyFilters


        GUIUtils.runOnUiThread(activity) {
            submitFilterItems(result, companyCheckboxes, companyHeader)
        }
    }

    private fun submitFilterItems(result: List<FilterEntryUIModel>, companyCheckboxes: MutableList<FilterEntryUIModel.FilterCheckboxUIModel>, companyHeader: FilterEntryUIModel.FilterDividerUIModel) {
        // The final order is the channel headers with their boxes, then the company checkboxes,
        // then the company header.
        adapter.replaceItems(result + companyCheckboxes + companyHeader)
    }

    override fun initViews(view: View, context: Context) {
        dataBinding.recyclerView.adapter = adapter

        val settings = Settings.getInstance(requireContext()).calendarFilterSettings

        // Every emission rebuilds the whole list from scratch; the settings are read once here and
        // passed to each checkbox model.
        viewModel.eventFilters.observe(viewLifecycleOwner, { buildFilterItems(settings, it) })
    }

    @StringRes
    override fun getTitleRes(): Int = R.string.filter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DataBindingUtil.inflate<FragmentFilterEventsBinding>(
            inflater,
            R.layout.fragment_filter_events, container, false
        ).apply {
            // Binding expressions update following this fragment's lifecycle.
            lifecycleOwner = this@FilterEventsFragment
            dataBinding = this
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? FullscreenTopbarDialog)?.startDialogIntent(null)
    }

    companion object {
        /**
         * Bundle describing this fragment, hosted in a TopBarActivity.
         */
        fun createBundle(): FragmentCreationBundle = FragmentCreationBundle.Builder(
            FilterEventsFragment::class.java,
            TopBarActivity::class.java,
        ).build()
    }
}
