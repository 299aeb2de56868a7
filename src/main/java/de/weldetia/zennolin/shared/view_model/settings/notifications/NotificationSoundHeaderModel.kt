/*
 * A header row in the notification sound list for one notification type. Its data-binding
 * properties read and write that type's enabled and vibration flags in the app's notification
 * settings. Setters write only when the value changes and then notify the bound property. The
 * on/off label getters are declared dependent on those properties, so they refresh with them. Only
 * typeNotification is parcelled.
 */
package de.weldetia.zennolin.shared.view_model.settings.notifications

import androidx.annotation.StringRes
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.settings.notifications.NotificationSoundAdapter.BaseSoundAdapterModel
import de.weldetia.zennolin.other.extensions.appSettings
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationSoundHeaderModel(var typeNotification: NotificationSettingsType) : BaseSoundAdapterModel() {

    /**
     * Fetched once when the model is constructed. The flag getters below read it again on every
     * access.
     */
    @IgnoredOnParcel
    private var settings = appSettings().getNotificationSettings()
    @IgnoredOnParcel
    private var sortPosition = 0
    @IgnoredOnParcel
    private var selected = false
    @IgnoredOnParcel
    private var checked = false
    @IgnoredOnParcel
    private val enabled = true
    @get:Bindable
    val isNotificationsEnabled: Boolean
        get() = settings.isEnabledForType(typeNotification)
    @get:Bindable
    val isVibrationEnabled: Boolean
        get() = settings.isVibrationEnabledForType(typeNotification)

    /** The header's second switch: the vibration of the type. */
    var isSoundsEnabled: Boolean
        get() = isVibrationEnabled
        set(value) = setVibrationEnabled(value)

    /**
     * sortPosition is never assigned, so this is always 0, which equals VIEW_TYPE.
     */
    override val viewType: Int
        get() = sortPosition
    /**
     * The id is fixed. compareTo reports this header as smaller than any other model, and
     * hasChangedFrom always reports a change.
     */
    override fun getId() = Int.MIN_VALUE
    override fun compareTo(other: BaseSoundAdapterModel) = -1
    override fun hasChangedFrom(old: BaseSoundAdapterModel) = true
    /**
     * Only typeNotification counts, so two headers for the same type are equal even when their
     * flags differ. The generated hashCode also uses only that property.
     */
    override fun equals(other: Any?) : Boolean {
        if(this === other) return true

        other as? NotificationSoundHeaderModel ?: return false
        return this.typeNotification == other.typeNotification
    }

    /**
     * Makes a new header for the same type, which fetches the settings again on construction.
     */
    override fun copy(): BaseSoundAdapterModel {
        return copy(typeNotification)
    }
    /**
     * selected and checked are never changed, so there is never a divider and isChecked stays
     * false. enabled is true, so hasSectionHeader is always true.
     */
    override fun hasDivider() = selected
    fun isChecked() = checked
    override fun hasSectionHeader() = enabled

    /**
     * Skipping an unchanged value avoids a redundant write and a redundant notification when a
     * bound switch reports its current state.
     */
    fun setNotificationsEnabled(value: Boolean) {
        if (settings.isEnabledForType(typeNotification) != value) {
            settings.setEnabledForType(value, typeNotification)
            notifyPropertyChanged(BR.notificationsEnabled)
        }
    }

    fun setVibrationEnabled(value: Boolean) {
        if (settings.isVibrationEnabledForType(typeNotification) != value) {
            settings.setVibrationEnabledForType(value, typeNotification)
            notifyPropertyChanged(BR.vibrationEnabled)
        }
    }

    /**
     * Re-evaluated whenever notificationsEnabled changes. For example, after
     * setNotificationsEnabled(false) it returns R.string.off.
     */
    @Bindable("notificationsEnabled")
    @StringRes
    fun getNotificationsLabel() = if (isNotificationsEnabled) R.string.on else R.string.off

    @Bindable("vibrationEnabled")
    @StringRes
    fun getVibrationLabel() = if (isVibrationEnabled) R.string.on else R.string.off

    /**
     * Both descriptions reuse the matching on/off labels.
     */
    @StringRes
    fun getNotificationsDescription() = getNotificationsLabel()

    @StringRes
    fun getSoundsDescription() = getVibrationLabel()

    companion object {
        const val VIEW_TYPE = 0
    }
}
