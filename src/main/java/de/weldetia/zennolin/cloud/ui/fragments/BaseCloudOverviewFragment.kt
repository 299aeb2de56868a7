/*
 * Builds a ViewPager with one page per StorageType from the arguments, each page being a
 * RecyclerView with a placeholder TextView laid over it. initViews creates the adapters, lazy
 * loaders, lists and placeholders in one loop, so all four lists share the pager position as
 * index. Files load on demand: onPageSelected starts observing the view model's source for a page
 * the first time it is shown, and refreshPages reloads the page shown, also when a socket file
 * change arrives. Both paths end in onFilesLoaded, which updates the adapter, switches
 * placeholders and marks rows stored on the device. initViews needs the binding from onCreateView
 * to attach the pager.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.activities.TopBarFABActivity
import de.weldetia.zennolin.cloud.model.FileUIListModel
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.ui.adapters.FileListAdapterRoom
import de.weldetia.zennolin.cloud.viewmodel.CloudFilesViewModel
import de.weldetia.zennolin.databinding.FragmentCloudOverviewBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.loading.lazy.FileLazyLoader
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.utils.GUIUtils

/**
 * The cloud screen: one page per storage (personal files, chat uploads, a chat's files), each a
 * list of the files of the folder shown, with folder navigation and an upload button.
 */
abstract class BaseCloudOverviewFragment : TopBarBaseFragment(), FloatingActionButtonInterface,
    FileListAdapterRoom.FilesClickListener {

    /**
     * Set only between onCreateView and onDestroyView; readers use safe calls, so without a view
     * currentPagerPosition falls back to 0.
     */
    private var binding: FragmentCloudOverviewBinding? = null

    protected lateinit var parentView: View
        private set

    /**
     * Pager position i shows storageTypes[i]; the adapters, loaders, placeholders and recycler
     * views below use the same index.
     */
    protected var storageTypes: Array<StorageType> = emptyArray()
        private set
    protected var isFromRoot: Boolean = true
        private set
    protected var isEmbedded: Boolean = false
        private set

    protected var filesViewModel: CloudFilesViewModel? = null
        private set

    protected val fileListAdapters = mutableListOf<FileListAdapterRoom>()
    private val lazyLoaders = mutableListOf<FileLazyLoader>()
    private val placeholders = mutableListOf<TextView>()
    private val recyclerViews = mutableListOf<RecyclerView>()
    /**
     * Pages whose source is already observed, keyed by pager position; a key here stops
     * onPageSelected from observing a second time.
     */
    private val pageSources = mutableMapOf<Int, LiveData<Resource<ChangeableCollection<File_Room>>>>()

    /** The adapter of the page shown. */
    val fileListAdapter: FileListAdapterRoom?
        get() = fileListAdapters.getOrNull(currentPagerPosition())

    /** The page shown first; -1 keeps the pager's own choice (the first page). */
    open val initialPagerPosition: Int get() = 0

    open val isMultiSelectEnabled: Boolean get() = false

    abstract fun isSelectionAllowed(): Boolean

    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)
        val count = arguments.getInt(KEY_STORAGE_COUNT, 0)
        // Missing entries are dropped, so the array can be shorter than the count: count 3 with
        // only storage_0 and storage_2 present gives two pages, the second being storage_2's.
        storageTypes = (0 until count).mapNotNull { arguments.getParcelable<StorageType>(KEY_STORAGE + it) }.toTypedArray()
        // With no storage argument at all the screen still gets one personal page.
        if (storageTypes.isEmpty()) storageTypes = arrayOf(StorageType.createPersonal())
        isFromRoot = arguments.getBoolean(KEY_FROM_ROOT, true)
        isEmbedded = arguments.getBoolean(KEY_EMBEDDED, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        val binding: FragmentCloudOverviewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cloud_overview, container, false)
        this.binding = binding
        parentView = binding.root
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Forgetting the sources lets onPageSelected observe again with the new view's lifecycle
        // owner when the view is recreated.
        pageSources.clear()
    }

    override fun initViews(view: View, context: Context) {
        // Repeats the fallback of handleArguments, so the loop below builds at least one page.
        if (storageTypes.isEmpty()) storageTypes = arrayOf(StorageType.createPersonal())
        // Scoped to the fragment rather than its view, so the same view model outlives a recreated
        // view.
        filesViewModel = ViewModelProvider(this)[CloudFilesViewModel::class.java]
        // Makes onFileChanged, marked @Subscribe, a receiver of socket events.
        Socket.register(this)
        // initViews can run again for a recreated view; clearing first keeps one entry per storage
        // type, in pager order.
        fileListAdapters.clear()
        lazyLoaders.clear()
        placeholders.clear()
        recyclerViews.clear()
        storageTypes.forEachIndexed { index, storageType ->
            val lazyLoader = FileLazyLoader()
            lazyLoaders += lazyLoader
            fileListAdapters += FileListAdapterRoom(
                viewLifecycleOwner,
                false,
                lazyLoader,
                sharedFiles = storageType.folderType != StorageType.FolderType.PERSONAL
            ).also { it.setClickListener(this) }
            recyclerViews += RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = fileListAdapters[index]
                addOnScrollListener(BaseCloudOverviewFragmentSetupViewsOnSetRecyclerViewClosure2x1x1(this@BaseCloudOverviewFragment, index))
            }
            placeholders += TextView(context).apply {
                gravity = Gravity.CENTER
                setText(storageType.folderType.placeholderRes)
                // Hidden until showEmptyState finds the page's adapter empty after a load.
                visibility = View.GONE
            }
        }
        // Without a binding the lists stay built but no pager is attached.
        val binding = binding ?: return
        binding.viewPager.adapter = StoragePagerAdapter()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@BaseCloudOverviewFragment.onPageSelected(position)
            }
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Tabs are shown only when there is more than one storage to switch between.
        binding.tabLayout.visibility = if (storageTypes.size > 1) View.VISIBLE else View.GONE
        // An out-of-range start page, such as -1 or 5 with three pages, becomes page 0.
        val first = initialPagerPosition.takeIf { isValidPage(it) } ?: 0
        binding.viewPager.currentItem = first
        // Subclass setup runs before the first page starts loading.
        onViewCreated(view, context)
        // The pager gives no page-selected callback for the page it already starts on (page 0), so
        // the first page is loaded here; if the listener already ran for another start page, the
        // pageSources check makes this call a no-op.
        onPageSelected(first)
    }

    /** Called once the pages are set up. */
    open fun onViewCreated(view: View, context: Context) {}

    fun isValidPage(pagerPos: Int): Boolean = pagerPos in storageTypes.indices

    fun currentPagerPosition(): Int = binding?.viewPager?.currentItem ?: 0

    fun storageTypeAt(pagerPos: Int): StorageType? = storageTypes.getOrNull(pagerPos)

    fun currentStorageType(): StorageType? = storageTypeAt(currentPagerPosition())

    fun getLazyLoader(index: Int): FileLazyLoader? = lazyLoaders.getOrNull(index)

    /**
     * False while showEmptyState hides the page's list, and also before the lists are built.
     */
    fun isFileListVisible(): Boolean = recyclerViews.getOrNull(currentPagerPosition())?.visibility == View.VISIBLE

    /** Starts loading the files of the page the first time it is shown. */
    open fun onPageSelected(pagerPos: Int) {
        // Positions outside the pages, or pages already observed, start nothing.
        if (!isValidPage(pagerPos) || pageSources.containsKey(pagerPos)) return
        val viewModel = filesViewModel ?: return
        // Position and adapter are captured now, so each later result goes to the page that asked
        // for it, whichever page is shown then.
        val adapter = fileListAdapters[pagerPos]
        val source = viewModel.getOrCreateFiles(storageTypes[pagerPos]) { old, new -> FileUIListModel.isChanged(old, new) }
        pageSources[pagerPos] = source
        source.observe(viewLifecycleOwner) { resource -> onFilesLoaded(pagerPos, adapter, resource) }
    }

    /** Loads the files of the page shown again from the server. */
    fun refreshPages(showLoading: Boolean) {
        val pagerPos = currentPagerPosition()
        val storageType = storageTypeAt(pagerPos) ?: return
        val viewModel = filesViewModel ?: return
        val adapter = fileListAdapters[pagerPos]
        if (showLoading) showProgress(true)
        // Each call adds another observer tied to the view's lifecycle; the progress shown above
        // is hidden by the first result no longer loading.
        viewModel.loadFilesFor(storageType) { old, new -> FileUIListModel.isChanged(old, new) }
            .observe(viewLifecycleOwner) { resource ->
                if (!resource.isLoading()) showProgress(false)
                onFilesLoaded(pagerPos, adapter, resource)
            }
    }

    /** Applies the changes to the page's list and shows the placeholder when it is empty. */
    open fun onFilesLoaded(pagerPosition: Int, adapter: FileListAdapterRoom, files: Resource<ChangeableCollection<File_Room>>) {
        // A resource with no value leaves the list and placeholders as they are.
        val changes = files.value ?: return
        adapter.updateItems(changes.getNewDataCopy(), changes.getChangedDataCopy(), changes.getOldDataCopy())
        // Placeholders wait until loading ends, and then every page is checked, not just this one.
        if (!files.isLoading()) showEmptyState()
        // The new rows' local copies are watched: one stored or removed marks its row.
        filesViewModel?.checkLocalFiles(*changes.getChangedAndNewData().toTypedArray())
            ?.observe(viewLifecycleOwner) { it?.let { (source, local) -> onOfflineAvailabilityChanged(source.fileID, local) } }
    }

    /** A file or folder changed on the server (a file_change push): the page shown is loaded again. */
    @Subscribe
    fun onFileChanged(event: SocketEvents.FileChanged) {
        // Runs on the UI thread and only while a view exists, since refreshPages observes with
        // viewLifecycleOwner, which is unavailable without a view.
        GUIUtils.runOnUiThread(activity) { if (view != null) refreshPages(false) }
    }

    /** Marks the file's row as stored (or no longer stored) on the device. */
    open fun onOfflineAvailabilityChanged(fileID: Long, isOfflineAvailable: Boolean) {
        // Every page's adapter is searched, so any page listing that file ID gets the flag.
        fileListAdapters.forEach { adapter -> adapter.findItem(fileID)?.existsLocal = isOfflineAvailable }
    }

    /** Shows each page's placeholder while its list is empty. */
    fun showEmptyState() {
        // Example: page 0 with 5 rows shows its list and hides its placeholder, while page 1 with
        // 0 rows shows its placeholder instead of its list.
        fileListAdapters.forEachIndexed { index, adapter ->
            val empty = adapter.itemCount == 0
            placeholders.getOrNull(index)?.visibility = if (empty) View.VISIBLE else View.GONE
            recyclerViews.getOrNull(index)?.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }

    override fun shouldInterceptClick(model: FileUIListModel, position: Int): Boolean = false

    /** Opening a folder shows its files. */
    override fun onFolderChanged(model: FileUIListModel) {
        filesViewModel?.setFolderId(model.getId())
    }

    // ---- floating action button: upload ----

    override fun getIconRes(): Int = R.drawable.ic_file_upload_button

    override fun getTooltipRes(): Int = R.string.nav_item_upload

    override fun getBackgroundTint(context: Context): ColorStateList =
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent))

    override fun getOffset(): Int = View.VISIBLE

    override fun attachView(view: View) {}

    private inner class StoragePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = storageTypes.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun getPageTitle(position: Int): CharSequence = getString(storageTypes[position].folderType.titleRes)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The prebuilt list and placeholder are detached from any earlier frame first, because
            // addView throws for a view that still has a parent.
            val page = FrameLayout(container.context)
            (recyclerViews[position].parent as? ViewGroup)?.removeView(recyclerViews[position])
            (placeholders[position].parent as? ViewGroup)?.removeView(placeholders[position])
            page.addView(recyclerViews[position], FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // Added second, so the placeholder is drawn above the list; both fill the page.
            page.addView(placeholders[position], FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only the frame is removed; the list and placeholder stay in their lists and are
            // reused by the next instantiateItem.
            container.removeView(`object` as View)
        }
    }

    companion object {
        private const val KEY_STORAGE_COUNT = "storage_count"
        private const val KEY_STORAGE = "storage_"
        private const val KEY_FROM_ROOT = "from_root"
        private const val KEY_EMBEDDED = "is_embedded"

        /**
         * Opens the cloud screen with one page per storage type: in the main screen (the drawer's file
         * storage), or embedded in a top bar activity (a chat's files).
         */
        @JvmStatic
        fun createBundle(vararg storageTypes: StorageType, fromRoot: Boolean, isEmbedded: Boolean): FragmentCreationBundle {
            val host = if (isEmbedded) TopBarFABActivity::class.java else MainActivity::class.java
            // The bundle opens CloudOverviewFragment, not this abstract class.
            val builder = FragmentCreationBundle.Builder(CloudOverviewFragment::class.java, host)
                .putInt(KEY_STORAGE_COUNT, storageTypes.size)
                .putBoolean(KEY_FROM_ROOT, fromRoot)
                .putBoolean(KEY_EMBEDDED, isEmbedded)
            // Keys storage_0, storage_1, … plus the count are what handleArguments reads back.
            storageTypes.forEachIndexed { index, storageType -> builder.putParcelable(KEY_STORAGE + index, storageType) }
            return builder.build()
        }
    }
}
