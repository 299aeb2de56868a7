/*
 * Wraps a registration token as an observable, parcelable list row. The secondary constructor
 * copies the token's fields and turns the role into display text, and toModels does the same for a
 * whole collection. The bindable properties delegate to the private constructor fields. Each
 * derived text getter names the properties it depends on, so data binding refreshes it when they
 * change. compareTo orders rows by validity and then by key, and hasChangedFrom reports whether a
 * row with the same id shows different content.
 */
package de.zennolin.messenger.preferences.invite_user

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.RoleUtils
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import de.zennolin.thwapp.R
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Only constructor properties are parcelled, so the private underscored fields are what carry the
 * state through a parcel round trip.
 */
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
) : BaseObservable(),
    SortedListBaseElement<TokenUIModel, Long>,
    MaterialItemDecorationListItem {

    /**
     * The role string is resolved through App.context, so the app context must be available before
     * any token is converted.
     */
    constructor(token: RegistrationToken) : this(
        token.idPrimitive,
        token.key,
        RoleUtils.getRoleString(token.role, App.context),
        token.expiry,
        token.time,
        token.usage,
        token.companyMembershipExpiry,
        token.count
    )

    companion object {
        @JvmStatic
        fun toModels(childCollection: Collection<RegistrationToken>): List<TokenUIModel> {
            // The list is presized to the input size, and an empty collection yields an empty
            // list.
            val list = ArrayList<TokenUIModel>(childCollection.size)
            for (child in childCollection) {
                list.add(TokenUIModel(child))
            }
            return list
        }
    }

    // Observable wrappers around the constructor values; they are not written to the parcel
    @IgnoredOnParcel
    @get:Bindable
    var key: String? by bindable(::_key)
    @IgnoredOnParcel
    @get:Bindable
    var count: Int by bindable(::_count)
    @IgnoredOnParcel
    @get:Bindable
    var membershipExpiry: Date? by bindable(::_membershipExpiry)
    @IgnoredOnParcel
    @get:Bindable
    var usages: Int by bindable(::_usages)
    @IgnoredOnParcel
    @get:Bindable
    var role: String by bindable(::_role)
    @IgnoredOnParcel
    @get:Bindable
    var validity: Date? by bindable(::_validity)
    @IgnoredOnParcel
    @get:Bindable
    var creation: Date? by bindable(::_creation)

    @Bindable("creation")
    fun getCreationText(): String? {
        return creation?.let { DateUtils.SCDateFormats.LOCALE_DATE.format(it) }
    }

    @Bindable("usages")
    fun getUsagesVisibility(): Int {
        // This computes usages < 1 before calling toVisibility, so 0 usages passes true and 3
        // usages passes false.
        return (usages < 1).toVisibility()
    }

    @Bindable("usages")
    fun getUsagesText(): String {
        // With 2 usages and a count of 5, this shows the value_of_max text built from 2 and 5.
        // With a count of 0, it shows just "2".
        return if (usages > 0 && count > 0) {
            App.context.getString(R.string.value_of_max, usages, count)
        } else {
            usages.toString()
        }
    }

    @Bindable("role", "validity")
    fun getSummaryText(): String {
        // The role goes on the first line and the validity text on the second.
        return StringBuilder()
            .appendLine(role)
            .append(getValidityText())
            .toString()
    }

    @Bindable("validity")
    fun getValidityText(): String {
        // A null validity shows the unlimited string instead of a date and time.
        return validity?.let {
            App.context.getString(
                R.string.register_token_validity_date_time,
                DateUtils.SCDateFormats.LOCALE_DATE.format(it),
                DateUtils.SCDateFormats.LOCALE_TIME.format(it)
            )
        } ?: App.context.getString(R.string.unlimited)
    }

    @Bindable("membershipExpiry")
    fun getMembershipExpiryText(): String {
        return membershipExpiry?.let { DateUtils.SCDateFormats.LOCALE_DATE.format(it) }
            ?: App.context.getString(R.string.unlimited)
    }

    override fun getId(): Long {
        return id
    }

    fun copy(): TokenUIModel {
        // Calls the generated data class copy with the same id, so every constructor value is
        // carried over.
        return copy(id = id)
    }

    override fun compareTo(other: TokenUIModel): Int {
        // How a null validity is ordered is left to DateUtils.compareDates. Keys are compared only
        // when the validities tie.
        var comp = DateUtils.compareDates(validity, other.validity)
        if (comp == 0) {
            // If either key is null, the result is 0, so the tie stays unresolved.
            comp = other.key?.let { this.key?.compareTo(it) } ?: return 0
        }
        return comp
    }

    override fun hasChangedFrom(model: TokenUIModel): Boolean {
        // A null key on the other model returns false at once, before role or validity are
        // checked. A null key on this model only, or two differing keys, returns true.
        if (key?.compareTo(model.key ?: return false) != 0) return true;
        if (role.compareTo(model.role) != 0) return true
        if (DateUtils.compareDates(validity, model.validity) != 0) return true
        if (getValidityText().compareTo(model.getValidityText()) != 0) return true
        return false
    }
}
