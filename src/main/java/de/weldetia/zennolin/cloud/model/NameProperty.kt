/*
 * Bound mutable property reference to a FileUIModel's _name; get reads the field, and set stores
 * the value after a String cast.
 */
package de.weldetia.zennolin.cloud.model

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class NameProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, FileUIModel::class.java, "_name", "get_name()Ljava/lang/String;", 0) {
    override fun get() = (receiver as FileUIModel)._name
    override fun set(value: Any?) {
        (receiver as FileUIModel)._name = value as String
    }
}
