package de.weldetia.zennolin.repository_room

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin.repository_room.service.MessageService
import de.weldetia.zennolin_api.params.messages.TranslationData
import de.weldetia.zennolin_api.response.ApiResponse
import java.util.Locale

object MessageRepository : BaseRepository() {

    /**
     * Calls the API to translate a text to the system's current language
     */
    @JvmStatic
    fun translate(text: String): LiveData<Resource<String>> {
        // Uses the default targetLocale of translateTo, which is Locale.getDefault() read at call
        // time.
        return translateTo(text)
    }

    /**
     * Calls the API to translate a message to a given output locale
     */
    @JvmStatic
    fun translateTo(text: String, targetLocale: Locale = Locale.getDefault()): LiveData<Resource<String>> {
        // Network only: createCall is the only override, so the translated text is not cached in
        // the DB.
        return object : NewNetworkBoundResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return MessageService.translate(
                    TranslationData(
                        text,
                        targetLocale
                    )
                )
            }
        }.asLiveData
    }

}
