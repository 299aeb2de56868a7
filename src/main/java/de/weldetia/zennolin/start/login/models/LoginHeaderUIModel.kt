package de.weldetia.zennolin.start.login.models

import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

/**
 * Header of the login and registration screens: a title string resource, a description text and
 * whether the logo shows above them.
 */
open class LoginHeaderUIModel @JvmOverloads constructor(
    @StringRes title: Int,
    info: CharSequence?,
    logoVisible: Boolean = true
) : BaseObservable() {

    @get:Bindable
    @StringRes
    var title: Int = title
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var description: CharSequence? = info
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isLogoVisible: Boolean = logoVisible
        set(value) {
            field = value
            notifyChange()
        }

    /** The description under the name the header's binding reads. */
    val description4: CharSequence? get() = description

    @get:Bindable("logoVisible")
    val logoVisibility: Int
        get() = if (isLogoVisible) View.VISIBLE else View.GONE
}
