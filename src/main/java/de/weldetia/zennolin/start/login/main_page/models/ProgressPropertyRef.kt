/*
 * Binds a mutable property reference to a LoginMainUIModel's _progress, a nullable LoginMethod,
 * forwarding get and set to that field.
 */
package de.weldetia.zennolin.start.login.main_page.models

import de.weldetia.zennolin_api.model.auth.LoginMethod
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ProgressPropertyRef(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, LoginMainUIModel::class.java, "_progress", "get_progress()Lde/weldetia/zennolin_api/model/auth/LoginMethod;", 0) {
    /**
     * The receiver is untyped, so a receiver that is not a LoginMainUIModel fails at this cast.
     */
    override fun get(): Any? {
        return (receiver as LoginMainUIModel)._progress
    }

    override fun set(value: Any?) {
        (receiver as LoginMainUIModel)._progress = value as LoginMethod?
    }
}
