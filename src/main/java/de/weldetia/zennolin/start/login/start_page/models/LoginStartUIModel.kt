/*
 * Holds the login start page's observable state for data binding. Every setter calls notifyChange,
 * so all bound expressions are re-read after any change, including the derived loading flag and
 * the registration button's visibility.
 */
package de.weldetia.zennolin.start.login.start_page.models

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R

/**
 * State of the login start page, where the e-mail address is entered: the next button, its
 * progress, the error below the input and the registration button.
 */
class LoginStartUIModel(isLoginButtonEnabled: Boolean = false) : BaseObservable() {

    /**
     * The action handler sets LOADING while its request runs and sets INPUT again after the
     * answer.
     */
    enum class ViewState { INPUT, LOADING }

    @get:Bindable
    var isPrimaryButtonEnabled: Boolean = isLoginButtonEnabled
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var viewState: ViewState = ViewState.INPUT
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * This is derived from viewState, so it is true only while viewState is LOADING.
     */
    @get:Bindable("viewState")
    val isPrimaryButtonLoading: Boolean
        get() = viewState == ViewState.LOADING

    @get:Bindable
    var errorText: String? = null
        set(value) {
            field = value
            notifyChange()
        }

    @DrawableRes
    val primaryButtonIcon: Int = R.drawable.ic_arrow_forward_white_24dp

    @StringRes
    val secondaryButtonText: Int = R.string.login_start_register

    /**
     * INVISIBLE keeps the button's space, so the layout does not shift while loading.
     */
    @get:Bindable("viewState")
    val secondaryButtonVisibility: Int
        get() = if (isPrimaryButtonLoading) View.INVISIBLE else View.VISIBLE
}
