package de.zennolin.messenger.preferences.account.devices.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import de.weldetia.zennolin.databinding.FragmentDeviceDetailsBinding
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Shows the details of one active device and lets the user sign it out.
 */
class DeviceDetailsFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentDeviceDetailsBinding

    private lateinit var device: DeviceUIModel

    override fun parseArguments(arguments: Bundle) {
        device = BundleCompat.getParcelable(arguments, KEY_DEVICE, DeviceUIModel::class.java)
            ?: throw IllegalArgumentException("DeviceDetailsFragment needs a device")
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = device.deviceName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeviceDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindModels(view: View, context: Context) {
        binding.uiModel = device
        binding.actionHandler = DeviceDetailsActionHandler(this, device)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    companion object {
        private const val KEY_DEVICE = "key_device"

        @JvmStatic
        fun newInstance(device: DeviceUIModel): DeviceDetailsFragment = DeviceDetailsFragment().apply {
            arguments = bundleOf(KEY_DEVICE to device)
        }
    }
}
