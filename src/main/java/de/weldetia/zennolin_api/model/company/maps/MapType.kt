/*
 * Maps a server type string to a map type, logging a warning and falling back to UNKNOWN when
 * nothing matches.
 */
package de.weldetia.zennolin_api.model.company.maps

import android.util.Log

enum class MapType(val type: String) {
    TILE("tile"), WMS("wms"), UNKNOWN("unknown");

    companion object {
        val TAG: String = this::class.java.simpleName
        /**
         * Keyed by each constant's type string, so "wms" yields WMS.
         */
        private var map: Map<String, MapType> = values().associateBy(MapType::type)

        @JvmStatic
        fun findByKey(type: String): MapType {
            // Matching is exact and case-sensitive, so "WMS" returns UNKNOWN.
            return map[type] ?: let {
                Log.w(TAG, "findByKey: $type not found.")
                UNKNOWN
            }
        }
    }

}
