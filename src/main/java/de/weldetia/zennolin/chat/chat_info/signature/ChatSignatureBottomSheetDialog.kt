/*
 * Shows a bottom sheet explaining one access signature status. The status key is stored in the
 * fragment arguments and turned back into the enum when the content binding is created.
 */
package de.weldetia.zennolin.chat.chat_info.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBinding
import de.zennolin.messenger.core.ui.components.SCBottomSheetDialogFragment

class ChatSignatureBottomSheetDialog() :
    SCBottomSheetDialogFragment<DialogChatAccessSignatureInfoBinding>(R.string.chat_signature_dialog_title) {

    /**
     * The status is kept in the arguments, so a sheet recreated by the system through the
     * no-argument constructor shows it again.
     */
    constructor(signatureStatus: ChatAccessSignatureStatus) : this() {
        arguments = Bundle().apply { putString(ARG_STATUS, signatureStatus.key) }
    }

    /**
     * Reads the arguments again on every access; a sheet created with no arguments shows UNSET.
     */
    private val signatureStatus get() = ChatAccessSignatureStatus.fromKey(arguments?.getString(ARG_STATUS))

    override fun createContentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogChatAccessSignatureInfoBinding {
        // The binding is inflated without a parent, and the status goes to it through setStatus
        // before the base class uses it.
        return DialogChatAccessSignatureInfoBinding.inflate(layoutInflater, null, false).apply {
            setStatus(signatureStatus)
        }
    }

    companion object {
        /**
         * Argument name shared by the secondary constructor and the signatureStatus getter.
         */
        private const val ARG_STATUS = "signature_status"
    }
}
