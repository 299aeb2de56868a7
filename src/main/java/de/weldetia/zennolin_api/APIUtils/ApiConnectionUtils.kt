package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import kotlin.jvm.JvmStatic

/**
 * A static class where useful functions to work with an api connection are located.
 */
object ApiConnectionUtils {

    /** The maximum success code number */
    const val MAX_SUCCESS_CODE = 299

    /** Returns an error response if the network is not available */
    @JvmStatic
    fun noNetworkError(path: String): Error {
        return Error(ErrorCode.NO_NETWORK_ERROR, "Network is unreachable", "There is no network connection", path)
    }

    /**
     * Appends a query string built from an empty post string to the given url.
     *
     * @param urlString Url of the download
     *
     * @return extended urlString with the query string
     */
    @JvmStatic
    fun withEmptyQuery(urlString: String): String {
        // normalizePostString("") returns an empty string, so the result is always the url
        // followed by a bare "?".
        return "${urlString}?${normalizePostString("")}"
    }

    /**
     * Normalize the post parameter, so that each parameter is its own string,
     * separated by "&" and without key-value relation.
     */
    private fun normalizePostString(postString: String): String {
        val sb = StringBuilder()
        // Splitting an empty string yields one empty element, so the loop still runs once.
        val post = postString.split("&")
        for ((i, v) in post.withIndex()) {
            // split always returns at least one element, so firstOrNull never yields null here and
            // only the key part before "=" is kept.
            val toAdd = v.split("=").firstOrNull() ?: "=\uD83D\uDD95\uD83C\uDFFB"
            sb.append(toAdd)
            // "&" goes only between parameters; the last one gets no trailing separator.
            if (i + 1 < post.size) sb.append("&")
        }
        return sb.toString()
    }
}
