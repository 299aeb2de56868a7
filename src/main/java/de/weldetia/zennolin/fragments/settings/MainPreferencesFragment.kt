/*
 * Shows the top-level settings screen: a data-bound list of entries that open settings
 * sub-screens, a QR login activity, a reset flow or a web page when tapped. onCreateView inflates
 * the layout with the current theme. onViewReady binds a MainPreferencesUIModel and the shared
 * click Handler to it. observeData fills that model with the current user and account status once
 * the user data has loaded. Every tap goes through the one Handler, whose enabled flag is switched
 * back on by the lifecycle and app bar callbacks.
 */
package de.weldetia.zennolin.fragments.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Debug
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding
import de.weldetia.zennolin.fragments.settings.dev.DevAreaFragment
import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment
import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment
import de.weldetia.zennolin.settings.ui.display.fragment.DisplaySettingsFragment
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment
import de.weldetia.zennolin.start.common.repos.ResetRepository
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.qrcode.LoginQRScanActivity
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment
import de.zennolin.messenger.preferences.company.CompanyOverviewFragment
import de.zennolin.messenger.preferences.invite_user.ActiveRegistrationTokensFragment
import de.zennolin.messenger.preferences.security.SecurityPreferenceFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

class MainPreferencesFragment : TopBarBaseFragment(), MenuProvider {

    /**
     * Null until onViewReady creates it, so the safe calls in observeData drop any user update
     * that arrives before then.
     */
    private var uiModel: MainPreferencesUIModel? = null
    private lateinit var binding: FragmentMainPreferenceBinding
    /**
     * Scoped to this fragment and created on first use, which is in observeData.
     */
    private val userViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is started; the launcher is passed to LoginQRScanActivity.start on a QR
     * login tap.
     */
    private val qrScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK outcome shows the success dialog, and nothing is shown if the
                // fragment no longer has a context.
                LoginDialogProvider.showQrScanSuccess(context ?: return@registerForActivityResult)
            }
        }

    override fun setupMenu(menuHost: MenuHost) {
        super.setupMenu(menuHost)
        // Tying the provider to the view lifecycle owner removes it when the view is destroyed, so
        // a recreated view does not add the menu twice.
        menuHost.addMenuProvider(this, this.viewLifecycleOwner)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.title_preference)
    }

    override fun onAppBarUpdated() {
        // One of three callbacks that re-enable clicks after a tap has blocked them.
        clickHandler.enabled = true
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.action_dev_area -> {
            showFragment(DevAreaFragment(), true)
            true
        }

        else -> false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_preferences, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wraps the activity in the theme from the theme settings, so the layout is inflated with
        // that theme rather than the container's.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, themeSettings().themeResId()))
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentMainPreferenceBinding.inflate(themedInflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a sub-screen resumes this fragment, which lets the next tap through
        // again.
        clickHandler.enabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.stopMethodTracing()
    }

    override fun onPrepareMenu(menu: Menu) {
        super<MenuProvider>.onPrepareMenu(menu)
        // The item is hidden each time the menu is prepared, so the developer area handled in
        // onMenuItemSelected is not shown in the menu.
        menu.findItem(R.id.action_dev_area).setVisible(false)
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)
        userViewModel.getUserLite(currentUserId())
            .observe(viewLifecycleOwner) { userResource ->
                if (userResource.isLoading() || userResource.data == null) return@observe

                // The status is read from the account settings, not from the loaded user. This
                // line runs only after loading has finished with non-null data.
                val status = accountSettings().currentStatus()
                uiModel?.let {
                    // If the context is gone, this return leaves the whole observer, so status and
                    // user are not updated either.
                    it.statusText = StringUtils.getUserStatusString(status, context ?: return@observe)
                }
                uiModel?.status = status
                uiModel?.user = userResource.data
                // Account settings are fetched again after every user update that gets this far.
                Settings.getInstance().fetchAccountSettings()
            }
    }

    private val clickHandler = Handler()

    inner class Handler() {

        // Blocks further clicks after one has been handled until the screen is shown again
        var enabled = true
        // Passes the handler and the outer fragment in explicitly, so handleClick reads the
        // fragment's binding and launcher through them.
        val clickListener = View.OnClickListener { handleClick(this@Handler, this@MainPreferencesFragment, it) }

        private fun handleClick(handler: Handler, fragment: MainPreferencesFragment, view: View) {
            if (!handler.enabled) return

            val binding = fragment.binding

            // Matches the tapped view by equality against the binding's item views. A view not
            // listed here takes no action.
            when (view) {
                binding.accountItem -> fragment.showFragment(AccountPreferenceFragment(), true)
                binding.emailItem -> fragment.showFragment(EmailSettingsFragment(), true)
                binding.notificationsItem -> fragment.showFragment(NotificationPreferencesFragment(), true)
                binding.privacyItem -> fragment.showFragment(PrivacySettingsFragment(), true)
                binding.dataUsageItem -> fragment.showFragment(DataUsageSettingsFragment(), true)
                binding.securityItem -> fragment.showFragment(SecurityPreferenceFragment(), true)
                binding.displayItem -> fragment.showFragment(DisplaySettingsFragment(), true)
                binding.qrLoginItem -> LoginQRScanActivity.start(view.context, fragment.qrScanLauncher)
                binding.profileItem -> fragment.openFragmentFromBundle(ContactDetailsFragment.createBundle(currentUserId()), true)
                binding.companyItem -> fragment.openFragmentFromBundle(CompanyOverviewFragment.createBundle(), true)
                binding.registrationTokensItem -> fragment.openFragmentFromBundle(ActiveRegistrationTokensFragment.createBundle(), true)
                // If the activity is not a BaseActivity, this return leaves handleClick before the
                // handler is disabled, so clicks stay enabled.
                binding.infoItem ->
                    NavigationUtils.openInfo(fragment.activity as? BaseActivity ?: return)
                // With no activity attached nothing starts, but the handler is still disabled
                // below.
                binding.resetItem -> fragment.activity?.let { ResetRepository.startLogoutResetActivity(it) }
                // Opens the website in whichever app handles ACTION_VIEW for this URI.
                binding.websiteItem -> fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://messenger.example/")
                    )
                )
            }
            // Any click, even on a view not listed above, disables the handler. Only onResume,
            // onAppBarUpdated and onActionBarAttached turn it back on, so a quick double tap opens
            // one screen, not two.
            handler.enabled = false
        }
    }

    override fun onActionBarAttached() {
        // The third callback that re-enables clicks, alongside onResume and onAppBarUpdated.
        clickHandler.enabled = true
    }

    override fun onViewReady(view: View, context: Context) {
        // Built here from the ready context. Until this runs, observeData has no model to fill.
        uiModel = MainPreferencesUIModel(context)
        binding.setUiModel(uiModel)
        // Hands the shared handler to the binding. Its clickListener sends taps into handleClick,
        // and its enabled flag gates all of them.
        binding.setHandler(clickHandler)
    }
}
