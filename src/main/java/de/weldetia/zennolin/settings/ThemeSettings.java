/*
 * Keeps the chosen color theme and dark-mode state in the theme_settings preferences, and turns
 * the stored integer ids into enum values and a theme object at construction. Changing the
 * dark-mode state applies it to AppCompatDelegate at once and then stores it. Changing the theme
 * rebuilds the cached theme object and stores its id. The Theme enum maps ids through a static
 * lookup table, and DarkModeState maps its identifiers to and from AppCompatDelegate night modes.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.Theme.BwChatTheme;
import de.weldetia.zennolin.customs.Theme.CDUDirectTheme;
import de.weldetia.zennolin.customs.Theme.DefaultTheme;
import de.weldetia.zennolin.customs.Theme.DevDarkTheme;
import de.weldetia.zennolin.customs.Theme.DevLightTheme;
import de.weldetia.zennolin.customs.Theme.HepChatTheme;
import de.weldetia.zennolin.customs.Theme.KONappTheme;
import de.weldetia.zennolin.customs.Theme.KiksChatTheme;
import de.weldetia.zennolin.customs.Theme.NimesTheme;
import de.weldetia.zennolin.customs.Theme.NoeLogTheme;
import de.weldetia.zennolin.customs.Theme.SchulCloudTheme;
import de.weldetia.zennolin.customs.Theme.ZennolinDefaultTheme;
import de.weldetia.zennolin.customs.Theme.ThwAppTheme;
import de.weldetia.zennolin.interfaces.StringResInterface;

import java.util.HashMap;
import java.util.Map;

public class ThemeSettings extends BaseSettings {
    private Theme theme;
    /**
     * Field initializers run before the constructor body, so AUTO's identifier is the fallback the
     * constructor uses when no dark mode is stored.
     */
    private DarkModeState darkModeState = DarkModeState.AUTO;
    private DefaultTheme defaultTheme;

    public ThemeSettings(Context context) {
        super(context, "theme_settings");
        // No stored theme means id 0, which is DEFAULT.
        int themeId = preferences.getInt("theme_selected_theme", Theme.DEFAULT.getThemeId());
        int darkModeIdentifier = preferences.getInt("theme_dark_mode", darkModeState.getIdentifier());

        theme = Theme.findByKey(themeId);
        // The theme object is cached and must be rebuilt whenever the theme changes, as setTheme
        // does.
        defaultTheme = theme.getThemeObject();
        darkModeState = DarkModeState.getByIdentifier(darkModeIdentifier);
        // The stored night mode takes effect as soon as this object is built.
        AppCompatDelegate.setDefaultNightMode(darkModeState.getDelegateState());
    }

    public Theme getTheme() {
        return theme;
    }

    public DarkModeState getDarkModeState() {
        return darkModeState;
    }

    public DefaultTheme getDefaultTheme() {
        return defaultTheme;
    }

    public void setTheme(@NonNull Theme theme) {
        this.theme = theme;
        this.defaultTheme = theme.getThemeObject();
        // Only the numeric id is stored; findByKey turns it back into the enum on the next load.
        this.putInt("theme_selected_theme", theme.themeId);
    }

    public void setDarkModeState(@NonNull DarkModeState darkModeState) {
        this.darkModeState = darkModeState;
        AppCompatDelegate.setDefaultNightMode(darkModeState.getDelegateState());
        this.putInt("theme_dark_mode", darkModeState.getIdentifier());
    }

    public enum Theme {
        DEFAULT(0, R.string.theme_default, null),
        ZENNOLIN(1, R.string.theme_zennolin, "Zennolin"),
        DEV_DARK(100, R.string.theme_dev_dark, null),
        DEV_LIGHT(101, R.string.theme_dev_light, null),
        KON_APP(201, R.string.theme_kon, "KONapp"),
        KIKS_APP(300, R.string.theme_kiks, "Kiks chat"),
        HEPCHAT(400, R.string.theme_hepchat, "HePolChat"),
        SCHUL_CLOUD(500, R.string.theme_school_cloud, "Schul.cloud"),
        CDU_DIRECT(600, R.string.theme_cdu, "CDU.direct"),
        NIMES(700, R.string.theme_nimes, "Nimes"),
        BWCHAT(800, R.string.theme_bwChat, "BwChat"),
        THW_APP(900, R.string.theme_thwApp, "THWApp"),
        NOELOG(1000, R.string.theme_noelog, "Nö-log");

        private final int themeId;

        @Nullable
        private final String branding;

        @StringRes
        private final int nameRes;

        Theme(int themeId, @StringRes int nameRes, @Nullable String branding) {
            this.themeId = themeId;
            this.nameRes = nameRes;
            this.branding = branding;
        }

        public String getName(Context context) {
            return context.getString(nameRes);
        }

        /**
         * Filled by the static block below. Enum constants are created first, then this map, then
         * the block, so the block must stay after this declaration.
         */
        private static final Map<Integer, Theme> map = new HashMap<>();

        /**
         * Returns null for an id that no constant has, for example 2.
         */
        public static Theme findByKey(int themeId) {
            return map.get(themeId);
        }

        public int getThemeId() {
            return themeId;
        }

        /**
         * DEFAULT resolves to the THW_APP theme; ZENNOLIN serves as a fallback if that lookup
         * fails. Unlisted values fall through to the default theme.
         */
        public DefaultTheme getThemeObject() {
            Theme theme = this;
            if (theme == DEFAULT) {
                theme = findByKey(THW_APP.getThemeId());
                if (theme == null) {
                    theme = ZENNOLIN;
                }
            }
            // Each named constant maps to its own theme class, for example DEV_DARK to
            // DevDarkTheme; the default label catches anything unlisted.
            switch (theme) {
                case DEV_DARK:
                    return new DevDarkTheme();
                case DEV_LIGHT:
                    return new DevLightTheme();
                case KON_APP:
                    return new KONappTheme();
                case KIKS_APP:
                    return new KiksChatTheme();
                case HEPCHAT:
                    return new HepChatTheme();
                case SCHUL_CLOUD:
                    return new SchulCloudTheme();
                case CDU_DIRECT:
                    return new CDUDirectTheme();
                case NIMES:
                    return new NimesTheme();
                case BWCHAT:
                    return new BwChatTheme();
                case THW_APP:
                    return new ThwAppTheme();
                case NOELOG:
                    return new NoeLogTheme();
                default:
                case ZENNOLIN:
                case DEFAULT:
                    return new ZennolinDefaultTheme();
            }
        }


        static {
            for (Theme t : Theme.values()) {
                map.put(t.getThemeId(), t);
            }
        }
    }

    public enum DarkModeState implements StringResInterface {
        ON(1, R.string.on),
        OFF(0, R.string.off),
        AUTO(-1, R.string.auto_theme);

        @StringRes
        private final int nameRes;
        /**
         * Stored value: 1 for on, 0 for off, -1 for following the system.
         */
        int identifier;

        DarkModeState(int identifier, @StringRes int nameRes) {
            this.identifier = identifier;
            this.nameRes = nameRes;
        }

        /**
         * Unknown identifiers fall back to AUTO; for example 7 yields AUTO, just as -1 does.
         */
        public static DarkModeState getByIdentifier(int identifier) {
            switch (identifier) {
                default:
                case -1:
                    return AUTO;
                case 0:
                    return OFF;
                case 1:
                    return ON;
            }
        }

        /**
         * AUTO and any unlisted value map to following the system setting.
         */
        public int getDelegateState() {
            switch (this) {
                case OFF:
                    return AppCompatDelegate.MODE_NIGHT_NO;
                case ON:
                    return AppCompatDelegate.MODE_NIGHT_YES;
                default:
                case AUTO:
                    return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            }
        }

        public int getIdentifier() {
            return identifier;
        }

        public String getName(Context context) {
            return context.getString(nameRes);
        }

        @Override
        public @StringRes int getStringRes() {
            return nameRes;
        }
    }
}
