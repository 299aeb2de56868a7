package de.weldetia.zennolin.start.login.another_device.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.LoginAnotherDeviceAuthFailedBinding
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.login.another_device.LoginMoreInformationFragment

/**
 * Denna dialog visar ein fel-meddelande ifall autentiseringen av annan enhet misslyckades.
 * @param isUnknownLogin Anger om inloggningsförsöket gjordes från en okänd enhet.
 * Om denna flagga är satt till true kommer ett annat enhetsspecifikt meddelande visas.
 * @param onClose Denna funktion anropas när den negativa knappen trycks.
 *
 */
class LoginAnotherDeviceAuthErrorDialog @JvmOverloads constructor(
    private val isUnknownLogin: Boolean = true,
    private val onClose: () -> Unit = {}
) {
    lateinit var binding: LoginAnotherDeviceAuthFailedBinding

    /**
     * Returnerar [context] som [BaseActivityInterface] om den implementerar gränssnittet,
     * annars appens aktuella aktivitet om den gör det.
     *
     * @return [BaseActivityInterface] eller null om ingen hittades.
     */
    private fun resolveActivityInterface(context: Context?): BaseActivityInterface? {
        // Falls back to the app's current activity when the given context is not a
        // BaseActivityInterface, e.g. a wrapped or themed context; if neither qualifies, the
        // positive button does nothing.
        return if (context is BaseActivityInterface) context
        else (App.getCurrentActivity() as? BaseActivityInterface)
    }

    /**
     * Denna funktion skapar och visar en dialog ([AlertDialog]) vars texter och bilder
     * beror på [isUnknownLogin]. Vid misslyckad autentisering finns även en knapp
     * som öppnar mer information.
     *
     * @param context att bygga med.
     * @return den visade [AlertDialog].
     */
    @UiThread
    fun createDialog(context: Context): AlertDialog {
        // Each call inflates a new layout and replaces binding, so binding only reflects the most
        // recently created dialog.
        binding = LoginAnotherDeviceAuthFailedBinding.inflate(LayoutInflater.from(context))

        // The list content follows the same isUnknownLogin switch as title, message and buttons,
        // so all four must stay consistent when a variant is added.
        val arrayResId = if (isUnknownLogin) {
            R.array.megolm_another_device_emoji_unknown_device
        } else {
            R.array.megolm_another_device_emoji_failed
        }

        binding.numberedListView.setArrayResource(arrayResId)

        return context.getThemedDialogBuilder()
            .setTitle(
                if (isUnknownLogin)
                    R.string.login_another_device_unknown_device_dialog_title
                else
                    R.string.login_another_device_failed_dialog_title
            )
            .setMessage(
                if (isUnknownLogin)
                    R.string.login_another_device_unknown_device_dialog_description
                else
                    R.string.login_another_device_failed_dialog_description
            )
            .setView(binding.root).apply {
                // onClose runs only from the negative button; dismissing the dialog another way
                // does not call it.
                setNegativeButton(
                    if (isUnknownLogin)
                        R.string.login_another_device_unknown_device_dialog_neg_button
                    else
                        R.string.login_another_device_failed_dialog_neg_button
                ) { _, _ -> onClose() }

                // Only the failed-authentication variant offers the more-information button; an
                // unknown-device dialog has just the negative button.
                if (!isUnknownLogin) {
                    setPositiveButton(R.string.login_another_device_failed_dialog_pos_button) { _, _ ->
                        (resolveActivityInterface(context) as? FragmentActivityInterface)
                            ?.showBundleFragment(LoginMoreInformationFragment.createBundle(), true)
                    }
                }
            }.show()
    }
}
