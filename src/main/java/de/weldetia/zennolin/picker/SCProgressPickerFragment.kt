/*
 * A picker fragment built on the progress layout, where a floating button starts confirmation and
 * a progress bar takes over while it runs. A click clears the button icon, shows an indeterminate
 * bar, disables apply and confirms the selection. From then on, apply toggling only enables or
 * disables the button and message field. Before that, it shows or hides the button and the
 * keyboard. Subclasses report progress through setProgress.
 */
package de.weldetia.zennolin.picker

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PickerProgressBinding
import de.weldetia.zennolin.utils.GUIUtils

abstract class SCProgressPickerFragment : SCPickerFragment() {

    private fun onButtonClicked(view: View) {
        progressBinding()?.fab?.setImageDrawable(null)

        progressBinding()?.progressBar?.let {
            it.isIndeterminate = true
            it.visibility = View.VISIBLE
        }
        setApplyEnabled(false)
        confirmSelection()
    }

    override fun setApplyEnabled(enabled: Boolean) {
        val b = progressBinding()?.fab
        val p = progressBinding()?.progressBar
        // The bar's visibility picks the mode. After a click the bar is visible, so the button
        // stays on screen and is only enabled or disabled.
        if (p != null && p.visibility == View.VISIBLE) {
            b?.isEnabled = enabled
            messageField.isEnabled = enabled
        } else {
            if (enabled) {
                b?.show()
                // The keyboard opens only for permanent message types. keyboardVisible tracks its
                // state, so repeated calls don't show or hide it twice.
                if (isPermanentMessageType() && !keyboardVisible) {
                    GUIUtils.showKeyboard(requireContext(), messageField)
                    keyboardVisible = true
                }
            } else {
                b?.hide()
                if (keyboardVisible) {
                    GUIUtils.hideKeyboard(requireContext(), messageField)
                    keyboardVisible = false
                }
            }
        }
    }

    override fun allowsApply() = false

    override fun getLayoutRes() = R.layout.picker_progress

    protected fun progressBinding() = (binding as? PickerProgressBinding)

    /** Shows or hides the progress bar in place of the button. */
    protected fun setProgressEnabled(enabled: Boolean) {
        progressBinding()?.progressBar?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    protected fun setProgress(progress: Int) {
        // Zero is ignored, so the bar stays indeterminate until real progress arrives. For
        // example, 0 and then 30 switches the bar to determinate at 30.
        if (progress == 0) return
        val progressBar = progressBinding()?.progressBar ?: return
        if (progress > 0 && progressBar.isIndeterminate) {
            progressBar.isIndeterminate = false
        }
        progressBar.setProgress(progress, true)
    }

    override fun bindViews(view: View, context: Context) {
        super.bindViews(view, context)
        val b = progressBinding()
        b?.fab?.setOnClickListener { onButtonClicked(it) }
    }

}
