/*
 * Returns the fragment it was built with, unchanged, each time it is invoked.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view

import androidx.fragment.app.Fragment

class LocationViewFragmentMapboxSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
