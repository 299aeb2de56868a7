/*
 * Declares the navigation steps that screens call: moving between the start, login, settings,
 * registration, password reset and email verification screens, showing login method choices and
 * errors, and opening a fragment. Each caller passes in its current activity or fragment, and the
 * implementation decides how the target screen is reached.
 */
package de.weldetia.zennolin.utils.ui

import androidx.fragment.app.Fragment
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.connection.Error

interface NavigationUtilsInterface {

    fun showLoginMethods(fragment: BaseFragment, methods: List<LoginMethod>)

    fun openStartScreen(activity: BaseActivity)

    fun showLoginScreen(activity: FragmentActivityInterface)

    fun openSettingsScreen(activity: BaseActivity)

    fun showError(fragment: BaseFragment, error: Error)

    fun openFragment(fragment: Fragment)

    fun openPasswordReset(
        fragment: BaseFragment,
        identification: String,
        layoutType: LoginPasswordResetFragment.LayoutType
    )

    /**
     * registrationKey defaults to null, so callers may start registration without a key.
     */
    fun registerAction(activity: BaseActivityInterface, registrationKey: String? = null)

    fun openEmailVerification(fragment: BaseFragment, email: String)

    fun openRegistrationData(
        activity: BaseActivityInterface,
        bundle: RegistrationDataBundle
    )
}
