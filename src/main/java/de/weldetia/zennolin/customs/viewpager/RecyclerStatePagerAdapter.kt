/*
 * Pager adapter with one RecyclerPagerFragment for each list adapter in items. Each page fragment
 * comes from the factory, receives its list adapter and listeners, and is tracked in
 * attachedFragments until its lifecycle reports destruction. Item ids come from each adapter's
 * hashCode, and containsItem checks against the same ids.
 */
package de.weldetia.zennolin.customs.viewpager

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

@Suppress("MemberVisibilityCanBePrivate")
class RecyclerStatePagerAdapter<T : LongIdentifierBaseAdapter<*, *>>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val items: List<T>,
    private val onCreateFragment: (position: Int) -> RecyclerPagerFragment
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Receives the clicked view, the page position and the clicked child index.
     */
    var itemClickListener: ((View, Int, Int) -> Unit)? = null
    var pageSelectedListener: ((Int) -> Unit)? = null

    private val attachedFragments = mutableSetOf<RecyclerPagerFragment>()

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment {
        val fr = onCreateFragment(position)
        fr.configureAdapter(items[position] as LongIdentifierBaseAdapter<SortedListBaseElement<*, Long>, BaseViewHolder<*>>)
        // Copies the current value at creation; pages created earlier keep the listener they got
        // then.
        fr.refreshListener = pageSelectedListener
        // Reads itemClickListener at click time, so replacing it later affects existing pages too.
        fr.itemClickListener = { view, clickedPosition ->
            itemClickListener?.invoke(view, position, clickedPosition)
        }
        // Fragments are added here and removed from this set once they are destroyed.
        attachedFragments.add(fr)
        fr.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) attachedFragments.remove(fr)
        })
        return fr
    }

    override fun getItemId(position: Int): Long {
        // Must match containsItem, which derives ids the same way from each adapter's hashCode.
        return items[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return items.any { it.hashCode().toLong() == itemId }
    }
}
