/*
 * Hands back the fragment it wraps, the same instance each time it is invoked.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import androidx.fragment.app.Fragment

public class FlaggedMessagesFragmentSpecialInlinedViewModelsDefaultClosure6(
    private val fragment: Fragment,
) : Function0<Fragment> {
    public override fun invoke(): Fragment= fragment
}
