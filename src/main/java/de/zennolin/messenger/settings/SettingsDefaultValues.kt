/*
 * Holds the app's default setting values in one object. Primitive and string defaults are
 * compile-time constants. Enum ids, durations and null placeholders are properties, computed when
 * the object is first used. The last block sets up named defaults by copying earlier properties,
 * so it relies on Kotlin setting an object's properties from top to bottom. Company settings are
 * stored as enum type ids. File sorting and the on/off setting values are kept both as the enum
 * value and as its id.
 */
package de.zennolin.messenger.settings

import de.weldetia.zennolin.cloud.model.FileSorting
import de.weldetia.zennolin.model.enums.ChatBadgeSource
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.ImageSize
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue
import de.weldetia.zennolin_api.model.enums.SettingValues
import de.weldetia.zennolin_api.model.user.EmailValidation

import kotlin.time.Duration

/**
 * Being a Kotlin object, there is one instance, created on first access. Every property that is
 * not const gets its value at that moment, in the order it is declared.
 */
object SettingsDefaultValues {

    /**
     * Each const here is inlined into every place that reads it. If a value is changed, code
     * compiled against the old value still sees the old one until it is rebuilt.
     */
    const val defaultEmptyStringA = ""
    const val defaultLongA0 = 1L
    /**
     * The value -1 recurs across many Int and Long defaults below. These constants have no meaning
     * of their own; each takes its meaning from whatever reads it.
     */
    const val defaultIntB = -1

    const val defaultFlagB0 = false
    const val defaultFlagC0 = false
    const val defaultFlagD0 = false
    const val defaultFlagE = true
    const val defaultFlagE0 = false
    const val defaultIntF0 = -1

    const val defaultIntG = 0
    const val defaultFlagG0 = true
    const val defaultFlagH0 = false
    const val defaultFlagI1 = true
    const val defaultFlagJ = true
    const val defaultIntJ0 = -1
    const val defaultFlagJ1 = true
    const val defaultFlagK = true
    const val defaultFlagL = false
    const val defaultFlagL1 = true
    const val defaultFlagM = false
    const val defaultFlagM0 = true
    const val defaultFlagM1 = true
    const val defaultFlagN = false
    const val defaultFlagN0 = true
    const val defaultFlagN1 = false
    const val defaultFlagO = false
    const val defaultFlagO0 = true
    const val defaultFlagO1 = false
    const val defaultFlagP = false
    const val defaultFlagP0 = true
    const val defaultFlagP1 = false
    const val defaultIntQ = 0
    const val defaultFlagQ0 = true
    const val defaultFlagQ1 = false
    const val defaultFlagR = true
    const val defaultFlagR0 = false
    const val defaultFlagS = true
    const val defaultFlagT = true
    const val defaultIntT0 = -1
    const val defaultFlagT1 = false
    const val defaultFlagU = true
    const val defaultFlagU1 = false
    const val defaultFlagV = true
    const val defaultFlagV0 = true
    const val defaultFlagV1 = false
    const val defaultFlagW = true
    const val defaultFlagW0 = true
    const val defaultFlagW1 = false
    const val defaultFlagX = true
    const val defaultFlagX0 = true
    const val defaultFlagX1 = false
    const val defaultFlagY = true
    const val defaultIntY0 = -1
    const val defaultFlagY1 = true
    const val defaultFlagZ = true
    const val defaultIntZ0 = -1
    const val defaultFlagZ1 = true
    const val defaultFlagA0 = true
    const val defaultIntA1 = -1
    const val defaultFlagA2 = true
    const val defaultFlagB = true
    const val defaultFlagB0Lower = true
    const val defaultFlagB2 = true
    const val defaultFlagC = true
    const val defaultFlagC0Lower = true
    const val defaultFlagC1 = true
    const val defaultFlagC2 = true
    const val defaultFlagD = true
    const val defaultIntD0 = -1
    const val defaultFlagD1 = false
    const val defaultFlagD2 = false
    const val defaultFlagELower = true
    const val defaultIntE0 = -1
    const val defaultFlagE1 = false
    const val defaultLongE2 = 0L
    const val defaultIntF0Lower = -1
    const val defaultFlagF1 = true
    const val defaultIntF2 = 0
    const val defaultIntG0 = -1
    const val defaultFlagG1 = false
    const val defaultFlagG2 = false
    const val defaultIntH0 = -1
    const val defaultFlagH1 = false
    const val defaultFlagH2 = false
    const val defaultIntI0 = -1
    const val defaultFlagI1Lower = false
    const val defaultFlagI2 = false
    /**
     * Computed at compile time as 5 * 60 = 300. The L suffix makes the result a Long, not an Int.
     */
    const val defaultTimeoutSeconds = 5 * 60L
    const val defaultIntJ0Lower = -1
    const val defaultFlagJ1Lower = false
    const val defaultEmptyStringJ2 = ""
    /**
     * Computed as 30 * 60 = 1800, also a Long.
     */
    const val defaultIntervalSeconds = 30 * 60L
    const val defaultIntK0 = -1
    const val defaultFlagK1 = true
    const val defaultEmptyStringK2 = ""
    const val defaultIntL0 = -1
    const val defaultLongL1 = -1L
    const val defaultEmptyStringL2 = ""
    const val defaultHostName = "chat-service.example"
    const val defaultIntM0 = -1
    const val defaultIntM1 = 0
    const val defaultIntM2 = -1
    const val defaultApiPrefix = "api."
    const val defaultIntN0 = -1
    const val defaultLongN1 = 0L
    const val defaultFlagN2 = false
    const val defaultPushPrefix = "push."
    const val defaultLongO1 = 0L
    const val defaultEmptyStringP = ""
    const val defaultFlagP0Lower = false
    const val defaultFlagP1Lower = false
    /**
     * This can be const because both parts of the template are const. The result is "api." +
     * "chat-service.example" = "api.chat-service.example".
     */
    const val defaultApiHost = "$defaultApiPrefix$defaultHostName"
    const val defaultFlagQ0Lower = true
    const val defaultFlagQ1Lower = false
    /**
     * Built the same way as defaultApiHost, giving "push.chat-service.example".
     */
    const val defaultPushHost = "$defaultPushPrefix$defaultHostName"
    const val defaultFlagR0Lower = false
    const val defaultFlagR1Lower = false
    /**
     * The text matches defaultApiHost today but is written out by hand. Changing defaultHostName
     * or defaultApiPrefix leaves this value as it is.
     */
    const val defaultApiHostAlt = "api.chat-service.example"
    const val defaultFlagS1 = false
    const val defaultLongT = 4L
    const val defaultLongT1 = 0L
    const val defaultLongU = 4L
    const val defaultFlagU0 = false
    const val defaultLongU1 = -1L
    const val defaultLongV = -1L
    const val defaultFlagV0Lower = false
    const val defaultIntV1 = -1
    const val defaultFlagW1Lower = true
    const val defaultFlagXLower = false
    const val defaultFlagX1Lower = true
    const val defaultFlagYLower = false
    const val defaultLongY0 = -1L
    const val defaultFlagY1Lower = true
    const val defaultFlagZLower = false
    const val defaultLongZ0 = 0L
    const val defaultFlagZ1Lower = true

    /**
     * Enum property reads are not compile-time constants, so these are plain vals, filled in when
     * the object initialises.
     */
    val defaultSortByTypeId = SortBy.FIRST_NAME.typeId
    val defaultDisplayOrderTypeId = DisplayOrder.FIRST_NAME_LAST_NAME.typeId

    /**
     * Both this width and the height below read ImageSize.MEDIUM.typeId. As a result, the Wi-Fi
     * and cellular image-size defaults further down start with the same id.
     */
    val mediumImageWidth = ImageSize.MEDIUM.typeId
    val mediumImageHeight = ImageSize.MEDIUM.typeId

    val defaultLoginMethodString = LoginMethod.UNKNOWN.methodString

    val defaultDurationValue = Duration.ZERO

    val defaultSortOrderTypeId = SortOrder.ASCENDING.typeId

    val defaultChatBadgeSourceTypeId = ChatBadgeSource.SECTION.typeId

    /**
     * getDefault() runs once, during object initialisation. The id on the next line is taken from
     * this result, so the stored instance and its id always match.
     */
    val defaultFileSorting = FileSorting.getDefault()
    val defaultFileSortingTypeId = defaultFileSorting.typeID

    /**
     * This and the next property both hold SettingValues.DEFAULT_OFF.typeID. Later ON/OFF pairs
     * keep both the enum value and the id taken from it.
     */
    val defaultSettingOffTypeId = SettingValues.DEFAULT_OFF.typeID
    val defaultSettingOffKey = SettingValues.DEFAULT_OFF.typeID
    val defaultBoolOffTypeId = BoolSettingsValue.OFF.typeID
    val defaultSettingOnTypeId = SettingValues.DEFAULT_ON.typeID
    val defaultEmailValidationType = EmailValidation.OPTIONAL.getType()
    val defaultBoolOnValue = BoolSettingsValue.ON
    val defaultBoolOnTypeId = defaultBoolOnValue.typeID
    val defaultSettingOffValue = SettingValues.DEFAULT_OFF
    val defaultSettingOffTypeIdB = defaultSettingOffValue.typeID
    val defaultSettingOffValueB = SettingValues.DEFAULT_OFF
    val defaultSettingOffTypeIdC = defaultSettingOffValueB.typeID
    val defaultSettingOnValue = SettingValues.DEFAULT_ON
    val defaultSettingOnTypeIdB = defaultSettingOnValue.typeID
    /**
     * Duration.INFINITE is used below as the maximum PIN delay.
     */
    val defaultDurationCount = Duration.INFINITE
    /**
     * ThemeSettings is in this package, so it needs no import.
     */
    val defaultDarkModeState = ThemeSettings.DarkModeState.AUTO

    // <editor-fold desc="Nullable types">
    val unsetStringC: String? = null
    /**
     * Like the one above, these nullable strings start as null. Callers have to handle the missing
     * value themselves.
     */
    val unsetStringD: String? = null
    val unsetStringF: String? = null
    val unsetStringH: String? = null
    val unsetStringI: String? = null
    val unsetStringR1: String? = null
    val unsetStringS1: String? = null
    val unsetStringB1: String? = null
    val unsetStringL: String? = null
    // </editor-fold>

    // <editor-fold desc="Defaults read by the settings stores">
    @JvmField val ACCOUNT_SORT_BY = defaultSortByTypeId
    @JvmField val ACCOUNT_DISPLAY_ORDER = defaultDisplayOrderTypeId

    // Company values are stored as the type ids of their enums
    @JvmField val DEFAULT_DEVICE_ENCRYPTION_STATE = defaultBoolOffTypeId
    /**
     * Three company defaults share the DEFAULT_OFF type id. Only device encryption uses the
     * separate BoolSettingsValue.OFF id.
     */
    @JvmField val DEFAULT_SEND_LOCATION_FORCED = defaultSettingOffTypeId
    @JvmField val DEFAULT_PIN_FORCE_ENABLED = defaultSettingOffTypeId
    @JvmField val DEFAULT_SHOW_LOCKSCREEN_MESSAGE_CONTENT = defaultSettingOffTypeId
    /**
     * These aliases copy the DEFAULT_* properties above. That works because those properties are
     * already set by the time these lines run. If the aliases were moved above their sources, they
     * would read values that are not yet set.
     */
    @JvmField val COMPANY_SETTINGS_DEVICE_ENCRYPTION = DEFAULT_DEVICE_ENCRYPTION_STATE
    @JvmField val COMPANY_SETTINGS_SEND_LOCATION = DEFAULT_SEND_LOCATION_FORCED
    @JvmField val COMPANY_SETTINGS_PIN_ENABLED = DEFAULT_PIN_FORCE_ENABLED
    @JvmField val COMPANY_SETTINGS_CENSOR_PUSH = DEFAULT_SHOW_LOCKSCREEN_MESSAGE_CONTENT

    // No company cap on the PIN delay
    val DEFAULT_MAX_PIN_DELAY = defaultDurationCount

    /**
     * Both image-size defaults come from ImageSize.MEDIUM.typeId, through the width and height
     * properties above.
     */
    @JvmField val DATA_IMAGE_SIZE_WIFI = mediumImageWidth
    @JvmField val DATA_IMAGE_SIZE_CELLULAR = mediumImageHeight

    @JvmField val UI_SORT_NAME_ORDER = defaultSortOrderTypeId
    @JvmField val UI_BADGE_CHAT_SOURCE = defaultChatBadgeSourceTypeId
    /**
     * UI_SORT_FILE holds the FileSorting instance itself, and UI_SORT_FILE_TYPE holds its typeID.
     * Both come from the single getDefault() call.
     */
    @JvmField val UI_SORT_FILE = defaultFileSorting
    @JvmField val UI_SORT_FILE_TYPE = defaultFileSortingTypeId

    // No proxy unless the user sets one
    @JvmField val LOGIN_PROXY_HOST = ""
    /**
     * Username and password default to null, while the proxy host above defaults to an empty
     * string. Callers need to handle both kinds of missing value.
     */
    @JvmField val LOGIN_PROXY_USERNAME: String? = null
    @JvmField val LOGIN_PROXY_PASSWORD: String? = null
    /**
     * These copies are assigned after the fields they read, so they also start as null.
     */
    val defaultProxyUsername: String? = LOGIN_PROXY_USERNAME
    val defaultProxyPassword: String? = LOGIN_PROXY_PASSWORD

    // An empty JSON array: no do-not-disturb entries
    @JvmField val DND_LIST = "[]"

    // Nothing stored: the gallery shows its default lists
    @JvmField val FILES_GALLERY_LISTS: String? = null
    // </editor-fold>
}
