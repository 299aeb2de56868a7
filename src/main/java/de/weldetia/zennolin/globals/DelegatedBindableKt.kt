@file:JvmName("DelegatedBindableKt")

package de.weldetia.zennolin.globals

import androidx.databinding.BaseObservable
import kotlin.reflect.KMutableProperty0

/**
 * Build function for Binding Fields which should be bound by the given BR value [fieldBR]
 * @param expression additional closure to be executed after change succeeded
 * @sample bindProperty
 *
 */
fun <T> BaseObservable.bindField(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> {
    // Passing fieldBR means setValue never uses reflection; the initial cached value is read from
    // _valueProperty at construction.
    return DelegatedBindable(_valueProperty, this, fieldBR, areContentsTheSame = areContentsTheSame, expression = expression)
}

/**
 *
 * Build function for Binding Fields which should be bound by their property name within the delegated field
 */
fun <T> BaseObservable.bindProperty(
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> {
    // No BR id is given, so the id is looked up by the delegated property's name on the first real
    // change; an unmatched name only logs and never notifies.
    return DelegatedBindable(_valueProperty, this, areContentsTheSame = areContentsTheSame, expression = expression)
}
