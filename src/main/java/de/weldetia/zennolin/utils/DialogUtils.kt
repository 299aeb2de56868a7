package de.weldetia.zennolin.utils

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dialogs.ActionDelegate
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.createFragmentDialogBuilder
import de.weldetia.zennolin.extensions.toSpanned
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository

/**
 * Generates different dialogs
 */
object DialogUtils {


    /**
     * Forwards the positive button click to the [ActionDelegate].
     *
     * @param actionDelegate The [ActionDelegate].
     * @param dialog The dialog object implementing [DialogInterface].
     * @param which The index of the clicked button.
     */
    private fun onPositiveButtonClick(
        actionDelegate: ActionDelegate,
        dialog: DialogInterface,
        which: Int
    ) {
        // The `which` index is dropped, so the delegate only learns which kind of button was
        // pressed.
        actionDelegate.onPositiveClick(dialog)
    }


    /**
     * Forwards the negative button click to the [ActionDelegate].
     *
     * @param actionDelegate The [ActionDelegate].
     * @param dialog The dialog object implementing [DialogInterface].
     * @param which The index of the clicked button.
     */
    private fun onNegativeButtonClick(
        actionDelegate: ActionDelegate,
        dialog: DialogInterface,
        which: Int
    ) {
        actionDelegate.onNegativeClick(dialog)
    }

    /**
     * Forwards the cancellation to the [ActionDelegate].
     *
     * @param actionDelegate The [ActionDelegate].
     * @param dialog The dialog object implementing [DialogInterface].
     */
    private fun onCancelled(actionDelegate: ActionDelegate, dialog: DialogInterface) {
        // Cancellation is passed on through onNeutralClick, not through a separate cancel
        // callback.
        actionDelegate.onNeutralClick(dialog)
    }

    /**
     * Forwards the dismissal to the [ActionDelegate].
     *
     * @param actionDelegate The [ActionDelegate].
     * @param dialog The dialog object implementing [DialogInterface].
     */
    private fun onDismissed(actionDelegate: ActionDelegate, dialog: DialogInterface) {
        // Dismissal is passed on through onCancelled, so a delegate sees this call after any
        // button click that closes the dialog.
        actionDelegate.onCancelled(dialog)
    }

    /**
     * Handles the stop location confirmed button click and delegates it to the [LiveLocationRepository].
     *
     * @param model The [BaseChatMessageModel] that is used to stop sharing.
     * @param dialog Not used.
     * @param which Not used.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onStopLiveLocationConfirmed(
        model: BaseChatMessageModel,
        dialog: DialogInterface,
        which: Int
    ) {
        // The repository call runs on an IO coroutine, so the dialog closes without waiting for
        // the share to stop.
        launchIO {
            // Only the message id is used to stop sharing; the rest of the model is ignored.
            LiveLocationRepository.cancelMessageShare(model.messageId)
        }
    }


    /**
     *
     * Shows dialog to invite user to enable notifications.
     *
     * @param actionDelegate The [ActionDelegate] which will automatically delegate the appropriate action
     * base on the user click.
     * @param context The context to be used.
     *
     */
    fun showNotificationPermissionDialog(
        context: Context,
        actionDelegate: ActionDelegate
    ) {
        // The app name is put into the message text, so the same string resource serves every app
        // build.
        val appName = context.getString(R.string.app_name)
        // The formatted string is turned into styled text, so markup inside the resource shows as
        // formatting rather than raw tags.
        val messageText =
            context.getString(R.string.dialog_notification_permission_msg, appName).toSpanned()

        // All four listeners forward to the same delegate, so one delegate receives every way the
        // dialog can end.
        with(context.createDialogBuilder(true)) {
            setIcon(R.drawable.ic_notifications_active_24px)
            setTitle(messageText)
            // Both buttons are wired through private helpers that keep the delegate as the single
            // place deciding what happens next.
            setPositiveButton(R.string.dialog_notification_permission_btn_positive) { dialog, which ->
                onPositiveButtonClick(actionDelegate, dialog, which)
            }
            setNegativeButton(R.string.dialog_notification_permission_btn_negative) { dialog, which ->
                onNegativeButtonClick(actionDelegate, dialog, which)
            }
            setOnCancelListener { dialog ->
                onCancelled(actionDelegate, dialog)
            }
            setOnDismissListener { dialog ->
                onDismissed(actionDelegate, dialog)
            }
            show()
        }
    }

    /**
     * Shows a Dialog to the user to confirm the cancellation of live location share.
     *
     * @param fragment The [Fragment] requesting the dialog.
     * @param messageModel The [BaseChatMessageModel] representing the live location message.
     * A definite message model is required for this action.
     *
     */
    fun showStopLiveLocationDialog(
        fragment: Fragment,
        messageModel: BaseChatMessageModel?
    ) {
        // A null model is logged and no dialog is shown, because confirming would have no message
        // id to stop.
        if (messageModel == null) {
            this.logWarning("Message model is null")
            return
        }
        with(fragment.createFragmentDialogBuilder(true)) {
            setIcon(R.drawable.ic_wrong_location_24px)
            setTitle(R.string.dialog_title_live_location_stop)
            setMessage(R.string.dialog_message_live_location_stop)
            // Only the positive button stops the share; the model is captured here and used when
            // the button is clicked.
            setPositiveButton(
                R.string.dialog_positive_btn_live_location_stop,
                DialogInterface.OnClickListener { dialog, which ->
                    onStopLiveLocationConfirmed(messageModel, dialog, which)
                }
            )
            // A null listener lets the negative button just close the dialog without any further
            // action.
            setNegativeButton(R.string.dialog_negative_btn_live_location_stop, null)
            show()
        }
    }

}
