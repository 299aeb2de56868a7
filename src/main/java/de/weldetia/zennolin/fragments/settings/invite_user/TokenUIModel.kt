/*
 * Wraps a RegistrationToken as an observable row model for data binding in a sorted list. The
 * secondary constructor copies the token's fields into private backing values, turning the role
 * into a localized string. Each public property writes through its backing value with the bindable
 * delegate. The derived text getters name the properties they read, so a change to any of those
 * properties refreshes the text. compareTo sets the sort order, and hasChangedFrom tells the list
 * whether an existing row must be redrawn.
 */
package de.weldetia.zennolin.fragments.settings.invite_user

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.visibility
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.RoleUtils
import de.weldetia.zennolin_api.model.user.RegistrationToken
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class TokenUIModel(
    private var id: Long,
    private var _key: String?,
    private var _role: String,
    private var _validity: Date?,
    private var _creation: Date?,
    private var _usages: Int,
    private var _membershipExpiry: Date?,
    private var _count: Int
) : BaseObservable(), SortedListBaseElement<TokenUIModel, Long> {

    override fun getId(): Long = id

    @get:Bindable
    var key: String? by bindable(::_key)

    @get:Bindable
    var count: Int by bindable(::_count)

    @get:Bindable
    var membershipExpiry: Date? by bindable(::_membershipExpiry)

    @get:Bindable
    var usages: Int by bindable(::_usages)

    @get:Bindable
    var role: String by bindable(::_role)

    @get:Bindable
    var validity: Date? by bindable(::_validity)

    @get:Bindable
    var creation: Date? by bindable(::_creation)

    /**
     * Tied to "usages" and "count", so a change to either refreshes this text.
     */
    @Bindable("usages", "count")
    fun getFormattedUsages(): String {
        // The "value of max" text is used only when both numbers are positive. For example, usages
        // 3 and count 10 give the combined text, while usages 3 and count 0 give just "3".
        return if (usages > 0 && count > 0) {
            App.context.getString(R.string.value_of_max, usages, count)
        } else {
            usages.toString()
        }
    }

    @Bindable("usages")
    fun getUsagesVisibility(): Int {
        // The value depends only on whether the token has no usages yet (usages below 1). The
        // visibility extension maps that Boolean to the returned Int.
        return (usages < 1).visibility
    }

    @Bindable("validity")
    fun getFormattedValidity(): String {
        // A null validity means the token never expires, so the unlimited text is shown. Otherwise
        // the locale date and time are shown.
        return validity?.run {
            App.context.getString(R.string.register_token_validity_date_time, DateUtils.getLocaleDate(App.context, this), DateUtils.getLocaleTime(App.context, this))
        } ?: App.context.getString(R.string.unlimited)
    }

    @Bindable("creation")
    fun getFormattedCreation(): String? {
        return creation?.run { DateUtils.getLocaleDate(App.context, this) }
    }

    @Bindable("membershipExpiry")
    fun getFormattedMembershipExpiry(): String {
        return membershipExpiry?.run {
            DateUtils.getLocaleDate(App.context, this)
        } ?: App.context.getString(R.string.unlimited)
    }

    constructor(token: RegistrationToken) : this(
        id = token.idPrimitive,
        _key = token.key,
        _role = RoleUtils.getRoleString(token.role, App.context),
        _validity = token.expiry,
        _creation = token.time,
        _usages = token.usage,
        _membershipExpiry = token.companyMembershipExpiry,
        _count = token.count
    )

    override fun compareTo(other: TokenUIModel): Int {
        // Rows are sorted first by validity, then by key.
        var result = DateUtils.compareDates(validity, other.validity)

        if (result == 0) {
            // If either key is null, the elvis return exits with result still 0, so the two tokens
            // compare as equal.
            result = key?.compareTo(other.key ?: return result) ?: return result
        }

        return result
    }

    override fun hasChangedFrom(model: TokenUIModel): Boolean {
        // A key that differs, including only one side being null, counts as changed.
        if (key != model.key) return true
        // Role is compared as the localized string built in the constructor.
        if (role.compareTo(model.role) != 0) return true
        if (DateUtils.compareDates(validity, model.validity) != 0) return true
        // Only key, role and validity are checked, so a change to usages, count, creation or
        // membershipExpiry alone returns false.
        return getFormattedValidity().compareTo(model.getFormattedValidity()) != 0
    }

    /**
     * The generated data-class copy builds a fresh object from the current backing values.
     */
    fun copy(): TokenUIModel = copy(id = id)

    companion object {
        @JvmStatic
        fun fromRegistrationTokens(childCollection: Collection<RegistrationToken>): Collection<TokenUIModel> {
            // Builds one model per token, in iteration order. An empty input gives an empty list.
            return childCollection.map { TokenUIModel(it) }
        }
    }

    override fun describeContents(): Int = 0
}
