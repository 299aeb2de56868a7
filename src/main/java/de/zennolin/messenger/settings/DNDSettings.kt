/*
 * Keeps the user's do-not-disturb schedules in a map keyed by schedule id and stores them in the
 * "settings_dnd" preferences as one JSON array string. The delegate fills dndMap once by parsing
 * that string. Every mutating method changes the map in place and then calls saveDndMap, which
 * serializes the whole map again. On construction, a background task also deletes an older JSON
 * settings file.
 */
package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.settings.DoNotDisturb
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.customs.ServerJsonArray
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class DNDSettings internal constructor(
    context: Context,
    preferencesProvider: PreferencesProvider = defaultPreferencesProvider
) : BaseSettings(context, "settings_dnd", preferencesProvider) {

    /* Save to shared prefs */
    private val dndList = noEqualCheckSetting<MutableMap<Long, DoNotDisturb>>("setting_dnd_list",
                // get string from shared prefs on init
                { prefs ->
                    val str: String? =
                        prefs.getString(settingKey, SettingsDefaultValues.unsetStringL)
                    // A null string gives an empty map. Anything else goes through parseJson,
                    // which can still return an empty or partial map if the text is malformed.
                    if (str == null) ConcurrentHashMap() else parseJson(str)
                },
                // save string to shared prefs
                { value, prefs ->
                    val strActive = ServerJsonArray()
                    // Each save rewrites the whole map: every entry's JSON is appended in the
                    // map's iteration order, replacing the previous string.
                    for (setting1 in value.values) {
                        strActive.put(setting1.toJson())
                    }
                    prefs.edit { putString(settingKey, strActive.toString()) }
                }
            )

    private var dndMap: MutableMap<Long, DoNotDisturb> by dndList

    // Re-assigning the map makes the delegate write it back to the preferences
    private fun saveDndMap() { dndMap = dndMap }

    init {
        // Runs on an IO coroutine, so the object is usable before the file deletion finishes.
        launchIO {
            deleteSettingsFile()
        }
    }

    companion object {
        private const val fileName = "SettingsDoNotDisturb.json"

        @JvmStatic
        fun deleteSettingsFile() {
            val oldFile = File(App.getContext().filesDir, fileName)

            if (oldFile.exists()) {
                val result = FileUtils.deleteFile(oldFile)
                logDebug(this, "Deleted file %s - %b", fileName, result)
            }
            logDebug(this, "Destroyed the old settings.")
        }
    }

    override fun resetSettings(fullReset: Boolean) {
        dndMap.clear()
        saveDndMap()
    }

    fun addSetting(setting: DoNotDisturb) {
        dndMap[setting.id] = setting
        saveDndMap()
    }

    fun addSettings(collection: Collection<DoNotDisturb>) {
        for (doNotDisturb in collection) {
            dndMap[doNotDisturb.id] = doNotDisturb
        }
        saveDndMap()
    }

    fun containsSetting(doNotDisturb: DoNotDisturb): Boolean {
        // Entries equal to the argument are skipped, so a stored schedule does not match itself.
        // For example, with entries A and B, checking A is true only if B has the same schedule.
        return dndMap.any {
            it.value != doNotDisturb && it.value.hasSameSchedule(doNotDisturb)
        }
    }

    val jsonArray: JSONArray
        get() {
            val arr = JSONArray()
            // Only active entries are listed. Each one is a plain text line made of its repetition
            // text plus start and end, not a JSON object.
            val activeMap = dndMap.filter { it.value.isActive }
            for ((_, v) in activeMap) {
                arr.put("${
                    DoNotDisturbAdapter.DoNotDisturbUIModel(v, false).getRepetitionText(App.getContext())} -> " +
                        "start: ${v.start} " +
                        " end: ${v.end}\n")
            }
            return arr
        }

    fun getSettings(): Collection<DoNotDisturb> {
        return dndMap.values
    }

    fun hasActiveSetting(): Boolean {
        return dndMap.any { it.value.isActiveNow }
    }

    fun parseJson(jsonString: String): MutableMap<Long, DoNotDisturb> {
        val retVal: MutableMap<Long, DoNotDisturb> = ConcurrentHashMap()
        try {
            val array = ServerJsonArray(jsonString)
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                // Each entry is built with the current time at load. A later entry with a
                // duplicate id replaces the earlier one.
                val doNotDisturb = DoNotDisturb(json, System.currentTimeMillis())
                retVal[doNotDisturb.id] = doNotDisturb
            }
        } catch (e: JSONException) {
            logError(this, "An error has occurred while trying to read the DND settings.", e)
        }
        return retVal
    }

    fun removeSetting(setting: DoNotDisturb) {
        // Removes the entry only when the stored value under that id equals the argument.
        // Otherwise the map is unchanged, though it is still saved.
        dndMap.remove(setting.id, setting)
        saveDndMap()
    }

    fun removeSettings(settings: Set<DoNotDisturb>) {
        val toRemove = settings.mapTo(LinkedHashSet()) { it.id }
        val keySet = dndMap.keys
        // Removing from the key view deletes the matching entries from the map itself. Ids that
        // are not present are ignored.
        keySet.removeAll(toRemove)
        saveDndMap()
    }

    fun removeByIds(IDs: Set<Long>) {
        dndMap.keys.removeAll(IDs)
        saveDndMap()
    }

    fun setActive(id: Long, active: Boolean) {
        val doNotDisturb = dndMap[id]
        // An unknown id does nothing, and nothing is written.
        if (doNotDisturb != null) {
            doNotDisturb.isActive = active
            saveDndMap()
        }
    }
}
