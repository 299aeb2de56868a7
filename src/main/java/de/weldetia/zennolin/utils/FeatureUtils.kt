/*
 * Decides whether a named feature is on by checking fixed name lists in a set order. Names in the
 * always-on list are on. Names in the settings list follow the developer settings. Names in the
 * beta list are on only when the API host equals one fixed host string, and any other name is off.
 * Every alias and getFeatures go through isFeatureEnabled, so that order is the one rule for all
 * of them.
 */
package de.weldetia.zennolin.utils

import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin_api.APIConfig

object FeatureUtils {
    /**
     * getFeatures lists these names, but isFeatureEnabled never checks this array. A name here is
     * on only if it also appears in a checked list; for example, NEW_CALENDAR is on through
     * settingsFeatures.
     */
    @JvmStatic
    private val devFeatures = arrayOf<String>(
        "DEV_DRAWER_SECTION",
        "COMPANY_CHANNEL_CREATION",
        "THREADS",
        "NEW_CALENDAR"
    )

    private val devNotificationFeatures = arrayOf<String>(
        "DEV_UNKNOWN_NOTIFICATION_CONTENT_JSON"
    )

    @JvmStatic
    private val enabledFeatures = arrayOf<String>(
        "CHANNEL_IMAGES",
        "CALENDAR",
        "POLLS",
        "DIRECT_REPLY",
        "DSB3_ACCOUNT_RENEWAL",
        "VOIP",
        "VOIP_VIDEO",
        "MESSAGE_ANSWER",
        "MESSAGE_TRANSLATE",
        "NEW_CLOUD",
        "CLOUD_SORT_OPTIONS",
        "CLOUD_CHATS",
        "USER_ONLINE_STATUS_BADGE"
    )

    @JvmStatic
    private val unusedFeatures = arrayOf<String>()

    @JvmStatic
    private val betaFeatures = arrayOf<String>()

    /**
     * The developer settings decide the state of these names. JvmField exposes the array to Java
     * callers as a plain field rather than through a getter.
     */
    @JvmField
    val settingsFeatures = arrayOf(
        "FILE_ENCRYPTION",
        "NEW_CALENDAR",
        "CHAT_MESSAGE_MULTI_SELECT",
        "CLOUD_INFO_ENCRYPTED"
    )

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isFeatureEnabled(feature: String): Boolean {
        // Branch order matters: a name in enabledFeatures is on before the settings are read, and
        // the host test runs before the beta lookup.
        return when {
            enabledFeatures.contains(feature) -> {
                true
            }
            settingsFeatures.contains(feature) -> {
                Settings.getInstance().devSettings.isFeatureEnabled(feature)
            }
            // This is the only branch that depends on the API host; a beta name against any other
            // host falls through to false.
            APIConfig.getHost() == "api.beta.messenger.example" && betaFeatures.contains(feature) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    @JvmStatic
    fun isEnabled(feature: String): Boolean = isFeatureEnabled(feature)

    @JvmStatic
    fun isActive(feature: String): Boolean = isFeatureEnabled(feature)

    /** The features that are on, by name. */
    @JvmStatic
    fun getFeatures(): List<String> =
        (enabledFeatures + settingsFeatures + devFeatures + betaFeatures).distinct().filter { isFeatureEnabled(it) }

    /** Whether the calls of the sign-in go through the REST (Retrofit) auth service rather than the app's client. */
    @JvmStatic
    fun isRetrofitEnabled(): Boolean = isFeatureEnabled("RETROFIT")

    @JvmStatic
    fun useRetrofit(): Boolean = isRetrofitEnabled()

    @JvmStatic
    fun isAuthServiceEnabled(): Boolean = isRetrofitEnabled()

    @JvmStatic
    fun useAuthService(): Boolean = isRetrofitEnabled()

    @JvmStatic
    fun isNewAuthApi(): Boolean = isRetrofitEnabled()

    /** The server's answers are always checked against its signature. */
    @JvmStatic
    fun isSignatureVerificationEnabled(): Boolean = true
}
