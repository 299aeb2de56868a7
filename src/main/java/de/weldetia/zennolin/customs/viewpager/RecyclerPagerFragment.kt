/*
 * Base fragment for one pager page that shows a RecyclerView. Its page position comes from the
 * "position" argument, and subclasses supply the layout manager and the adapter. The owner sets
 * the click and refresh listeners before the view is created. Taps are detected without consuming
 * touches and are reported with the tapped child view. Pull-to-refresh is enabled only when a
 * refresh listener exists.
 */
package de.weldetia.zennolin.customs.viewpager

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PagerRecyclerBinding
import de.weldetia.zennolin.utils.ResourceUtils

abstract class RecyclerPagerFragment() : Fragment() {

    /**
     * Called with the tapped child view and its index among the RecyclerView's current child
     * views.
     */
    var itemClickListener: ((View, Int) -> Unit)? = null
    /**
     * Receives this page's position when the user pulls to refresh.
     */
    var refreshListener: ((Int) -> Unit)? = null
    lateinit var binding: PagerRecyclerBinding
    /**
     * Stays -1 when the arguments carry no position.
     */
    protected var position: Int = -1
        private set

    protected abstract fun createAdapter(): LongIdentifierBaseAdapter<out SortedListBaseElement<*, Long>, out BaseViewHolder<*>>?
    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager?
    abstract fun configureAdapter(adapter: LongIdentifierBaseAdapter<out SortedListBaseElement<*, Long>, out BaseViewHolder<*>>)

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getInt("position", -1) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the fragment manager adds the returned root to the container.
        binding = PagerRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = createLayoutManager()
        binding.recyclerView.adapter = createAdapter()

        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning true on single tap up makes onTouchEvent return true for taps only, not
            // for scrolls or flings.
            private val detector = GestureDetector(binding.recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean = true
            })

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (detector.onTouchEvent(e)) {
                    val child = rv.findChildViewUnder(e.x, e.y)
                    if (child != null) {
                        itemClickListener?.invoke(
                            child,
                            rv.indexOfChild(child)
                        )
                    }
                }
                // Never intercepts, so scrolling and the item views still receive every event.
                return false
            }
        })

        // Read once when the view is created; a listener set later does not enable refresh.
        if (refreshListener == null) {
            binding.swipeRefresh.isEnabled = false
        } else {
            binding.swipeRefresh.setOnRefreshListener {
                // Passes the page position read from the arguments in onCreate.
                refreshListener?.invoke(position)
            }
            binding.swipeRefresh.setColorSchemeColors(
                ResourceUtils.getThemeColor(
                    binding.rootLayout.context,
                    R.attr.colorPrimary
                )
            )
        }
    }

}
