/*
 * Exposes the settings screen's state to data binding: a user, a status text and a status object
 * held in constructor-backed fields, plus values that are recomputed on every read from the
 * context, the company permission and the stored settings. The three mutable properties read and
 * write through bindables built on references to their backing fields.
 */
package de.weldetia.zennolin.fragments.settings

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toInvertedVisibility
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.account.IStatus
import de.zennolin.messenger.settings.Settings

class MainPreferencesUIModel(
    val context: Context,
    private var _user: UserLite? = null,
    private var _statusText: String = "",
    private var _status: IStatus? = null
) : BaseObservable() {

    /**
     * Reads and writes of user go through this bindable, which holds a reference to _user, so
     * _user remains the storage.
     */
    private val userBindable = delegatedBindable(this::_user)
    @get:Bindable
    var user by userBindable

    private val statusTextBindable = delegatedBindable(this::_statusText)
    @get:Bindable
    var statusText by statusTextBindable

    private val statusBindable = delegatedBindable(this::_status)
    @get:Bindable
    var status by statusBindable

    @get:Bindable
    val aboutTitle
        get() = context.getString(R.string.nav_item_about, context.getString(R.string.app_name))

    @get:Bindable
    val hiddenVisibility
        get() = toVisibility(false)

    @get:Bindable
    val permissionVisibility
        get() = toVisibility(CompanyPermissionUtils.getPermission().isAllowed)

    @get:Bindable
    val disabledVisibility
        get() = toInvertedVisibility(false)

    @get:Bindable
    val ownUsername
        get() = StringUtils.getOwnUsername(Settings.getInstance().userInformation)

    /**
     * Naming status as a dependency makes binding recompute this value whenever a change to status
     * is announced. A null status counts as empty, so null and empty both get the same inverted
     * visibility.
     */
    @get:Bindable("status")
    val statusVisibility
        get() = toInvertedVisibility(status?.isEmpty() ?: true)
}
