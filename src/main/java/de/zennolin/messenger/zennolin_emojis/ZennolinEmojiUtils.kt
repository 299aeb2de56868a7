package de.zennolin.messenger.zennolin_emojis

import android.content.Context

import androidx.annotation.DrawableRes

import de.weldetia.zennolin.other.extensions.isDefault
import de.weldetia.zennolin.other.extensions.defaultInt
import de.jalvirio.zennolin.stashlog.e
import de.zennolin.thwapp.R

import java.util.Locale

object ZennolinEmojiUtils {

	private val base64Chars by lazy {
		("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
			"abcdefghijklmnopqrstuvwxyz" +
			"0123456789" + "+/").toCharArray()
	}

	/**
	 * Turns a zero-based position into a one-based ID padded to two digits: 0 becomes "01", 9
	 * becomes "10". A default value is returned unchanged, unpadded.
	 */
	private fun formatIndex(index: Int): String {
		var index = index
		if (!isDefault(index)) {
			index += 1
			if (index < 10) {
				return "0$index"
			}
		}
		return index.toString()
	}

	private fun buildEmoji(emojiID: String, context: Context): ZennolinEmoji {
		val imageRes = getDrawableRes(emojiID, context)
		return ZennolinEmoji(emojiID, getEmojiName(emojiID, context, imageRes), imageRes)
	}

	private const val RESOURCE_PREFIX = "zennolin_emoji_"

	/**
	 * Replaces all types of whitespaces by one space and returns the
	 * capitalized version of the string.
	 *
	 * @return A new string object where all whitespaces are one space in between.
	 */
	fun collapseWhitespace(str: String): String {
		val list: List<String> = str.trim().split("\\s+".toRegex())
		return list.joinToString(" ") { it.replaceFirstChar { i -> if (i.isLowerCase()) i.titlecase(Locale.getDefault()) else i.toString() } }
	}

	fun getAllEmojis(context: Context): List<ZennolinEmoji> {
		val emojisMapping = context.resources.obtainTypedArray(R.array.zennolin_emojis_mapping)
		val size = emojisMapping.length()
		emojisMapping.recycle()
		return (0 until size).mapNotNull {
			formatIndex(it)?.let { mapIndex -> buildEmoji(mapIndex, context) }
		}
	}

	/**
	 * Returns the matching drawable resource id of the [id].
	 *
	 * @param id The ID of the emoji which the resource id is wanted.
	 * @param context Context used to access the resources.
	 * @return The drawable resource id as [DrawableRes]. If no resource id was found then a
	 * default value is returned.
	 */
	@DrawableRes
	fun getDrawableRes(id: String, context: Context): Int {
		val emojisResource =
			context.resources.obtainTypedArray(R.array.zennolin_emojis_mapping)
		return try {
			// IDs are one-based, so "01" reads array slot 0; a missing or non-resource entry
			// yields 0.
			val resourceId = emojisResource.getResourceId(id.toInt() - 1, 0)
			return resourceId
		} catch (ex: ArrayIndexOutOfBoundsException) {
			ex.e(ZennolinEmojiUtils::class, "getDrawableResFromEmojiIndex")
			return defaultInt()
		} finally {
			emojisResource.recycle()
		}
	}

	/**
	 * Maps a base64 character to its alphabet position, so 'A' gives "01" and '/' gives "64"; a
	 * character outside the alphabet gives index -1, formatted as the default case allows.
	 */
	fun charToIndexText(base64Char: Char): String = formatIndex(base64Chars.indexOf(base64Char))

	fun getEmojiName(
		emojiID: String,
		context: Context,
		imageRes: Int? = null
	): String {
		return try {
			val resourceName: String = context.resources.getResourceEntryName(
				imageRes ?: getDrawableRes(emojiID, context)
			)
			// Entry names look like "zennolin_emoji_07_red_heart": after the prefix, the two ID
			// digits are cut and underscores become spaces, giving "Red Heart". Names whose ID
			// part is not exactly two characters lose the wrong characters.
			collapseWhitespace(resourceName.removePrefix(RESOURCE_PREFIX).removeRange(0, 2).replace("_", " "))
		} catch (ex: Exception) {
			ex.e(ZennolinEmojiUtils::class, "getNameFromEmojiIndex")
			""
		}
	}

	fun fromBase64Char(char: Char, context: Context): ZennolinEmoji {
		return buildEmoji(charToIndexText(char), context)
	}

}
