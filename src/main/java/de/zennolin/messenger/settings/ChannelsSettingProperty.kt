/*
 * Wraps the channelsSetting field of a single NotificationSettings as a mutable property
 * reference, so the field can be read and written through the reference alone.
 */
package de.zennolin.messenger.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reference to [NotificationSettings.channelsSetting] bound to one instance. */
internal class ChannelsSettingProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    NotificationSettings::class.java,
    "channelsSetting",
    "getChannelsSetting()Lde/zennolin/messenger/settings/NotificationSettings\$NotificationSetting;",
    0
) {
    /**
     * The cast on the receiver throws for any object other than NotificationSettings.
     */
    override fun get(): Any? = (receiver as NotificationSettings).channelsSetting

    /**
     * The value must be a NotificationSetting; anything else throws before assignment.
     */
    override fun set(value: Any?) {
        (receiver as NotificationSettings).channelsSetting = value as NotificationSettings.NotificationSetting
    }
}
