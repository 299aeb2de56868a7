/*
 * Shows the details of one cloud file or folder: the bound file model, a row of action buttons,
 * the chats it is shared to, and download progress. readArguments takes a File_Room or an ID and
 * starts LiveData loads through CloudFileViewModel. Each usable result updates the shared
 * fileModel, rebinds it and adds the action buttons the first time. Guava EventBus subscribers on
 * the ProgressManager, CloudRepository and CloudFileActions buses change fileModel's progress and
 * selection, then post visibility and snackbar updates through GUIUtils. onRefresh repeats the
 * loads with the USER call source and hands them to the swipe-refresh spinner.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.common.eventbus.Subscribe

import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.ActionModeAction
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.cloud.actions.CloudFileActions
import de.weldetia.zennolin.cloud.actions.CloudFileActions.CloudFileActionsInterface
import de.weldetia.zennolin.cloud.actions.CloudFileActions.FilesSharedToChatsEvent
import de.weldetia.zennolin.cloud.model.FileUIModel
import de.weldetia.zennolin.cloud.model.FileUIModelInterface
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.cloud.repository.CloudRepository.FilesDeletedEvent
import de.weldetia.zennolin.cloud.repository.CloudRepository.FilesDeletedLocalEvent
import de.weldetia.zennolin.cloud.ui.adapters.FileSharesAdapter
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFilesViewModel
import de.weldetia.zennolin.customs.recycler.FixedLinearLayoutManager
import de.weldetia.zennolin.customs.views.LabeledImageButton
import de.weldetia.zennolin.databinding.FragmentCloudFileInfoBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.extensions.isCurrentUserId
import de.weldetia.zennolin.extensions.oneSecondMillis
import de.weldetia.zennolin.extensions.showIndefiniteSnackbar
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.extensions.showSnackbarWithAction
import de.weldetia.zennolin.extensions.inflateBindingFromInflater
import de.weldetia.zennolin.extensions.unregisterFromAll
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.interfaces.SpannableSource
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.model.enums.TransferType
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents.ProgressCanceledEvent
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents.ProgressEvent
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents.ProgressFinishedEvent
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents.ProgressStartedEvent
import de.weldetia.zennolin.other.extensions.getUnsetLong
import de.weldetia.zennolin.other.extensions.isNotFalse
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.other.extensions.logWtf
import de.weldetia.zennolin.other.extensions.stopRefreshWhenAllLoaded
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.DateUtils.SCDateFormats
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.StringUtils

import java.util.Timer
import java.util.TimerTask

class CloudFileInfoFragment :
    TopBarBaseFragment(),
    ResourceActionBarInterface,
    SwipeRefreshLayout.OnRefreshListener,
    CloudFileActionsInterface {


    /**
     * Set once setupActions has added the buttons, so later emissions that call setupActions again
     * do not add duplicates.
     */
    private var actionsAdded: Boolean = false
    /**
     * This is the single model shared by the LiveData observers, the click handlers and the
     * EventBus subscribers. It stays null until a File_Room argument or the first successful load
     * provides it, and every handler returns early while it is null.
     */
    private var fileModel: FileUIModel? = null
    /**
     * Mirrors the last share-link result from fetchShareLink and is copied into fileModel. A load
     * with no value resets it to null and shareLinkEnabled to false.
     */
    private var shareLink: String? = null
    private var shareLinkEnabled = false

    private lateinit var binding: FragmentCloudFileInfoBinding

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the fragment
     * does, not its activity.
     */
    internal val fileViewModel: CloudFileViewModel by lazy {
        ViewModelProvider(this)[CloudFileViewModel::class.java]
    }

    /**
     * Built on first access from binding.container, so it must not be read before onCreateView has
     * set binding. It is null when the host is not a BaseActivity, and then every action handler
     * below does nothing.
     */
    private val fileActions: CloudFileActions? by lazy {
        if (activity is BaseActivity)
            CloudFileActions(
                binding.container,
                activity as BaseActivity, fileViewModel,
                ViewModelProvider(this)[CloudFilesViewModel::class.java]
            )
        else
            null
    }

    /**
     * These four listeners are handed to FileUIModel.create in toFileUIModel. The primary listener
     * runs onTertiaryActionClick, the tertiary one runs onPrimaryActionClick, and the secondary
     * and toggle listeners run their same-named handlers.
     */
    private val onPrimaryClickListener: View.OnClickListener = View.OnClickListener {
        onTertiaryActionClick(it)
    }

    private val onSecondaryClickListener: View.OnClickListener = View.OnClickListener {
        onSecondaryClick(it)
    }

    private val onTertiaryClickListener: View.OnClickListener = View.OnClickListener {
        onPrimaryActionClick(it)
    }

    private val onToggleClickListener: View.OnClickListener = View.OnClickListener {
        onToggleActionClick(it)
    }

    override fun getTitleRes() = R.string.details

    /**
     * Each row is built in the file-with-shares observer in readArguments from one share entry.
     */
    private val sharesAdapter: FileSharesAdapter by lazy { FileSharesAdapter(ChatImageClickHandler(this)) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered before the view exists, so progress and deletion events can arrive as soon as
        // fileModel is set. Matching unregistration happens in onDestroyView.
        ProgressManager.getEventBus().register(this)
        CloudRepository.eventBus.register(this)

        binding = inflater.inflateBindingFromInflater(R.layout.fragment_cloud_file_info, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This also covers CloudFileActions.eventBus, which readArguments registers only for
        // non-folders.
        unregisterFromAll(this, ProgressManager.getEventBus(), CloudRepository.eventBus, CloudFileActions.eventBus)
    }

    /**
     * The spinner is tied to every source that is reloaded. For example, a non-folder owned by the
     * current user gives three sources: the file, its shares and its share link. A folder the user
     * does not own gives only the file.
     */
    override fun onRefresh() {
        fileModel?.fileRoom?.let { file ->
            val sources = mutableListOf<LiveData<out Resource<*>>>(
                fileViewModel.getFileFromID(file.id, file.isFolder, callSource = DataHolder.CallSource.USER)
            )
            if (!file.isFolder) {
                sources += fileViewModel.getFileWithShares(file.id, callSource = DataHolder.CallSource.USER)
            }
            if (isCurrentUserId(file.owner)) {
                sources += fileViewModel.fetchShareLink(file.id, file.isFolder, callSource = DataHolder.CallSource.USER)
            }

            binding.swipeRefresh.stopRefreshWhenAllLoaded(viewLifecycleOwner, *sources.toTypedArray())

        } ?: run {
            // Without a loaded file there is nothing to reload, so the spinner is stopped at once
            // and an error toast is shown.
            binding.swipeRefresh.isRefreshing = false
            showLongToast(R.string.error_file_not_found)
        }
    }

    /**
     * Each action is matched to its button by comparing the button's text with the action's title
     * string. The first match wins, so two actions with the same title would both update the first
     * such button. Actions with no matching button are skipped.
     */
    private fun updateActionVisibility() {
        val file = fileModel ?: return
        val actions = fileActions ?: return
        actions.actionItemsSorted.forEach { it ->
            val title = getString(it.title)
            // hide / show actions by updating the visibility of the view.
            for (i in 0 until binding.olActions.childCount) {
                val view = binding.olActions.getChildAt(i)
                if (view is SpannableSource && view.toSpannable().toString() == title) {
                    // canBeShownFor is checked again against the current fileModel, whose progress
                    // and local state the event handlers have changed.
                    view.setVisibility(it.canBeShownFor(file).booleanToVisibleOrGone())
                    break
                }
            }
        }
        with(binding.olActions) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * This is called on every load emission, but only the first call that finds a non-null
     * fileModel gets past both guards. Later calls return at once.
     */
    private fun setupActions() {
        val file = fileModel ?: return
        if (actionsAdded) return

        // Keeps existsLocal on the current model in step with local availability for as long as
        // the view lifecycle is active.
        fileViewModel.isFileAvailableLocally(file.fileRoom).observe(viewLifecycleOwner) { exists ->
            this.fileModel?.existsLocal = exists
        }

        fileActions?.actionItemsSorted?.forEach { item ->
            addActionButton(file, item)
        }
        actionsAdded = true
        with(binding.olActions) {
            requestLayout();
            invalidate();
        }
    }

    private fun showProgressSnackbar() {
        progressSnackbar = binding.container.showIndefiniteSnackbar(R.string.progress_downloading)
    }

    /**
     * Accepts either a File_Room under KEY_FILE or an ID under KEY_ID; KEY_FILE wins if both are
     * present. Setting the binding here needs onCreateView to have run first, or the lateinit
     * access throws. Observing with viewLifecycleOwner also needs the view to exist.
     */
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)

        val fileID: Long = when {
            arguments.containsKey(KEY_FILE) -> (arguments.getParcelable<File_Room>(KEY_FILE)?.also {
                fileModel = it.toFileUIModel()
                binding.setFileUIModel(fileModel)
            }?.id ?: getUnsetLong())
            // With neither key, or a parcelable that reads as null, the ID stays unset and nothing
            // is loaded.
            arguments.containsKey(KEY_ID) -> arguments.getLong(KEY_ID, getUnsetLong())
            else -> getUnsetLong()
        }

        if (fileID.isUnset()) {
            logWtf("No file or file-id found to load file object.")
            return
        }

        // determine whether the passed file is a folder
        val isFolder = if (arguments.containsKey(KEY_IS_FOLDER))
            arguments.getBoolean(KEY_IS_FOLDER)
        else
            fileModel?.fileRoom?.isFolder

        if (isFolder == null) {
            logWtf("Missing information if file is folder. Cannot get folder info.")
            return
        }
        if (!isFolder)
            // Only files subscribe to share events, so filesShared is never called while a folder
            // is shown.
            CloudFileActions.eventBus.register(this)

        // load share link if the current user is the file owner (or the owner is not known yet)
        if (fileModel?.fileRoom?.let { isCurrentUserId(it.owner) }.isNotFalse()) {
            fileViewModel.fetchShareLink(
                fileID, isFolder
            ).observe(viewLifecycleOwner) { resource ->
                if (resource.isError()) {
                    // ignore errors on invalid permission
                    if (resource.apiError?.message == "no_permission") return@observe
                    resource.showMessage(context ?: return@observe)
                }
                // A result without a value clears the link, so the model never keeps a link from
                // an earlier emission.
                resource.value?.let { linkRoom ->
                    shareLink = linkRoom.url
                    shareLinkEnabled = linkRoom.isActive
                } ?: run {
                    shareLink = null
                    shareLinkEnabled = false
                }
                fileModel?.shareLink = shareLink
                fileModel?.isLinkActive = shareLinkEnabled
            }
        }


        if (isFolder) {
            // load folder
            fileViewModel.getFileFromID(
                fileID, isFolder
            ).observe(viewLifecycleOwner) { resource ->
                if (resource.isError()) {
                    // Errors are shown, but the emission is still processed, since it may carry a
                    // cached value.
                    resource.showMessage(context ?: return@observe)
                }
                val files = resource.value
                if (files == null) {
                    // No file found
                    if (resource.isSuccess()) activity?.finish()
                    return@observe
                }
                // An empty list leaves the model and the buttons unchanged. Only the first entry
                // of a non-empty list is used.
                if (files.isNotEmpty()) {
                    val file = files.first()
                    if (fileModel == null) {
                        fileModel = file.toFileUIModel()
                    } else {
                        // The existing model keeps its listeners and progress state, and only its
                        // fileRoom is swapped.
                        fileModel?.fileRoom = file
                    }
                    binding.setFileUIModel(fileModel)
                    setupActions()
                }
            }
        } else {
            // load file with shares
            fileViewModel.getFileWithShares(fileID).observe(viewLifecycleOwner) { modelResource ->
                if (modelResource.isError()) {
                    modelResource.showMessage(context ?: return@observe)
                }

                val fileWithShares = modelResource.value

                if (fileWithShares == null) { // No file found
                    // As with folders, only a successful empty result closes the activity.
                    if (modelResource.isSuccess()) activity?.finish()
                    return@observe
                }

                if (fileModel == null) {
                    fileModel = fileWithShares.file.toFileUIModel()
                } else {
                    fileModel?.fileRoom = fileWithShares.file
                }
                // hasShares follows the latest shares list, so it turns false again when the last
                // share disappears.
                fileModel?.hasShares = fileWithShares.shares.isNotEmpty()
                binding.setFileUIModel(fileModel)
                setupActions()

                // All rows are replaced on every emission. Each row pairs the share with its chat
                // name and a subtitle holding the share date in DATE_TIME format.
                sharesAdapter.replaceItems(fileWithShares.shares.map {
                    val chatType = it.channelType?.let { c -> ChannelType.findByKey(c) }
                    val chatName = StringUtils.getChatName(it.chatType, chatType, it.name, it.isArchived, it.isPinned, false)
                    val subTitle = getString(R.string.on_date, SCDateFormats.DATE_TIME.format(it.sharedAt))

                    BaseRowChatImageUIModel(it, chatName, subTitle)
                })
            }
        }
    }

    private fun onSecondaryClick(view: View) {
        val file = fileModel ?: return
        fileActions?.downloadAction?.performOnView(view, file)
    }

    private fun onPrimaryActionClick(view: View) {
        val file = fileModel ?: return
        fileActions?.linkAction?.performOnView(view, file)
    }

    private fun onTertiaryActionClick(view: View) {
        val file = fileModel ?: return
        // Folders are excluded before the preview action is reached.
        if (file.fileRoom?.isFolder == true) return

        fileActions?.previewAction?.performOnView(view, file)
    }

    private fun onToggleActionClick(view: View) {
        val file = fileModel ?: return
        val actions = fileActions ?: return
        // isLocal picks which action the toggle runs: a local copy is removed, otherwise an
        // offline download starts.
        if (file.isLocal) {
            actions.removeOfflineAction?.performOnView(view, file)
        } else {
            actions.offlineDownloadAction?.performOnView(view, file)
        }
    }

    override fun setupViews(view: View, context: Context) {
        binding.rvShares.layoutManager = FixedLinearLayoutManager(context)
        binding.rvShares.adapter = sharesAdapter
        binding.swipeRefresh.setOnRefreshListener(this)

        binding.squareProgressView.let {
            it.setRoundedCorners(true, dpToPx(15f))
            it.setWidthInDp(5)
        }
    }

    /**
     * Buttons are created in code, one per action. Their visibility comes from canBeShownFor at
     * creation time and is later changed only by updateActionVisibility.
     */
    private fun addActionButton(file: FileUIModelInterface, action: ActionModeAction<FileUIModelInterface>) {
        val resources = this.resources
        val root = binding.olActions
        val button = LabeledImageButton(requireContext(), null, R.style.ChatInfoLabeledButton).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.chat_info_labeled_button_width),
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            // An unset color keeps the style's default tint.
            action.color.let { if (!it.isUnset()) setButtonBackgroundTintRes(it) }

            // An action without an icon (-1) shows its label only.
            action.icon.let { if (it != -1) setIcon(it) }
            action.title.let { setText(it) }
            setOnClickListener { onActionButtonClick(action, file, it) }
            this.setVisibility(action.canBeShownFor(file).booleanToVisibleOrGone())
        }
        // Inserting at childCount - 1 keeps the container's existing last child at the end. For
        // example, with one child the first button goes to index 0. On an empty container the
        // index is -1, which ViewGroup.addView treats as appending.
        root.addView(button, root.childCount - 1)
    }

    private fun onActionButtonClick(
        action: ActionModeAction<FileUIModelInterface>,
        fileModel: FileUIModelInterface,
        button: View
    ) {
        action.performOnView(button, fileModel)
    }

    @Subscribe
    @Synchronized
    fun filesDeleted(event: FilesDeletedEvent) {
        val deletedFiles = event.files
        if (deletedFiles.isEmpty()) return
        var shouldCloseFile = false

        // close file info when current file has been deleted, which means we cant see it anymore.
        deletedFiles.forEach { file ->
            if (fileModel?.id == file.id) {
                shouldCloseFile = true
                return@forEach
            }
        }
        if (!shouldCloseFile) return

        // Closing the activity is posted through GUIUtils rather than done directly in the
        // handler.
        GUIUtils.runOnUiThread(activity) {
            activity?.finish()
        }
    }
    @Subscribe
    @Synchronized
    fun filesDeletedLocal(event: FilesDeletedLocalEvent) {
        val deletedFiles = event.files
        if (deletedFiles.isEmpty()) return
        var shouldUpdate = false

        // refresh the actions when the local copy of the current file has been deleted.
        deletedFiles.forEach { file ->
            if (fileModel?.id == file.id) {
                shouldUpdate = true
                return@forEach
            }
        }
        if (!shouldUpdate) return
        // The progress is cleared before the buttons are refreshed, so canBeShownFor sees no
        // running transfer.
        fileModel?.progress = null
        GUIUtils.runOnUiThread(activity) {
            onLocalFilesDeletedUi()
        }
    }

    @Subscribe
    @Synchronized
    fun filesShared(event: FilesSharedToChatsEvent) {
        val file = fileModel ?: return

        val fileIDs = event.files
        if (fileIDs.isEmpty()) return

        // The reload is delayed by oneSecondMillis on a fresh Timer. The model captured when the
        // event arrived is handed to LoadFileWithSharesTask on the main thread.
        if (fileIDs.any { it == fileModel?.id }) {
            val timer = Timer()
            val fileModel = file
            timer.schedule(object : TimerTask() {
                override fun run() {
                    GUIUtils.runOnMainThread(LoadFileWithSharesTask(this@CloudFileInfoFragment, fileModel))
                    // Cancelling inside run ends this one-shot Timer's thread after its single
                    // task.
                    timer.cancel()
                }
            }, oneSecondMillis)
        }
    }

    /**
     * Holds the indefinite snackbar from showProgressSnackbar until a finish or cancel handler
     * clears it.
     */
    private var progressSnackbar: Snackbar? = null

    @Subscribe
    @Synchronized
    fun transactionProgressStarted(event: ProgressStartedEvent) {
        val file = fileModel ?: return
        if (!event.matchesTransfer(file.id)) return

        // The model is marked selected only while the started transfer is not canceled.
        file.setSelected(!event.progress.isCanceled)
        file.progress = event.progress
        GUIUtils.runOnUiThread(activity) {
            onDownloadStartedUi()
        }
    }

    @Subscribe
    @Synchronized
    fun transactionProgress(event: ProgressEvent) {
        val file = fileModel ?: return
        if (!event.matchesTransfer(file.id)) return

        GUIUtils.runOnUiThread(activity) {
            updateTransactionProgress(file, event)
        }
    }

    @Subscribe
    @Synchronized
    fun transactionProgressFinished(event: ProgressFinishedEvent) {
        val file = fileModel ?: return
        if (!event.matchesTransfer(file.id)) return

        val createdNanos = event.progress.createdNanos
        // A tracked progress with a larger createdNanos is newer, so this finish is dropped. For
        // example, tracked 200 and event 150 means it is ignored. With no tracked progress the
        // default 0 lets any finish through.
        if ((file.progress?.createdNanos ?: 0L) > event.progress.createdNanos) return
        file.progress = event.progress
        file.setSelected(false)
        logDebug(
            "transactionProgress $id, ${file.fileRoom?.name}: $createdNanos progress FINISHED"
        )

        GUIUtils.runOnUiThread(activity) {
            onDownloadFinishedUi()
        }
    }

    @Subscribe
    @Synchronized
    fun transactionCanceled(event: ProgressCanceledEvent) {
        val file = fileModel ?: return
        if (!event.matchesTransfer(file.id)) return

        file.progress = event.progress

        // The canceled progress is updated with the flag set to true, keeping its transferred
        // count.
        file.progress?.update(0L, file.progress?.transferred ?: 0L, true)
        file.setSelected(false)

        // Preview and open-with are switched back on here so both can be used after a canceled
        // transfer.
        fileActions?.previewAction?.isEnabled = true
        fileActions?.openWithAction?.isEnabled = true

        GUIUtils.runOnUiThread(activity) { onTransactionCanceledUi() }
    }

    /**
     * This runs inside the posted block from transactionProgress. A canceled event clears the
     * progress and schedules an action refresh, while any other event becomes the tracked
     * progress.
     */
    private fun updateTransactionProgress(file: FileUIModel, event: ProgressEvent) {
        logVerbose("transactionProgress: ${file.progress?.percent} -> ${event.progress.percent}")
        // Drops a late event from an older transfer when a newer progress is already tracked.
        val newer = (file.progress?.createdNanos ?: 0L) > event.progress.createdNanos

        // The same createdNanos comparison as in transactionProgressFinished: a tracked progress
        // started later wins.
        if (newer) return
        file.setSelected(!event.progress.isCanceled)
        file.progress = if (event.progress.isCanceled) {
            GUIUtils.runOnUiThread(activity) {
                refreshActionsUi()
            }
            null
        } else {
            event.progress
        }
    }

    private fun refreshActionsUi() {
        updateActionVisibility()
    }

    private fun onTransactionCanceledUi() {
        updateActionVisibility()
        progressSnackbar?.dismiss()
        progressSnackbar = null
    }

    private fun onDownloadFinishedUi() {
        updateActionVisibility()
        // Only acts when a progress snackbar was shown, then forgets it either way.
        progressSnackbar?.let { it.showSnackbarWithAction(R.string.toast_download_finished) }
        progressSnackbar = null
    }

    private fun onDownloadStartedUi() {
        updateActionVisibility()
        showProgressSnackbar()
    }

    private fun onLocalFilesDeletedUi() {
        updateActionVisibility()
    }

    /**
     * The position is ignored, and the same action set serves every position.
     */
    override fun findActionsAt(pos: Int): CloudFileActions? = fileActions


    /**
     * Every model built here carries this fragment's four click listeners, so its buttons call
     * back into the handlers above.
     */
    private fun File_Room.toFileUIModel() = FileUIModel.create(
        this,
        onPrimaryClickListener,
        onSecondaryClickListener,
        onTertiaryClickListener,
        onToggleClickListener
    )

    /**
     * Only download transfers match by default, so upload events for the same file are ignored. A
     * match also needs a FileSource with the same fileID.
     */
    private fun ProgressEvent.matchesTransfer(
        fileID: Long,
        type: TransferType = TransferType.DOWNLOAD
    ): Boolean {
        // the file source may be wrapped in a transfer tag
        val source = (this.`object` as? FileTransferManager.TransferTag)?.tag ?: this.`object`
        return source is FileSource && this.progress.transferType == type && source.fileID == fileID
    }

    companion object {
        private const val KEY_FILE = "key_file"
        private const val KEY_ID = "key_id"
        private const val KEY_IS_FOLDER = "key_is_folder"

        /**
         * Only KEY_FILE is set, so readArguments takes the File_Room branch and reads isFolder
         * from that file.
         */
        fun createBundle(file: File_Room): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CloudFileInfoFragment::class.java, TopBarActivity::class.java)
                .putParcelable(KEY_FILE, file)
                .build()
        }
    }
}
