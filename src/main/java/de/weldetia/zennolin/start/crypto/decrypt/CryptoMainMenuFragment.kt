/*
 * Shows the login crypto setup menu with option cards and a reset action button, and sends each
 * tap to its own screen. The third click listener loads the account's active devices through the
 * view model once. It keeps the ids of other devices that support key transfer in
 * connectedDeviceIds and registers with Socket, so connect and disconnect events keep that set
 * current. onResume registers again once devices have loaded, and onStop unregisters, so socket
 * events only reach the fragment between those calls. The devicesLoading and devicesLoaded flags
 * stop a second load while one is pending or done.
 */
package de.weldetia.zennolin.start.crypto.decrypt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.google.common.eventbus.Subscribe

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginCryptoMainBinding
import de.weldetia.zennolin.extensions.makeSnackbar
import de.weldetia.zennolin.extensions.unregisterSafely
import de.weldetia.zennolin.extensions.unregisterEventBus
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.deviceSettings
import de.weldetia.zennolin.other.extensions.cryptoSettings
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.start.crypto.LoginCryptoActivity
import de.weldetia.zennolin.start.crypto.generate.new_design.GenerateEncryptionKeyFragment
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncCodeInputFragment
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Main menu for all crypto setup options.
 */
class CryptoMainMenuFragment : TopBarBaseFragment() {

    companion object {
        /**
         * Builds the creation bundle that hosts this fragment inside LoginCryptoActivity.
         */
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CryptoMainMenuFragment::class.java, LoginCryptoActivity::class.java).build()
        }
    }

    private lateinit var binding: FragmentLoginCryptoMainBinding
    /**
     * Set only by the first successful device load. After that, taps go straight to onSyncClicked
     * and onResume registers with Socket again.
     */
    private var devicesLoaded: Boolean = false
    /**
     * True while a load is pending, so repeated taps add no further observers. It is cleared on a
     * load error and whenever a new view is created.
     */
    private var devicesLoading: Boolean = false
    private val viewModel: AccountSettingsViewModel by viewModels()

    private val headerModel: LoginHeaderUIModel by lazy { LoginHeaderUIModel(R.string.activate_device, getString(R.string.crypto_main_description, getString(R.string.app_name))) }
    private val actionHandler: ICryptoMainActionHandler by lazy {
        object : ICryptoMainActionHandler {

            override val firstClickListener: OnClickListener = OnClickListener {
                // Uses the current app activity when the fragment is detached. If neither exists,
                // the tap does nothing.
                val activity = this@CryptoMainMenuFragment.activity ?: App.getCurrentActivity() ?: return@OnClickListener
                LogoutResetActivity.start(activity)
            }

            override val secondClickListener: OnClickListener = OnClickListener {
                openFragmentFromBundle(GenerateEncryptionKeyFragment.createBundle(false), true)
            }

            override val thirdClickListener: OnClickListener = OnClickListener {
                if (devicesLoaded) {
                    onSyncClicked()
                } else if (!devicesLoading) {
                    devicesLoading = true
                    // Registering before the load lets connect events that arrive while loading
                    // already fill connectedDeviceIds.
                    Socket.register(this@CryptoMainMenuFragment)
                    // The observer is added once per load; further taps while loading are
                    // ignored, and only the first successful result opens the next screen.
                    viewModel.getActiveDevices().observe(viewLifecycleOwner) { res ->
                        // A failed load allows another tap to retry.
                        if (res.isError()) devicesLoading = false
                        if (res.isSuccess() && !devicesLoaded) {
                            // Example: if the result holds this device, device B with
                            // keyTransferSupportEnabled 1 and device C with 0, only B's id is
                            // added.
                            devicesLoaded = true
                            // other devices of this account that can hand over the key
                            val filteredIds = res.data?.filter { device ->
                                device.keyTransferSupportEnabled.toInt() == 1 && device.deviceID != deviceSettings().deviceID
                            }
                                ?: listOf()
                            // Adding to a set means an id already added by a DeviceConnectedEvent
                            // is not stored twice.
                            connectedDeviceIds.addAll(filteredIds.map { it.deviceID })
                            onSyncClicked()
                        }
                    }
                }
            }

            override val fourthClickListener: OnClickListener = OnClickListener {
                openFragmentFromBundle(CryptoDecryptFragment.getCreationBundle(), true)
            }

            private fun onSyncClicked() {
                // Checks the set as it stands now, so socket events received after the load still
                // change the outcome.
                if (connectedDeviceIds.isNotEmpty()) {
                    openFragmentFromBundle(KeySyncCodeInputFragment.createBundle(), true)
                } else {
                    val view: View = binding.rootLayout
                    val snackBar = makeSnackbar(view, R.string.crypto_no_active_devices_dialog_message)
                    // Lets the message wrap over up to five lines.
                    snackBar.setTextMaxLines(5)
                    snackBar.show()
                }
            }

        }
    }

    /**
     * Filled by the device load and socket events, and read by onSyncClicked. The handler is lazy
     * and only touches it on a tap, so declaring it after actionHandler causes no problem.
     */
    private val connectedDeviceIds = mutableSetOf<String>()

    @Subscribe
    fun onDeviceConnected(event: SocketEvents.DeviceConnectedEvent) {
        // An event without a device id is ignored.
        connectedDeviceIds.add(event.deviceID ?: return)
    }

    @Subscribe
    fun onDeviceDisconnected(event: SocketEvents.DeviceDisconnectedEvent) {
        connectedDeviceIds.remove(event.deviceID ?: return)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
    }

    override fun hasTopBar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new view clears the pending flag, since the old observer was tied to the previous
        // view's lifecycle owner. devicesLoaded and the id set are kept.
        devicesLoading = false
        binding = FragmentLoginCryptoMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (devicesLoaded) {
            // Before the first load there is nothing to keep current, and the third listener
            // registers on its own when tapped.
            Socket.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering on stop means the set can miss device changes that happen while the
        // fragment is not visible.
        unregisterEventBus()
        Socket.unregisterSafely(this)
    }

    override fun initViews(view: View, context: Context) {
        binding.loginHeader = headerModel
        binding.firstCardModel = IconCardButtonUIModel(
            getString(R.string.crypto_main_option_from_other_device),
            getString(R.string.crypto_main_option_from_other_device_description, getString(R.string.app_name)),
            R.drawable.ic_devices_white_48px,
        )
        binding.secondCardModel = IconCardButtonUIModel(
            getString(R.string.crypto_main_option_encryption_password),
            getString(R.string.crypto_main_option_encryption_password_description, DateUtils.SCDateFormats.FULL_DATE.format(cryptoSettings().getLastChangedTimeDate())),
            R.drawable.ic_outline_vpn_key_24px,
        )
        binding.actionHandler = actionHandler

        // Hides the action button when the company permission does not allow resetting encryption.
        if (!CompanyPermissionUtils.canResetEncryption()) {
            binding.actionButton.visibility = View.GONE
        }
    }

}
