/*
 * Shows a NumberPicker inside an alert dialog, configured from a Builder that createDialog
 * attaches. The picker writes each change into value. The button listeners get the dialog and the
 * clicked button id, so they read value themselves.
 */
package de.zennolin.messenger.core.ui.components

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import de.weldetia.zennolin.databinding.DialogNumberPickerBinding
import de.weldetia.zennolin.extensions.createDialogBuilder

/**
 * A dialog to pick a number between 1 and a maximum; the picked number goes to the positive listener as [value].
 */
class SCNumberPickerDialog : DialogFragment() {

    /**
     * @param defaultValue the stored value; the picker starts at [selectedValue], else at this value when it lies
     * in range, else at 1.
     */
    class Builder(
        val title: String?,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val neutralText: String?,
        val defaultValue: Int,
        val maxValue: Int,
        val selectedValue: Int? = null
    ) {
        fun createDialog(): SCNumberPickerDialog = SCNumberPickerDialog().also { it.builder = this }
    }

    /**
     * Held only in this field, not in the fragment's arguments, so a fragment recreated by the
     * system has none, and onCreateDialog falls back to a default builder with the range 1..1.
     */
    private var builder: Builder? = null
    private var positiveListener: ((SCNumberPickerDialog, Int) -> Unit)? = null
    private var negativeListener: ((SCNumberPickerDialog, Int) -> Unit)? = null
    private var neutralListener: ((SCNumberPickerDialog, Int) -> Unit)? = null

    /** The number shown in the picker. */
    var value: Int = 1
        private set

    fun setPositiveListener(listener: (SCNumberPickerDialog, Int) -> Unit) {
        positiveListener = listener
    }

    fun setNegativeListener(listener: (SCNumberPickerDialog, Int) -> Unit) {
        negativeListener = listener
    }

    fun setNeutralListener(listener: (SCNumberPickerDialog, Int) -> Unit) {
        neutralListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = builder ?: Builder(null, null, null, null, null, 1, 1)
        val binding = DialogNumberPickerBinding.inflate(LayoutInflater.from(context))
        // A maximum below 1, such as 0, is raised to 1, so the range is never empty.
        val max = builder.maxValue.coerceAtLeast(1)
        // The selected value wins over the default even when it is out of range: selected 9,
        // default 2, max 5 gives 1, while selected null, default 4, max 5 gives 4.
        value = (builder.selectedValue ?: builder.defaultValue).takeIf { it in 1..max } ?: 1
        // The range is set before the value; otherwise the picker would clamp the value against
        // its previous range.
        binding.numberPicker.minValue = 1
        binding.numberPicker.maxValue = max
        binding.numberPicker.value = value
        binding.numberPicker.setOnValueChangedListener { _, _, newValue -> value = newValue }

        val dialogBuilder = context.createDialogBuilder(true)
            .setTitle(builder.title)
            .setView(binding.root)
        builder.message?.let { dialogBuilder.setMessage(it) }
        // A button is added only when its text is given. Its listener is looked up at click time,
        // so a listener set after the dialog is built still applies.
        builder.positiveText?.let {
            dialogBuilder.setPositiveButton(it) { _, which -> positiveListener?.invoke(this, which) }
        }
        builder.negativeText?.let {
            dialogBuilder.setNegativeButton(it) { _, which -> negativeListener?.invoke(this, which) }
        }
        builder.neutralText?.let {
            dialogBuilder.setNeutralButton(it) { _, which -> neutralListener?.invoke(this, which) }
        }
        return dialogBuilder.create()
    }

}
