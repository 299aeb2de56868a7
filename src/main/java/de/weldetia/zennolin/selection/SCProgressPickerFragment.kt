package de.weldetia.zennolin.selection

import android.content.Context
import android.view.View

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PickerProgressBinding
import de.weldetia.zennolin.utils.GUIUtils

/**
 * A fragment for selections which need to process a task after
 * selecting items and displays a progress bar, while doing it
 *
 */
abstract class SCProgressPickerFragment : SCPickerFragment() {

    /**
     * get [binding] that is casted to [PickerProgressBinding]
     *
     * @return [binding] as [PickerProgressBinding]
     */
    protected fun getProgressBinding(): PickerProgressBinding? = binding as? PickerProgressBinding

    /**
     * Sets the progress of the [ProgressBar] in [binding] if not null.
     *
     * @param progress the new progress state
     */
    protected fun setProgress(progress: Int) {
        getProgressBinding()?.progressBar?.progress = progress
    }

    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)
        getProgressBinding()?.fab?.setOnClickListener { onPickerButtonClicked(this, it) }
    }

    override fun getLayoutRes(): Int =
        R.layout.picker_progress


    override fun setApplyEnabled(apply: Boolean) {
        val fab = getProgressBinding()?.fab
        val progressBarVisibility = getProgressBinding()?.progressBar?.visibility

        // While the progress bar is visible a task is running, so the button stays on screen and
        // only its enabled state follows apply; the keyboard is left untouched.
        if (progressBarVisibility == View.VISIBLE) {
            fab?.isEnabled = apply
            messageField.isEnabled = apply
            return
        }

        if (apply) {
            fab?.show()
            // restore keyboard
            if (isPermanentMessage() && !keyboardShown) {
                GUIUtils.showKeyboard(requireContext(), messageField)
                keyboardShown = true
            }
        } else {
            fab?.hide()
            // close keyboard
            if (keyboardShown) {
                // Only hides when this fragment showed the keyboard, keeping keyboardShown in step
                // with what is on screen.
                GUIUtils.hideKeyboard(requireContext(), messageField)
                keyboardShown = false
            }
        }
    }

    /**
     * Apply is triggered by the floating button instead of a menu entry.
     */
    override fun showsApplyMenu(): Boolean = false

    companion object {
        /**
         * Callback when a floating action button from a progress picker is clicked.
         *
         * @param view the clicked [View]
         */
        private fun onPickerButtonClicked(picker: SCProgressPickerFragment, view: View) {
            // The progress bar is reset to 0 of 100 and made visible before setApplyEnabled, so
            // that call takes the early-return branch and keeps the button shown while the task
            // runs.
            picker.getProgressBinding()?.progressBar?.apply {
                max = 100
                progress = 0
                visibility = View.VISIBLE
            }
            // Disables the button and message field so a second click cannot start onApply again.
            picker.setApplyEnabled(false)
            picker.onApply()
        }
    }
}
