/*
 * Wraps a FullCompany as an observable Data Binding model for a company-info screen. The
 * underscore constructor fields hold the plain values, init overwrites them from the company's
 * room record and roles, and the bindable properties expose them to layouts. Derived getters turn
 * the active flag and expiry into a colour, a string resource id and a display text, reading
 * resources through BaseFragment's app context.
 */
package de.weldetia.zennolin.settings.ui.company

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.getColorCompat
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.other.extensions.isUnlimited
import de.weldetia.zennolin.other.extensions.unlimitedExpiry
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.utils.DateUtils
import java.util.Date

data class CompanyInfoUIModel(
    var company: FullCompany,
    var _title: String = "",
    var _leaveCompanyEnabled: Boolean = false,
    var _active: Boolean = false,
    var _expiry: Long = unlimitedExpiry(),
    var _extendMembershipEnabled: Boolean = false,
    var _roles: List<String> = listOf()
) : BaseObservable() {

    /**
     * Runs after the constructor defaults are assigned, so any underscore values passed in are
     * replaced by values read from company.
     */
    init {
        _title = company.companyRoom.name
        _leaveCompanyEnabled = this.company.companyRoom.settings?.isLeaveCompanyEnabled() ?: false
        // A company counts as active only when its deactivated value is null.
        _active = this.company.companyRoom.deactivated == null
        // A null membership expiry falls back to the unlimited value, and extending the membership
        // then stays disabled.
        _expiry = this.company.companyRoom.membershipExpiry?.time ?: unlimitedExpiry()
        _extendMembershipEnabled = this.company.companyRoom.membershipExpiry != null
        _roles = this.company.roles.map { it.name }
    }

    // Observable views on the backing values above; setting them notifies bound views
    @get:Bindable
    var title: String by bindable(::_title)

    @get:Bindable
    var leaveCompanyEnabled: Boolean by bindable(::_leaveCompanyEnabled)

    @get:Bindable
    var active: Boolean by bindable(::_active)

    @get:Bindable
    var expiry: Long by bindable(::_expiry)

    @get:Bindable
    var extendMembershipEnabled: Boolean by bindable(::_extendMembershipEnabled)

    @get:Bindable
    var roles: List<String> by bindable(::_roles)

    @get:Bindable
    val statusColor: Int
        get() {
            return if (active) {
                BaseFragment.getAppContext().getColorCompat(R.color.state_ok)
            } else {
                BaseFragment.getAppContext().getColorCompat(R.color.background_link_share)
            }
        }

    /**
     * Declared as dependent on expiry, so bound views refresh this value when expiry changes are
     * notified.
     */
    @get:Bindable("expiry")
    val statusText: Int
        get() = if (active) R.string.active else R.string.not_active

    @get:Bindable("expiry")
    val expiryText: String
        get() = if (expiry.isUnlimited()) {
            BaseFragment.getAppContext().getString(R.string.unlimited)
        } else {
            DateUtils.getLocaleDate(BaseFragment.getAppContext(), Date(expiry))
        }
}
