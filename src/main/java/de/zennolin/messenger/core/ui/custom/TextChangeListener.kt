package de.zennolin.messenger.core.ui.custom

import android.text.Editable
import androidx.databinding.InverseBindingListener

/**
 * Lambda adapter that notifies the [InverseBindingListener] whenever the text changes.
 */
internal class TextChangeListener(private val listener: InverseBindingListener) :
    (Editable?) -> Unit {

    fun onTextChanged(editable: Editable?) {
        listener.onChange()
    }

    /**
     * The editable is not inspected; any change only tells the binding to read the value back.
     */
    override fun invoke(editable: Editable?) {
        onTextChanged(editable)
    }
}
