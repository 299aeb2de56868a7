package de.weldetia.zennolin.about.server_settings

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App

enum class ProxyType(@StringRes val textRes: Int) {
    NONE(R.string.no_proxy),
    AUTO(R.string.proxy_auto_detect),
    HTTP(R.string.proxy_http);

    override fun toString(): String {
        return App.context.getString(textRes)
    }

    companion object {
        private val map: MutableMap<String, ProxyType> = mutableMapOf()

        init {
            for (proxyType in values()) {
                // Keys are the localized labels, built from the locale active at first use; labels
                // of the current locale are added again before each lookup.
                map[proxyType.toString()] = proxyType
            }
        }

        /**
         * Unknown or empty labels map to NONE rather than failing.
         */
        fun fromString(proxyType: String): ProxyType {
            for (entry in values()) {
                map[entry.toString()] = entry
            }
            val type = map[proxyType]
            return type ?: NONE
        }
    }
}
