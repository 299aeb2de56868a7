/*
 * Holds the companies screen's observable state for data binding. Three writable flags back the
 * derived read-only properties. Each derived getter's @Bindable names the flags it reads, so
 * changing a flag refreshes the values that depend on it.
 */
package de.weldetia.zennolin.start.registration.companies

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.other.extensions.emptyTextRes

data class RegistrationCompaniesUIModel(
    private val companiesCount: Int,
    private val adapterLimit: Int,
    private var _showAll: Boolean = false,
    private var _confirmButtonEnabled: Boolean = true,
    private var _hasProgress: Boolean = false,
) : BaseObservable() {

    @get:Bindable
    var showAll by bindable(::_showAll)

    @get:Bindable
    var confirmButtonEnabled by bindable(::_confirmButtonEnabled)

    @get:Bindable
    var hasProgress by bindable(::_hasProgress)

    @get:Bindable("hasProgress")
    val confirmButtonText: Int
        get() = if (hasProgress) {
            emptyTextRes()
        } else {
            R.string.confirm
        }

    /**
     * Example: with 5 companies, a limit of 3 and showAll false, the value passed to toVisibility
     * is true. After select-all, or with 3 or fewer companies, it is false.
     */
    @get:Bindable("showAll")
    val showAllVisibility: Int
        get() = (showAll || companiesCount <= adapterLimit).not().toVisibility()

    /**
     * Active only while no request is in progress and the button is enabled.
     */
    @get:Bindable("hasProgress", "confirmButtonEnabled")
    val isConfirmButtonActive
        get() = hasProgress.not() && confirmButtonEnabled
}
