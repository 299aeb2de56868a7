/*
 * Reads the stored PIN delay, builds one AutoLockTimer row per entry of TIMEOUTS with a label and
 * a selected flag, and hands the rows to an AutoLockTimerAdapter in a vertical list.
 * buildCreationBundle gives the bundle that opens this fragment inside a TopBarActivity.
 */
package de.weldetia.zennolin.fragments.settings.security

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.adapter.AutoLockTimerAdapter
import de.weldetia.zennolin.databinding.FragmentAutoLockPreferenceBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.AutoLockTimer
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.settings.Settings

/**
 * The auto lock timeouts the security settings offer (never, 30 seconds, one to five minutes);
 * the chosen one is stored as the PIN delay in seconds.
 */
class AutoLockPreferenceFragmentNew : TopBarBaseFragment(), ResourceActionBarInterface {

    private lateinit var binding: FragmentAutoLockPreferenceBinding

    override fun getTitleRes(): Int = R.string.nav_title_auto_lock

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAutoLockPreferenceBinding.inflateWithGroup(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View, context: Context) {
        // The delay is read once, when the view is ready, so each row's selected flag reflects the
        // setting at that moment.
        val current = Settings.getInstance().privacySettings.pinDelay
        val timers = TIMEOUTS.map { timeout ->
            val text = when {
                // Any value below 1 is labelled as never; -1 is the only such entry in TIMEOUTS.
                timeout < 1 -> context.getString(R.string.item_auto_lock_never)
                // Below 60 the number is shown as seconds, otherwise as whole minutes: 30 gives
                // the seconds text with "30", 180 gives the minutes text with "3".
                timeout < 60 -> context.getString(R.string.item_auto_lock_seconds, timeout.toString())
                else -> context.getString(R.string.item_auto_lock_minutes, (timeout / 60).toString())
            }
            // A stored delay of 0 or any negative value selects the never row; a stored delay that
            // is not in TIMEOUTS, such as 45, selects no row.
            AutoLockTimer(text, timeout == current || (timeout < 1 && current < 1), timeout)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = AutoLockTimerAdapter(timers)
    }

    companion object {
        /** -1 turns the PIN delay off. */
        private val TIMEOUTS = listOf(-1, 30, 60, 120, 180, 240, 300)

        @JvmStatic
        fun buildCreationBundle(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(AutoLockPreferenceFragmentNew::class.java, TopBarActivity::class.java).build()
    }
}
