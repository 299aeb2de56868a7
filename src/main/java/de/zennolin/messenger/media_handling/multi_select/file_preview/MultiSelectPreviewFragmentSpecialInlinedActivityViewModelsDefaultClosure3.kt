/*
 * Lazily supplies a ViewModel factory: each invoke returns the host activity's default factory, so
 * the fragment must be attached.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MultiSelectPreviewFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
