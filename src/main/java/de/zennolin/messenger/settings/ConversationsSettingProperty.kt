/*
 * Gives a mutable property reference to the conversationsSetting field of one NotificationSettings
 * instance, through which that field is read and replaced.
 */
package de.zennolin.messenger.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Reference to [NotificationSettings.conversationsSetting] bound to one instance. */
internal class ConversationsSettingProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    NotificationSettings::class.java,
    "conversationsSetting",
    "getConversationsSetting()Lde/zennolin/messenger/settings/NotificationSettings\$NotificationSetting;",
    0
) {
    /**
     * Each read casts the stored receiver, which throws if it is not a NotificationSettings.
     */
    override fun get(): Any? = (receiver as NotificationSettings).conversationsSetting

    /**
     * The value is cast to NotificationSetting first, so a null or foreign value throws and
     * nothing is assigned.
     */
    override fun set(value: Any?) {
        (receiver as NotificationSettings).conversationsSetting = value as NotificationSettings.NotificationSetting
    }
}
