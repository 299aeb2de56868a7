package de.weldetia.zennolin.extensions

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns

import androidx.annotation.ColorInt

import de.weldetia.zennolin.other.extensions.defaultColor
import de.weldetia.zennolin.other.extensions.isDefaultColor
import de.weldetia.zennolin_api.APIConfig

import java.net.URI

fun CharSequence.forEachOccurrence(
    searchedString: String,
    ignoreCase: Boolean,
    range: IntRange = 0 until length,
    action: (startIncluding: Int, endExclusive: Int) -> Unit
) {
    // Each match covers only the searched text; the reported range is the full match.
    val pattern = Regex.escape(searchedString)
    val regex = if (ignoreCase) Regex(pattern, RegexOption.IGNORE_CASE) else Regex(pattern)
    forEachRegexMatch(regex, range) { start, end ->
        action(start, end)
    }
}

fun CharSequence.forEachRegexMatch(
    regex: Regex,
    range: IntRange = 0 until length,
    action: (startIncluding: Int, endExclusive: Int) -> Unit
) {
    // Offsets are shifted by the start of range so they are relative to this sequence.
    regex.findAll(substring(range)).forEach { action(range.first + it.range.first, range.first + it.range.last + 1) }
}

/**
 * Yields 0 for an empty sequence or one without trailing whitespace.
 */
fun CharSequence.countTrailingWhitespace() = length - this.trimEnd().length
/**
 * Yields -1 when the text is empty or only whitespace.
 */
fun CharSequence.lastIndexOfTrimmed() = trim().length - 1

/**
 * Checks whether the given text matches [Patterns.WEB_URL].
 */
fun String.isWebUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Create a JAVA [java.net.URI] from the httpUrl and create a matrix media url out of it.
 */
fun String.toMatrixMediaUrl(): String {
    // create a matrix url from the http ressource provided.
    val uri = URI.create(this)

    // The original host becomes the media server name and the path the media id, placed under the
    // configured base URL.
    return "${APIConfig.getBaseUrl()}/_matrix/media/v3/download/${uri.authority}${uri.path}"
}

/**
 * Removes the specified [suffix] sequence from the end of a string.
 * If the string does not end with the specified [suffix] string, this function returns the string unchanged.
 *
 * @param ignoreCase `true` to ignore character case when matching a suffix. By default `false`.
 */
fun String.removeSuffix(suffix: CharSequence, ignoreCase: Boolean = false) =
    if (endsWith(suffix, ignoreCase))
        /**
         * When suffix is empty endsWith is true and the string is returned as an equal substring.
         */
        substring(0, length - suffix.length)
    else
        this

/**
 * Checks if this string starts and ends with the specified [segment].
 */
fun String.startsAndEndsWith(segment: String) = startsWith(segment) && endsWith(segment)

fun CharSequence.boldText(textToBold: String, flag: Int): SpannableStringBuilder {
    return boldAndColorText(textToBold, 0 until length, flag)
}

fun CharSequence.boldTextInRange(textToBold: String, range: IntRange, flag: Int): SpannableStringBuilder {
    return boldAndColorText(textToBold, range, flag)
}

fun CharSequence.boldAndColorText(
    textToBold: String,
    range: IntRange = 0 until length,
    style: Int,
    @ColorInt color: Int = defaultColor()
): SpannableStringBuilder {
    return applyBoldSpans(arrayOf(textToBold), range, style, color)
}

fun CharSequence.boldTexts(textsToBold: Array<String>, style: Int): SpannableStringBuilder {
    return boldTextsInRange(textsToBold, 0 until length, style)
}

fun CharSequence.boldTextsInRange(
    textsToBold: Array<String>,

    range: IntRange,
    style: Int
): SpannableStringBuilder {
    return boldTextsColored(textsToBold, range, style, defaultColor())
}

fun CharSequence.boldTextsColored(
    textsToBold: Array<String>,
    range: IntRange,
    style: Int,
    @ColorInt color: Int
): SpannableStringBuilder {
    return applyBoldSpans(textsToBold, range, style, color)
}

fun CharSequence.applyBoldSpans(
    textsToBold: Array<String>,
    range: IntRange = 0 until length,
    style: Int,
    @ColorInt color: Int = defaultColor(),
    styleWholeWords: Boolean = false
): SpannableStringBuilder {
    // An existing builder is styled in place and returned; any other sequence is copied.
    val ssb = if (this is SpannableStringBuilder) this else SpannableStringBuilder(this)

    fun styleText(startIncluding: Int, endExclusive: Int) {
        ssb.setSpan(StyleSpan(style), startIncluding, endExclusive, 0)
        // The color span is skipped for the default color so the text keeps its inherited color.
        if (!color.isDefaultColor())
            ssb.setSpan(ForegroundColorSpan(color), startIncluding, endExclusive, 0)
    }

    textsToBold.forEach {
        // Blank terms are skipped since they would match everywhere.
        if (it.isNotBlank()) {
            if (styleWholeWords) {
                // Search for whole words
                val regex =
                    Regex("\\b\\w*(${Regex.escape(it)})\\w*\\b", RegexOption.IGNORE_CASE)
                forEachRegexMatch(regex, range) { start, end ->
                    styleText(start, end)
                }
            } else {
                // Search for substring
                forEachOccurrence(it, true, range) { start, end ->
                    styleText(start, end)
                }
            }
        }
    }
    return ssb
}
