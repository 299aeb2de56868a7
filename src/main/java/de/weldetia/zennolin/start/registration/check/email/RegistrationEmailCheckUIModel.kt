/*
 * Holds the observable state of the email-check registration screen for data binding. Each mutable
 * property delegates through delegatedBindable to a private constructor field. Read-only getters
 * list in @Bindable the properties they derive from, so binding can refresh them when those
 * change.
 */
package de.weldetia.zennolin.start.registration.check.email

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.progressLabelRes

/**
 * Data-class equality, hashCode and copy use the five private constructor fields that back the
 * bindable properties.
 */
data class RegistrationEmailCheckUIModel(
    private var _emailErrorText: CharSequence? = null,
    private var _emailRepeatErrorText: CharSequence? = null,
    private var _nextButtonEnabled: Boolean = false,
    private var _hasProgress: Boolean = false,
    private var _repeatSelection: Int = 0
) : BaseObservable() {

    @get:Bindable
    var emailErrorText by delegatedBindable(::_emailErrorText)

    @get:Bindable
    var emailRepeatErrorText by delegatedBindable(::_emailRepeatErrorText)

    // The names the screen's binding reads.
    @get:Bindable("emailErrorText")
    val emailError: CharSequence? get() = emailErrorText
    @get:Bindable("emailRepeatErrorText")
    val repeatEmailError: CharSequence? get() = emailRepeatErrorText
    @get:Bindable("hasProgress", "nextButtonEnabled", "emailErrorText", "emailRepeatErrorText")
    val isButtonEnabled: Boolean get() = isSubmitEnabled
    @get:Bindable("hasProgress")
    val isLoading: Boolean get() = hasProgress
    /**
     * Returns the same string resource id as nextButtonLabelRes.
     */
    @get:Bindable("hasProgress")
    val buttonStyle: Int get() = nextButtonLabelRes
    @get:Bindable("repeatSelection")
    val repeatEmailInputState: Int get() = repeatSelection

    @get:Bindable
    var nextButtonEnabled by delegatedBindable(::_nextButtonEnabled)

    /**
     * While hasProgress is true this is progressLabelRes(), otherwise R.string.next.
     */
    @get:Bindable("hasProgress")
    val nextButtonLabelRes get(): Int = if (hasProgress) progressLabelRes() else R.string.next

    @get:Bindable
    var hasProgress by delegatedBindable(::_hasProgress)

    /**
     * True only with no progress, both error texts null and nextButtonEnabled set; one non-null
     * repeat error makes it false.
     */
    @get:Bindable("hasProgress", "nextButtonEnabled", "emailErrorText", "emailRepeatErrorText")
    val isSubmitEnabled get() = !hasProgress && emailErrorText == null && emailRepeatErrorText == null && nextButtonEnabled

    /**
     * Passes AlwaysFalseFunction, which returns false for any two ints, as the delegate's second
     * argument.
     */
    @get:Bindable
    var repeatSelection: Int by delegatedBindable(::_repeatSelection, AlwaysFalseFunction)

}
