/*
 * Supplies a fixed fragment as owner, returning the same instance on every invoke.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure6(private val fragment: Fragment) :
    () -> Fragment {

    override fun invoke(): Fragment {
        // Supply the fragment itself as owner...
        return fragment
    }
}
