/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package de.weldetia.zennolin.contacts.details

import androidx.fragment.app.Fragment

class StatusPreferenceFragmentSpecialInlinedViewModelsDefaultClosure6(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment = fragment
}
