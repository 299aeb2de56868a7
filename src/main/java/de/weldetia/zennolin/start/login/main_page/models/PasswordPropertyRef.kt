/*
 * Binds a mutable property reference to a LoginMainUIModel's _password, forwarding get and set to
 * that field.
 */
package de.weldetia.zennolin.start.login.main_page.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class PasswordPropertyRef(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, LoginMainUIModel::class.java, "_password", "get_password()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as LoginMainUIModel)._password
    }

    /**
     * The cast to non-null String makes a null value fail here.
     */
    override fun set(value: Any?) {
        (receiver as LoginMainUIModel)._password = value as String
    }
}
