/*
 * Holds the observable state of a registration key check screen. Four constructor values are
 * exposed as bindable properties through delegatedBindable. Two read-only values are derived from
 * them, and each names its source properties so that data binding recomputes it when one of them
 * changes.
 */
package de.weldetia.zennolin.start.registration.check.key

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.progressLabelRes

/**
 * As a data class, its equality and copy cover only the four constructor backing values.
 */
data class RegistrationKeyCheckUIModel(
    private var _keyErrorText: String? = null,
    private var _checkButtonEnabled: Boolean = false,
    private var _hasProgress: Boolean = false,
    private var _cursorToEnd: Boolean = false
) : BaseObservable() {

    @get:Bindable
    var keyErrorText: String? by delegatedBindable(this, this::_keyErrorText)

    @get:Bindable
    var checkButtonEnabled: Boolean by delegatedBindable(this, this::_checkButtonEnabled)

    @get:Bindable
    var hasProgress: Boolean by delegatedBindable(this, this::_hasProgress)

    @get:Bindable
    var cursorToEnd: Boolean by delegatedBindable(this, this::_cursorToEnd)

    /**
     * While a check runs, the label becomes the progress label resource; otherwise it is the plain
     * check label. It is tied to hasProgress so the button text refreshes with it.
     */
    @get:Bindable("hasProgress")
    val checkButtonLabel: Int
        get() {
            return if (hasProgress) {
                progressLabelRes()
            } else {
                R.string.check
            }
        }

    /**
     * Submitting is allowed only while no check is running, there is no key error and the check button is enabled.
     */
    @get:Bindable("hasProgress", "checkButtonEnabled", "keyErrorText")
    val canSubmit: Boolean
        get() {
            return if (hasProgress) {
                false
            } else {
                // Any non-null error text blocks submitting, even an empty one.
                if (keyErrorText != null || !checkButtonEnabled) {
                    false
                } else {
                    true
                }
            }
        }
}
