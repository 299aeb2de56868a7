/*
 * Lets generic property code read and write LoginMainUIModel's _passwordErrorText through get and
 * set, with the receiver bound at construction.
 */
package de.weldetia.zennolin.start.login.main_page.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class PasswordErrorTextPropertyRef(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, LoginMainUIModel::class.java, "_passwordErrorText", "get_passwordErrorText()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as LoginMainUIModel)._passwordErrorText
    }

    /**
     * Null is accepted here, since the value is cast to String?.
     */
    override fun set(value: Any?) {
        (receiver as LoginMainUIModel)._passwordErrorText = value as String?
    }
}
