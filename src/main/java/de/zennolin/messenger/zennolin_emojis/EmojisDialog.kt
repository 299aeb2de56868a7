/*
 * Shows an AlertDialog that displays a row of emojis built from a base64 string, one emoji for
 * each character, used for public-key verification and for logging in on another device. The
 * sealed base fills a data-binding UIModel from the subclass's description and the characters,
 * then builds the dialog from a single reused layout. Each subclass adds its title and buttons by
 * overriding createDialogBuilder and calling super first. show marks the test idling resource as
 * waiting, and the show listener clears that flag once the dialog is on screen. dismiss, isShowing
 * and setButtonEnabled act only on a dialog that createDialog has already created.
 */
package de.zennolin.messenger.zennolin_emojis

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.databinding.EmojiChainDialogBinding
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.orFalse
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.thwapp.R

sealed class EmojisDialog private constructor(
    private val context: Context,
    private val base64Chars: String,
) {
    @get:StringRes
    abstract val titleRes: Int

    @get:StringRes
    abstract val descriptionRes: Int

    /**
     * Inflated once and reused by every createDialog call on this instance, which is why
     * createDialogBuilder detaches the root first.
     */
    val binding: EmojiChainDialogBinding by lazy { EmojiChainDialogBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Assigned only in updateModel, so reading it before createDialog throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiModel: UIModel

    var dialog: AlertDialog? = null
        private set

    private fun updateModel() {
        // Rebuilt on every createDialog, so each new dialog gets a fresh model; for "AB" the list
        // holds two emojis in the same order, and the index is ignored.
        uiModel = UIModel(
            descriptionRes,
            base64Chars.mapIndexed { _, base64Char -> ZennolinEmojiUtils.fromBase64Char(base64Char, context) }
        )
        binding.model = uiModel
    }

    @UiThread
    open fun createDialog(): AlertDialog {
        updateModel()
        dialog = createDialogBuilder().create()
        dialog?.setOnShowListener(::onShowDialog)
        // The non-null assertion holds because dialog was assigned two lines above.
        return dialog!!
    }

    protected open fun createDialogBuilder(): AlertDialog.Builder {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        return context.getThemedDialogBuilder()
            .setTitle(titleRes)
            .setView(binding.root)
    }

    private fun onShowDialog(dialogInterface: DialogInterface) {
        // Counterpart to the setWaiting(true) call in show.
        UIWaitingIdlingResource.setWaiting(false)
    }

    @UiThread
    fun dismiss() {
        dialog?.dismiss()
    }

    val isShowing: Boolean
        get() = dialog?.isShowing.orFalse()

    @UiThread
    fun setButtonEnabled(which: Int, isEnabled: Boolean) {
        // which is a button constant such as AlertDialog.BUTTON_POSITIVE; nothing happens while
        // there is no dialog or no such button.
        dialog?.getButton(which)?.isEnabled = isEnabled
    }

    @UiThread
    fun show(): EmojisDialog {
        // Set before the dialog is created, so a test waits until the show listener resets it.
        UIWaitingIdlingResource.setWaiting(true)
        createDialog().show()
        return this
    }

    open class UserVerificationShowEmojisDialog(context: Context, base64Chars: String) : EmojisDialog(context, base64Chars) {
        override val titleRes = R.string.pub_key_emoji_dialog_title
        override val descriptionRes = R.string.pub_key_emoji_dialog_description
        /**
         * Open and read in createDialogBuilder, so an override in a subclass changes the label
         * without touching the builder.
         */
        @get:StringRes
        protected open val negativeButtonTitle = R.string.close

        override fun createDialogBuilder(): AlertDialog.Builder {
            return super.createDialogBuilder()
                .setNegativeButton(negativeButtonTitle, null)
        }
    }

    /**
     * Reuses the show dialog's description and negative button but relabels them, and adds a
     * confirm button.
     */
    class UserVerificationVerifyEmojisDialog(context: Context, base64Chars: String, private val onVerified: (UserVerificationVerifyEmojisDialog) -> Unit = {}) : UserVerificationShowEmojisDialog(context, base64Chars) {
        override val titleRes = R.string.pub_key_emoji_dialog_verify_action
        override val negativeButtonTitle = R.string.cancel

        override fun createDialogBuilder(): AlertDialog.Builder {
            // A builder click listener dismisses the dialog after onVerified runs.
            return super.createDialogBuilder()
                .setPositiveButton(R.string.pub_key_emoji_dialog_verify_action) { di, _ ->
                    onVerified(this)
                }
        }
    }

    abstract class LoginEmojiDialog(context: Context, base64Chars: String) : EmojisDialog(context, base64Chars) {
        override val titleRes = R.string.login_another_device_dialog_emoji_title
        override val descriptionRes = R.string.login_another_device_dialog_emoji_description

        override fun createDialogBuilder(): AlertDialog.Builder {
            // Back presses and outside touches cannot close it, so the user has to choose a
            // button.
            return super.createDialogBuilder().setCancelable(false)
        }
    }

    class LoginEmojiNewDeviceDialog @JvmOverloads constructor(context: Context, base64Chars: String, private val onResend: (LoginEmojiNewDeviceDialog) -> Unit = {}, private val onCancel: () -> Unit = {}) : LoginEmojiDialog(context, base64Chars) {
        override fun createDialog(): AlertDialog {
            return super.createDialog().also {
                // Replaces the base show listener, so it repeats the idling reset; the button
                // exists only once the dialog is shown, which is why the listener is attached here
                // and not in the builder.
                it.setOnShowListener { _ ->
                    UIWaitingIdlingResource.setWaiting(false)
                    // Own click listener on the positive button, so resending keeps the dialog open
                    it.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        onResend(this)
                    }
                }
            }
        }

        override fun createDialogBuilder(): AlertDialog.Builder {
            return super.createDialogBuilder()
                .setPositiveButton(R.string.login_another_device_dialog_emoji_neutral_button, null)
                .setNegativeButton(R.string.login_another_device_dialog_emoji_abort_button) { _, _ ->
                    onCancel()
                }
        }
    }

    class LoginEmojiAuthorizedDeviceDialog @JvmOverloads constructor(context: Context, base64Chars: String, private val onAccept: () -> Unit = {}, private val onDecline: () -> Unit = {}) : LoginEmojiDialog(context, base64Chars) {
        override fun createDialogBuilder(): AlertDialog.Builder {
            return super.createDialogBuilder()
                .setPositiveButton(R.string.login_another_device_dialog_emoji_positive_button) { _, _ -> onAccept() }
                .setNegativeButton(R.string.login_another_device_dialog_emoji_negative_button) { _, _ -> onDecline() }
        }
    }

    /**
     * The constructor keeps only the private backing fields, so equals and copy compare and copy
     * those values.
     */
    data class UIModel(
        @StringRes private var _description: Int,
        private var _emojis: List<ZennolinEmoji>,
    ) : BaseObservable() {

        var description by delegatedBindable(::_description)
            @Bindable @StringRes get

        var emojis by delegatedBindable(::_emojis)
            @Bindable get

        /** The names the emoji layouts bind to. */
        val description9: Int
            @StringRes get() = description

        val emojis2: List<ZennolinEmoji>
            get() = emojis
    }
}
