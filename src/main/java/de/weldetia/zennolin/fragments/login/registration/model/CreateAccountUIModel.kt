/*
 * Backs the account creation form through data binding, on top of the account password policy
 * model. Each setter for the names, passwords and progress calls updateValidity, which passes
 * isFormValid to the fragment callbacks to turn submission on or off. submitAccount marks the form
 * as in progress and sends activation data built from the RegistrationDataBundle and the form. On
 * either outcome it clears progress on the UI thread before notifying the listener. On success it
 * also stores the email, marks the app as logged out and calls createAccountListener.
 */
package de.weldetia.zennolin.fragments.login.registration.model

import android.content.Context
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.fragments.login.registration.ui.CreateAccountFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.registration.RegistrationActivityInterface
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.params.register.ActivateData

class CreateAccountUIModel(
    context: Context,
    private val dataBundle: RegistrationDataBundle,
    private val registrationViewModelCallbacks: CreateAccountFragment.RegistrationViewModelCallbacks,
    private val createAccountListener: () -> Unit
) : PasswordPolicyUIModel(context, PasswordType.ACCOUNT, dataBundle.passwordPolicy, false) {

    private val modelContext: Context = context

    @Bindable
    var firstName: String? = if (dataBundle.userExists) dataBundle.firstName else ""
        set(value) {
            field = value
            // data binding property id
            notifyPropertyChanged(BR.firstName)
            updateValidity()
        }

    @Bindable
    var lastName: String? = if (dataBundle.userExists) dataBundle.lastName else ""
        set(value) {
            field = value
            // data binding property id
            notifyPropertyChanged(BR.lastName)
            updateValidity()
        }

    override fun getContext(): Context = modelContext

    @Bindable
    override fun isInProgress(): Boolean {
        return super.isInProgress
    }

    /**
     * Also passes progress on to the fragment and checks validity again, because isFormValid
     * rejects any form while a request runs. Clearing progress turns a valid form back on.
     */
    override fun setInProgress(value: Boolean) {
        super.setInProgress(value)
        registrationViewModelCallbacks.setInProgress(value)
        updateValidity()
    }

    @Bindable
    override fun getPassword(): String {
        return super.getPassword()
    }

    @Bindable
    override fun getPasswordConfirmation(): String {
        return super.getPasswordConfirmation()
    }

    override fun setPassword(value: String) {
        super.setPassword(value)
        updateValidity()
    }

    override fun setPasswordConfirmation(value: String) {
        super.setPasswordConfirmation(value)
        updateValidity()
    }

    /***********************
     * Utils
     ***********************/

    fun updateValidity() {
        registrationViewModelCallbacks.setEnabled(isFormValid())
    }

    /***********************
     * Create account
     ***********************/

    fun submitAccount(actionFinishedListener: RegistrationActivityInterface.OnActionFinishedListener) {
        setInProgress(true)

        // ActivateData is built only when a registration key exists. Without one, params stays
        // null and is passed on as null.
        val params = dataBundle.registrationKey?.let {
            ActivateData(
                it,
                this.firstName,
                this.lastName,
                dataBundle.email,
                getPassword(),
                getPasswordConfirmation()
            )
        }
        ConnectionUtils.getConnection().registerConn.activateAccount(params, { _, _ ->
            Settings.getInstance().userInformation.email = dataBundle.email
            GUIUtils.runOnUiThreadOrMain {
                getContext().showLongToast(R.string.creating_account_success)
                setInProgress(false)
                actionFinishedListener.onSuccess()
                App.setLoggedOut(true)
                createAccountListener()
            }
        }, { error ->
            GUIUtils.runOnUiThreadOrMain {
                setInProgress(false)
                actionFinishedListener.onResult(error)
            }
        })
    }

    /***********************
     * GUI
     ***********************/

    fun getTitleRes() = R.string.registration_create_account_title

    fun getButtonTextRes() = R.string.create_account

    /**
     * Example: firstName "Ann" with lastName " " fails on the blank last name. With both names set
     * and password "x1" confirmed as "x1", the form passes only if isPasswordValid accepts the
     * password and no request is running.
     */
    fun isFormValid() = !firstName.isNullOrBlank() && !lastName.isNullOrBlank() &&
            getPassword().isNotEmpty() && getPassword() == getPasswordConfirmation() && isPasswordValid() && !isInProgress()
}
