/*
 * Callable that clears the fragment's loading state through setLoading(false).
 */
package de.weldetia.zennolin.chat.chat_info.common

internal class HideLoadingLambda(private val fragment: BaseChatInfoFragment) {
    operator fun invoke() {
        fragment.setLoading(false)
    }
}
