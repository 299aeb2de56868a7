/*
 * Holds the state of the invite-token form as a parcelable data-binding model. Constructor fields
 * keep the raw values, and @Bindable properties built with bindableDelegate expose them to
 * layouts. Creating the model runs init, which builds the expiry choices from a string array and
 * presets a default for a new model. It then starts an asynchronous role request that fills
 * roleNames and roleMap when it answers. Read-only properties such as the texts, flags and
 * selected role id are recomputed from these values and declared bindable under their source
 * property names.
 */
package de.weldetia.zennolin.fragments.settings.invite_user

import android.os.Parcelable
import android.widget.Toast
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindableDelegate
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.RoleUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.Role
import de.weldetia.zennolin_api.params.user.AvailableRolesData
import de.zennolin.messenger.settings.Settings
import java.util.Calendar
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenerateTokenUIModel(
    private var _keyExpirationTime: Date? = null,
    private var _accountValidityTime: Date? = null,
    private var _registrationCount: Int = -1,
    internal var _registrationLimited: Boolean = false,
    internal var _roleID: Long = -1,
    internal var _roleMap: Map<Int, IRole>? = null,
    private var _keyExpirationTimeSubtext: String = "",
    internal var _selectedRole: Int = -1,
) : BaseObservable(), Parcelable {

    @IgnoredOnParcel
    var roleNames: MutableList<String?> = ArrayList()

    @IgnoredOnParcel
    var validityPeriodNames: List<String> =
        App.context.resources.getStringArray(R.array.token_validity_periods).toList()

    @IgnoredOnParcel
    var validityPeriods: MutableMap<Int, KeyValidityPeriod> = HashMap()

    companion object {
        // Array entries below this index are hourly offsets; entries from this index on are
        // day-based.
        const val HOURLY_OPTION_COUNT = 12
        const val MAX_COUNT = 250
    }

    @IgnoredOnParcel
    @get:Bindable
    var keyExpirationTime: Date? by bindableDelegate(this::_keyExpirationTime)

    @IgnoredOnParcel
    @get:Bindable
    var registrationLimited by bindableDelegate(this::_registrationLimited)

    @IgnoredOnParcel
    @get:Bindable
    var selectedRole by bindableDelegate(this::_selectedRole)

    @IgnoredOnParcel
    @get:Bindable
    var keyExpirationTimeSubtext by bindableDelegate(this::_keyExpirationTimeSubtext)

    init {
        for (validityPeriod in validityPeriodNames.indices) {
            val cal = Calendar.getInstance()
            // hourly options first, the remaining options expire at the end of a day
            val date = if (validityPeriod < HOURLY_OPTION_COUNT) {
                // Index 0 expires one hour from now, and index 11 expires twelve hours from now.
                cal.add(Calendar.HOUR_OF_DAY, validityPeriod + 1)
                cal.timeInMillis
            } else {
                // Index 12 adds 2 days and sets the time to midnight, then subtracts one second,
                // which gives 23:59:59 of tomorrow. Each later index adds one more day. The
                // /1000*1000 drops the milliseconds, because Calendar.MILLISECOND is never reset.
                cal.add(Calendar.DATE, (validityPeriod - HOURLY_OPTION_COUNT) + 2)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.timeInMillis / 1000 * 1000 - 1000
            }
            validityPeriods[validityPeriod] = KeyValidityPeriod(validityPeriodNames[validityPeriod], date)
            // The first day-based option is the default selection of a new model; one restored from
            // a parcel keeps its period. It assumes the string array has more than
            // HOURLY_OPTION_COUNT entries; otherwise no default is set.
            if (validityPeriod == HOURLY_OPTION_COUNT && _keyExpirationTime == null) {
                keyExpirationTimeSubtext = validityPeriodNames[validityPeriod]
                keyExpirationTime = Date(date)
            }
        }
        // Roles are requested for the company ID taken from the current Settings instance.
        val params = AvailableRolesData(Settings.getInstance().companySettings.companyID)
        // The success lambda runs only when the request answers. Until then roleNames stays empty,
        // and roleMap stays null or keeps its restored value.
        ConnectionUtils.getConnection().userConn.getAvailableRoles(params, { roles ->
            roleNames = MutableList<String?>(roles.size) { null }
            roleMap = HashMap()
            for (i in 0 until roles.size) {
                (roleMap as HashMap<Int, IRole>)[i] = roles[i]
                roleNames[i] = RoleUtils.getRoleString(roles[i], App.context)
            }
        }, { onError(it) })
    }

    @IgnoredOnParcel
    @get:Bindable
    var accountValidityTime: Date? by bindableDelegate(this::_accountValidityTime)

    @get:Bindable("accountValidityTime")
    val isAccountValidity: Boolean
        get() = accountValidityTime != null

    @get:Bindable("accountValidityTime")
    val accountValidityText: String
        get() = (if (accountValidityTime != null && isAccountValidity) {
            App.context.getString(
                R.string.scCal_repeat_until,
                DateUtils.formatDate(App.context, accountValidityTime ?: Date())
            )
        } else {
            App.context.getString(R.string.unlimited)
        })

    @IgnoredOnParcel
    @get:Bindable
    var registrationCount by bindableDelegate(this::_registrationCount)

    /**
     * True only for 2 or more, so the default of -1, 0 and 1 are all false.
     */
    @get:Bindable("registrationCount")
    val hasMultipleRegistrations: Boolean
        get() = registrationCount > 1

    @get:Bindable("registrationCount", "registrationLimited")
    val registrationCountText: String
        get() = if (registrationCount > 0 && registrationLimited) {
            registrationCount.toString()
        } else {
            App.context.getString(R.string.unlimited)
        }

    @IgnoredOnParcel
    @get:Bindable
    var roleID: Long by bindableDelegate(this::_roleID)

    @IgnoredOnParcel
    @get:Bindable
    var roleMap: Map<Int, IRole>? by bindableDelegate(this::_roleMap)

    @get:Bindable("selectedRole")
    val selectedRoleName: String
        get() = RoleUtils.getRoleString(roleMap?.get(selectedRole) as? Role, App.context)

    val selectedRoleId: Long
        get() = roleMap?.get(selectedRole)?.id ?: invalidId()

    private fun onError(error: Error?) {
        GUIUtils.runOnUiThread(App.currentActivity) {
            // The message comes from ServerErrorUtils for the given error. A null error fails at
            // the !! before any toast is shown.
            Toast.makeText(App.context, ServerErrorUtils.getErrorMessage(error!!), Toast.LENGTH_LONG).show()
        }
    }
}
