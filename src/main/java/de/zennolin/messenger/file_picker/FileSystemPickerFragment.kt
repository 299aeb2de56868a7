/*
 * Hosts a file or folder picker inside a FullscreenTopbarDialog. createBundle packs the mode, the
 * title and the file type filter into arguments, and parseArguments reads them back. setupViews
 * builds a FileSystemPickerAdapter for the listing and puts its pathAdapter in the breadcrumb row.
 * Each navigation the adapter reports refreshes the app bar title and navigation icon and shows or
 * hides the select button, which returns the current element to the dialog as a result intent.
 * Search text, pull to refresh and back presses are passed on to the adapter, and on older Android
 * versions storage permission is requested before the listing is reloaded.
 */
package de.zennolin.messenger.file_picker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.base.fragments.SearchableTopBarFragment
import de.weldetia.zennolin.databinding.FileSelectorFragmentBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemFileFolderModel
import de.zennolin.messenger.file_picker.FileSystemPickerAdapter.FileSystemPickerBaseUiModel
import de.zennolin.messenger.file_picker.FileSystemPickerAdapter.OnNavigateListener
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class FileSystemPickerFragment : SearchableTopBarFragment() {
    companion object {

        @JvmStatic
        fun createBundle(
            isFolder: Boolean,
            titleRes: Int,
            fileTypeFilter: FileTypes = FileTypes.NONE
        ): FragmentCreationBundle {
            // The filter is stored as its enum ordinal, so parseArguments must map it back through
            // the same FileTypes order; when no filter is given, the ordinal of NONE is stored.
            return createBundleBuilder()
                .putBoolean("key_is_folder", isFolder)
                .putInt("key_title", titleRes)
                .putInt("key_file_type_filter", fileTypeFilter.ordinal)
                .build()
        }

        @JvmStatic
        private fun createBundleBuilder(): FragmentCreationBundle.Builder {
            // Pairs this fragment with FullscreenTopbarDialog; onSelectClicked only returns a
            // result when the fragment's activity is that dialog.
            return FragmentCreationBundle.Builder(
                FileSystemPickerFragment::class.java,
                FullscreenTopbarDialog::class.java
            ).addClass(FullScreenDialogInterface::class.java)
        }

        /**
         * Ignores the tap in three cases: there is no adapter or current element, the element is
         * not a FileSystemFileFolderModel, or the activity is not a FullscreenTopbarDialog.
         * Otherwise the element goes into the result intent under key_selected_file_folder and the
         * dialog finishes with it.
         */
        private fun onSelectClicked(fragment: FileSystemPickerFragment, view: View) {
            val fileOrFolder = fragment.adapter?.getCurrentPathElement()
                ?: return

            if (fileOrFolder !is FileSystemFileFolderModel) return

            val dialog = fragment.activity
            val fragmentHost = if (dialog is FullscreenTopbarDialog) {
                dialog
            } else null
                ?: return

            val returnIntent = Intent()
                .putExtra("key_selected_file_folder", fileOrFolder.element)
            fragmentHost.finishWithResult(returnIntent)
        }

        /**
         * Clears the pull-to-refresh indicator straight after asking the adapter to reload,
         * without waiting for any callback from it.
         */
        private fun onRefresh(fragment: FileSystemPickerFragment) {
            fragment.adapter?.reloadCurrentPath()
            fragment.binding.refreshFolder.isRefreshing = false
        }

        private fun scrollNavigationTo(fragment: FileSystemPickerFragment, position: Int) {
            fragment.binding.recyclerNavigation.smoothScrollToPosition(position)
        }
    }

    /**
     * Is this selector only for selecting folders or also files?
     */
    var isFolder = false
    /**
     * Decoded from the ordinal in the arguments; stays NONE when no filter key was passed.
     */
    var fileTypesFilter: FileTypes = FileTypes.NONE
    /**
     * Only the resource id; setupActionBar turns it into title, which stays empty until then and
     * is the app bar fallback while the path has no root element.
     */
    var titleRes = R.string.placeholder
    var title: String = ""

    lateinit var binding: FileSelectorFragmentBinding
    /**
     * Null until setupViews runs; every use goes through a safe call, so callbacks arriving
     * earlier do nothing.
     */
    var adapter: FileSystemPickerAdapter? = null


    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * activity result registration requires; launched from setupViews.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // only reload files if the permission was granted
            adapter?.reloadCurrentPath()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FileSelectorFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Keys that are absent leave the defaults declared above untouched.
     */
    override fun parseArguments(arguments: Bundle) {
        if (arguments.containsKey("key_is_folder")) {
            // Whether the user should only be able to select a folder, or also files inside it.
            isFolder = arguments.getBoolean("key_is_folder")
        }
        if (arguments.containsKey("key_title")) {
            // Can be used if the title should be overwritten.
            titleRes = arguments.getInt("key_title")
        }
        if (arguments.containsKey("key_file_type_filter")) {
            val ordinal = arguments.getInt("key_file_type_filter")
            // Only non-negative ordinals are looked up in FileTypes.values(); a negative one keeps
            // the current filter.
            if (ordinal >= 0) {
                fileTypesFilter = FileTypes.values()[ordinal]
            }
        }
    }

    override fun setupViews(view: View, context: Context) {
        adapter = FileSystemPickerAdapter(isFolder, fileTypesFilter).apply {
            navigateListener = object : OnNavigateListener {
                override fun onNavigate(target: FileSystemPickerBaseUiModel?) {
                    val fragment = this@FileSystemPickerFragment
                    val model = fragment.appBarModel
                    // The title names the first breadcrumb (the root), not the current folder, and
                    // falls back to the configured title while the path is empty.
                    model.title = fragment.adapter?.pathAdapter?.rootElement?.getName(context) ?: fragment.title
                    model.navIcon = fragment.navigationIconRes
                    // A null target means there is no element to select, so the select button is
                    // hidden.
                    if (target == null) {
                        fragment.binding.fab.hide()
                    } else {
                        fragment.binding.fab.show()
                    }
                }
            }
        }

        binding.recycler.adapter = adapter

        binding.recyclerNavigation.adapter = adapter?.pathAdapter
        binding.recyclerNavigation.addItemDecoration(PathAdapterItemDecoration(context))
        // Each time crumbs are added, the row scrolls to the first inserted position; the scroll
        // is posted to the main looper with a 250 ms delay instead of running at once.
        binding.recyclerNavigation.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                Handler(Looper.getMainLooper()).postDelayed({
                    scrollNavigationTo(this@FileSystemPickerFragment, positionStart)
                }, 250)
            }
        })

        binding.fab.setOnClickListener { onSelectClicked(this, it) }
        binding.refreshFolder.setOnRefreshListener { onRefresh(this) }

        // Only on Android 10 (API 29) and older is WRITE_EXTERNAL_STORAGE requested, and only when
        // it is not already held; the launcher's callback reloads the listing if the user grants
        // it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!SystemPermissionUtils.hasStoragePermission(context)) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    override fun onSearchFilterChanged(filter: String) {
        adapter?.filter(filter)
    }

    override fun onBackRequested(): Boolean {
        // True only when an adapter exists and reports that it can't navigate up; with no adapter
        // the comparison with false gives false.
        return adapter?.canNavigateUp() == false
    }

    fun isSearchEnabled(): Boolean {
        return true
    }

    private val navigationIconRes: Int
        get() = if (adapter?.pathAdapter?.isEmpty == true) {
            R.drawable.ic_close_white_24px
        } else {
            R.drawable.ic_arrow_back_white_24px
        }

    override fun setupActionBar(activity: AppCompatActivity) {
        // Resolves the title here; initAppBar and the navigate listener read title, so they see an
        // empty string until this has run.
        title = activity.getString(titleRes)
        appBarModel.navIcon = navigationIconRes
        super.setupActionBar(activity)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.navIcon = navigationIconRes
        // Marks navIcon as overriding the default icon, so the close or back drawable chosen above
        // is used.
        appBarModel.overwriteDefaultIcon = true
        appBarModel.title = title
    }
}
