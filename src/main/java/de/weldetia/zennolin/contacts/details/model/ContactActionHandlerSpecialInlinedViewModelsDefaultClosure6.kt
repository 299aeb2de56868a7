/*
 * Returns the fragment captured at construction, so each invocation yields that same instance.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.fragment.app.Fragment

class ContactActionHandlerSpecialInlinedViewModelsDefaultClosure6(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
