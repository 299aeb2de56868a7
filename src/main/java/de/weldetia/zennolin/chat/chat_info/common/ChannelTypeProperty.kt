/*
 * Bound mutable reference to the `_channelType` of a ChatInfoUIModel receiver; the signature
 * string gives a ChannelType return type.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin_api.model.enums.ChannelType
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChannelTypeProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_channelType",
    "get_channelType()Lde/weldetia/zennolin_api/model/enums/ChannelType;", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._channelType
  }

  /**
   * The cast fails on null or on any value that is not a ChannelType.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._channelType = value as ChannelType
  }
}
