package de.weldetia.zennolin.globals

import androidx.databinding.BaseObservable
import de.weldetia.zennolin.BR
import de.jalvirio.zennolin.stashlog.LogUtils
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/**
 * Simple Delegated Property class to replace the manual notifyPropertyChanged calls of @Bindable properties used in DataBinding
 * - BaseObservable.notifyPropertyChanged function is called
 *  - A new value gets only saved if its contents differ from current value. The notified binding target is the given BR id,
 *    otherwise the BR field which equals the property name. for example:```
 *  @get:Bindable
 *   var lastMessage by bindField(BR.lastMessage, ::_lastMessage)
 *   private var _lastMessage : BaseMessage? = null
 *
 *   ```
 * so calling "this.lastMessage = new value" notifies the observer about a change of BR.lastMessage
 * @sample bindField
 * @sample bindProperty
 *
 *
 * @param _valueProperty       property handle to backing Field, used to get and set current value
 * @param observer             Observable to be notified
 * @param bindingTarget        BR id to notify, if not passed the BR field is searched by the property name using reflection
 * @property value             current Value to be evaluated for contents change
 * @property areContentsTheSame equality operator used to detect a value change
 * @property expression        additional closure to be executed after change was applied, receives old and new value
 */
class DelegatedBindable<T>(
    private var _valueProperty: KMutableProperty0<T>,
    private val observer: BaseObservable,
    private var bindingTarget: Int = -1,
    private var value: T = _valueProperty.get(),
    private val areContentsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    private val expression: ((T, T) -> Unit)? = null,
) {
    private val tag = DelegatedBindable::class.java.simpleName

    @Suppress("unused")
    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T {
        return value
    }

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        newValue: T
    ) {
        // Compared against the cached value, not the backing field, so a direct write to the
        // backing field is invisible here and setting the old cached value again is skipped.
        if (areContentsTheSame(value, newValue)) return
        val oldValue = value

        // The cache is updated before the BR lookup, so the new value is kept even when no BR
        // field is found and no notification is sent.
        value = newValue

        _valueProperty.set(newValue)

        // BR fields get resolved at runtime using expensive reflection, bindings may be missed!
        // pass the BR id as argument (like bindField does) to skip this lookup
        if (bindingTarget == -1) {
            // The first matching BR field id is cached in bindingTarget, so the reflection lookup
            // runs once per delegate; -1 means not resolved yet.
            val field = BR::class.java.fields.firstOrNull { it.name == property.name }
            val id = field?.getInt(null)
            if (id != null) {
                bindingTarget = id
            } else {
                LogUtils.d(tag, " Delegate was not possible, BR.${property.name} not found.")
                // Returning here also skips expression, so the change closure only runs after a
                // successful notification.
                return
            }
        }
        observer.notifyPropertyChanged(bindingTarget)
        // Called with the value from before the change and the value just stored, after observers
        // were notified.
        expression?.invoke(oldValue, value)

    }
}
