/*
 * Wraps one active device from the account API as an observable, parcelable list item for the
 * devices screen. fromActiveDevices maps each API device through fromActiveDevice and adds a
 * header model for each section that holds at least one device. Bindable properties are backed by
 * the underscore constructor fields, and getters such as getSocketIconRes and getAccessLevelText
 * are recomputed from socket. Ordering comes from compareTo: across sections it defers to the
 * interface, and within a section it sorts by lastRequest. A device counts as current when its
 * deviceID matches the stored login information, which is read again on every access.
 */
package de.zennolin.messenger.preferences.account.devices.list

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AlignmentSpan
import androidx.annotation.DrawableRes
import androidx.core.text.inSpans
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.toStatusIcon
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.other.extensions.noResourceId
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.DeviceTypeUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.jalvirio.zennolin.stashlog.logDebug
import de.zennolin.messenger.ui_helpers.LineOverlapSpan
import de.zennolin.thwapp.R
import kotlinx.parcelize.Parcelize
import java.util.Date
import java.util.LinkedHashSet
import kotlin.comparisons.compareValues

/**
 * Das Model für ein Item der Geräteliste
 */
@Parcelize
data class DeviceUIModel(
        private val id: Long,
        internal var _imageResource: Int,
        private var _deviceName: String,
        internal var _socket: String,
        internal var _socketID: String,
        internal var _lastLogin: Date?,
        internal var _lastRequest: Date?,
        private var _deviceID: String,
        internal var _lease: Date?,
        internal var _ipAddress: String,
        internal var _encryptionEnabled: Boolean
) : BaseObservable(), DevicesAdapterModel {

    companion object {
        @JvmStatic
        fun fromActiveDevices(childCollection: Collection<IActiveDevice>): Collection<DevicesAdapterModel> {
            // LinkedHashSet keeps insertion order and drops entries equal to one already added;
            // because equality is the data-class comparison of constructor fields, two devices
            // with identical fields end up as one item.
            val linkedSet: MutableCollection<DevicesAdapterModel> = LinkedHashSet<DevicesAdapterModel>()
            var hasCurrentDevice = false
            var hasOtherDevices = false
            for (device in childCollection) {
                val model = device.fromActiveDevice()
                linkedSet.add(model)
                if (model.isCurrentDevice) {
                    hasCurrentDevice = true;
                } else {
                    hasOtherDevices = true;
                }
            }
            // Each header is added at most once, and only if a device of that section was seen, so
            // an empty input yields an empty collection.
            if (hasCurrentDevice) {
                linkedSet.add(DevicesAdapterHeaderModel(DevicesSection.CURRENT_DEVICE))
            }
            if (hasOtherDevices) {
                linkedSet.add(DevicesAdapterHeaderModel(DevicesSection.OTHER_DEVICES))
            }
            return linkedSet
        }

        /**
         * The API's appName becomes the device name, and only the byte value 1 maps encryption to
         * true; 0 or any other byte gives false.
         */
        fun IActiveDevice.fromActiveDevice(): DeviceUIModel {
            return DeviceUIModel(
                id.toLong(),
                DeviceTypeUtils.getDeviceIcon(this),
                appName,
                socket,
                socketID,
                lastLogin,
                lastRequest,
                deviceID,
                lease,
                ipAddress,
                encryptionEnabled == (1).toByte()
            )
        }
    }

    override fun getId() = id

    override fun describeContents() = 0

    fun getTitleTextRes() = if (isCurrentDevice) R.string.current_device_description else R.string.other_device_description

    @Bindable
    fun getRemoveButtonVisibility() = isCurrentDevice.toVisibility()

    fun formatDate(context: Context, date: Date?): String {
        // A null date falls back to the localized unknown string instead of being formatted.
        return date?.let { DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(it) } ?: context.getString(R.string.unknown)
    }

    /**
     * The parameters shadow the lastLogin and lastRequest properties, so the caller chooses which
     * dates are shown; either one may be null and then reads as unknown.
     */
    fun getActivityText(context: Context, lastLogin: Date?, lastRequest: Date?): CharSequence {
        val activated = context.getString(R.string.authenticated)
        val lastLoginDate = lastLogin?.let { DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(it) } ?: context.getString(R.string.unknown)
        val lastRequestLabel = context.getString(R.string.last_request)
        val lastRequestDate = lastRequest?.let { DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(it) } ?: context.getString(R.string.unknown)

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(activated).append(":\n")
        // Each date follows its own label line and is wrapped in LineOverlapSpan with opposite
        // alignment, which puts it on the end side of the line.
        spannableStringBuilder.inSpans(LineOverlapSpan(), AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE)) {
            append(lastLoginDate).append("\n")
        }
        // The second label is itself inside a LineOverlapSpan, and the nested date span closes
        // before this outer one.
        spannableStringBuilder.inSpans(LineOverlapSpan()) {
            append(lastRequestLabel).append(":\n")
            inSpans(LineOverlapSpan(), AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE)) {
                append(lastRequestDate)
            }
        }

        // Returns an immutable snapshot of the built text together with its spans.
        return SpannedString(spannableStringBuilder)
    }

    @get:Bindable
    var deviceName: String by bindable(::_deviceName)

    // The device bindings read these names; their field ids tie them to deviceName, lastLogin,
    // lastRequest, lease, imageResource, ipAddress and socket.
    val nameText: String get() = deviceName
    val detailText: String get() = deviceName
    val createdDate: Date? get() = lastLogin
    val lastActivityDate: Date? get() = lastLogin
    /**
     * The wiring is shifted: createdDate and lastActivityDate both yield lastLogin, lastLoginDate
     * yields lastRequest, and firstLoginDate yields lease.
     */
    val lastLoginDate: Date? get() = lastRequest
    val firstLoginDate: Date? get() = lease
    val iconRes: Int get() = imageResource
    val loginIpAddress: String get() = ipAddress
    val socketId: String get() = socket
    fun getAccentVisibility() = hasSocket().toVisibility()

    /**
     * Naming encryptionEnabled as a dependency makes bindings re-read this text when that property
     * notifies.
     */
    @Bindable("encryptionEnabled")
    fun getEncryptionText() = if (encryptionEnabled) R.string.active else R.string.not_active

    @get:Bindable
    var imageResource: Int by bindable(::_imageResource)

    @get:Bindable
    var lastLogin: Date? by bindable(::_lastLogin)

    @get:Bindable
    var lastRequest: Date? by bindable(::_lastRequest)

    @get:Bindable
    var deviceID: String by bindable(::_deviceID)

    @get:Bindable
    var lease: Date? by bindable(::_lease)

    @get:Bindable
    var ipAddress: String by bindable(::_ipAddress)

    @get:Bindable
    var encryptionEnabled: Boolean by bindable(::_encryptionEnabled)

    @Bindable("socket")
    fun getSocketIconRes() = hasSocket().toStatusIcon()

    fun formatText(context: Context, value: String): String {
        // The value is declared non-null, so only an empty string is replaced with the unknown
        // text.
        return if (value.isNullOrEmpty()) context.getString(R.string.unknown) else value
    }

    @DrawableRes
    fun getEndButtonIcon() = if (hasText(socket)) R.drawable.ic_copy else noResourceId()

    @get:Bindable
    var socket: String by bindable(::_socket)

    @Bindable
    fun hasSocket() = socket.isNotEmpty()

    /**
     * Reports a change when the other model is not a DeviceUIModel, because the cast then yields
     * null, or when any constructor field differs.
     */
    override fun isChanged(model: DevicesAdapterModel) = (model as? DeviceUIModel) != this

    @Bindable("socket")
    fun getAccessLevelText() = if (hasSocket()) R.string.online else R.string.offline

    override val section: DevicesSection get() = if (isCurrentDevice) DevicesSection.CURRENT_DEVICE else DevicesSection.OTHER_DEVICES

    /**
     * Reads the settings singleton on each call, so section and title change as soon as the stored
     * device ID changes.
     */
    val isCurrentDevice: Boolean get() = deviceID == de.zennolin.messenger.settings.Settings.getInstance().loginInformation.deviceID

    fun hasText(value: String?) = !(value == null || value.isEmpty())

    @get:Bindable
    var socketID: String by bindable(::_socketID)

    fun hasDate(value: Date?): Boolean = value != null

    override fun compareTo(other: DevicesAdapterModel): Int {
        if (other.section != section) return super.compareTo(other)
        return if (other is DeviceUIModel) {
            // Arguments are reversed, so newer requests come first: with this at 10:00 and other
            // at 12:00 the result is positive, which places this after other. compareValues treats
            // null as smaller, so devices without a lastRequest sort last.
            compareValues(other.lastRequest, lastRequest).also { logDebug("Compare $this with $other with lastRequests: $it") }
        } else {
            // Against a model of the same section that is not a device, such as a header, the
            // device always sorts after it.
            1.also { logDebug("Compare $this with $other: $it") }
        }
    }

    /**
     * Calls the generated data-class copy, which produces a new instance with the same constructor
     * values; the Date objects are shared, not cloned.
     */
    override fun copy(): DeviceUIModel = copy(id = id)
}
