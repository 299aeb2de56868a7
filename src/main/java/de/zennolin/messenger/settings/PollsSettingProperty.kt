/*
 * Wraps the pollsSetting field of one NotificationSettings instance in a mutable property
 * reference so it can be read and written through that reference.
 */
package de.zennolin.messenger.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reference to [NotificationSettings.pollsSetting] bound to one instance. */
internal class PollsSettingProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    NotificationSettings::class.java,
    "pollsSetting",
    "getPollsSetting()Lde/zennolin/messenger/settings/NotificationSettings\$NotificationSetting;",
    0
) {
    /**
     * Each read casts the receiver and throws if it is not a NotificationSettings.
     */
    override fun get(): Any? = (receiver as NotificationSettings).pollsSetting

    /**
     * The value is cast first; null or a value of another type throws and the field stays as it
     * was.
     */
    override fun set(value: Any?) {
        (receiver as NotificationSettings).pollsSetting = value as NotificationSettings.NotificationSetting
    }
}
