/*
 * Builds the account settings screen: it inflates a data-binding layout under the app's current
 * theme, binds a UIModel that derives row visibility, the email text, the info icon and the
 * password hint from the global Settings and the company policy, and binds a Handler whose click
 * listeners open subscreens or show a refusal dialog. The binding is created in onCreateView, and
 * initViews and onPreferencesChanged both rely on that having happened first. When the email
 * editor is opened, this fragment is passed to it as the listener that can trigger a rebinding of
 * the UI.
 */
package de.zennolin.messenger.preferences.account

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.cloud.ui.fragments.QuotaFragment
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding
import de.weldetia.zennolin.extensions.dialogBuilder
import de.weldetia.zennolin.extensions.visibleOrGone
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.other.extensions.companyPolicy
import de.weldetia.zennolin.other.extensions.currentUser
import de.weldetia.zennolin.other.extensions.emptyResId
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.model.user.EmailValidation
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment
import de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment
import de.zennolin.messenger.preferences.account.encryption.EncryptionFragment
import de.weldetia.zennolin.settings.ui.account.password.fragment.AccountPasswordChangeFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class AccountPreferenceFragment : TopBarBaseFragment(), OnAccountPreferencesChangedListener {

    /**
     * The three visibility fields are computed once, when the model is built in initViews, so they
     * only change when a new model is bound. The getter-based members re-read Settings on every
     * access.
     */
    class UIModel : BaseObservable() {

        /**
         * The row shows only when both conditions hold. Either the user setting or the company
         * policy alone can hide it.
         */
        @Bindable
        val canDeleteAccount = visibleOrGone(
            Settings.getInstance().userSettings.isAccountDeletionEnabled() && companyPolicy().canDeleteAccount
        )

        @Bindable
        val canChangeEmail = visibleOrGone(Settings.getInstance().companySettings.canChangeEmail)

        @Bindable
        val visible = visibleOrGone(true)

        /**
         * Either an LDAP login or a company policy that forbids changes is enough to restrict
         * password changes.
         */
        private val isPasswordChangeRestricted: Boolean
            get() = Settings.getInstance().userInformation.isLdapLogin || !companyPolicy().canChangePassword

        val isPasswordChangeAllowed: Boolean
            get() = !isPasswordChangeRestricted

        @Bindable
        fun getEmail() = Settings.getInstance().userInformation.email

        /**
         * Hide info icon if the email is confirmed or its validation is deactivated
         */
        @Bindable
        fun getInfoIconRes(): Int {
            // For an unvalidated email whose validation mode is not DEACTIVATED, the info drawable
            // is returned. A validated email, or deactivated validation, yields emptyResId
            // instead.
            val hideInfoIcon =
                Settings.getInstance().userInformation.isEmailValidated || currentUser().emailValidation == EmailValidation.DEACTIVATED

            return if (!hideInfoIcon) {
                R.drawable.ic_info_circle
            } else emptyResId()
        }

        /** The info icon beside the email shows while the email is unconfirmed. */
        @Bindable
        fun getEmailVisibility(): Int = visibleOrGone(getInfoIconRes() != emptyResId())

        @get:StringRes
        val passwordWarningRes: Int
            get() = when {
                Settings.getInstance().userInformation.isLdapLogin -> R.string.warning_account_password_change_disabled_ldap
                !companyPolicy().canChangePassword -> R.string.warning_account_password_change_disabled_company
                else -> R.string.password_placeholder
            }

    }

    /**
     * This is an inner class so that the listeners can reach the fragment's openFragment and pass
     * the fragment itself as a listener.
     */
    inner class Handler {

        val changeEmailClickListener = View.OnClickListener { changeEmail(it.context) }
        val passwordClickListener = View.OnClickListener { openPasswordChange() }
        val encryptionClickListener = View.OnClickListener { openEncryption() }
        val devicesClickListener = View.OnClickListener { openDevices() }
        val deleteClickListener = View.OnClickListener { deleteAccount(it.context) }

        private fun changeEmail(context: Context) {
            val cachedClient = BaseFragment.getSettings().companySettings
            // A companyId of -1 or a false canChangeEmail both lead to the refusal dialog instead
            // of the editor.
            if (cachedClient.companyId == -1L || !cachedClient.canChangeEmail) {
                context.dialogBuilder().setTitle(R.string.change_email)
                    .setMessage(R.string.change_email_forbidden)
                    .setPositiveButton(R.string.ok, null).show()
            } else {
                // The fragment, as an OnAccountPreferencesChangedListener, is handed to the editor
                // so that the editor can call back onPreferencesChanged.
                openFragment(EmailChangeEditorFragment().also { it.onClosedListener = this@AccountPreferenceFragment }, true)
            }
        }

        private fun openPasswordChange() {
            // navigate to change password screen
            openFragment(AccountPasswordChangeFragment(), true)
        }

        private fun openDevices() {
            //  navigate to devices screen
            openFragment(DevicesFragment(), true)
        }

        private fun deleteAccount(context: Context) {
            // Permission is checked again at click time, separately from the canDeleteAccount flag
            // that controls whether the row is visible.
            if (Settings.getInstance().userSettings.canDeleteOwnAccount()) {
                openFragment(DeleteAccountFragment(), true)
            } else {
                context.dialogBuilder()
                    .setTitle(R.string.warning)
                    .setMessage(R.string.no_permission_delete_account)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }

        private fun openEncryption() {
            openFragment(EncryptionFragment(), true)
        }
    }

    /**
     * This is assigned in onCreateView. Reading it earlier, from initViews or
     * onPreferencesChanged, throws UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: FragmentPreferencesAccountBinding

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.title_account)
    }

    /**
     * The safe call skips the notification when no model is bound. Only this one property is
     * notified, so the other bindable values are not refreshed.
     */
    override fun onPreferencesChanged() {
        // 235 is the generated binding id of the refreshed property
        dataBinding.getUiModel()?.notifyPropertyChanged(235)
    }

    override fun hasTopBar() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning the inflater with a ContextThemeWrapper makes the layout resolve its theme
        // attributes from the selected app theme rather than from the host context's theme.
        val inflaterWithTheme = inflater.cloneInContext(ContextThemeWrapper(inflater.context, Settings.getInstance().themeSettings.currentTheme.themeObject.themeResId))
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        dataBinding = FragmentPreferencesAccountBinding.inflate(inflaterWithTheme, container, false)
        return dataBinding.root
    }

    override fun initViews(view: View, context: Context) {
        dataBinding.setUiModel(UIModel())
        dataBinding.setHandler(Handler())

        // show the cloud storage quota
        childFragmentManager.beginTransaction().replace(R.id.cloud_storage, QuotaFragment()).commit()
    }
}
