/*
 * Base for paged list screens. It maps the paging layout's swipe refresh view, list, placeholder
 * and progress bar onto the hooks of RecyclerBaseFragment and PlaceholderInterface, and passes
 * refresh on to the paged loader. Subclasses supply the adapter and pagedLoader. The loader must
 * be usable by onCreate, before any view exists, while the view getters work only after
 * onCreateView has set binding.
 */
package de.weldetia.zennolin.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.base.fragments.interfaces.PlaceholderInterface
import de.weldetia.zennolin.databinding.FragmentRecyclerPagingBinding
import de.weldetia.zennolin.other.extensions.defaultPageSize
import de.weldetia.zennolin.repository.loading.page.PagedListLoader

abstract class PagedRecyclerFragment<Adapter : LongIdentifierBaseAdapter<Model, *>,
        PagedLoader : PagedListLoader<*, Model>,
        Model : SortedListBaseElement<in Model, Long>>
    : RecyclerBaseFragment<FragmentRecyclerPagingBinding, Adapter>(),
    PlaceholderInterface {
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = binding.swipeRefresh
    override val recyclerView: RecyclerView
        get() = binding.recyclerView
    override fun getPlaceholderImage(): ImageView = binding.placeholder.icon
    override fun getPlaceholderText(): TextView = binding.placeholder.message
    // No image unless a subclass names one (the page size is no drawable id).
    override fun getPlaceholderImageRes(): Int = 0

    protected abstract val pagedLoader: PagedLoader

    private val pageSize: Int = defaultPageSize()
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentRecyclerPagingBinding.inflate(inflater, container, false)

    /**
     * A swipe refresh goes to the loader's reload instead of to the adapter.
     */
    override fun onRefresh() {
        pagedLoader.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, each time the fragment is created, before its view is built.
        pagedLoader.onLoadEnd()
    }

    fun refreshScrollBar() {
        super.updateScrollBarVisibility(recyclerView)
    }

    override fun onViewCreated2(view: View, context: Context) {
        super.onViewCreated2(view, context)
        // Assigned after super, so the list is already set up when the progress bar is assigned.
        progressBar = binding.progressBar
    }
}
