/*
 * Zero-argument function that always returns the fragment it was constructed with.
 */
package de.weldetia.zennolin.picker

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class SCPickerFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
