/*
 * Wraps a ViewPager2 so it pages endlessly in both directions through a fixed set of pager
 * indices. The adapter always has 11 pages: indices 1 to 9 show one chapter of relative positions,
 * and indices 0 and 10 are edge pages. When the pager settles on an edge page, the page-change
 * callback jumps without animation to the matching inner page and shifts chapterIndex, so relative
 * positions stay continuous. The extension properties convert between relative positions and pager
 * indices using chapterIndex and the adapter's relative count. Each settled page is reported to
 * the registered listeners.
 */
package de.weldetia.zennolin.customs.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import de.weldetia.zennolin.databinding.EndlessViewPagerBinding
import de.weldetia.zennolin.extensions.debugTag
import de.weldetia.zennolin.extensions.floorMod
import de.jalvirio.zennolin.stashlog.LogUtils
import kotlin.math.floor

class EndlessViewPager : FrameLayout {

    private val tag: String = debugTag()

    private lateinit var binding: EndlessViewPagerBinding

    /**
     * A set, so adding the same listener instance twice still calls it only once per page.
     */
    private val onPageSelectedListeners: MutableSet<(Int) -> Unit> = mutableSetOf()
    private lateinit var viewPager: ViewPager2

    /**
     * Which block of relative-count positions the inner pages currently show; edge swaps and
     * setCurrentPosition change it.
     */
    var chapterIndex = 0
    /**
     * With 11 pages the relative count is 9, so this gives 4.
     */
    val center get() = getAdapter()?.getCenter() ?: 0

    /**
     * returns chapter index for relativePosition
     */
    private val Int.chapter get() = floor(this.toFloat() / (getAdapter()?.getRelativeCount() ?: 1)).toInt()

    /**
     * Compute pager index for relative position. (Index on ViewPager2)
     */
    private val Int.pagerIndex get() = (this).floorMod(getAdapter()?.getRelativeCount() ?: 0) + 1

    /**
     * Compute the relative position for a selected pager Index.
     */
    private val Int.relativePosition get() = chapterIndex * (getAdapter()?.getRelativeCount() ?: 0) + this - 1

    /**
     * Helper function to dispatch value to all listeners in [onPageSelectedListeners]
     */
    private fun Int.dispatchPageSelected() {
        onPageSelectedListeners.forEach { it(this) }
    }

    /**
     * Add the pageSelectedListener to the set of listeners
     */
    fun addOnPageSelectedListener(onPageSelected: (Int) -> Unit) {
        onPageSelectedListeners.add(onPageSelected)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs, defStyleAttr)
    }

    fun initViews(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) {
        binding = EndlessViewPagerBinding.inflate(LayoutInflater.from(context), this, true)

        viewPager = binding.pager

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            //prevent double page loading on swipe
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Goes on only when the offset or its pixel value is zero, that is, when the pager
                // rests on a page, so mid-swipe frames neither swap pages nor notify listeners.
                if (positionOffset != 0f && positionOffsetPixels != 0) return

                LogUtils.d(tag, "page scrolled -> real: $position")

                val adapter: EndlessViewPagerAdapter? = getAdapter()
                if (adapter == null) {
                    return
                }

                adapter.getItemCount().let { itemCount ->
                    if (position + 1 == itemCount) {
                        // Reached last entry
                        viewPager.setCurrentItem(1, false)
                        // Pager index 10 in chapter 0 is relative 9; after the jump to index 1 in
                        // chapter 1 it is still 1*9+1-1 = 9.
                        chapterIndex++
                        LogUtils.d(tag, "overflow swap to -> chapter: $chapterIndex; real: $position")
                    } else if (position == 0) {
                        // Reached first entry
                        viewPager.setCurrentItem(itemCount - 2, false)
                        // Pager index 0 in chapter 0 is relative -1; index 9 in chapter -1 also
                        // gives -9+9-1 = -1.
                        chapterIndex--
                        LogUtils.d(tag, "overflow swap to -> chapter: $chapterIndex; real: $position")
                    }
                }

                LogUtils.d(tag, "trigger page selected -> relative: ${getViewPager().currentItem.relativePosition}")

                // Reports the relative position after any swap, so listeners see one continuous
                // sequence across chapters.
                getViewPager().currentItem.relativePosition.dispatchPageSelected()
            }
        })
    }

    fun toPagerIndex(relativePosition: Int) = relativePosition.pagerIndex
    fun toRelativePosition(realPosition: Int) = realPosition.relativePosition

    fun getViewPager() = viewPager
    fun getAdapter(): EndlessViewPagerAdapter? = viewPager.adapter as? EndlessViewPagerAdapter

    fun setAdapter(endlessViewPagerAdapter: EndlessViewPagerAdapter) {
        viewPager.adapter = endlessViewPagerAdapter
        // Keeps every page created offscreen, including the pages that the instant edge jumps land
        // on.
        getViewPager().offscreenPageLimit = endlessViewPagerAdapter.getItemCount()
    }

    fun setCurrentPosition(position: Int, smoothScroll: Boolean) {
        // Nothing to do if the pager already shows this relative position in the current chapter.
        if (viewPager.currentItem.relativePosition == position) {
            return
        }

        // Example: position 20 gives chapter floor(20/9) = 2 and pager index 20 floorMod 9 + 1 =
        // 3; position -1 gives chapter -1 and pager index 9.
        position.chapter.let { chapter ->
            if (chapter != chapterIndex) {
                chapterIndex = chapter
                // Page fragments take their relative position from chapterIndex when they are
                // created, so a chapter change needs them rebuilt.
                getAdapter()?.notifyDataSetChanged()
            }
        }

        if (viewPager.currentItem != position.pagerIndex) {
            viewPager.setCurrentItem(position.pagerIndex, smoothScroll)
        }
    }

    /**
     * Fragment adapter for the endless pager; subclasses build each page from its pager index and
     * the relative position it stands for under the current chapter.
     */
    abstract class EndlessViewPagerAdapter(
        private val viewPager: EndlessViewPager,
        private val fm: FragmentManager,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fm, lifecycle) {

        override fun createFragment(position: Int): Fragment {
            return createPageFragment(position, toRelativePosition(position))
        }

        /**
         * Create a new instance of the contents matching [relativePosition]
         */
        abstract fun createPageFragment(
            realPosition: Int,
            relativePosition: Int
        ): Fragment

        /**
         * Evaluated once at construction from getItemCount, giving 11 - 2 = 9 positions per
         * chapter.
         */
        private val relativeCount = itemCount - 2

        fun findFragmentByPosition(position: Int): Fragment? =
            with(fm) {
                // Looks up the fragment by a tag made from the item id of the pager index that
                // shows the given relative position.
                findFragmentByTag("f${getItemId(viewPager.toPagerIndex(position))}")
            }

        /**
         * Fixed page count: nine inner pages plus one edge page at each end.
         */
        override fun getItemCount() = 11


        fun getRelativeCount() = relativeCount
        fun getCenter() = (relativeCount - 1) / 2

        fun toRelativePosition(realPosition: Int) = viewPager.toRelativePosition(realPosition)

    }
}
