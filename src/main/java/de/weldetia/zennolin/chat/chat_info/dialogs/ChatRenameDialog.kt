/*
 * A dialog fragment renames either a conversation or a broadcast, as chosen by a mode flag stored
 * in its arguments. The factory methods put the target id and mode into the arguments.
 * onCreateDialog inflates the binding and builds an AlertDialog whose buttons have no listeners
 * yet, then registers the fragment as the show listener. onShow then attaches the button handlers
 * and, in broadcast mode, loads the current name. The name typed by the user lives in UIModel,
 * which is bound to the layout, and the rename path is chosen by broadcastMode.
 */
package de.weldetia.zennolin.chat.chat_info.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.DialogFragment
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.databinding.DialogFragmentRenameConversationBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.extensions.hideSoftKeyboard
import de.weldetia.zennolin.extensions.inflateBindingFromActivity
import de.weldetia.zennolin.extensions.showSoftKeyboard
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.observeResourceWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.params.messages.ChangeConversationNameData

class ChatRenameDialog : DialogFragment(), DialogInterface.OnShowListener {

    companion object {

        private val TAG = ChatRenameDialog::class.java.simpleName
        private const val ARG_TARGET_ID = "target_id"
        private const val ARG_BROADCAST_MODE = "broadcast_mode"

        /**
         * Erstellt eine *ChatRenameDialog* Instanz zum umbenennen eines Unterhaltung-Chats
         */
        fun newConversationInstance(chatID: Long): ChatRenameDialog {
            val dialog = ChatRenameDialog()
            // The id and mode are kept in the arguments, so a fragment recreated by the system
            // gets them back.
            dialog.arguments = Bundle().apply {
                putLong(ARG_TARGET_ID, chatID)
                putBoolean(ARG_BROADCAST_MODE, false)
            }

            return dialog
        }

        /**
         * Erstellt eine *ChatRenameDialog* Instanz zum umbenennen eines Rundschreibens
         * @param broadcastID Die ID des Rundschreibens, was umbenannt werden soll
         */
        fun newBroadcastInstance(broadcastID: Long): ChatRenameDialog {
            val dialog = ChatRenameDialog()
            // No mode is stored here, so broadcastMode falls back to its default of true.
            dialog.arguments = Bundle().apply { putLong(ARG_TARGET_ID, broadcastID) }

            return dialog
        }
    }

    /**
     * requireArguments throws if the fragment has no arguments, and getLong yields 0 when the key
     * is missing.
     */
    private val targetId by lazy { requireArguments().getLong(ARG_TARGET_ID) }
    private lateinit var binding: DialogFragmentRenameConversationBinding
    private val uiModel by lazy { UIModel() }
    private lateinit var broadcastsViewModel: BroadcastsViewModel
    /**
     * Defaults to true, so an instance made with newBroadcastInstance or without the mode argument
     * renames a broadcast.
     */
    private val broadcastMode by lazy { arguments?.getBoolean(ARG_BROADCAST_MODE, true) ?: true }

    /**
     * An observable holder for data binding. Each setter notifies its generated binding id, so the
     * edit text follows programmatic changes such as the loaded broadcast name.
     */
    data class UIModel(private var _name: String = "", private var _cursorToEnd: Boolean = true) : BaseObservable() {

        @get:Bindable
        var cursorToEnd: Boolean
            get() = _cursorToEnd
            set(value) {
                _cursorToEnd = value
                // generated data binding id of this property
                notifyPropertyChanged(BR.cursorToEnd)
            }

        /**
         * The value is stored in _name through bindProperty.
         */
        @get:Bindable
        var name by bindProperty(::_name)
    }


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // binding is assigned only here, yet onShow and both rename methods read it. They
            // therefore depend on this branch having run with a non-null activity.
            binding = it.inflateBindingFromActivity(R.layout.dialog_fragment_rename_conversation)
            binding.setUiModel(uiModel)

            if (broadcastMode) {
                // This lateinit field is set only in broadcast mode. Reading it in conversation
                // mode would throw, and only the broadcast paths use it.
                broadcastsViewModel = BroadcastsViewModel.forFragment(this)
            } else {
                uiModel.name = ""
                uiModel.cursorToEnd = true
            }

            val builder = AlertDialog.Builder(
                binding.root.context,
                ThemeUtils.getPrimaryStyle()
            )

            return builder
                .setTitle(if (broadcastMode) R.string.rename_broadcast else R.string.title_rename_conversation)
                .setView(binding.root)
                .setPositiveButton(R.string.rename, null)
                .setNegativeButton(R.string.cancel, null)
                .create().apply {
                    setOnShowListener(this@ChatRenameDialog)
                }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onShow(dialog: DialogInterface?) {
        // If the dialog is not an AlertDialog, no buttons, loading or keyboard handling are set
        // up.
        val alertDialog = dialog as? AlertDialog ?: return

        if (broadcastMode) {
            // If loadBroadcast returns null, nothing is observed and the field keeps its initial
            // empty name. Only a finished, successful result fills the name, and errors are
            // ignored.
            broadcastsViewModel.loadBroadcast(targetId)?.observeResourceWith(this) {
                if (!it.isLoading() && it.isSuccess()) {
                    uiModel.name = it.value?.name ?: ""
                    uiModel.cursorToEnd = true
                    alertDialog.setTitle(R.string.rename_broadcast)
                }
            }
        }

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The trim drops every leading and trailing character up to and including the space
            // character, control characters included. For example, "  Team\n" becomes "Team",
            // while "   " becomes empty and triggers the error below.
            val text = uiModel.name.trim { it <= ' ' }

            if (text.isEmpty()) {
                binding.nameEditText.apply {
                    error = this@ChatRenameDialog.getString(R.string.rename_broadcast_name_empty_error)
                    requestFocus()
                }
                return@setOnClickListener
            }

            if (broadcastMode) {
                renameBroadcast(text)
            } else {
                renameConversation(text)
            }
        }

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            binding.nameEditText.hideSoftKeyboard()
            this.dismiss()
        }

        binding.nameEditText.run {
            requestFocus()
            showSoftKeyboard()
        }
    }

    private fun renameConversation(newName: String) {
        // Guards against being called in broadcast mode, where targetId is a broadcast id.
        if (broadcastMode) {
            return
        }

        val params = ChangeConversationNameData(targetId, newName)
        ConnectionUtils.getConnection().getMessageConn().changeConversationName(
            params,
            { conversation, userList ->
                UserDataManager.getInstance().updateUsers(userList)
                // The local chat store is updated from the response only while the socket is not
                // connected.
                if (!Socket.isConnected) {
                    ChatDataManager.updateChat(conversation)
                }
                // The server callbacks are marshalled to the UI thread before the view is touched
                // or the fragment is dismissed.
                GUIUtils.runOnUiThread(activity) {
                    binding.nameEditText.hideSoftKeyboard()
                    this.dismiss()
                }
            },
            { error ->
                GUIUtils.runOnUiThread(activity) {
                    GUIUtils.showMessage(
                        binding.nameEditText,
                        ServerErrorUtils.localizeError(error),
                        5000L
                    )
                }
            }
        )
    }

    /**
     * Derzeit nur mit dem [BroadcastsViewModel.renameBroadcast] Livedata verfügbar
     */
    private fun renameBroadcast(newName: String) {
        // If renameBroadcast returns null, nothing is observed and the dialog stays open. Loading
        // emissions are skipped, and any other status besides SUCCESS shows the resource's message
        // under the field.
        broadcastsViewModel.renameBroadcast(targetId, newName)?.observeResourceWith(this) {
            if (it.isLoading()) return@observeResourceWith
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // Success closes the dialog after the toast, while failure leaves it open so
                    // the name can be edited and retried.
                    Toast.makeText(this.context, R.string.broadcast_rename_success, Toast.LENGTH_SHORT)
                        .show()
                    binding.nameEditText.hideSoftKeyboard()
                    this.dismiss()
                }
                else -> GUIUtils.showMessage(
                    binding.nameEditText,
                    it.message,
                    5000L
                )
            }
        }
    }

}
