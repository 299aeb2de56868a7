package de.weldetia.zennolin.start.crypto.common.password_input

import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

/**
 * Texts and state of the encryption password input screen. Title and description are optional
 * (0 hides both).
 */
open class CryptoBasePasswordInputUIModel @JvmOverloads constructor(
    @StringRes val primaryButtonText: Int,
    @StringRes val secondaryButtonText: Int,
    @StringRes val titleText: Int = 0,
    @StringRes val descriptionText: Int = 0
) : BaseObservable() {

    val textVisibility: Int
        get() = if (titleText != 0 || descriptionText != 0) View.VISIBLE else View.GONE

    @get:Bindable
    var isPrimaryButtonEnabled: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var inputErrorText: String? = null
        set(value) {
            field = value
            notifyChange()
        }

    /** The error shown below the password input, same as [inputErrorText]. */
    val passwordErrorText: String?
        get() = inputErrorText

    @get:Bindable
    var hasProgress: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    val isLoading: Boolean
        get() = hasProgress

    /** No limit on the password length. */
    val passwordLength: Int
        get() = Int.MAX_VALUE
}
