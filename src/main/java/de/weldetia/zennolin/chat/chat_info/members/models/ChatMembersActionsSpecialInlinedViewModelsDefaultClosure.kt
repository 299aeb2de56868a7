/*
 * Returns the fragment it was built with on every call.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import androidx.fragment.app.Fragment

class ChatMembersActionsSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment{
    override fun invoke() = fragment
}
