/*
 * Handles a tap on a chat image row by opening that image's chat from the given
 * CloudFileInfoFragment, or by showing a short error toast when no chat can be resolved.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.extensions.showShortToast
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel

internal class ChatImageClickHandler(
    private val fragment: CloudFileInfoFragment
) : (BaseRowChatImageUIModel?) -> Unit {
    override fun invoke(model: BaseRowChatImageUIModel?) {
        openChatFragment(model)
    }

    private fun openChatFragment(model: BaseRowChatImageUIModel?) {
        // A null model is ignored, and a null bundle from createBundleById produces the toast
        // instead of navigation.
        model ?: return
        val bundle: FragmentCreationBundle? =
            ChatFragment.createBundleById(model.imageModel.chatType, model.id)
        if (bundle == null) {
            fragment.showShortToast(R.string.error_chat_in_other_company)
            return
        }
        fragment.openFragmentFromBundle(bundle, true)
    }
}
