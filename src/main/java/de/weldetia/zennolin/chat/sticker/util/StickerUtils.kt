/*
 * Builds the sticker label with an inline icon and loads the bundled raw sticker mapping JSON into
 * the database. loadStickerMapping compares the JSON's version with the one kept in the app status
 * settings. A newer mapping is parsed group by group into Sticker_Room rows and passed to
 * StickerRepository for insertion. An equal or older one only starts a disk-thread check, which
 * resets the stored version and loads again when the sticker table is empty.
 */
package de.weldetia.zennolin.chat.sticker.util

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.other.extensions.logWtf
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room
import de.weldetia.zennolin.settings.AppStatusSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject

import org.json.JSONException

import kotlin.jvm.JvmStatic

object StickerUtils {

    @JvmStatic
    fun buildStickerLabel(context: Context): SpannableStringBuilder {
        val text = context.getString(R.string.sticker)
        val episode = VectorDrawableCompat.create(context.resources, getStickerIconRes(), null)
        // 12 dp converted to pixels; at a density of 2.0 the icon is 24 px square.
        val size = (12 * context.resources.displayMetrics.density).toInt()

        if (episode != null) {
            // mutate keeps the tint from spreading to other drawables that share this drawable's
            // state.
            episode.mutate().setColorFilter(ResourceUtils.getThemeColor(context, R.attr.textColorLight), PorterDuff.Mode.MULTIPLY)
            // Two leading spaces: the ImageSpan over index 0 to 1 draws the icon in place of the
            // first, and the second separates it from the text.
            val text2 = "  $text"
            val indent = SpannableStringBuilder(text2)
            episode.setBounds(0, 0, size, size)
            val span = ImageSpan(episode, ImageSpan.ALIGN_BASELINE)
            indent.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return indent
        }
        // Without a drawable, the label is returned as plain text.
        return SpannableStringBuilder(text)
    }

    @JvmStatic
    @DrawableRes
    fun getStickerIconRes(): Int {
        return R.drawable.ic_sticker
    }

    /**
     * Loads the sticker mapping at app start, see [loadStickerMapping].
     */
    @JvmStatic
    fun initStickers(context: Context) = loadStickerMapping(context)

    @JvmStatic
    fun loadStickerMapping(context: Context) {
        val s = ResourceUtils.readRawResource(context, R.raw.sticker_mapping)
        if (s.isNullOrBlank()) {
            logWtf("Sticker mapping file not found, return.")
            return
        }
        try {
            val stickerMappingJson = ServerJsonObject(s)
            val statusSettings = Settings.getInstance().appStatusSettings
            val oldMappingVersion = statusSettings.stickerMappingVersion
            // A mapping without a version field counts as one newer than the stored one, so it is
            // always parsed; a stored 3 gives 4.
            val newMappingVersion = stickerMappingJson.optInt("version", oldMappingVersion + 1)

            if (newMappingVersion <= oldMappingVersion) {
                logVerbose("Sticker mapping (db version: $oldMappingVersion) seems to be up to date (mapping version: $newMappingVersion).")
                // reload the mapping if the sticker table is empty
                AppExecutors.getInstance().executeOnDiskIO { resetMappingIfEmpty(statusSettings, context) }
                return
            }

            val stickers: MutableList<Sticker_Room> = mutableListOf()
            // get all groups and add the stickers to list
            val stickerGroups = stickerMappingJson.getJSONArray("groups")
            // Expected shape is a groups array whose objects hold a name and a sticker array; each
            // sticker object becomes a Sticker_Room tagged with its group name. A missing array
            // throws JSONException, caught below before the version is saved.
            repeat(stickerGroups.length()) { i ->
                val stickerGroup = stickerGroups.getJSONObject(i)
                val groupName = stickerGroup.optString("name")
                val sticker = stickerGroup.getJSONArray("sticker")
                repeat(sticker.length()) { k ->
                    val singleSticker = sticker.getJSONObject(k)
                    stickers.add(
                            Sticker_Room(
                                    singleSticker, groupName
                            )
                    )
                }
            }
            // Saved before the asynchronous insert runs, so later calls with the same version only
            // run the empty-table check.
            statusSettings.stickerMappingVersion = newMappingVersion
            //inserting the stickers
            StickerRepository.insertStickers(stickers)
            logDebug("Sticker mapping version $newMappingVersion loaded successfully and stored in db.")
        } catch (e: JSONException) {
            logError("Exception while loading sticker mapping", e)
        }
    }

    /**
     * Called on the disk executor because getStickerCount blocks. Setting -1 makes any mapping
     * newer, including one without a version field (-1 + 1 = 0), so the nested loadStickerMapping
     * parses and inserts again.
     */
    private fun resetMappingIfEmpty(statusSettings: AppStatusSettings, context: Context) {
        val stickerCount = StickerRepository.getStickerCount()
        if (stickerCount == 0) {
            logVerbose("Sticker relation is empty, reload mapping")
            statusSettings.stickerMappingVersion = -1
            loadStickerMapping(context)
        }
    }
}
