/*
 * Maps server setting strings to a setting mode and tells whether that mode is enabled. findByKey
 * looks the string up by typeID and returns UNKNOWN for unmatched strings, with a logged warning.
 */
package de.weldetia.zennolin_api.model.enums

import android.util.Log

enum class SettingValues(val typeID: String) {
	DEFAULT_OFF("default_off"), DEFAULT_ON("default_on"), REQUIRED("required"),
	UNKNOWN("unknown"), OFF("off");

	/**
	 * REQUIRED and DEFAULT_ON count as enabled, while UNKNOWN is treated like OFF.
	 */
	fun isEnabled(): Boolean = when (this) {
		DEFAULT_OFF -> false
		DEFAULT_ON -> true
		REQUIRED -> true
		OFF -> false
		UNKNOWN -> false
	}

	companion object {
		// this name is used in BoolSettingsValue
		val TAG: String = this::class.java.simpleName
		private var map = values().associateBy(SettingValues::typeID)

		@JvmStatic
		fun findByKey(values: String): SettingValues {
			val value = map[values]
			if (value == null) {
				Log.w(TAG, "findByKey: SettingValue is UNKNOWN")
				return UNKNOWN;
			}
			return value
		}
	}
}
