package de.weldetia.zennolin.fragments.settings.security

import android.os.Bundle
import androidx.core.os.bundleOf
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.preferences.security.pin_code.PinActivity
import de.zennolin.messenger.preferences.security.pin_code.LockScreenFragment.Mode

/**
 * The lock screen as the unlock activity and the security settings open it: the PIN pad of
 * [de.zennolin.messenger.preferences.security.pin_code.LockScreenFragment].
 */
class LockScreenFragment : de.zennolin.messenger.preferences.security.pin_code.LockScreenFragment() {

    override fun getFragmentTag(): String = TAG

    /**
     * Called on each resume of the hosting activity; the PIN entered so far stays.
     */
    fun onActivityResume() {
    }

    /**
     * Extras that open the PIN activity with this fragment in a PIN changing mode.
     */
    object LockScreenFragmentFactory {

        @JvmStatic
        fun createSetPinBundle(useTopBar: Boolean): Bundle = createBundle(Mode.CREATE_PIN, useTopBar)

        @JvmStatic
        fun createRemovePinBundle(): Bundle = createBundle(Mode.DISABLE_PIN, true)

        private fun createBundle(mode: Mode, useTopBar: Boolean): Bundle {
            val creationBundle = FragmentCreationBundle.Builder(LockScreenFragment::class.java, PinActivity::class.java)
                .putInt(KEY_MODE, mode.ordinal)
                .putBoolean(KEY_USE_TOP_BAR, useTopBar)
                .build()
            return bundleOf(KEY_TARGET_BUNDLE to creationBundle)
        }
    }

    companion object {
        private val TAG: String = LockScreenFragment::class.java.simpleName

        // The extra under which an activity finds the fragment it shows
        private const val KEY_TARGET_BUNDLE = "targetBundle"

        @JvmStatic
        fun newInstance(useTopBar: Boolean): LockScreenFragment = LockScreenFragment().apply {
            arguments = bundleOf(KEY_MODE to Mode.UNLOCK.ordinal, KEY_USE_TOP_BAR to useTopBar)
        }
    }
}
