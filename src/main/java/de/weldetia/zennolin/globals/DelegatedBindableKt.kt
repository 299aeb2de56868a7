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

/** Binds by the property's name, like [bindProperty]; [expression] runs after each change. */
fun <T> BaseObservable.delegatedBindable(
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindProperty(_valueProperty, areContentsTheSame, expression)

/** Binds to the given BR id, like [bindField]. */
fun <T> BaseObservable.delegatedBindable(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

// Same JVM signature as the extension of this name, so this receiver-less form gets its own JVM name.
@JvmName("delegatedBindableOf")
fun <T> delegatedBindable(
    observer: BaseObservable,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = observer.bindProperty(_valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.delegatedBindableWithId(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.delegateBindable(
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindProperty(_valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.bindable(
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindProperty(_valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.bindable(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

// Same JVM signature as the extension of this name, so this receiver-less form gets its own JVM name.
@JvmName("bindableOf")
fun <T> bindable(
    observer: BaseObservable,
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = observer.bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.bindableWithId(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.bindableWithFieldId(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.bindFieldWithDefaults(
    fieldBR: Int,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindField(fieldBR, _valueProperty, areContentsTheSame, expression)

/** [saveValue] runs after each change, e.g. to store the new value. */
fun <T> BaseObservable.bindPropertyWithDefaults(
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    saveValue: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindProperty(_valueProperty, areContentsTheSame, saveValue)

// Same JVM signature as the extension of this name, so this receiver-less form gets its own JVM name.
@JvmName("bindPropertyWithDefaultsOf")
fun <T> bindPropertyWithDefaults(
    observer: BaseObservable,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    saveValue: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = observer.bindProperty(_valueProperty, areContentsTheSame, saveValue)

// Same JVM signature as the extension of this name, so this receiver-less form gets its own JVM name.
@JvmName("bindableDelegateOf")
fun <T> bindableDelegate(
    observer: BaseObservable,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = observer.bindProperty(_valueProperty, areContentsTheSame, expression)

fun <T> BaseObservable.bindableDelegate(
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = bindProperty(_valueProperty, areContentsTheSame, expression)

fun <T> propertyBindable(
    observer: BaseObservable,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = observer.bindProperty(_valueProperty, areContentsTheSame, expression)

/** [areContentsTheSame] decides what counts as a change; [expression] processes each change. */
fun <T> observedBindable(
    observer: BaseObservable,
    _valueProperty: KMutableProperty0<T>,
    areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    expression: ((T, T) -> Unit)? = null
): DelegatedBindable<T> = observer.bindProperty(_valueProperty, areContentsTheSame, expression)
