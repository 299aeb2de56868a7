/*
 * Bound mutable property reference to a FileUIModel's _timesDownloaded; set accepts any Number and
 * widens it, so an Int 3 is stored as 3L.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class TimesDownloadedProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_timesDownloaded", "get_timesDownloaded()J", 0) {
    override fun get() = (receiver as FileUIModel)._timesDownloaded
    override fun set(value: Any?) {
        (receiver as FileUIModel)._timesDownloaded = (value as Number).toLong()
    }
}
