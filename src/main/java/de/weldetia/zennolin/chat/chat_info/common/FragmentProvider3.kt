/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package de.weldetia.zennolin.chat.chat_info.common

import androidx.fragment.app.Fragment

class FragmentProvider3(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
