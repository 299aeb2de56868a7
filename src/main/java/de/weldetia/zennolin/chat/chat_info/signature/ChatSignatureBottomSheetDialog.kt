package de.weldetia.zennolin.chat.chat_info.signature

import android.view.LayoutInflater
import android.view.ViewGroup

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBinding
import de.zennolin.messenger.core.ui.components.SCBottomSheetDialogFragment

/**
 * Shows the title, texts and icon of the given signature status.
 */
class ChatSignatureBottomSheetDialog(private val signatureStatus: ChatAccessSignatureStatus) :
    SCBottomSheetDialogFragment<DialogChatAccessSignatureInfoBinding>(R.string.chat_signature_dialog_title) {

    override fun createContentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogChatAccessSignatureInfoBinding {
        // The status is bound once here at creation, so the sheet keeps showing the status passed
        // to the constructor.
        return DialogChatAccessSignatureInfoBinding.inflate(layoutInflater, null, false).apply {
            setStatus(signatureStatus)
        }
    }
}
