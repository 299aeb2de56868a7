/*
 * Function object that returns the fragment it was built with, on every call.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment

class BaseChatInfoActionHandlerSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
