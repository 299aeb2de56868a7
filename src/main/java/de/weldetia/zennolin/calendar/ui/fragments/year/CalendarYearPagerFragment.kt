/*
 * Shows one page of the year pager as a RecyclerPagerFragment and also supplies the settings of
 * its floating action button. The adapter is not built here: configureAdapter stores it and
 * createAdapter hands it back, so configureAdapter has to be called before createAdapter, or
 * createAdapter returns null.
 */
package de.weldetia.zennolin.calendar.ui.fragments.year

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.recycler.DynamicGridLayoutManager
import de.weldetia.zennolin.customs.viewpager.RecyclerPagerFragment
import de.weldetia.zennolin.extensions.dpToPxInt
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.utils.CompanyPermissionUtils

class CalendarYearPagerFragment : RecyclerPagerFragment(), FloatingActionButtonInterface {

    private var pagerAdapter: LongIdentifierBaseAdapter<out SortedListBaseElement<*, Long>, out BaseViewHolder<*>>? =
        null
    /**
     * Read once, when the fragment is constructed.
     */
    private val canEditEvents = CompanyPermissionUtils.canCreateAnyEvent()

    override fun configureAdapter(adapter: LongIdentifierBaseAdapter<out SortedListBaseElement<*, Long>, out BaseViewHolder<*>>) {
        pagerAdapter = adapter
    }

    /**
     * Returns null while the fragment has no context.
     */
    override fun createLayoutManager(): DynamicGridLayoutManager? {
        return context?.let {
            DynamicGridLayoutManager(
                it,
                100.dpToPxInt(),
                1,
                true
            )
        }
    }

    override fun getTooltipRes(): Int = R.string.calendar_event_create_fab_tooltip
    override fun getBackgroundTint(context: Context): ColorStateList =
        FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context)
    override fun attachView(v: View?) {}
    override fun createAdapter(): LongIdentifierBaseAdapter<out SortedListBaseElement<*, Long>, out BaseViewHolder<*>>? {
        return pagerAdapter
    }


    companion object {
        /**
         * The position is stored in the arguments under the key "position".
         */
        fun newInstance(positionInViewPager: Int): CalendarYearPagerFragment {
            return CalendarYearPagerFragment().also { fragment ->
                fragment.arguments = Bundle().also { bundle ->
                    bundle.putInt("position", positionInViewPager)
                }
            }
        }
    }

    override fun getIconRes(): Int = R.drawable.ic_add_white_24px

    /**
     * The offset is 0 when events can be created and 8 when they cannot.
     */
    override fun getOffset(): Int = if (canEditEvents) 0 else 8
}
