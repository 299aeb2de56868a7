/*
 * Provides a bottom sheet that wraps subclass-provided content in a shared frame with a title.
 * onCreateView inflates the frame, sets its title, gets the content binding from
 * createContentBinding and adds that binding's root to the frame's content container. The title
 * comes from the constructor's CharSequence, else from a valid string resource, else it is empty.
 * Both show overloads add the sheet under the single companion tag.
 */
package de.zennolin.messenger.core.ui.components

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldetia.zennolin.databinding.FragmentScBottomSheetDialogBinding
import de.weldetia.zennolin.other.extensions.invalidResId
import de.weldetia.zennolin.other.extensions.isResValid
import de.weldetia.zennolin.utils.ui.ThemeUtils

abstract class SCBottomSheetDialogFragment<ContentViewDataBinding:ViewDataBinding>(private var title:CharSequence? = null): BottomSheetDialogFragment() {

    companion object {
        private val tag = this.javaClass.simpleName
    }

    /**
     * Delegates with a null title, so resolveTitle falls back to this resource id.
     */
    constructor(@StringRes titleRes:Int = invalidResId()) : this(null) {
        this.titleRes = titleRes
    }

    private lateinit var dataBinding: FragmentScBottomSheetDialogBinding
    /**
     * Assigned in onCreateView; subclasses can use it only after that.
     */
    protected lateinit var contentDataBinding: ContentViewDataBinding

    @StringRes
    private var titleRes: Int = invalidResId()

    private fun resolveTitle(context: Context): CharSequence {
        // An explicit title wins even when titleRes is valid; with neither one, the title is
        // empty.
        return title ?: if (titleRes.isResValid()) context.getString(titleRes) else ""
    }

    override fun getTheme(): Int  {
        return ThemeUtils.tertiaryStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = FragmentScBottomSheetDialogBinding.inflate(inflater, container, false).apply {
            setText(resolveTitle(this.root.context))
        }

        // Inflated with attachToRoot false, so its root is added to contentContainer by hand on
        // the next line.
        contentDataBinding = createContentBinding(inflater, container)
        dataBinding.contentContainer.addView(contentDataBinding.root)
        return dataBinding.root
    }

    abstract fun createContentBinding(inflater: LayoutInflater, container: ViewGroup?):ContentViewDataBinding

    fun show(fragmentManager:FragmentManager) {
        show(fragmentManager, tag)
    }

    fun show(transaction: FragmentTransaction) {
        show(transaction, tag)
    }
}
