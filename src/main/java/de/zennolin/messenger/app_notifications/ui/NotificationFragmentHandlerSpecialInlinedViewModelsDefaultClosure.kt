/*
 * Supplier that returns the fragment it was built with each time it is invoked.
 */
package de.zennolin.messenger.app_notifications.ui

import androidx.fragment.app.Fragment

class NotificationFragmentHandlerSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
