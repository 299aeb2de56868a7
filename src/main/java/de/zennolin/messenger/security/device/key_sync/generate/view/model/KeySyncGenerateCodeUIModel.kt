/*
 * Supplies the title and message string resources, a lock icon and a random code of CODE_LENGTH
 * characters for the key sync code generation screen.
 */
package de.zennolin.messenger.security.device.key_sync.generate.view.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.utils.StringUtils
import de.zennolin.thwapp.R

class KeySyncGenerateCodeUIModel {

    companion object {
        const val CODE_LENGTH = 6
    }

    @get:StringRes
    val titleResId = R.string.key_sync_number_generation_title

    @get:StringRes
    val messageResId = R.string.key_sync_number_generation_message

    /**
     * The code is generated only on first read of code, so every later read on the same instance
     * returns that same value.
     */
    private val codeLazy = lazy { StringUtils.generateRandomString(CODE_LENGTH) }

    val code: String
        get() = codeLazy.value

    fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_lock)
}
