/*
 * Defines the two sections of the device list, each with a title string resource and a priority
 * number.
 */
package de.zennolin.messenger.preferences.account.devices.list

import androidx.annotation.StringRes
import de.zennolin.thwapp.R

/**
 * The fragment removes a section's header model once that section has no devices left.
 */
enum class DevicesSection(@StringRes val title: Int, val priority: Int) {
    CURRENT_DEVICE(R.string.current_device, 10),
    OTHER_DEVICES(R.string.other_devices, 100),
}
