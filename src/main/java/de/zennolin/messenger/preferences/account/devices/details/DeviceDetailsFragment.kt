/*
 * Shows the details of one device passed in as a parcelable argument. newInstance stores the
 * device under ARG_DEVICE, and readArguments reads it back into the device field. initAppBar and
 * bindModels then use that field for the title, the layout's model and the action handler. While
 * device is null, the title is empty and nothing is bound.
 */
package de.zennolin.messenger.preferences.account.devices.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import de.weldetia.zennolin.databinding.FragmentDeviceDetailsBinding
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Shows one of the user's active devices, opened from the device list; the action handler copies its
 * values and signs the device out.
 */
class DeviceDetailsFragment : TopBarBaseFragment() {

    companion object {
        /**
         * The same key is used by newInstance to write the device and by readArguments to read it,
         * so the two must stay equal.
         */
        private const val ARG_DEVICE = "device"

        @JvmStatic
        fun newInstance(device: DeviceUIModel): DeviceDetailsFragment = DeviceDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_DEVICE, device) }
        }
    }

    private lateinit var binding: FragmentDeviceDetailsBinding
    private var device: DeviceUIModel? = null

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = device?.deviceName ?: ""
    }

    override fun readArguments(args: Bundle) {
        // The typed BundleCompat call gives a DeviceUIModel or null. A missing or differently
        // typed entry leaves device null.
        device = BundleCompat.getParcelable(args, ARG_DEVICE, DeviceUIModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeviceDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindModels(view: View, context: Context) {
        // Without a device, the layout stays unbound and gets no action handler.
        val device = device ?: return
        binding.setUiModel(device)
        // The handler gets this fragment and the same device that the layout shows.
        binding.setActionHandler(DeviceDetailsActionHandler(this, device))
        binding.lifecycleOwner = viewLifecycleOwner
    }
}
