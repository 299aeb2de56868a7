package de.weldetia.zennolin.cloud.actions

import android.content.DialogInterface
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.ActionModeAction
import de.weldetia.zennolin.actionmode.ActionModeAction.SingleItemAction
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.customs.bottom_sheet.SingleActionsItemBottomSheet
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.extensions.observeResourceForever
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils

/**
 * The actions for the [ShareLinkUIModel]
 *
 */
class ShareLinkActions(

    /**
     * The activity
     */
    private val activity: BaseActivity,

    /**
     * The [CloudFileViewModel]
     */
    private val viewModel: CloudFileViewModel,

    /**
     * The id of the file for which this sheet is shown
     */
    private val fileID: Long,

    /**
     * If the file is a folder
     */
    private val isFolder: Boolean,

    /**
     * The bottom sheet
     */
    var bottomSheet: SingleActionsItemBottomSheet<ShareLinkUIModel>? = null

) {

    /**
     * The [ActionModeAction]s for a [ShareLinkUIModel]
     */
    val actionItems: List<SingleItemAction<ShareLinkUIModel>> by lazy {
        // Deactivate and activate test opposite values of isActive, so exactly one of the two is
        // enabled for any model. Copy and delete set no isEnabled check.
        listOf(
            SingleItemAction(
                R.string.share,
                action = ::doShareLink,
                canBeShown = { it.isUrlPresent }
            ),
            SingleItemAction(
                R.string.copy,
                action = ::doCopyLink,
            ),
            SingleItemAction(
                R.string.deactivate,
                action = ::doRevokeLink,
                canBeShown = { it.isActive }
            ),
            SingleItemAction(
                R.string.activate,
                action = ::doReactivateLink,
                canBeShown = { !it.isActive }
            ),
            SingleItemAction(
                R.string.delete,
                action = { showDeleteConfirmation() },
            )
        )
    }


    /**
     * Copy the link to the clipboard and show a message
     */
    private fun doCopyLink(model: ShareLinkUIModel) {
        ComponentUtils.copyTextToClipboardWithMessage(
            model.url,
            R.string.cloud_link_copied
        )
    }


    /**
     * After confirmed to delete call this.
     */
    private fun deleteLinkAfterConfirm(di: DialogInterface?, i: Int) {
        // Deletion uses the fileID and isFolder given to this class, not anything from the
        // selected model. The observer stays registered, so every emitted resource reaches this
        // handler.
        viewModel.deleteFile(fileID, isFolder).observeResourceForever {
            if (it.isSuccess()) {
                // Only a FullscreenTopbarDialog host gets the empty Intent. With any other
                // activity the cast yields null and a successful delete does nothing more here.
                val fsdi: FullScreenDialogInterface<*>? = activity as? FullscreenTopbarDialog
                fsdi?.startDialogIntent(Intent())
            }
        }
    }

    /**
     * Reactivate a link
     */
    private fun doReactivateLink(model: ShareLinkUIModel) {
        // Errors are shown to the user. Any other emitted state rebuilds the sheet so the activate
        // and deactivate entries follow the new isActive value.
        viewModel.updateShareLink(fileID, isFolder).observeResourceForever {
            if (it.isError()) {
                it.showMessage(activity)
            } else {
                bottomSheet?.rebuildItems()
            }
        }
    }


    /**
     * Deactivate a link
     */
    private fun doRevokeLink(model: ShareLinkUIModel) {
        viewModel.revokeShareLink(fileID, isFolder).observeResourceForever {
            if (it.isError()) {
                it.showMessage(activity)
            } else {
                // The rebuild runs when a result arrives from the request.
                bottomSheet?.rebuildItems()
            }
        }
    }


    /**
     * Share the link via an intent
     */
    fun doShareLink(model: ShareLinkUIModel) {
        ComponentUtils.shareText(activity, model.url, R.string.share_link_intent_title)
    }

    /**
     * Show the decision to delete or not to delete
     */
    fun showDeleteConfirmation() {
        // The negative button has no listener, so cancelling only closes the dialog. Nothing is
        // deleted until the positive button is pressed.
        AlertDialog.Builder(activity, ThemeUtils.getPrimaryStyle())
            .setTitle(R.string.attention)
            .setMessage(R.string.cloud_link_delete_message)
            .setPositiveButton(R.string.delete) { di, i ->
                deleteLinkAfterConfirm(di, i)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
