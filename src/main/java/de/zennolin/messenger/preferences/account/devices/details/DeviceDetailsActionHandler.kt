/*
 * Exposes click listeners for a device details screen: two copy the device's name or socket to the
 * clipboard, and the sign-out one asks the fragment-scoped AccountSettingsViewModel to delete the
 * device. The deletion result is observed on the fragment's view lifecycle, so updates stop once
 * that view is destroyed.
 */
package de.zennolin.messenger.preferences.account.devices.details

import android.view.View
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.ComponentUtils
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.thwapp.R

class DeviceDetailsActionHandler(private val fragment: BaseFragment, private val device: DeviceUIModel) {

    /**
     * Resolved lazily on first access, so the fragment must be attached before any listener runs.
     */
    private val viewModel by fragment.viewModels<AccountSettingsViewModel>()

    val renameClickListener = (View.OnClickListener {
        ComponentUtils.copyToClipboard(it.context, device.deviceName)
    })

    val endButtonClickListener = (View.OnClickListener {
        ComponentUtils.copyToClipboard(it.context, device.socket)
    })

    val signOutClickListener = (View.OnClickListener {
        observeDeactivation()
    })

    private fun observeDeactivation() {
        // Each click starts a new delete request with its own observer.
        viewModel.deleteActiveDevice(device.deviceID).observe(fragment.viewLifecycleOwner) {resource ->
            if (resource.isSuccess() && resource.data.isTrue()) {
                fragment.showToast(R.string.device_deactivated)
                // Leaves the screen only after a successful result whose data is true.
                fragment.navigateBack()
            } else if (resource.isError() || resource.data.isFalse()) {
                // No message is shown if the fragment has no context, for example after it is
                // detached.
                val context = fragment.context ?: return@observe
                resource.showMessage(context)
            }
        }
    }

}
