/*
 * A base bottom sheet that places a subclass's content inside a shared frame showing an optional
 * title, using the tertiary theme from ThemeUtils. The subclass provides createContentBinding, and
 * onCreateView inflates the frame, sets the title, inflates the content and adds it to the frame's
 * content container. contentDataBinding is therefore usable only once onCreateView has run.
 */
package de.zennolin.messenger.core.ui.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldetia.zennolin.databinding.FragmentScBottomSheetDialogBinding
import de.weldetia.zennolin.other.extensions.defaultTitleRes
import de.weldetia.zennolin.utils.ui.ThemeUtils

abstract class SCBottomSheetDialogFragment<ContentViewDataBinding : ViewDataBinding>(
    @StringRes val titleRes: Int = defaultTitleRes()
) : BottomSheetDialogFragment() {

    companion object {
        private val TAG: String = this::class.java.simpleName
    }

    /**
     * Assigned in onCreateView; reading it any earlier throws because it is still uninitialized.
     */
    protected lateinit var contentDataBinding: ContentViewDataBinding
    private lateinit var dataBinding: FragmentScBottomSheetDialogBinding

    @StyleRes
    override fun getTheme(): Int {
        return ThemeUtils.tertiaryStyle
    }

    abstract fun createContentBinding(inflater: LayoutInflater, container: ViewGroup?): ContentViewDataBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragmentScBottomSheetDialogBinding.inflate(inflater, container, /* attachToRoot */ false).also {
            dataBinding = it
            // A title resource of 0 gives a null title text.
            it.setText(if (titleRes != 0) inflater.context.getString(titleRes) else null)
            contentDataBinding = createContentBinding(inflater, container)
            it.contentContainer.addView(contentDataBinding.root)
            return it.root
        }
    }

    /**
     * Both show methods use the same tag for the fragment.
     */
    fun showInManager(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    fun showInTransaction(transaction: FragmentTransaction) {
        show(transaction, TAG)
    }

}
