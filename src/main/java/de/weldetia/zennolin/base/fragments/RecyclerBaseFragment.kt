/*
 * Base for list screens built on a data-bound layout with a RecyclerView. onCreateView inflates
 * the subclass's binding. onViewCreated2 then sets the adapter, layout manager and item
 * decoration, forwards scrolling, adds a draggable scroll bar if possible, and sets up refresh.
 * Search filter text goes straight to the adapter. Subclasses supply the binding inflation, the
 * adapter and the RecyclerView taken from the binding.
 */
package de.weldetia.zennolin.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.errorprone.annotations.ForOverride
import com.beltalia.materialScrollBar2.MaterialScrollBar
import com.beltalia.materialScrollBar2.inidicators.AlphabeticIndicator
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.base.fragments.interfaces.DraggableScrollBarFragment
import de.weldetia.zennolin.base.fragments.interfaces.RefreshableFragment
import de.weldetia.zennolin.other.extensions.orFalse
import de.zennolin.messenger.other.MaterialItemDecoration

abstract class RecyclerBaseFragment<Binding : ViewDataBinding, Adapter : LongIdentifierBaseAdapter<*, *>> :
    SearchableTopBarFragment(), RefreshableFragment, DraggableScrollBarFragment {

    protected abstract val adapter: Adapter
    protected abstract val recyclerView: RecyclerView
    protected abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): Binding

    /**
     * Set in onCreateView. Reading it before then throws, and isBindingInitialized lets callers
     * check first.
     */
    protected lateinit var binding: Binding
    /**
     * Created on first read and kept until setupRecyclerView clears it.
     */
    protected open val layoutManager: LinearLayoutManager
        get() = currentLayoutManager ?: LinearLayoutManager(context).also { currentLayoutManager = it }

    private var currentLayoutManager: LinearLayoutManager? = null

    open val isBindingInitialized: Boolean
        get() = ::binding.isInitialized

    private fun setupRecyclerView(view: View, context: Context) {
        // Cleared so each new view gets a fresh layout manager, because a LinearLayoutManager
        // already attached to an earlier view's RecyclerView cannot be attached to another.
        currentLayoutManager = null
        recyclerView.apply {
            adapter = this@RecyclerBaseFragment.adapter
            layoutManager = this@RecyclerBaseFragment.layoutManager
            // A subclass can return null from createItemDecoration to add no decoration.
            createItemDecoration(context)?.let { addItemDecoration(it) }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    this@RecyclerBaseFragment.onScrolled(dx, dy)
                }
            })

            val nameGetter =
                this@RecyclerBaseFragment.adapter as? AlphabeticIndicator.INameableAdapter
            // The scroll bar is attached only when the root view is a ConstraintLayout and the
            // adapter implements INameableAdapter. Otherwise no scroll bar is attached.
            if (view is ConstraintLayout && nameGetter != null) {
                attachScrollBar(view, this, nameGetter)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment framework adds the returned root to the container, so subclasses inflate
        // with attachToParent set to false, as the shown ones do.
        binding = inflateBinding(inflater, container)
        return binding.root
    }


    override fun onViewCreated2(view: View, context: Context) {
        setupRecyclerView(view, context)
        initRefreshLayout(context)
    }

    override fun onSearchFilterChanged(filter: String) {
        adapter.filter(filter)
    }

    /**
     * Called from [RecyclerView.OnScrollListener.onScrolled] when the RecyclerView has been scrolled.
     *
     * @param deltaX The amount of horizontal scroll.
     * @param deltaY The amount of vertical scroll.
     */
    @ForOverride
    open fun onScrolled(deltaX: Int, deltaY: Int) {

    }

    /**
     * Creates the optional ItemDecoration that is added to the RecyclerView.
     *
     * @param context The Context to initialize elements of the UI.
     * @return The created item decoration.
     */
    protected open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? =
        MaterialItemDecoration(context)

    private var scrollBar: MaterialScrollBar? = null

    override fun setScrollBar(scrollBar: MaterialScrollBar?) {
        this.scrollBar = scrollBar
    }

    override fun getScrollBar(): MaterialScrollBar? = scrollBar

    override fun shouldShowScrollBar(): Boolean = false

    val isFirstItemVisible: Boolean
        get() = layoutManager.findFirstCompletelyVisibleItemPosition() == 0

    val isSearchExpandedAndIdle: Boolean
        get() = !recyclerView.isAnimating && searchView?.isIconified?.not().orFalse()

}
