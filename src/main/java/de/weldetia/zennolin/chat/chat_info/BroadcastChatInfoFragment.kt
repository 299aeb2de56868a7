/*
 * Shows the info screen for a broadcast chat. When the base class reports the chat as loaded, it
 * fetches the broadcast through a view model tied to this fragment and observes the result,
 * toggling the progress bar and building or refreshing the UI model. The members, rename and
 * delete actions all work from the fragment's chatId. Delete asks for confirmation first and
 * finishes the hosting activity once the deletion succeeds.
 */
package de.weldetia.zennolin.chat.chat_info

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import de.weldetia.zennolin.R
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chat.chat_info.dialogs.ChatRenameDialog
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment
import de.weldetia.zennolin.other.extensions.observeUntilComplete
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType

class BroadcastChatInfoFragment : BaseChatInfoFragment() {

    /**
     * Created on first access, so the view model is only built once the fragment actually needs
     * it.
     */
    private val broadcastsViewModel: BroadcastsViewModel by lazy {
        BroadcastsViewModel.forFragment(this)
    }

    override fun onChatLoaded(baseChat: BaseChat?, chatID: Long, chatType: ChatType) {
        super.onChatLoaded(baseChat, chatID, chatType)

        // Observation is bound to viewLifecycleOwner, so updates stop arriving once the fragment's
        // view is destroyed.
        broadcastsViewModel.loadBroadcast(chatID).observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.LOADING -> {
                    progressBar?.visibility = View.VISIBLE
                }
                Resource.Status.SUCCESS -> {
                    it.value?.let {
                        // The first successful value creates the UI model and later values update
                        // it in place; both paths then rebind the view.
                        if (uiModel == null) {
                            createUiModel(it)
                        } else {
                            uiModel?.updateChat(it)
                        }
                        bindUiModel()
                    }
                    // The progress bar is hidden on success even when the value is null and
                    // nothing was bound.
                    progressBar?.visibility = View.GONE
                }
                Resource.Status.ERROR -> {
                    progressBar?.visibility = View.GONE
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        }

    }

    override fun onExtraAction() {
        openFragmentFromBundle(ChatMembersFragment.createBroadcastBundle(chatId), true)
    }

    override fun deleteChat() {
        // Deletion is ignored until the UI model exists or while the fragment has no context.
        if (uiModel == null) return
        val context = context ?: return

        AlertDialog.Builder(context)
            .setMessage(R.string.broadcasts_delete_dialog_message)
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            .setPositiveButton(R.string.ok) { _, _ ->
                broadcastsViewModel.deleteBroadcast(chatId).observeUntilComplete(viewLifecycleOwner) {
                    // Loading emissions are skipped, so only the final status produces a toast.
                    if (it.isLoading()) return@observeUntilComplete
                    val message: String? = when (it.status) {
                        Resource.Status.SUCCESS -> {
                            // The activity is finished before the toast is shown; the toast uses
                            // the context captured above.
                            activity?.finish()
                            resources.getString(R.string.broadcast_delete_success)
                        }
                        Resource.Status.ERROR -> it.message
                        else -> ""
                    }

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }

    override fun onEditChatAction() {
        // Renaming is only possible after the broadcast has loaded.
        if (uiModel == null) return
        ChatRenameDialog.newBroadcastInstance(chatId).show(parentFragmentManager, "dialog")
    }
}
