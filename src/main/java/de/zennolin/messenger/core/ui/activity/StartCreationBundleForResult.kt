package de.zennolin.messenger.core.ui.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle

/**
 * Contract to start the activity for a [FragmentCreationBundle] and get its [ActivityResult].
 *
 * The optional [flags] are passed on to the created intent.
 */
class StartCreationBundleForResult(private val flags: Int? = null) : ActivityResultContract<FragmentCreationBundle, ActivityResult>() {

    /**
     * The third argument is always null here, so only the bundle and the optional flags shape the
     * intent.
     */
    override fun createIntent(context: Context, input: FragmentCreationBundle): Intent = BaseActivityInterface.getActivityWithFragmentBundle(context, input, null, flags)

    /**
     * Any result code, including cancellation, is passed through unchanged, so callers must check
     * it themselves.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}
