/*
 * Returns, on each invoke, the same Fragment instance passed to its constructor.
 */
package de.weldetia.zennolin.chat.chat_info.members

import androidx.fragment.app.Fragment

class ChatMembersFragmentSpecialInlinedViewModelsDefaultClosure6(fragment: Fragment) : Function0<Fragment> {
    private val fragment = fragment

    override fun invoke(): Fragment = fragment
}
