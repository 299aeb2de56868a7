package de.weldetia.zennolin.filter.interfaces.fragment

import android.content.Context
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin_api.model.user.Group
import de.weldetia.zennolin_api.model.user.User

/**
 * Filtering of users by their groups
 */
interface UserGroupFiltering : GenericFiltering<User, Group, UserFilterType> {

    /**
     * Redeclared here so user group filters also promise a non-null collection, which may be
     * empty.
     */
    override fun getSelectedIds(): Collection<Long>

    // The names the paged user lists use for the filter's parts; each falls back to the
    // generic member.

    fun getBadgeBinding(): ActionItemBadgeBinding? = getBinding()

    fun setBadgeBinding(binding: ActionItemBadgeBinding?) = setBinding(binding)

    /** The adapter whose items the filter narrows, if the screen has one. */
    fun getSortedListAdapter(): SortedListBaseAdapter<*, *, *>? = null

    /** The text in the screen's search field. */
    val searchQuery: String get() = ""

    fun showFilterDialog() = onFilterClick()

    fun setupFilterMenu(context: Context?) = initFilterView(context)

    fun updateFilterBadge() = updateBadgeCount()

    fun onFilterChanged() = refreshFilter()
}
