/*
 * Function object returning the fragment given at construction, on each invocation.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure11(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
