/*
 * Exposes a ChannelModifierUIModel's _channelImage as a KMutableProperty0 whose get and set act on
 * the bound receiver.
 */
package de.weldetia.zennolin.chats.channels.create

import android.graphics.Bitmap

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._channelImage
internal class ChannelImageProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_channelImage", "get_channelImage()Landroid/graphics/Bitmap;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._channelImage

    /**
     * The Bitmap? cast lets null be stored, while a non-Bitmap value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._channelImage = value as Bitmap?
    }
}
