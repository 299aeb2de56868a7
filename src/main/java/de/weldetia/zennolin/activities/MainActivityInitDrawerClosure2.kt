/*
 * Sets up the main navigation drawer. An instance is applied to a MaterialDrawerSliderView: it
 * hands over the saved instance state, attaches the activity's account header and installs a click
 * listener. The listener turns each item's numeric identifier into a DrawerIdentifier and calls
 * the matching MainActivity method. Identifiers with no listed case are treated as company
 * entries.
 */
package de.weldetia.zennolin.activities

import android.os.Bundle
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import de.weldetia.zennolin.activities.MainActivity.DrawerIdentifier
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment
import de.weldetia.zennolin.fragments.settings.dev.DevAreaFragment

internal class MainActivityInitDrawerClosure2(
    private val savedInstanceState: Bundle?,
    private val activity: MainActivity
) : (MaterialDrawerSliderView) -> Unit {

    override fun invoke(drawer: MaterialDrawerSliderView) {
        // Passes the activity's saved state to the drawer so it can restore itself when the
        // activity is recreated.
        drawer.setSavedInstance(savedInstanceState)
        val accountHeader = activity.accountHeader
        drawer.accountHeader = accountHeader
        // The listener's Boolean result tells the drawer whether the click was consumed. Only
        // SEARCH returns true; every other item returns false.
        drawer.onDrawerItemClickListener =
            clickListener@{ _, drawerItem, _ ->
                val identifier = DrawerIdentifier.fromIdentifier(drawerItem.identifier)

                when (identifier) {
                    // These sections stay inside the main activity and are switched through
                    // selectDrawer with the flag false, rather than starting another screen.
                    DrawerIdentifier.CHATS,
                    DrawerIdentifier.USERS,
                    DrawerIdentifier.FILES,
                    DrawerIdentifier.POLLS,
                    DrawerIdentifier.NOTIFICATIONS,
                    DrawerIdentifier.CALENDAR_NEW ->
                        activity.selectDrawer(identifier, false)
                    DrawerIdentifier.CALENDAR -> activity.openCalendarActivity()
                    DrawerIdentifier.SETTINGS -> activity.openSettings()
                    DrawerIdentifier.TEST -> {
                        // nothing to do
                    }
                    DrawerIdentifier.TEST3 -> activity.openCompanyScreen()
                    DrawerIdentifier.DEV_AREA -> activity.startFragmentActivityWith(
                        TopBarActivity::class.java,
                        DevAreaFragment::class.java
                    )
                    DrawerIdentifier.SEARCH -> {
                        activity.openSearch()
                        // Returns early so the drawer treats this click as consumed, unlike every
                        // other branch.
                        return@clickListener true
                    }
                    DrawerIdentifier.DEV_AREA_LITE -> {
                        activity.startWithBundle(DevAreaLiteFragment.createBundle())
                    }
                    else -> {
                        // company items carry the company id times 100 as identifier
                        val companyId = drawerItem.identifier / 100
                        // Worked example: identifier 4200 gives company id 42. Integer division
                        // drops the remainder, so 4237 also gives 42. If the manager returns null,
                        // the click does nothing.
                        CompanyDataManager.INSTANCE.getCompany(companyId)?.let { company ->
                            activity.applyCompanySelection(company)
                        }
                    }
                }
                // This default result leaves the drawer's normal click handling in place.
                false
            }
    }
}
