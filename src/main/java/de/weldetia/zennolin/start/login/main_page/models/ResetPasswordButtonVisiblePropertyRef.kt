/*
 * Binds a mutable property reference to a LoginMainUIModel's _resetPasswordButtonVisible flag,
 * forwarding get and set to that field.
 */
package de.weldetia.zennolin.start.login.main_page.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ResetPasswordButtonVisiblePropertyRef(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, LoginMainUIModel::class.java, "_resetPasswordButtonVisible", "get_resetPasswordButtonVisible()Z", 0) {
    override fun get(): Any? {
        return (receiver as LoginMainUIModel)._resetPasswordButtonVisible
    }

    /**
     * Only a non-null Boolean is accepted; null or any other type fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as LoginMainUIModel)._resetPasswordButtonVisible = value as Boolean
    }
}
