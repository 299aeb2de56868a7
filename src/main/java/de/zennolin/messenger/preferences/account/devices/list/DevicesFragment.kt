package de.zennolin.messenger.preferences.account.devices.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.databinding.FragmentDevicesBinding
import de.weldetia.zennolin.extensions.createPopupMenu
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.extensions.visibilityOf
import de.weldetia.zennolin.extensions.addItem
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.resolveColorAttr
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import de.weldetia.zennolin.start.qrcode.LoginQRScanActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.preferences.account.devices.details.DeviceDetailsFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Fragment zum Anzeigen aller aktiven Geräte
 */
class DevicesFragment : TopBarBaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    MenuProvider {

    private lateinit var binding: FragmentDevicesBinding

    // View-Model für den Zugriff auf Geräte-Daten
    val viewModel by lazy { ViewModelProvider(this).get(AccountSettingsViewModel::class.java) }

    // Adapter für die Liste der Geräte
    private val devicesAdapter: DevicesAdapter by lazy { DevicesAdapter(deviceClickListener) }

    // Launcher zum Scannen von QR-Codes
    private val qrScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            // Der Scanvorgang war erfolgreich.
            if (result.resultCode == Activity.RESULT_OK) {
                // The fragment may already be detached when the scan result arrives, so the dialog
                // is only shown while a context exists.
                context?.let { LoginDialogProvider.showQrScanSuccess(it) }
            }
        }

    /**
     * Registering with the view lifecycle and RESUMED removes the scan action when the view is
     * destroyed, so a recreated view never adds a second copy.
     */
    override fun setupMenu(menuHost: MenuHost) {
        // MenuProvider an den Lifecycle der View binden
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.active_devices)
    }

    // Listener um auf Aktionen der Geräte selbst reagieren zu können
    private val deviceClickListener: OnDeviceClickListener = object : OnDeviceClickListener {
        override fun onDeviceClick(index: Int, device: DeviceUIModel) {
            // Beim Klick auf ein Gerät, wird ein Fragment erzeugt, in dem Details zu diesem Gerät
            // angezeigt werden.
            val deviceDetailsFragment = DeviceDetailsFragment.newInstance(device)
            showFragment(deviceDetailsFragment, true)
        }

        override fun onDeviceLongClick(index: Int, device: DeviceUIModel) {
            // Bleibt nicht implementiert
        }

        override fun onDeviceMenuClick(
            view: View,
            index: Int,
            device: DeviceUIModel
        ) {
            // Erzeuge ein Popup Menu um ein Gerät zu deaktivieren
            with(createPopupMenu(view)) {
                menu.let {
                    // Item id 1 is the only entry and must match the branch in the click listener
                    // below.
                    it.addItem(1, R.string.deactivate_device)
                }

                // Returning false for unknown ids lets the menu fall through to other handlers;
                // true marks the deactivate action as consumed.
                setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        1 -> requestDeactivate(device)
                        else -> return@setOnMenuItemClickListener false
                    }
                    return@setOnMenuItemClickListener true
                }
                show()
            }
        }
    }

    private fun requestDeactivate(deviceModel: DeviceUIModel) {
        // User möchte ein Gerät deaktivieren
        val liveData = viewModel.deleteActiveDevice(deviceModel.deviceID)

        // A new observer is added per request and is tied to the view lifecycle, so it stops when
        // the view is destroyed.
        liveData.observe(viewLifecycleOwner) { deviceResource: Resource<Boolean> ->
            // Wurde dieses Gerät für uns deaktiviert?
            // Das geht über den Success-Status deviceResource.isSuccess() und über eine Änderung
            // unseres Status, den wir über deviceResource.data prüfen.
            val success = deviceResource.isSuccess() && deviceResource.data.isTrue()
            if (success) {
                // Ja :)
                showToast(R.string.device_deactivated)

                // Entferne das Gerät aus der Geräte-Liste
                devicesAdapter.removeItem(deviceModel)

                // The current device has its own section, so deactivating it always empties that
                // section and its header goes too.
                if (deviceModel.isCurrentDevice) {
                    // Der User hat sein aktuell benutztes Gerät deaktiviert.
                    // Entferne den Header dieser Sektion
                    devicesAdapter.removeItem(DevicesAdapterHeaderModel(DevicesSection.CURRENT_DEVICE))
                } else {
                    // The header model is removed by a newly built instance, which relies on the
                    // adapter matching models by equality rather than identity.
                    devicesAdapter
                        .copyItems()
                        // Gibt es weitere Geräte?
                        .any { anyModel -> anyModel is DeviceUIModel && !anyModel.isCurrentDevice }.let {
                            // Nein, also entferne den Header
                            if (!it)
                                // The other-devices header stays only while at least one
                                // non-current device is still listed.
                                devicesAdapter.removeItem(DevicesAdapterHeaderModel(DevicesSection.OTHER_DEVICES))
                        }
                }
                // itemCount includes the section headers, so the count stays above zero while any
                // header remains.
                binding.uiModel?.setCount(devicesAdapter.itemCount)
            } else if (deviceResource.isError() || deviceResource.data.isFalse()) {
                activity?.let { deviceResource.showMessage(it) }
            }
        }
    }

    private fun loadDevices() {
        // Each refresh adds another observer on the same LiveData, so one emission can be handled
        // several times; replaceAll keeps the result the same.
        viewModel.getActiveDevices().observe(viewLifecycleOwner) { deviceResource ->
            if (!deviceResource.isError()) {
                // Null data without an error leaves the list untouched and the refresh spinner
                // running until a later emission.
                val iActiveDevices = deviceResource.data ?: return@observe

                // Übergebe die Daten dem Adapter um sie als Liste anzuzeigen
                devicesAdapter.replaceItems(DeviceUIModel.fromActiveDevices(iActiveDevices))
                binding.swipeRefresh.isRefreshing = false
                binding.uiModel?.setCount(devicesAdapter.itemCount)
            } else {
                // On error the previous list stays visible; only the count and the spinner are
                // updated.
                val e = deviceResource.error
                if (e != null) {
                    e.logApiError()
                }
                binding.uiModel?.setCount(devicesAdapter.itemCount)
                binding.swipeRefresh.isRefreshing = false
            }

        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_qr_scanner, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Der User möchte die App autorisieren ;)
        if (menuItem.itemId == R.id.action_scan) {
            LoginQRScanActivity.start(safeContext, qrScanLauncher)
            return true
        }

        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDevicesBinding.inflate(inflater)
        // The UI model is set before initViews, because the load callbacks call setCount through
        // binding.uiModel.
        binding.uiModel = UIModel()
        return binding.root
    }

    override fun initViews(view: View, context: Context) {
        // LifecycleOwner setzen, damit die Bindings funktionieren
        binding.lifecycleOwner = this

        // Trennlinien setzen
        binding.recycler.addItemDecoration(MaterialItemDecoration(binding.recycler.context))
        // Adapter in Liste setzen
        binding.recycler.adapter = devicesAdapter
        // Refreshlistener setzen
        binding.swipeRefresh.setOnRefreshListener(this)
        // Progressbar-Farbe setzen
        binding.swipeRefresh.setColorSchemeColors(resolveColorAttr(context, R.attr.progressbarTint))
        // Erste Anfrage wird immer über Pull to Reload gemacht
        binding.swipeRefresh.isRefreshing = true
        // Lade die Daten
        this.onRefresh()
    }

    override fun onRefresh() {
        // Pull to Reload!
        this.loadDevices()
    }

    inner class UIModel : BaseObservable() {
        /**
         * Starts at 1 so the empty view stays hidden until the first load has reported a real
         * count.
         */
        private var count = 1

        @Bindable
        fun getCount(): Int {
            return count
        }

        @Bindable
        fun getEmptyVisibility(): Int {
            // The empty view is visible only when count is zero or less, e.g. after the last
            // device and all headers are removed.
            return visibilityOf(count < 1)
        }

        fun setCount(count: Int) {
            this.count = count
            // Bindings neu auswerten lassen
            notifyPropertyChanged(419)
            notifyPropertyChanged(540)
        }
    }

    /**
     * Listener zum Verarbeiten von Interaktionen innerhalb der Geräte-Liste.
     */
    interface OnDeviceClickListener {
        /**
         * Der User klickt im Fragment auf ein Gerät der Liste
         * @param index Index des Items in der Liste
         * @param listItem Das im Item angezeigte Device
         */
        fun onDeviceClick(index: Int, listItem: DeviceUIModel)
        fun onDeviceLongClick(index: Int, listItem: DeviceUIModel)
        fun onDeviceMenuClick(view: View, index: Int, listItem: DeviceUIModel)
    }

    companion object {
        private const val REQUEST_CODE = 1
    }
}
