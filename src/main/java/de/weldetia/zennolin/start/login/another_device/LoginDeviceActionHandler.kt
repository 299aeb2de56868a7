/*
 * Runs the login flow for a new device, where the new device is confirmed through an emoji
 * fingerprint dialog. requestLogin first re-subscribes to the view model's verified-action state,
 * then requests a device auth email from the repository and, on success, shows or re-arms the
 * emoji dialog. retryLogin cancels the pending auth request and starts requestLogin again. The
 * dialog and the observed LiveData are kept as shared state, so repeated calls reuse them instead
 * of stacking them.
 */
package de.weldetia.zennolin.start.login.another_device

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.coroutines.launchWithLifecycleMain
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.other.extensions.findActivity
import de.weldetia.zennolin.other.extensions.observeNotNull
import de.weldetia.zennolin.other.extensions.observeResource
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository
import de.weldetia.zennolin.start.common.repos.IDeviceAuthRequestRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.connection.Error
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.zennolin_emojis.EmojisDialog
import de.zennolin.messenger.test.UIWaitingIdlingResource

/**
 * Ein Manager, welcher die Funktionen der Loginmethode über ein anderes Gerät verwaltet.
 * Hierbei geht das neue verifizieren von der Geräteerkennung aus.
 *
 * [viewLifecycleOwner] der LifecycleOwner wobei dieser sinnvollerweise vom Fragment gegeben werden sollte.
 * [viewModel] das AuthViewModelInterface welches benötigt wird.
 * [repository] das IDeviceAuthRequestRepository welches intern verwendet wird.
 */
class LoginDeviceActionHandler(
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: AuthViewModelInterface,
    private val repository: IDeviceAuthRequestRepository = DeviceAuthRequestRepository
) {

    /**
     * The currently created emoji dialog; it is reused by later requestLogin calls while it is
     * still showing.
     */
    private var dialog: EmojisDialog? = null


    /**
     * The LiveData observed by the last requestLogin call, kept so its observers can be removed
     * before a new subscription.
     */
    private var verifiedActionLiveData: LiveData<Pair<VerifiedAction, Boolean>>? = null

    /**
     * Verwirft den Dialog
     */
    private fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Versucht einen Login mit neuem Gerät.
     *
     * @param context der Context welcher den Dialog anzeigt
     * @param email die E-Mail Adresse des Benutzers.
     * @param onError wird bei einem Fehler aufgerufen. Gibt true zurück, wenn der Fehler behandelt wurde,
     * ansonsten wird der Fehlerdialog angezeigt.
     */
    suspend fun requestLogin(
        context: Context,
        email: String,
        onError: ((error: Error?) -> Boolean) = { false }
    ) {
        // Drop the previous subscription first; otherwise each retry would add another observer,
        // and one emission would dismiss and navigate several times.
        verifiedActionLiveData?.removeObservers(viewLifecycleOwner)
        verifiedActionLiveData = viewModel.getVerifiedActionState()
            .apply {
                // Any non-null verified action closes the dialog, whatever the outcome; only
                // DENIED also leads back to login.
                observeNotNull(viewLifecycleOwner) {
                    dismissDialog()
                    if (it.first == VerifiedAction.DENIED) {
                        context.findActivity().let {
                            // Navigation happens only if the hosting activity implements
                            // FragmentActivityInterface; otherwise the dialog just closes.
                            if (it is FragmentActivityInterface) {
                                NavigationUtils.navigateToLogin(it)
                            }
                        }
                    }
                }
            }

        repository.requestDeviceAuthEmail(email)
            .firstNonCached()
            .also { result ->
                if (result.isError()) {
                    // The caller's handler runs first; the default returns false, so the error
                    // message is shown unless the handler claims the error.
                    if (!onError(result.error)) {
                        result.showMessage(context)
                    }
                    // Leaves requestLogin, so no dialog is created or re-enabled after a failed
                    // request.
                    return
                }

                val emoji = result.data
                // A success with null or blank data shows nothing.
                if (result.isSuccess() && !emoji.isNullOrBlank()) {
                    // Dialog wird bereits angezeigt, Bestätigen wieder erlauben
                    dialog?.let {
                        // After a resend the dialog is still open with its confirm button
                        // disabled; it is only re-enabled here instead of opening a second dialog.
                        if (it.isShowing) {
                            it.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true)
                            return
                        }
                    }
                    // The dialog is built on the main thread within the owner's lifecycle; join
                    // suspends requestLogin until it exists.
                    viewLifecycleOwner.launchWithLifecycleMain {
                        dialog = LoginDialogProvider.createEmojiNewDeviceDialog(
                            context = context,
                            fingerprintBase64 = emoji,
                            onResend = { dialog ->
                                dialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false)
                                retryLogin(context, email, onError)
                            },
                            onCancel = {
                                viewModel.cancelAuthRequest().observe(viewLifecycleOwner) {
                                    // Logs only once the cancel call has left its loading state.
                                    if (!it.isLoading()) {
                                        logDebug("Canceled auth request: ${it.message}")
                                    }
                                }
                            }
                        )
                    }.join()
                }
            }
    }

    /**
     * Cancels the outstanding auth request before asking again; a new request starts only when the
     * cancel succeeds with true.
     */
    fun retryLogin(
        context: Context,
        email: String,
        onError: ((error: Error?) -> Boolean) = { false }
    ) {
        // Marked as waiting until the new request finishes or the cancel fails.
        UIWaitingIdlingResource.setWaiting(true)
        viewModel.cancelAuthRequest().observeResource(viewLifecycleOwner) {
            // A success whose data is false or null falls through and shows its message like an
            // error.
            if (it.isSuccess() && it.data == true) {
                logInfo("Canceled old auth request and request device login again.")
                launchUi {
                    requestLogin(context, email, onError)
                    // Cleared only after requestLogin returns, which includes creating the dialog.
                    UIWaitingIdlingResource.setWaiting(false)
                }
            } else if (!it.isLoading()) {
                it.showMessage(context)
                UIWaitingIdlingResource.setWaiting(false)
            }
        }
    }
}
