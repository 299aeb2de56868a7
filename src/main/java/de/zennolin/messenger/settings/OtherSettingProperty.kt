/*
 * Exposes the otherSetting field of a single NotificationSettings as a mutable property reference,
 * through which the field is read and replaced.
 */
package de.zennolin.messenger.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reference to [NotificationSettings.otherSetting] bound to one instance. */
internal class OtherSettingProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    NotificationSettings::class.java,
    "otherSetting",
    "getOtherSetting()Lde/zennolin/messenger/settings/NotificationSettings\$NotificationSetting;",
    0
) {
    /**
     * The receiver cast throws for any object that is not NotificationSettings.
     */
    override fun get(): Any? = (receiver as NotificationSettings).otherSetting

    /**
     * Null or non-NotificationSetting values throw at the cast, before any assignment.
     */
    override fun set(value: Any?) {
        (receiver as NotificationSettings).otherSetting = value as NotificationSettings.NotificationSetting
    }
}
