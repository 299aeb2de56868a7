package de.weldetia.zennolin.deep_link

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.jalvirio.zennolin.stashlog.logMessage

/**
 * Handles the result of resolving a password reset link, and can be passed wherever a plain
 * function is expected.
 */
internal class ResetLinkResultHandler(
    private val link: DeepLink,
    private val activity: BaseActivity
) : (Resource<RegistrationDataBundle>) -> Unit {
    override fun invoke(resource: Resource<RegistrationDataBundle>) {
        // Loading states are ignored, so only the final success or error result is acted on.
        if (resource.isLoading()) return
        val bundle = resource.getData()
        // Success needs both no error and data present. An error that still carries data falls
        // through to the error handling below.
        if (!resource.isError() && bundle != null) {
            NavigationUtils.startPasswordReset(activity, bundle)
            return
        }
        // Only a rejected e-mail or token gets the dedicated dialog that shows the link. Any other
        // error key, or a null one, uses the generic error display.
        when (resource.getErrorKey()) {
            "email_invalid", "token_invalid" -> {
                // The e-mail or token of the link was rejected: warn the user
                DeepLinkHandler.logMessage("The password reset deep link is invalid: $link")
                activity
                    .createDialogBuilder()
                    .setTitle(R.string.warning)
                    .setMessage(activity.getString(R.string.dialog_account_password_reset_deep_link_invalid, link.toString()))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
            else -> resource.showMessage(activity)
        }

    }

}
