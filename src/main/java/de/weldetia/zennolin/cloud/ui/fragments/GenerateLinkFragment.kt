/*
 * Shows the share link for one cloud file or folder and lets the user create one, with an optional
 * password. readArguments stores the file id and folder flag. onViewReady then loads any existing
 * link into shareLinkUIModel, wires the model's click listeners and binds the model to the layout.
 * Creating a link disables the tapped view until a non-loading result arrives, updates the model,
 * and hands the URL back to the host dialog. Deleting an existing link goes through
 * ShareLinkActions, either from a bottom sheet or from a snackbar.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.cloud.actions.ShareLinkActions
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.customs.bottom_sheet.SingleActionsItemBottomSheet
import de.weldetia.zennolin.databinding.FragmentGenerateLinkBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.hideSoftKeyboard
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.observeResourceWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room

open class GenerateLinkFragment : TopBarBaseFragment(), ResourceActionBarInterface {
    private val fileViewModel: CloudFileViewModel by lazy {
        ViewModelProvider(this)[CloudFileViewModel::class.java]
    }
    /**
     * Stays -1 if the bundle has no "key_file_link_id" entry, because readArguments passes the
     * current value as the default.
     */
    private var fileLinkId: Long = -1L
    private var isFolder: Boolean = false

    private lateinit var dataBinding: FragmentGenerateLinkBinding

    /**
     * Null when the host activity is not a BaseActivity. The lazy block reads fileLinkId and
     * isFolder on first access only, so it must not be touched before readArguments has run.
     */
    private val shareLinkActions: ShareLinkActions? by lazy {
        (activity as? BaseActivity)?.let {
            ShareLinkActions(
                it, viewModel = fileViewModel, fileID = fileLinkId,
                isFolder = isFolder
            )
        }
    }

    val shareLinkUIModel: ShareLinkUIModel by lazy { ShareLinkUIModel(safeContext) }

    override fun getTitleRes(): Int = R.string.frm_create_link


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)

        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_generate_link, container, false
        )

        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        dataBinding.lifecycleOwner = this
        return dataBinding.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        fileLinkId = arguments.getLong("key_file_link_id", fileLinkId)
        isFolder = arguments.getBoolean("key_is_folder", isFolder)
    }

    override fun onViewReady(view: View, context: Context) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, while
        // the fragment itself may live on.
        fileViewModel.fetchShareLink(fileLinkId, isFolder)
            .observe(viewLifecycleOwner) { onLinkLoaded(context, it) }

        shareLinkUIModel.protectListener = View.OnClickListener { onGenerateLinkClicked(context, it) }
        shareLinkUIModel.deleteListener = View.OnClickListener { onMoreClicked(view, it) }
        shareLinkUIModel.openListener = View.OnClickListener { showChangeBlockedSnackbar(it) }

        dataBinding.setShareLinkModel(shareLinkUIModel)
    }

    private fun onLinkLoaded(context: Context, res: Resource<ShareLink_Room>) {
        // A Resource without a value returns here, before the error check, so an error that
        // carries no value shows no message.
        shareLinkUIModel.updateFrom(res.value ?: return)
        if (res.isError()) {
            res.showMessage(context)
        }
    }

    /**
     * For example, protection on with an empty key gives null, so the link is created without a
     * password.
     */
    private fun onGenerateLinkClicked(context: Context, view: View) {
        // A password is only sent when protection is enabled and one was entered
        val key = if (shareLinkUIModel.isShareProtected && shareLinkUIModel.key.isNotEmpty())
            shareLinkUIModel.key else null

        view.hideSoftKeyboard()
        // Blocks repeat taps while the request runs; it is enabled again on the first non-loading
        // result, whether that is a success or an error.
        view.isEnabled = false
        shareLinkUIModel.isLoading = true
        fileViewModel.createPasswordProtectedShareLink(
            fileID = fileLinkId, isFolder = isFolder,
            password = key
        ).observeResourceWith(viewLifecycleOwner) {
            if (it.isLoading()) return@observeResourceWith
            view.isEnabled = true
            shareLinkUIModel.isLoading = false
            if (it.isError()) {
                it.showMessage(context)
                return@observeResourceWith
            }
            // The URL goes back in the "key_url" extra only when the host activity is a
            // FullscreenTopbarDialog.
            shareLinkUIModel.updateFrom(it.value ?: return@observeResourceWith)
            (activity as? FullscreenTopbarDialog)
                ?.onDialogResult(Intent().putExtra("key_url", shareLinkUIModel.url))
        }
    }

    private fun onMoreClicked(activityView: View, anchorView: View) {
        // Nothing happens when the host activity is not a BaseActivity.
        val shareLinkActions = shareLinkActions ?: return
        val bottomSheet = SingleActionsItemBottomSheet(
            shareLinkUIModel, activityView.context, anchorView, actions = *shareLinkActions.actionItems.toTypedArray()
        )
        // Gives the actions a reference to the sheet they are shown in.
        shareLinkActions.bottomSheet = bottomSheet
        bottomSheet.show()
    }

    private fun showChangeBlockedSnackbar(view: View) {
        // The snackbar appears only when a link URL already exists.
        if (!shareLinkUIModel.isUrlPresent)
            return

        // An existing link can't be changed, only deleted
        val snackbar = Snackbar.make(dataBinding.root, R.string.link_delete_to_change, Snackbar.LENGTH_SHORT)
        // The Delete button is added only when shareLinkActions exists; otherwise the snackbar is
        // shown without an action.
        shareLinkActions?.let {
            snackbar.setAction(R.string.delete) { clicked -> onSnackbarDeleteClicked(it, clicked) }
        }
        snackbar.show()
    }

    private fun onSnackbarDeleteClicked(action: ShareLinkActions, view: View) {
        action.showDeleteConfirmation()
    }

    companion object {
        @JvmStatic
        fun createDialogBuilder(activity: BaseActivity, fileID: Long, isFolder: Boolean): FullscreenTopbarDialog.Builder {
            return FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragmentBundle(createBundle(fileID, isFolder))
        }

        @JvmStatic
        fun createBundle(fileID: Long, isFolder: Boolean): FragmentCreationBundle {
            // These keys must match the ones readArguments reads, or the fragment falls back to id
            // -1 and a non-folder.
            return createBundleBuilder()
                .putLong("key_file_link_id", fileID)
                .putBoolean("key_is_folder", isFolder)
                .build()
        }

        @JvmStatic
        private fun createBundleBuilder(): FragmentCreationBundle.Builder {
            // The bundle names the fragment class, the dialog class that hosts it, and
            // FullScreenDialogInterface.
            return FragmentCreationBundle.Builder(GenerateLinkFragment::class.java, FullscreenTopbarDialog::class.java)
                .addClass(FullScreenDialogInterface::class.java)
        }
    }
}
