/*
 * Handles the chat-info actions for a broadcast. The primary action opens a rename dialog, delete
 * asks for confirmation first, and a member filter opens the members list. Both rename and delete
 * call broadcastsViewModel and react to the returned Resource status, skipping loading results.
 * The rename dialog is shown under TEXT_INPUT_DIALOG_TAG, so that initRenameListeners can find it
 * again and re-attach the positive listener when the fragment is recreated.
 */
package de.weldetia.zennolin.chat.chat_info.broadcasts

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin.extensions.alertDialogBuilder
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.other.extensions.observeOnce
import de.weldetia.zennolin.other.extensions.observeResource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.zennolin.messenger.core.ui.components.SCTextInputDialog

class BroadcastInfoActionHandler(fragment: BaseChatInfoFragment, chatInfoUiModel: ChatInfoUIModel) :
    BaseChatInfoActionHandler(fragment, chatInfoUiModel) {

    companion object {
        /**
         * onPrimaryAction shows the dialog under this tag and initRenameListeners looks it up by
         * it, so both must use the same value.
         */
        const val TEXT_INPUT_DIALOG_TAG = "text-input-dialog"
    }

    // without an explicit dialog the already shown rename dialog is looked up by its tag
    fun initRenameListeners(
        dialog: SCTextInputDialog? =
            fragment.parentFragmentManager.findFragmentByTag(TEXT_INPUT_DIALOG_TAG) as? SCTextInputDialog
    ) {
        // If no dialog is passed and none is found under the tag, nothing is attached.
        dialog?.setPositiveListener { inputDialog, _ ->
            val broadcastName: String = inputDialog.getInputText().trim().toString()
            // A name made only of whitespace counts as empty; the error text is shown as a toast
            // and no rename is sent.
            if (broadcastName.isEmpty()) {
                fragment.showToast(R.string.rename_broadcast_name_empty_error)
                return@setPositiveListener
            }

            // Progress is turned off again on error and the snackbar is shown.
            inputDialog.setProgress(true)

            // The dialog is the lifecycle owner of the observation. Loading results are skipped,
            // so only the other statuses act.
            broadcastsViewModel
                .renameBroadcast(chatId, broadcastName).observeOnce(inputDialog) { result: Resource<BroadcastList> ->
                    if (result.isLoading())
                        return@observeOnce

                    // Any status other than SUCCESS counts as failure. The dialog stays open for
                    // another try, and the error is shown in a snackbar for 5000 ms.
                    when (result.status) {
                        Resource.Status.SUCCESS -> {
                            fragment.showToast(R.string.broadcast_rename_success)
                            inputDialog.dismiss()
                        }

                        else -> {
                            inputDialog.setProgress(false)
                            GUIUtils.showErrorSnackbar(
                                inputDialog.getEditText(),
                                result.error,
                                5000L
                            )
                        }
                    }
                }
        }
    }

    override fun onPrimaryAction() {
        val dialog = SCTextInputDialog.Builder(
            title = fragment.getString(R.string.rename_broadcast),
            cancelable = false,
            focusOnShow = true,
            hint = fragment.getString(R.string.broadcast_name_hint),
            inputText = chatInfoUIModel.chatName,
            positiveText = fragment.getString(R.string.rename),
            negativeText = fragment.getString(R.string.cancel)
        ).toDialog()
        // Listeners are attached before show, so the positive button works from the first display.
        initRenameListeners(dialog)

        dialog.show(fragment.parentFragmentManager, TEXT_INPUT_DIALOG_TAG)
    }

    override fun deleteChat() {
        // Without an attached context no confirmation dialog is shown.
        val ctx = fragment.context ?: return
        ctx.alertDialogBuilder()
            .setMessage(R.string.broadcasts_delete_dialog_message)
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            .setPositiveButton(R.string.ok) { _, _ ->
                broadcastsViewModel.deleteBroadcast(chatId).observeResource(lifecycleOwner) { result: Resource<Boolean> ->
                    if (result.isLoading())
                        return@observeResource

                    // On success the activity is finished and then the toast is shown. Statuses
                    // other than SUCCESS and ERROR do nothing.
                    when (result.status) {
                        Resource.Status.SUCCESS -> {
                            activity?.finish()
                            fragment.showToast(R.string.broadcast_delete_success)
                        }

                        Resource.Status.ERROR -> {
                            result.showMessage(fragment.safeContext)
                        }

                        else -> {}
                    }
                }
            }
            .show()
    }

    override fun onMembersFilterSelected(filter: ChatMembersData.Filter) {
        // Opens the members list of the current chat with the chosen filter.
        fragment.openFragmentFromBundle(ChatMembersFragment.createBundle(chatInfoUIModel.chat, filter), true)
    }
}
