/*
 * Shows a password prompt as a dialog fragment and leaves the check of the password to its
 * listener. newInstance stores the title and message in the arguments and the listener in a field,
 * and onCreateDialog builds the dialog from them. Pressing OK does not close the dialog: the text
 * goes to verifyPassword together with a handler. The handler's onSuccess dismisses the dialog,
 * and its onFailure marks the field with an error. Cancel, back press and dismissal reach the
 * listener as onCancelled and onDismissed.
 */
package de.weldetia.zennolin.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createDialogBuilder

/**
 * Asks for the password of a protected document. The entered password goes to the listener together with a
 * [PasswordHandler], through which the listener reports whether it fit: on success the dialog closes, on failure it
 * stays open and says so.
 */
class PasswordDialog : DialogFragment() {

    interface PasswordHandler {
        fun onSuccess()

        fun onFailure()
    }

    interface PasswordDialogListener {
        fun onDialogShown()

        fun verifyPassword(password: String, passwordHandler: PasswordHandler)

        fun onDismissed()

        fun onCancelled()
    }

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment the system recreates
     * has no listener and every ?. call here does nothing.
     */
    private var listener: PasswordDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            hint = getString(R.string.password)
        }
        val dialog = context.createDialogBuilder(true)
            .setTitle(arguments?.getString(ARG_TITLE))
            .setMessage(arguments?.getString(ARG_MESSAGE))
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancelled() }
            .create()
        // The positive button exists only once the dialog is shown. Replacing its click listener
        // there stops AlertDialog from closing on OK, so the dialog stays open until the handler
        // reports success.
        dialog.setOnShowListener {
            listener?.onDialogShown()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Clears the error of an earlier failed attempt before the new check.
                input.error = null
                listener?.verifyPassword(input.text.toString(), object : PasswordHandler {
                    override fun onSuccess() {
                        dismissAllowingStateLoss()
                    }

                    override fun onFailure() {
                        // Posted to the field's view so that the handler may report from any
                        // thread.
                        input.post { input.error = getString(R.string.password_incorrect) }
                    }
                })
            }
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancelled()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(title: String?, message: String?, listener: PasswordDialogListener): PasswordDialog =
            PasswordDialog().apply {
                this.listener = listener
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
    }
}
