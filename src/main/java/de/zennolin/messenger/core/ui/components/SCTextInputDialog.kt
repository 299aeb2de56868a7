/*
 * Builds an AlertDialog around a data-bound text field whose state lives in a UIModel that
 * outlives the view. The Builder fixes the content, and onCreateDialog creates the model from it
 * and inflates the layout. Once the dialog is shown, each button's click handling is replaced, so
 * a click stores the text, calls the listener and then closes only as the builder says. Text,
 * error and progress go through the live views or the model, and onCreateDialog must have run
 * first.
 */
package de.zennolin.messenger.core.ui.components

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.weldetia.zennolin.databinding.DialogScTextInputBinding
import de.weldetia.zennolin.extensions.createDialogBuilder

/**
 * A dialog with a title, an optional message and one text field, and up to three buttons. Button clicks go to the
 * listeners with the dialog, so they can read [getInputText], show an error or progress, and close it themselves
 * when the dialog is built not to close on a click.
 */
class SCTextInputDialog : DialogFragment() {

    /** Called with the dialog and the button (DialogInterface.BUTTON_*). */
    fun interface OnClickListener {
        fun onClick(dialog: SCTextInputDialog, which: Int)
    }

    /** The state the layout binds: hint, end icon mode, error and the entered text. */
    class UIModel(text: String?, inputHint: CharSequence?, inputMode: Int) : BaseObservable() {
        var text: String? = text
            set(value) {
                // Notifies only on a real change, since notifyChange refreshes every bound
                // property of the model.
                if (field != value) {
                    field = value
                    notifyChange()
                }
            }
        var inputHint: CharSequence? = inputHint
            set(value) {
                field = value
                notifyChange()
            }
        var inputMode: Int = inputMode
            set(value) {
                field = value
                notifyChange()
            }
        var error: CharSequence? = null
            set(value) {
                field = value
                notifyChange()
            }
        /**
         * Any edit clears a shown error; the null check avoids a refresh when there is none.
         */
        val textWatcher: TextViewBindingAdapter.OnTextChanged =
            TextViewBindingAdapter.OnTextChanged { s, _, _, _ ->
                if (error != null) error = null
            }
    }

    /** The dialog's content. */
    class Builder @JvmOverloads constructor(
        var title: String? = null,
        var message: String? = null,
        isInputSetByDefault: Boolean = false,
        var cancelable: Boolean = true,
        var focusOnShow: Boolean = false,
        var hint: String? = null,
        inputText: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        neutralText: String? = null,
        var dismissOnButtonClicked: Boolean = true,
        var inputMode: Int = TextInputLayout.END_ICON_NONE,
        var inputType: Int = InputType.TYPE_CLASS_TEXT,
        var isSingleLine: Boolean = false,
        var hasCounter: Boolean = false
    ) {
        /**
         * Initializers and init run in order, so the text reads message before init clears it. For
         * example, message "note" with isInputSetByDefault true becomes the input text, and no
         * message is shown. An explicit inputText still wins.
         */
        var text: String? = inputText ?: message.takeIf { isInputSetByDefault }
        var positiveButtonText: String? = positiveText
        var negativeButtonText: String? = negativeText
        var neutralButtonText: String? = neutralText
        /**
         * When true, the dialog uses the password toggle icon, a password input type and a single
         * line, whatever inputMode and inputType say.
         */
        var passwordToggleEnabled: Boolean = false

        init {
            if (isInputSetByDefault) message = null
        }

        fun toDialog(): SCTextInputDialog = SCTextInputDialog().also { it.builder = this }
    }

    /**
     * A default builder, so a dialog made without toDialog, or recreated by the system, still
     * builds, with no title, text or buttons.
     */
    private var builder: Builder = Builder()
    private var binding: DialogScTextInputBinding? = null
    /**
     * Made once in onCreateDialog and kept afterwards; the text and error accessors below need it
     * to exist.
     */
    private lateinit var uiModel: UIModel

    /**
     * The setter is renamed because it would have the same JVM signature as setPositiveListener
     * below.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((SCTextInputDialog, Int) -> Unit)? = null
    private var negativeListener: ((SCTextInputDialog, Int) -> Unit)? = null
    private var neutralListener: ((SCTextInputDialog, Int) -> Unit)? = null
    private var cancelListener: ((SCTextInputDialog) -> Unit)? = null

    fun setPositiveListener(listener: (SCTextInputDialog, Int) -> Unit) {
        positiveListener = listener
    }

    fun setOnPositiveClickListener(listener: OnClickListener) {
        positiveListener = listener::onClick
    }

    fun setNegativeListener(listener: (SCTextInputDialog, Int) -> Unit) {
        negativeListener = listener
    }

    fun setNeutralListener(listener: (SCTextInputDialog, Int) -> Unit) {
        neutralListener = listener
    }

    fun setCancelListener(listener: (SCTextInputDialog) -> Unit) {
        cancelListener = listener
    }

    /**
     * Renamed for the same reason, since its getter would clash with getInputText.
     */
    @get:JvmName("inputTextValue")
    val inputText: String
        get() = getInputText()

    /**
     * Reads the live field while the view exists, else the text last stored in the model, else an
     * empty string.
     */
    fun getInputText(): String = binding?.input?.text?.toString() ?: uiModel.text.orEmpty()

    fun setInputText(text: String?) {
        uiModel.text = text
        binding?.input?.setText(text)
    }

    fun getEditText(): TextInputEditText? = binding?.input

    /** The layout around the input field, which shows the field's error. */
    val textInputLayout: TextInputLayout?
        get() = binding?.inputLayout

    /**
     * The model's text watcher clears the error again on the next edit.
     */
    fun setErrorText(error: CharSequence?) {
        uiModel.error = error
    }

    /** While in progress, the field and the buttons take no input. */
    @get:JvmName("progressValue")
    @set:JvmName("assignProgress")
    var progress: Boolean = false
        set(value) {
            field = value
            setProgress(value)
        }

    fun setProgress(inProgress: Boolean) {
        // A dialog that is not an AlertDialog, or buttons it lacks, are skipped through the null
        // checks.
        val alert = dialog as? AlertDialog
        binding?.input?.isEnabled = !inProgress
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
            .forEach { alert?.getButton(it)?.isEnabled = !inProgress }
    }

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inputMode = if (builder.passwordToggleEnabled) TextInputLayout.END_ICON_PASSWORD_TOGGLE else builder.inputMode
        // An existing model is kept, so the text, hint and error set before survive a newly
        // created dialog.
        if (!::uiModel.isInitialized) uiModel = UIModel(builder.text, builder.hint, inputMode)
        val binding = DialogScTextInputBinding.inflate(LayoutInflater.from(context))
        this.binding = binding
        binding.uiModel = uiModel
        // Bound values are applied now, so the direct settings below come after them and take
        // effect.
        binding.executePendingBindings()
        binding.input.inputType = if (inputMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            builder.inputType
        }
        binding.input.isSingleLine = builder.isSingleLine || inputMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding.input.hint = builder.hint
        binding.inputLayout.isCounterEnabled = builder.hasCounter
        // The fragment's flag is set as well, since DialogFragment applies it to the dialog it
        // shows.
        isCancelable = builder.cancelable

        val dialogBuilder = context.createDialogBuilder(builder.cancelable)
            .setTitle(builder.title)
            .setView(binding.root)
        builder.message?.let { dialogBuilder.setMessage(it) }
        // Null listeners are passed here and real handlers are set in the show listener.
        // AlertDialog's own handling would close the dialog on every click, and its buttons only
        // exist once it is shown.
        builder.positiveButtonText?.let { dialogBuilder.setPositiveButton(it, null) }
        builder.negativeButtonText?.let { dialogBuilder.setNegativeButton(it, null) }
        builder.neutralButtonText?.let { dialogBuilder.setNeutralButton(it, null) }
        val alert = dialogBuilder.create()
        alert.setOnShowListener {
            // Each listener is looked up at click time, so listeners set after the dialog is built
            // still apply.
            bindButton(alert, DialogInterface.BUTTON_POSITIVE) { positiveListener }
            bindButton(alert, DialogInterface.BUTTON_NEGATIVE) { negativeListener }
            bindButton(alert, DialogInterface.BUTTON_NEUTRAL) { neutralListener }
            if (builder.focusOnShow) {
                binding.input.requestFocus()
                (context.getSystemService(InputMethodManager::class.java))
                    ?.showSoftInput(binding.input, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        return alert
    }

    private fun bindButton(alert: AlertDialog, which: Int, listener: () -> ((SCTextInputDialog, Int) -> Unit)?) {
        alert.getButton(which)?.setOnClickListener {
            // The text is stored first, so the listener and any later reads still see it once the
            // view is gone.
            uiModel.text = getInputText()
            listener()?.invoke(this, which)
            // Closes when the builder asks for it, or for a negative button without a listener, so
            // such a button still works as cancel. For example, with dismissOnButtonClicked false,
            // a positive click leaves the dialog open for its listener to close.
            if (builder.dismissOnButtonClicked || which == DialogInterface.BUTTON_NEGATIVE && listener() == null) {
                dismiss()
            }
        }
    }

    /**
     * Runs on a back press or an outside tap when the dialog is cancelable, but not on button
     * clicks, which call dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.invoke(this)
    }

    override fun onDestroyView() {
        // Dropped before the view goes, so later reads fall back to the model.
        binding = null
        super.onDestroyView()
    }
}
