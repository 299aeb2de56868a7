/*
 * Persists the chosen theme and dark-mode preference as integer keys and maps them back to enum
 * values on read, falling back to a default for unknown keys. Constructing the class, or changing
 * the dark-mode setting, pushes the mode to AppCompatDelegate through applyDarkMode. That method
 * reports its progress on a state flow. The Theme enum also builds the concrete theme object used
 * for styling.
 */
package de.zennolin.messenger.settings

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.customs.Theme.CDUDirectTheme
import de.weldetia.zennolin.customs.Theme.DFMessengerTheme
import de.weldetia.zennolin.customs.Theme.DarkMessengerTheme
import de.weldetia.zennolin.customs.Theme.DefaultTheme
import de.weldetia.zennolin.customs.Theme.EnletsTheme
import de.weldetia.zennolin.customs.Theme.KONappTheme
import de.weldetia.zennolin.customs.Theme.KiksChatTheme
import de.weldetia.zennolin.customs.Theme.NimesTheme
import de.weldetia.zennolin.customs.Theme.NoeLogTheme
import de.weldetia.zennolin.customs.Theme.SchulCloudTheme
import de.weldetia.zennolin.customs.Theme.Zennolin2Theme
import de.weldetia.zennolin.customs.Theme.ZennolinNewTheme
import de.weldetia.zennolin.customs.Theme.ThwAppTheme
import de.weldetia.zennolin.interfaces.StringResInterface
import de.weldetia.zennolin.other.extensions.createStateFlow
import de.zennolin.thwapp.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.jetbrains.annotations.TestOnly

class ThemeSettings @JvmOverloads constructor(context: Context, name: String = "theme_settings") :
    BaseSettings(context, name) {

    /**
     * The selected Theme
     *
     * Stored by the ID of the selected theme
     */
    var currentTheme: Theme by intMappedSetting("theme_selected_theme", Theme.DEFAULT.themeId,
        Theme::findByKey, Theme::themeId)

    /**
     * The getter re-reads currentTheme and constructs a new theme instance on every access, so a
     * changed theme shows up immediately.
     */
    var themeObject: DefaultTheme = currentTheme.themeObject
        get() = currentTheme.themeObject
        private set

    /**
     * The DarkMode state
     */
    var darkModeState: DarkModeState by intMappedSetting("theme_dark_mode", SettingsDefaultValues.defaultDarkModeState.identifier,
        DarkModeState::findByKey, DarkModeState::identifier, { applyDarkMode() })

    /**
     * Null means no dark-mode change has started yet. Properties initialize in source order, so
     * this must stay above the init block, or applyDarkMode would run before the flow exists.
     */
    private var darkModeFlow: MutableStateFlow<Boolean?> = createStateFlow(null)

    /**
     * Applies the stored mode at construction, without waiting for the setting to change.
     */
    init {
        applyDarkMode()
    }

    /**
     * Only the theme goes back to DEFAULT, whatever fullReset is. The dark-mode state is left as
     * stored.
     */
    override fun resetSettings(fullReset: Boolean) {
        currentTheme = Theme.DEFAULT
    }

    /**
     * The identifiers 1, 0 and -1 are the persisted values, so findByKey depends on them staying
     * unique and unchanged.
     */
    enum class DarkModeState(var identifier: Int, @StringRes val nameRes: Int) : StringResInterface {
        ON(1, R.string.on),
        OFF(0, R.string.off),
        AUTO(-1, R.string.auto_theme);

        override fun getStringRes(): Int = nameRes

        fun getName(context: Context): String {
            return context.getString(nameRes)
        }

        /**
         * Convert these values to their Dark Mode state of [AppCompatDelegate]
         */
        fun toCompat(): Int {
            return when (this) {
                ON -> AppCompatDelegate.MODE_NIGHT_YES
                OFF -> AppCompatDelegate.MODE_NIGHT_NO
                AUTO -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        }

        companion object {
            /**
             * Filled once from values(). An entry with a repeated key would replace an earlier
             * one.
             */
            private val map: MutableMap<Int, DarkModeState> = mutableMapOf()

            init {
                for (state in values()) map[state.identifier] = state
            }

            /**
             * An unmapped key, such as a stored 5, yields
             * SettingsDefaultValues.defaultDarkModeState instead of throwing.
             */
            fun findByKey(identifier: Int): DarkModeState {
                return map[identifier] ?: SettingsDefaultValues.defaultDarkModeState
            }

        }
    }

    enum class Theme(val themeId: Int, @StringRes private val nameRes: Int, private val branding: String? = null) {
        DEFAULT(0, R.string.theme_default),
        ZENNOLIN_NEW(10, R.string.theme_zennolin, "Aurora Plus"),
        ZENNOLIN_2(20, R.string.theme_zennolin_2, "Aurora Second"),
        KON_APP(201, R.string.theme_kon, "Birch"),
        KIKS_APP(300, R.string.theme_kiks, "Cedar talk"),
        SCHUL_CLOUD(500, R.string.theme_school_cloud, "Delta learn"),
        CDU_DIRECT(600, R.string.theme_cdu, "Elm Link"),
        NIMES(700, R.string.theme_nimes, "Fjord"),
        THW_APP(900, R.string.theme_thwApp, "Granite"),
        NOELOG(1000, R.string.theme_noelog, "Harbor"),
        ENLETS(1100, R.string.theme_enlets, "Iris Suite"),
        DF_MESSENGER(1200, R.string.theme_dfmessenger, "Juniper Chat"),
        DARK_MESSENGER(1300, R.string.theme_dark_messenger, "Kestrel")
        ;

        fun getName(context: Context): String {
            return context.getString(nameRes)
        }

        /**
         * Every entry is listed, so this is true for all themes. The exhaustive when forces a
         * decision for any added entry.
         */
        fun supportsMaterial3(): Boolean {
            return when (this) {
                DEFAULT, ZENNOLIN_NEW, ZENNOLIN_2, KON_APP, CDU_DIRECT, NIMES, KIKS_APP, SCHUL_CLOUD, THW_APP, NOELOG, ENLETS, DF_MESSENGER, DARK_MESSENGER -> true
            }
        }

        /**
         * DEFAULT is first resolved via findByKey(900), which gives THW_APP, so DEFAULT renders as
         * ThwAppTheme.
         */
        val themeObject: DefaultTheme
            get() = when (if (this == DEFAULT) findByKey(THW_APP.themeId) else this) {
                ZENNOLIN_NEW -> ZennolinNewTheme()
                ZENNOLIN_2 -> Zennolin2Theme()
                KON_APP -> KONappTheme()
                KIKS_APP -> KiksChatTheme()
                SCHUL_CLOUD -> SchulCloudTheme()
                CDU_DIRECT -> CDUDirectTheme()
                NIMES -> NimesTheme()
                DEFAULT -> ZennolinNewTheme()
                THW_APP -> ThwAppTheme()
                NOELOG -> NoeLogTheme()
                ENLETS -> EnletsTheme()
                DF_MESSENGER -> DFMessengerTheme()
                DARK_MESSENGER -> DarkMessengerTheme()
            }

        companion object {
            private val map: MutableMap<Int, Theme> = mutableMapOf()

            init {
                for (theme in values()) map[theme.themeId] = theme
            }

            /**
             * An unknown id, such as 999, resolves to DEFAULT.
             */
            fun findByKey(themeId: Int): Theme {
                return map[themeId] ?: DEFAULT
            }
        }
    }

    // Flags the change as pending, applies the night mode on the UI thread and then clears the flag
    private fun applyDarkMode() {
        // Emitting to a MutableStateFlow does not suspend, so the flow reads true before the UI
        // work is queued.
        runBlocking {
            darkModeFlow.emit(true)
        }
        // False is emitted only after setDefaultNightMode has been called in this same block.
        launchUi {
            AppCompatDelegate.setDefaultNightMode(darkModeState.toCompat())
            darkModeFlow.emit(false)
        }
    }

    /**
     * Listen to changes of the DarkModeState
     *
     * @return Flow that is true while a dark mode change is being applied and false after it is applied
     */
    @TestOnly
    fun getDarkModeFlow(): Flow<Boolean?> {
        // A StateFlow keeps only its latest value, so a late collector may see false and miss the
        // true phase. After construction the value is never null, because init has already started
        // an update.
        return darkModeFlow
    }
}
