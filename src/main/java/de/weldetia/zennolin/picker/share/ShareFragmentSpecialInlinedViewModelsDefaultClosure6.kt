/*
 * Acts as a producer that returns the same fragment it was constructed with on every call.
 */
package de.weldetia.zennolin.picker.share

import androidx.fragment.app.Fragment

internal class ShareFragmentSpecialInlinedViewModelsDefaultClosure6(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
