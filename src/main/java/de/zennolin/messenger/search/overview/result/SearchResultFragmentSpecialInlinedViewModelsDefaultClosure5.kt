/*
 * Returns the fragment it was constructed with, unchanged, on every call.
 */
package de.zennolin.messenger.search.overview.result

import androidx.fragment.app.Fragment

class SearchResultFragmentSpecialInlinedViewModelsDefaultClosure5(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
