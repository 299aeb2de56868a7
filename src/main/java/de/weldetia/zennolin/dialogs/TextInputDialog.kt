/*
 * Builds a themed alert dialog around a data-bound text input layout, driven by an observable UI
 * model. Subclasses or callers fill the model's resource ids and listeners before the dialog is
 * created. onCreateDialog then binds the model to the layout and adds only the buttons whose text
 * ids are valid.
 */
package de.weldetia.zennolin.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.DialogFragment

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogTextInputBinding
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.getThemedLayoutInflater
import de.weldetia.zennolin.extensions.inflateThemedBinding
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.other.extensions.invalidResId
import de.weldetia.zennolin.other.extensions.isValidResId

open class TextInputDialog : DialogFragment() {

    /**
     * Assigned only when onCreateDialog inflates the layout, so reading it earlier throws.
     */
    protected lateinit var dataBinding: DialogTextInputBinding
    val uiModel = UIModel()

    /**
     * Falls back to the plain superclass dialog, without the layout, when there is no context, no
     * activity or no inflated binding.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.let { context ->
            activity?.let { activity ->
                val binding = activity.inflateThemedBinding<DialogTextInputBinding>(
                    context.getThemedLayoutInflater(),
                    context,
                    R.layout.dialog_text_input
                )
                binding?.let {
                    dataBinding = binding
                    binding.model = uiModel
                    // Both the fragment and the builder are made non-cancelable, so back presses
                    // and outside touches do not close the dialog; only the buttons do.
                    isCancelable = false
                    return context.getThemedDialogBuilder().apply {
                        setView(binding.root)
                        setCancelable(false)
                        with(uiModel) {
                            // The positive button also needs a listener, because the model has no
                            // default one. The negative and neutral buttons need only text, as
                            // their listeners default to cancel and dismiss.
                            if (positiveTextRes.isValidResId() && positiveListener != null) {
                                setPositiveButton(positiveTextRes, positiveListener)
                            }
                            if (negativeTextRes.isValidResId()) {
                                setNegativeButton(negativeTextRes, negativeListener)
                            }
                            if (neutralTextRes.isValidResId()) {
                                setNeutralButton(neutralTextRes, neutralListener)
                            }
                        }
                    }.create().apply {
                        // Asks for the soft keyboard to be shown when the dialog window gets
                        // focus, so typing can start at once.
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    }
                }
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Listeners are read only in onCreateDialog, so these chained setters must be called before
     * the dialog is shown.
     */
    fun setPositiveListener(positiveListener: DialogInterface.OnClickListener?): TextInputDialog {
        uiModel.positiveListener = positiveListener
        return this
    }

    fun setNegativeListener(negativeListener: DialogInterface.OnClickListener): TextInputDialog {
        uiModel.negativeListener = negativeListener
        return this
    }

    fun setNeutralListener(neutralListener: DialogInterface.OnClickListener): TextInputDialog {
        uiModel.neutralListener = neutralListener
        return this
    }


    /**
     * Holds what the layout binds to. Visibility getters are derived from whether the matching
     * resource id is valid, and the setters with notifyPropertyChanged refresh the bound views
     * when a value changes later.
     */
    inner class UIModel : BaseObservable() {

        @get:Bindable
        val descriptionVisibility: Int
            get() = descriptionRes.isValidResId().toVisibility()
        var positiveListener: DialogInterface.OnClickListener? = null

        @get:Bindable
        val inputVisibility: Int
            get() = inputEnabled.toVisibility()
        private fun cancelClick(dialog: DialogInterface, int: Int) {
            dialog.cancel()
        }

        // the numbers passed to notifyPropertyChanged are generated binding property ids
        var inputEnabled: Boolean = true
            set(value) {
                field = value
                notifyPropertyChanged(798)
            }

        @Bindable
        var inputText: String = ""
            set(value) {
                field = value
                notifyPropertyChanged(512)
            }

        @get:Bindable
        val iconVisibility: Int
            get() = iconRes.isValidResId().toVisibility()
        var iconRes: Int = invalidResId()
            set(value) {
                field = value
                notifyPropertyChanged(813)
            }

        /**
         * Default: cancel, which also triggers the dialog's cancel callbacks before it closes.
         */
        var negativeListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener(this::cancelClick)

        private fun dismissClick(dialog: DialogInterface, int: Int) {
            dialog.dismiss()
        }

        @get:Bindable
        val titleVisibility: Int
            get() = titleRes.isValidResId().toVisibility()
        /**
         * Default: dismiss, which closes the dialog without the cancel callbacks.
         */
        var neutralListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener(this::dismissClick)


        var titleRes: Int = invalidResId()
            set(value) {
                field = value
                notifyPropertyChanged(815)
            }

        var descriptionRes: Int = invalidResId()
            set(value) {
                field = value
                notifyPropertyChanged(208)
            }

        /**
         * These have no change notification, so only values set before the dialog is created reach
         * the views or buttons.
         */
        var hintRes: Int = invalidResId()
        var positiveTextRes: Int = invalidResId()
        var negativeTextRes: Int = invalidResId()
        var neutralTextRes: Int = invalidResId()

        // The names the dialog's binding reads
        val subtitleVisibility: Int get() = descriptionVisibility
        val titleText: Int get() = titleRes
        val subtitleText: Int get() = descriptionRes
        val inputHint: Int get() = hintRes
        val icon: Int get() = iconRes
        /** The layout's own padding, when it shows a header of its own (title or icon). */
        fun hasPadding() = titleRes.isValidResId() || iconRes.isValidResId()
    }
}
