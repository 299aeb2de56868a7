/*
 * Base for file viewer fragments: it reads a file provider and title from its arguments, decides
 * whether the views may be set up, offers open and share menu actions, and follows download
 * progress for the viewed file. Setup runs readArguments, then shouldInitViews, then
 * onViewCreated2, which forwards to onViewCreated and shows the progress indicator. While the
 * fragment is resumed it is registered on the ProgressManager event bus. Progress events for its
 * own cloud file update the indicator, and cancel events close the host activity.
 */
package de.zennolin.messenger.media_handling.viewers

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import com.google.android.material.progressindicator.BaseProgressIndicator
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.extensions.unregisterFrom
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.model.enums.TransferType
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents
import de.weldetia.zennolin.utils.ComponentUtils
import de.zennolin.messenger.file_handling.file_provider.CloudFileProvider
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * The [BaseViewerFragment] provides a basic structure for media/file viewer fragments.
 * It holds a [binding] and a [fileProvider] and is able to
 * setup and handle a menu.
 */
abstract class BaseViewerFragment<T : ViewDataBinding> : TopBarBaseFragment(), MenuProvider {

    /**
     * Set only in readArguments; shouldInitViews checks whether it is initialized before any view
     * setup uses it.
     */
    protected lateinit var fileProvider: FileProvider<*>
    protected lateinit var title: String

    /**
     * Must be assigned before readArguments runs when the title is empty, because the display-name
     * fallback reads binding.root.context.
     */
    protected lateinit var binding: T

    companion object {
        /**
         * Hides the indicator that the open action showed.
         */
        private fun onOpenExternalFinished(fragment: BaseViewerFragment<*>, success: Boolean) {
            fragment.hideProgress()
        }

        /**
         * Hides the indicator that the share action showed.
         */
        private fun onShareExternalFinished(fragment: BaseViewerFragment<*>, success: Boolean) {
            fragment.hideProgress()
        }

        /**
         * The inner "params" bundle uses the same keys that readArguments reads. An empty title,
         * the default, makes readArguments fall back to the provider's display name.
         */
        fun createArguments(
            fileProvider: FileProvider<*>,
            fragmentClass: Class<out BaseViewerFragment<*>>,
            title: String = ""
        ): Bundle = bundleOf(
            "targetFragment" to fragmentClass,
            "params" to bundleOf(
                "key_file_provider" to fileProvider,
                "key_title" to title
            )
        )
    }

    /**
     * A TransferTag is unwrapped to its tag, or to the event object itself if the tag is null.
     * Only a CLOUD FileSource download whose fileID equals the provider's file counts. An upload
     * of that same file, or any provider that is not a FileSourceProvider, returns false.
     */
    private fun isCurrentFileDownload(event: ProgressManagerEvents.ProgressEvent): Boolean {
        val dataOfInterest = when (val data = event.`object`) {
            is FileTransferManager.TransferTag -> data.tag ?: event.`object`
            else -> event.`object`
        }
        if (dataOfInterest is FileSource
            && event.progress.transferType == TransferType.DOWNLOAD
            && dataOfInterest.fileType == FileType.CLOUD
            && fileProvider is FileSourceProvider
        ) {
            val provider = fileProvider as FileSourceProvider
            return provider.fileSource.fileID == dataOfInterest.fileID
        }
        return false
    }

    /**
     * Shown and hidden by the methods below, and driven by the progress events.
     */
    abstract val progressIndicator: BaseProgressIndicator<*>

    /**
     * Overrides return false to stop view setup; shouldInitViews then shows the not-playable
     * error.
     */
    protected open fun isPlayable(): Boolean = true

    fun hideProgress() = progressIndicator.hide()
    fun showProgress() = progressIndicator.show()
    /** Closes the viewer together with its host activity. */
    protected fun closeViewer() {
        getHostActivity()?.finish()
    }

    protected open fun showNotPlayableError() {
        showToast(R.string.error_file_not_playable)
    }

    /**
     * Tied to the view lifecycle at RESUMED, so the menu is added only while the viewer is resumed
     * and is removed along with the view.
     */
    override fun setupMenu(menuHost: MenuHost) =
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

    /** Shows the open/share options only if external access is allowed and the provider supports it. */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.file_viewer, menu)

        val showOpenExternal = (de.zennolin.messenger.settings.Settings.getInstance().isFileExportAllowed()
            && (fileProvider is CloudFileProvider
            || fileProvider is LocalFileProvider
            || fileProvider is FileSourceProvider))

        menu.findItem(R.id.action_open_ext)?.isVisible = showOpenExternal
        menu.findItem(R.id.action_share_ext)?.isVisible = showOpenExternal
    }

    /**
     * Returns true for the items handled here and false otherwise, so that other menu providers
     * can handle the rest.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> navigateBack()
            R.id.action_open_ext -> {
                // The indicator stays visible until the open or share callback hides it.
                showProgress()
                ComponentUtils.openExternally(this@BaseViewerFragment.context, fileProvider) {
                    onOpenExternalFinished(this@BaseViewerFragment, it)
                }
            }
            R.id.action_share_ext -> {
                showProgress()
                this@BaseViewerFragment.context?.let { context ->
                    ComponentUtils.shareExternally(context, fileProvider) {
                        onShareExternalFinished(this@BaseViewerFragment, it)
                    }
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Runs the viewer's setup (the onViewCreated hook with a context) after the base has set up
     * the views.
     */
    override fun onViewCreated2(view: View, context: Context) {
        onViewCreated(view, context)
    }

    /** The viewer's own setup, once the view and its context are there; the indicator shows until the content is loaded. */
    open fun onViewCreated(view: View, context: Context) {
        showProgress()
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = title
    }

    /**
     * The missing provider is checked first, so isPlayable, which overrides may base on
     * fileProvider, runs only once the provider is set. Either failure shows the error and skips
     * view setup.
     */
    override fun shouldInitViews(): Boolean {
        return when {
            !::fileProvider.isInitialized -> { showNotPlayableError(); false }
            !isPlayable() -> { showNotPlayableError(); false }
            else -> true
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so bus events reach the viewer only
        // while it is resumed, and each registration is matched by one removal.
        ProgressManager.getEventBus().register(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterFrom(ProgressManager.getEventBus())
    }

    override fun readArguments(arguments: Bundle) {
        // The !! throws if the bundle has no provider under this key.
        fileProvider = BundleCompat.getParcelable(arguments, "key_file_provider", FileProvider::class.java)!!
        title = arguments.getString("key_title", "")
        if (title.isEmpty()) title = fileProvider.getDisplayName(binding.root.context)
    }

    @Subscribe
    fun transactionCanceled(event: ProgressManagerEvents.ProgressCanceledEvent) {
        // Guava's EventBus calls subscribers on the posting thread, so the UI work is moved to the
        // UI via launchUi.
        if (isCurrentFileDownload(event)) launchUi {
            showToast(R.string.download_canceled)
            getHostActivity()?.finish()
        }
    }

    @Subscribe
    fun transactionProgress(event: ProgressManagerEvents.ProgressChangedEvent) {
        if (isCurrentFileDownload(event)) launchUi {
            // Switches from the indeterminate indicator shown at setup to a determinate one that
            // shows the event's percent.
            progressIndicator.setIndeterminate(false)
            progressIndicator.setProgress(event.progress.percent)
        }
    }
}
