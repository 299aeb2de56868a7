/*
 * Binds the channelInvationsSetting field of one NotificationSettings instance to a mutable
 * property reference, letting holders of the reference get and set that field without naming it.
 */
package de.zennolin.messenger.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reference to [NotificationSettings.channelInvationsSetting] bound to one instance. */
internal class ChannelInvitationsSettingProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    NotificationSettings::class.java,
    "channelInvationsSetting",
    "getChannelInvationsSetting()Lde/zennolin/messenger/settings/NotificationSettings\$NotificationSetting;",
    0
) {
    /**
     * Throws if the receiver given to the constructor is not a NotificationSettings.
     */
    override fun get(): Any? = (receiver as NotificationSettings).channelInvationsSetting

    /**
     * A null or wrongly typed value fails the cast, so the field keeps its old setting.
     */
    override fun set(value: Any?) {
        (receiver as NotificationSettings).channelInvationsSetting = value as NotificationSettings.NotificationSetting
    }
}
