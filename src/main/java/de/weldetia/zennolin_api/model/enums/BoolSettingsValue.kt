/*
 * Maps the strings "on", "off" and "unknown" to an on/off setting value. Any other string resolves
 * to UNKNOWN, which counts as disabled.
 */
package de.weldetia.zennolin_api.model.enums

import android.util.Log

enum class BoolSettingsValue(val typeID: String) {
	ON("on"), OFF("off"), UNKNOWN("unknown");

	open fun isEnabled(): Boolean = when (this) {
		OFF -> false
		ON -> true
		UNKNOWN -> false
	}

	companion object {
		private val TAG = this::class.java.simpleName
		private var map = values().associateBy(BoolSettingsValue::typeID)

		@JvmStatic
		fun findByKey(values: String): BoolSettingsValue {
			val value = map[values]
			if (value == null) {
				// Logs under the SettingValues tag, not this enum's own TAG.
				Log.w(SettingValues.TAG, "findByKey: BoolSettingsValue is UNKNOWN")
				return UNKNOWN;
			}
			return value
		}
	}
}
