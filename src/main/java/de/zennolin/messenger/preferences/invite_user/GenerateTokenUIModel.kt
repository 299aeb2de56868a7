/*
 * Holds the state of the invite-token form as an observable, parcelable model for Android data
 * binding. Each bindable property reads and writes an underscore constructor field, so the state
 * survives parceling, and notifies binding observers of changes. Derived getters name the property
 * they depend on so that bound views refresh with it. Construction builds the key-validity choices
 * from a string array and asks the server for the available roles, which fill roleMap and
 * roleLabels by list position; selectedRole is one of those positions.
 */
package de.zennolin.messenger.preferences.invite_user

import android.os.Parcelable
import android.widget.Toast
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.unsetId
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.RoleUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.Role
import de.weldetia.zennolin_api.params.user.AvailableRolesData
import de.zennolin.messenger.core.parcel.DurationParceler
import de.zennolin.messenger.settings.Settings
import de.zennolin.thwapp.R
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Parcelize writes only the constructor fields, so the properties in the body are rebuilt and the
 * init block runs again whenever an instance is unparceled.
 */
@Parcelize
@TypeParceler<Duration, DurationParceler>
data class GenerateTokenUIModel(
    internal var _keyExpirationTime: Duration = 1.days,
    internal var _accountValidityDate: Date? = null,
    internal var _accountValidityLimited: Boolean = false,
    internal var _registrationCount: Int = -1,
    internal var _registrationLimited: Boolean = false,
    internal var _roleID: Long = -1L,
    internal var _roleMap: Map<Int, IRole>? = null,
    internal var _keyExpirationTimeSubtext: String = "",
    internal var _selectedRole: Int = -1
) : BaseObservable(), Parcelable {

    var validityPeriodLabels: List<String> =
        App.context.resources.getStringArray(R.array.token_validity_periods).toList()
    var roleLabels = mutableListOf<String?>()
    var keyValidityPeriods: MutableMap<Int, KeyValidityPeriod> = HashMap()

    @get:Bindable
    var keyExpirationTime: Duration by delegatedBindable(this::_keyExpirationTime)

    @get:Bindable
    var registrationLimited: Boolean by delegatedBindable(this::_registrationLimited) { _, newValue ->
        if (newValue && registrationCount.isUnset()) {
            // Turning the limit on gives a count of 25 only when no count has been set, so a count
            // chosen earlier is kept.
            registrationCount = 25
        }
    }

    @get:Bindable
    var accountValidityLimited: Boolean by delegatedBindable(this::_accountValidityLimited) { _, newValue ->
        if (newValue && accountValidityDate == null) {
            // default to one day from now
            val calendar = Calendar.getInstance().also {
                // Adding 24 with Calendar.HOUR moves the default expiry one day ahead of the
                // current time.
                it.add(Calendar.HOUR, 24)
            }
            accountValidityDate = calendar.time
        }
    }

    @get:Bindable
    var selectedRole: Int by delegatedBindable(this::_selectedRole)

    @Bindable("selectedRole")
    fun getSelectedRoleName(): String = RoleUtils.getRoleString(roleMap?.get(selectedRole) as? Role, App.context)

    @get:Bindable
    var keyExpirationTimeSubtext: String by delegatedBindable(this::_keyExpirationTimeSubtext)

    @Bindable("registrationCount")
    fun getRegistrationCountText(): String = registrationCount.toString()

    // Returns unsetId() until the roles have loaded or when selectedRole matches no entry.
    fun getSelectedRoleId(): Long = roleMap?.get(selectedRole)?.id ?: unsetId()

    @Bindable("registrationCount")
    fun isMultipleRegistrations(): Boolean {
        // A count of exactly 1 counts as single, so this is false for 1 and for the initial -1.
        return registrationCount > 1
    }

    @Bindable("accountValidityDate")
    fun hasAccountValidityDate(): Boolean {
        return accountValidityDate != null
    }

    @Bindable("accountValidityDate")
    fun getAccountValidityDateText(): String {
        return accountValidityDate?.let { DateUtils.SCDateFormats.DATE_LONG.format(it) } ?: ""
    }

    @Bindable("accountValidityDate")
    fun getAccountValidityTime(): String {
        return accountValidityDate?.let { DateUtils.SCDateFormats.TIME_SHORT.format(it) } ?: ""
    }

    @Bindable("accountValidityDate")
    fun getAccountValidityDescription(): String {
        // Both tests are true in the same case, so a missing date shows as unlimited.
        return if (accountValidityDate == null || !hasAccountValidityDate()) {
            App.context.getString(R.string.unlimited)
        } else App.context.getString(
            R.string.scCal_repeat_until,
            DateUtils.formatDateTime(App.context, accountValidityDate ?: Date())
        )
    }

    init {
        // the first periods are counted in hours, the remaining ones in days
        validityPeriodLabels.forEachIndexed { i, label ->
            var duration: Duration
            // With HOURS_PERIOD_COUNT at 12, indexes 0 to 11 map to 1 to 12 hours, and index 12
            // maps to 1 day, 13 to 2 days, and so on.
            if (i < HOURS_PERIOD_COUNT) {
                duration = (i + 1).hours
            } else {
                duration = (i - (HOURS_PERIOD_COUNT - 1)).days
            }
            // Only index 12, the one-day entry, gets the flag, which matches the default
            // keyExpirationTime of 1.days.
            keyValidityPeriods[i] = KeyValidityPeriod(
                i,
                label,
                duration,
                i == HOURS_PERIOD_COUNT
            )
            // The default subtext comes from the one-day label, but only if an unparceled instance
            // did not already bring a subtext.
            if (i == HOURS_PERIOD_COUNT && _keyExpirationTimeSubtext.isEmpty()) {
                keyExpirationTimeSubtext = label
            }
        }

        val rolesParam = AvailableRolesData(Settings.getInstance().companyProperties.companyID)
        ConnectionUtils.connection().userConn.getAvailableRoles(rolesParam,
            { roles ->
                roleLabels = MutableList(roles.size) { null }
                roleMap = HashMap()
                // The map keys and label positions both follow the server's role order, so one
                // index chosen in the UI selects both.
                for (i in roles.indices) {
                    (roleMap as HashMap<Int, IRole>)[i] = roles[i]
                    roleLabels[i] = RoleUtils.getRoleString(roles[i], App.context)
                }
            },
            { error ->
                GUIUtils.runOnUiThread(App.currentActivity) {
                    val context = App.context
                    Toast.makeText(context, ServerErrorUtils.getErrorMessage(error!!), Toast.LENGTH_LONG).show()
                }
            })
    }

    @get:Bindable
    var accountValidityDate: Date? by delegatedBindable(this::_accountValidityDate)

    @get:Bindable
    var registrationCount: Int by delegatedBindable(this::_registrationCount)

    @get:Bindable
    var roleID: Long by delegatedBindable(this::_roleID)

    @get:Bindable
    var roleMap: Map<Int, IRole>? by delegatedBindable(this::_roleMap)

    companion object {
        // Number of leading validity labels that count in hours; every later label counts in days.
        const val HOURS_PERIOD_COUNT = 12
        const val MAX_REGISTRATIONS = 250
    }

}
