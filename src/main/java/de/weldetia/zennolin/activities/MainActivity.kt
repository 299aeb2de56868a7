/*
 * Runs the app's main screen: a navigation drawer with an account header, feature entries and one
 * entry per organization, beside a fragment container whose content changes when a drawer entry is
 * chosen. onCreate posts startMainView, which registers this activity on four event buses and
 * builds the drawer; onDestroy unregisters them only if that registration happened. Navigation
 * goes through selectDrawer, which swaps fragments only while the activity is resumed and
 * otherwise records the target in selectedIdentifier for onResume to apply. Bus events about
 * companies, features, permissions, the own user and unread counts are moved to the UI thread,
 * where they rebuild or patch drawer items and badges. The many interface overrides hand this
 * activity to helper objects.
 */
package de.weldetia.zennolin.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.common.eventbus.Subscribe
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.DimenHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.updateBadge
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.vorlonsoft.android.rate.AppRate
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.ui.fragments.year.CalendarYearFragment
import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.chats.CreateConversationFragment
import de.weldetia.zennolin.chats.channel_join.AllChannelsFragment
import de.weldetia.zennolin.chats.create.CreateChannelFragment
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment
import de.weldetia.zennolin.contacts.fragment.ContactsFragment
import de.weldetia.zennolin.customs.UnreadBadgeHandler
import de.weldetia.zennolin.customs.drawer.CompanyDrawerItem
import de.weldetia.zennolin.customs.drawer.ZennolinPrimaryDrawerItem
import de.weldetia.zennolin.customs.drawer.UserProfileDrawerItem
import de.weldetia.zennolin.databinding.ActivityMainBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.zennolin.messenger.activities.CompanyActivity
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.NotificationDataManager
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.unregisterFromAll
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.CompanyFragment
import de.weldetia.zennolin.fragments.main.ChatsFragment
import de.zennolin.messenger.app_notifications.ui.NotificationRecyclerFragment
import de.weldetia.zennolin.fragments.polls.PollsOverviewFragment
import de.weldetia.zennolin.fragments.search.SearchFragment
import de.weldetia.zennolin.fragments.settings.MainPreferenceFragment
import de.weldetia.zennolin.fragments.settings.profil.ProfileViewFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.globals.ServerNoticesChecker
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.interfaces.activity.ActionBarHelper
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface
import de.weldetia.zennolin.interfaces.activity.BottomBarHelper
import de.weldetia.zennolin.interfaces.activity.BottomBarInterface
import de.weldetia.zennolin.interfaces.activity.DrawerHandlingInterface
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonUtils
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.interfaces.activity.FragmentActivityUtils
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.deep_links.DeepLink
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.other.ChatCreator
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logDebugFormat
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logFatalFormat
import de.weldetia.zennolin.other.extensions.logInfoFormat
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager
import de.weldetia.zennolin.selection.UserSelectionType
import de.weldetia.zennolin.settings.NotificationSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.utils.DeepLinkUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.SessionExpiryUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin.whats_new.WhatsNewManager
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.CompanyFeature
import de.weldetia.zennolin_api.model.enums.UserPermission
import de.weldetia.zennolin_api.model.messages.Conversation
import java.io.IOException

/**
 * Implements the bottom bar, action bar and drawer contracts, but most of their work is passed to
 * helper objects with this activity as the argument, so their behaviour lives in those helpers.
 */
class MainActivity : BaseActivity(), BottomBarInterface, ActionBarInterface, DrawerHandlingInterface {

    /**
     * Stable numeric ids shared by drawer items, saved instance state and selectDrawer. The values
     * must stay distinct, because fromIdentifier maps each id back to one constant. Organization
     * entries use company id times 100 instead and are not listed here.
     */
    enum class DrawerIdentifier(var identifier: Long) {
        PROFILE(1),
        SEARCH(10),
        CHATS(15),
        USERS(20),
        FILES(26),
        NOTIFICATIONS(30),
        CALENDAR(35),
        CALENDAR_NEW(36),
        POLLS(40),
        SETTINGS(50),
        DEV_AREA(81),
        DEV_AREA_LITE(82),
        TEST(90),
        TEST2(91),
        TEST3(92),
        UNKNOWN(99);

        companion object {
            /**
             * Built once from all constants; if two constants shared an identifier, only the later
             * one would remain in the map.
             */
            private val map = values().associateBy(DrawerIdentifier::identifier)
            /**
             * Any id without a constant, such as 700 for the entry of company 7, logs a
             * fatal-level message and yields UNKNOWN, so callers never get null.
             */
            infix fun fromIdentifier(type: Long):
                    DrawerIdentifier = map[type] ?: kotlin.run {
                logFatalFormat("No enum-type was found for type: %s", type)
                UNKNOWN
            }
        }
    }

    /**
     * Set only after startMainView registers on the buses. onDestroy checks it because
     * startMainView runs from a posted message and may not have run before the activity is
     * destroyed.
     */
    private var busesRegistered = false

    /**
     * Null until initDrawer runs; updateHeaderProfile returns early while it is still null.
     */
    internal var accountHeader: AccountHeaderView? = null
    /**
     * Last company map seen by updateCompaniesMap. It starts empty, so on first resume a non-empty
     * map from the data manager counts as a change and triggers a drawer rebuild.
     */
    private var companiesMap: Map<Long, Company> = hashMapOf()
    /**
     * Whether the app bar currently draws its elevation shadow. It is saved and restored through
     * KEY_APPBARSHADOW and applied by updateAppBarShadow.
     */
    private var appBarShadowEnabled = true
    /**
     * The app bar's own outline provider, captured in onCreate so the shadow can be restored after
     * it has been removed by setting the provider to null.
     */
    private var appBarOutlineProvider: ViewOutlineProvider? = null

    /**
     * Screen actually shown in the container. selectDrawer skips work when asked for this same
     * value, so repeated taps do not recreate the fragment.
     */
    private var currentIdentifier: DrawerIdentifier = DrawerIdentifier.UNKNOWN
    /**
     * Screen most recently requested. It can differ from currentIdentifier when a request arrives
     * while the activity is not resumed; onResume replays it.
     */
    private var selectedIdentifier: DrawerIdentifier = currentIdentifier

    /**
     * Fragment handed in through setBottomBarFragment and returned unchanged by
     * getBottomBarFragment.
     */
    private var bottomBarFragment: BaseFragment? = null

    /* ------------------------- Activity implementation -------------------------
     * ------------------------- Activity implementation -------------------------
     * ------------------------- Activity implementation -------------------------
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setupToolbar below reads binding.toolBar, so binding must already have been set by
        // onCreateHook when super.onCreate returns.
        super.onCreate(savedInstanceState)
        // The lifecycle handler singleton is only requested when the app has not yet been marked
        // as started.
        if (!App.isStarted()) {
            ActivityLifecycleHandler.getInstance()
        }
        App.paused = false

        restoreActionBar()
        setupToolbar()

        // Captured before any switchToFragment call can null the provider, so it holds the
        // original shadow outline.
        appBarOutlineProvider = appBar.outlineProvider

        // The main view setup, including bus registration and drawer building, is deferred to a
        // later main-looper message instead of running inside onCreate. A non-null
        // savedInstanceState tells startMainView that the screen is being restored.
        Handler(Looper.getMainLooper()).post { onMainViewReady(this, savedInstanceState) }
    }

    /**
     * Inflates the main layout through data binding and stores the binding that appBar, drawer and
     * the toolbar getters read.
     */
    override fun onCreateHook(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
    }

    override fun onDestroy() {
        // Unregisters from the same four buses startMainView registers on, so no event handler is
        // called on a destroyed activity.
        if (busesRegistered) {
            unregisterFromAll(
                UnreadBadgeHandler.eventBus,
                UserDataManager.getInstance().eventBus,
                CompanyDataManager.getEventBus(),
                PermissionManager.getEventBus()
            )
            busesRegistered = false
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (hamburger) button opens the drawer unless the current fragment shows its
        // search field.
        if (item.itemId == android.R.id.home) {
            (getCurrentFragment() as? de.weldetia.zennolin.interfaces.fragment.ActionBarInterface)?.let {
                // With search visible, the press goes to the default handling and the drawer stays
                // closed.
                if (it.isSearchVisible)
                    return@onOptionsItemSelected super.onOptionsItemSelected(item)
            }

            // Without a drawer layout, the press falls back to the default handling; when a layout
            // exists, the drawer opens and the event counts as consumed.
            drawer.drawerLayout?.let {
                it.open()
            } ?: run {
                return super.onOptionsItemSelected(item)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Badge counts are refreshed in a later main-thread message, after the pause has
        // completed.
        Handler(Looper.getMainLooper()).post { refreshBadgesOnPause(this) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Any selection restored by the library is cleared first, so only the saved id ends up
        // selected; 0 is used when nothing was saved.
        drawer.selectExtension.deselect()
        drawer.setSelection(savedInstanceState.getLong(KEY_SELECTION, 0L))
        // A missing key reads as false, which would hide the shadow.
        appBarShadowEnabled = savedInstanceState.getBoolean(KEY_APPBARSHADOW)
        updateAppBarShadow()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the header with the cached own user; nothing changes when that user is not
        // cached yet.
        loadMyUserProfile()

        // Replays a navigation request that arrived while the activity was not resumed. If nothing
        // changed since the last switch, selectDrawer returns without doing anything.
        selectDrawer(selectedIdentifier)

        // Server notices are checked only when the checker reports that a check is due.
        if (ServerNoticesChecker.isCheckDue()) {
            ServerNoticesChecker.checkNotices(this)
        }

        // The remaining resume work runs in a later main-thread message; see runResumeChecks for
        // its order.
        Handler(Looper.getMainLooper()).post { runResumeChecks(this) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the first selected item is saved; 0 stands for no selection and is what
        // onRestoreInstanceState falls back to.
        val selected = drawer.selectExtension.selectedItems
        outState.putLong(KEY_SELECTION, if (selected.isNotEmpty()) selected.iterator().next().identifier else 0)
        // The drawer library saves its own state into the same bundle.
        drawer.saveInstanceState(outState)

        outState.putBoolean(KEY_APPBARSHADOW, appBarShadowEnabled)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // An open drawer takes the back press first and is only closed.
        if (drawer.drawerLayout?.isOpen.isTrue()) {
            drawer.drawerLayout?.close()
            return
        }

        (getCurrentFragment() as? BaseFragment)?.let {
            // A fragment that returns false from onBackRequested has handled the back press
            // itself, and nothing else happens.
            if (!it.onBackRequested()) {
                return@onBackPressed
            }

            // From any other top-level screen, back leads to the chats list first. Only from the
            // chats list does back reach the default handling below.
            if (it !is ChatsFragment) {
                selectDrawer(DrawerIdentifier.CHATS)
                return@onBackPressed
            }
        }

        // The app-wide flags are updated before the default back handling, which finishes the
        // activity.
        App.waiting = false
        App.paused = true
        super.onBackPressed()
    }


    /**
     * Set in onCreateHook; updateBadge checks isInitialized because bus events can arrive before
     * that.
     */
    private lateinit var binding: ActivityMainBinding

    val appBar: AppBarLayout
        get() = binding.appBar

    val drawer: MaterialDrawerSliderView
        get() = binding.drawer

    /* ------------------------- Setup ------------------------- */

    /** Setup Toolbar functionality. */
    private fun setupToolbar() {
        // A transparent status bar with system bar backgrounds enabled lets the drawer layout
        // paint the status bar area in the theme's status bar color.
        window.statusBarColor = Color.TRANSPARENT
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding.drawerLayout.setStatusBarBackgroundColor(this.getThemeColor(R.attr.statusBarColor))

        // The title is cleared so the toolbar shows no text until a fragment sets one.
        binding.toolBar.title = ""
        setSupportActionBar(binding.toolBar)
    }

    /**
     * Appends drawer entries in display order: search, chats, contacts when listing users is
     * allowed, files, calendar entries, polls, notifications, settings, optional developer
     * sections, then an organizations section with one entry per company. Callers clear the
     * adapter first when rebuilding.
     */
    private fun buildDrawerItems() {
        val drawerItems = mutableListOf<IDrawerItem<*>>()
        // One badge style object is shared by every entry that shows a badge.
        val badge = BadgeStyle()
        badge.textColor = ColorHolder.fromColorRes(R.color.badge_text_color)
        badge.color = ColorHolder.fromColor(getThemeColor(R.attr.badgeBackgroundColor))


        val search = ZennolinPrimaryDrawerItem()
        search.identifier = DrawerIdentifier.SEARCH.identifier
        search.name = StringHolder(R.string.search)
        search.icon = ImageHolder(R.drawable.ic_search_white_24px)
        search.isIconTinted = true
        // Non-selectable entries, here and below, do not keep the selection highlight when tapped.
        search.isSelectable = false

        drawerItems.add(search)

        val chats = ZennolinPrimaryDrawerItem()
        chats.identifier = DrawerIdentifier.CHATS.identifier
        chats.name = StringHolder(R.string.chats)
        chats.icon = ImageHolder(R.drawable.ic_message_white_24px)
        chats.isIconTinted = true
        chats.badgeStyle = badge

        drawerItems.add(chats)


        // Contacts only appears when the company permission to list users is granted;
        // handleCompanyPermissionsUpdated rebuilds the drawer when that permission changes.
        if (CompanyPermissionUtils.canListUsers()) {
            val users = ZennolinPrimaryDrawerItem()
            users.identifier = DrawerIdentifier.USERS.identifier
            users.name = StringHolder(R.string.contacts)
            users.icon = ImageHolder(R.drawable.ic_person_white_24px)
            users.isIconTinted = true

            drawerItems.add(users)
        }

        val files = ZennolinPrimaryDrawerItem()
        files.identifier = DrawerIdentifier.FILES.identifier
        files.name = StringHolder(R.string.file_storage)
        files.icon = ImageHolder(R.drawable.ic_cloud_white_24px)
        files.isIconTinted = true

        drawerItems.add(files)

        // Calendar entries require the company calendar permission; the beta entry also needs the
        // NEW_CALENDAR feature flag and is placed before the regular one.
        if (CompanyPermissionUtils.hasCalendar()) {
            if (FeatureUtils.isFeatureEnabled("NEW_CALENDAR")) {
                val newCalendar = ZennolinPrimaryDrawerItem()
                newCalendar.identifier = DrawerIdentifier.CALENDAR_NEW.identifier
                newCalendar.name = StringHolder(R.string.calendar_beta)
                newCalendar.icon = ImageHolder(R.drawable.ic_baseline_calendar_today_24px)
                newCalendar.isIconTinted = true
                newCalendar.badgeStyle = badge
                drawerItems.add(newCalendar)
            }

            val calendar = ZennolinPrimaryDrawerItem()
            calendar.identifier = DrawerIdentifier.CALENDAR.identifier
            calendar.name = StringHolder(R.string.calendar)
            calendar.icon = ImageHolder(R.drawable.ic_baseline_calendar_today_24px)
            calendar.isIconTinted = true
            calendar.badgeStyle = badge
            calendar.isSelectable = false

            drawerItems.add(calendar)
        }

        // Polls need both the POLLS feature flag and the survey permission.
        if (FeatureUtils.isFeatureEnabled("POLLS") && CompanyPermissionUtils.hasSurvey()) {
            val polls = ZennolinPrimaryDrawerItem()
            polls.identifier = DrawerIdentifier.POLLS.identifier
            polls.name = StringHolder(R.string.polls)
            polls.icon = ImageHolder(R.drawable.ic_baseline_assignment_24px)
            polls.isIconTinted = true
            polls.badgeStyle = badge
            drawerItems.add(polls)
        }

        val notifications = ZennolinPrimaryDrawerItem()
        notifications.identifier = DrawerIdentifier.NOTIFICATIONS.identifier
        notifications.name = StringHolder(R.string.notifications)
        notifications.icon = ImageHolder(R.drawable.ic_notifications_white_24px)
        notifications.isIconTinted = true
        notifications.badgeStyle = badge

        drawerItems.add(notifications)

        val settings = ZennolinPrimaryDrawerItem()
        settings.identifier = DrawerIdentifier.SETTINGS.identifier
        settings.name = StringHolder(R.string.settings)
        settings.icon = ImageHolder(R.drawable.ic_baseline_settings_20px)
        settings.isIconTinted = true
        settings.isSelectable = false

        drawerItems.add(settings)

        // Feature-flagged developer section with three extra entries.
        if (FeatureUtils.isFeatureEnabled("DEV_DRAWER_SECTION")) {
            val devSection = SectionDrawerItem()
            devSection.name = StringHolder("DEV_SECTION")
            devSection.divider = true

            drawerItems.add(devSection)


            val devBox2 = ZennolinPrimaryDrawerItem()
            devBox2.identifier = DrawerIdentifier.TEST3.identifier
            devBox2.name = StringHolder(R.string.organizations)
            devBox2.icon = ImageHolder(R.drawable.ic_company_48dp)
            devBox2.isIconTinted = true
            devBox2.isSelectable = false

            drawerItems.add(devBox2)

            val devBox = SecondaryDrawerItem()
            devBox.identifier = DrawerIdentifier.DEV_AREA.identifier
            devBox.name = StringHolder("DEV AREA")
            devBox.icon = ImageHolder(R.drawable.ic_developer_mode_white_24px)
            devBox.isSelectable = false

            drawerItems.add(devBox)

            val test = ZennolinPrimaryDrawerItem()
            test.identifier = DrawerIdentifier.TEST.identifier
            test.name = StringHolder("test")
            test.icon = ImageHolder(R.drawable.ic_file_icon)
            test.isSelectable = false

            drawerItems.add(test)
        }

        // A second developer section controlled by the local developer setting, independent of the
        // feature flag above.
        if (Settings.getInstance().devSettings.isDevDrawerEnabled) {
            val devSection = SectionDrawerItem()
            devSection.name = StringHolder("DEVELOPER_OPTIONS")
            devSection.divider = true

            drawerItems.add(devSection)

            val devBox = SecondaryDrawerItem()
            devBox.identifier = DrawerIdentifier.DEV_AREA_LITE.identifier
            devBox.name = StringHolder("DEV AREA")
            devBox.icon = ImageHolder(R.drawable.ic_developer_mode_white_24px)
            devBox.isSelectable = false

            drawerItems.add(devBox)
        }

        val companySection = SectionDrawerItem()
        companySection.name = StringHolder(R.string.organizations)
        companySection.divider = true

        drawerItems.add(companySection)

        val companies = CompanyDataManager.INSTANCE.companiesArray
        val currentCompanyId = Settings.getInstance().companyProperties.companyId

        // Each company entry gets id times 100 as its identifier, so company 7 maps to 700.
        // updateCompanyDrawerItems and the removal path look entries up by the same rule. The
        // entry for the current company is marked through the second constructor argument.
        for (comp in companies) {
            val drawerItem = CompanyDrawerItem(comp, comp.id == currentCompanyId)
            drawerItem.identifier = comp.id * 100
            drawerItem.isSelectable = false

            drawerItems.add(drawerItem)
        }

        // All entries are added in one call after the list is complete.
        drawer.itemAdapter.add(drawerItems)
    }


    /* ------------------------- Methods implementation ------------------------- */

    private fun formatBadgeCount(count: Int): String? {
        // Counts 1 to 99 are shown as digits, zero or negative counts clear the badge (null), and
        // 100 or more show "~". For example, 42 gives "42", 0 gives null and 150 gives "~".
        return when (count) {
            !in 1..99 -> if (count < 100) null else "~"
            else -> count.toString()
        }
    }

    /**
     * Returns the current Android user's serial number as a string, or an empty string when the
     * user service is missing, reflection fails or the result is not a Long.
     */
    private fun getUserSerialNumber(): String {
        val userManager = getSystemService(USER_SERVICE) ?: return ""

        try {
            // Process.myUserHandle and UserManager.getSerialNumberForUser are looked up by
            // reflection; any exception is swallowed and the method returns an empty string.
            val myUserHandleMethod = android.os.Process::class.java.getMethod("myUserHandle")
            val myUserHandle = myUserHandleMethod.invoke(android.os.Process::class.java)

            val getSerialNumberForUser = userManager.javaClass.getMethod("getSerialNumberForUser", myUserHandle.javaClass)
            return (getSerialNumberForUser.invoke(userManager, myUserHandle) as? Long)?.toString() ?: ""
        } catch (ignored: Exception) {
        }

        return ""
    }

    private fun updateCompaniesMap() {
        // Compares maps by content, so the drawer is rebuilt only when the company data actually
        // changed since the last resume.
        if (companiesMap != CompanyDataManager.INSTANCE.companiesMap) {
            companiesMap = CompanyDataManager.INSTANCE.companiesMap
            refreshDrawerItems()
        }
    }

    /**
     * gotRestored is true when the activity is recreated from saved state. In that case the saved
     * drawer selection is kept, and neither the chats screen nor the what's-new dialog is forced.
     */
    private fun startMainView(gotRestored: Boolean, savedInstance: Bundle?) {
        logVerbose("------------------------ startMainView ------------------------")
        checkPushNotificationProblem()
        // Push registration runs on a background executor, off the main thread.
        ThreadPoolManager.getDefaultExecutor().execute {
            registerPush(this@MainActivity)
        }

        hideFab()
        refreshFab()
        // Registration must happen before busesRegistered is set, since onDestroy relies on the
        // flag to unregister.
        UnreadBadgeHandler.eventBus.register(this)
        UserDataManager.getInstance().eventBus.register(this)
        CompanyDataManager.getEventBus().register(this)
        PermissionManager.getEventBus().register(this)
        busesRegistered = true
        // The drawer is built after bus registration; events are handled on the UI thread, and
        // this method also runs there.
        initDrawer(savedInstance)

        if (!gotRestored) {
            // On a fresh start, chats is the first screen. If the activity is not resumed yet,
            // this only records the request for onResume.
            selectDrawer(DrawerIdentifier.CHATS)

            if (WhatsNewManager.needsWhatsNewDialog) {
                WhatsNewManager.showWhatsNew(this)
            }
        }
    }

    /**
     * Can be called from bus threads. Before binding exists it does nothing, so the drawer is not
     * touched before setContentView; otherwise the badge text is set on the UI thread.
     */
    private fun updateBadge(id: Long, count: Int) {
        if (!::binding.isInitialized)
            return

        runOnUiThread {
            setDrawerBadgeText(id, formatBadgeCount(count))
        }
    }

    /**
     * Hides the bottom bar, replaces the container fragment and clears the back stack. An
     * IllegalStateException from the transaction is logged and the screen stays as it was, but the
     * shadow setting is still applied.
     */
    private fun switchToFragment(fragment: BaseFragment, showAppBarShadow: Boolean) {
        try {
            hideBottomBar()
            replaceFragmentWithFlags(fragment, false, true)
        } catch (e: IllegalStateException) {
            logInfoFormat("Failed to change to fragment %s", e, fragment.javaClass.simpleName)
        }
        appBarShadowEnabled = showAppBarShadow
        updateAppBarShadow()
    }

    /**
     * Same as switchToFragment, for screens created from a FragmentCreationBundle instead of an
     * instance.
     */
    private fun switchToBundleFragment(bundle: FragmentCreationBundle, showAppBarShadow: Boolean) {
        try {
            hideBottomBar()
            showBundleFragment(bundle, false)
        } catch (e: IllegalStateException) {
            logInfoFormat("Failed to change to fragment %s", e, bundle.fragmentClass.simpleName)
        }
        appBarShadowEnabled = showAppBarShadow
        updateAppBarShadow()
    }

    /* ------------------------- Drawer Methods ------------------------- */

    fun setDrawerBadgeText(id: Long, text: String?) {
        // A null text removes the badge, which is how formatBadgeCount's null result clears it.
        drawer.updateBadge(id, StringHolder(text))
    }

    /**
     * Records the request, then switches the container only when the target differs from the shown
     * screen and the lifecycle state is RESUMED. When updateDrawerSelection is true, the drawer
     * highlight is also moved to the matching entry.
     */
    @UiThread
    @JvmOverloads
    fun selectDrawer(identifier: DrawerIdentifier, updateDrawerSelection: Boolean = true) {
        selectedIdentifier = identifier
        // In any other state, only selectedIdentifier changes, and onResume calls this again with
        // it.
        if (identifier != currentIdentifier && lifecycle.currentState == Lifecycle.State.RESUMED) {

            when (identifier) {
                // Chats and polls hide the app bar shadow; contacts and notifications show it.
                DrawerIdentifier.CHATS -> {
                    switchToFragment(ChatsFragment(), false)
                }
                DrawerIdentifier.USERS -> {
                    val userFragment = ContactsFragment()
                    switchToFragment(userFragment, true)
                }
                DrawerIdentifier.FILES -> {
                    // With the CLOUD_CHATS flag, the overview shows personal storage plus chat
                    // storage (id -1) and hides the shadow. Without it, only personal storage is
                    // shown and the shadow is visible.
                    val argsProvider = if (FeatureUtils.isFeatureEnabled("CLOUD_CHATS")) {
                        arrayOf(
                            StorageType(StorageType.FolderType.PERSONAL, Settings.getInstance().userInformation.userId),
                            StorageType(StorageType.FolderType.CHATS, -1)
                        )
                    } else {
                        arrayOf(StorageType(StorageType.FolderType.PERSONAL, Settings.getInstance().userInformation.userId))
                    }

                    val cloudOverview = BaseCloudOverviewFragment.createBundle(
                        storageTypes = *argsProvider,
                        fromRoot = true,
                        isEmbedded = false
                    )
                    switchToBundleFragment(cloudOverview, !FeatureUtils.isFeatureEnabled("CLOUD_CHATS"))
                }
                DrawerIdentifier.POLLS -> {
                    val polls = PollsOverviewFragment()

                    switchToFragment(polls, false)
                }
                DrawerIdentifier.NOTIFICATIONS -> {
                    val notifications = NotificationRecyclerFragment()
                    switchToFragment(notifications, true)
                }
                DrawerIdentifier.CALENDAR_NEW -> {
                    val year = CalendarYearFragment()

                    switchToFragment(year, false)
                }
                else -> {
                    logFatalFormat("Unable to jump to fragment with identifier %s", identifier.name)
                }
            }
            // Updated in both cases, including for identifiers handled by the else branch.
            currentIdentifier = identifier

            if (updateDrawerSelection) {
                // Clears the old highlight, then selects the new entry without firing its click
                // handling, so the drawer listener does not call back into navigation.
                drawer.selectExtension.deselect()
                drawer.setSelection(identifier.identifier, false)
            }
        }
    }

    /* ------------------------- Navigation methods ------------------------- */

    fun openChatInfo(chat_id: Long, type: ChatType) {
        // Chat info opens with ChatActivity passed as the activity class for the bundle.
        val bundle = BaseChatInfoFragment.createArgsWithId(chat_id, type, ChatActivity::class.java)
        startWithBundle(bundle)
    }

    fun openChat(chat: BaseChat) {
        val bundle = ChatFragment.createBundle(chat)
        startWithBundle(bundle)
    }

    fun openCalendarActivity() {
        startActivity(Intent(this, CalendarActivity::class.java))
    }

    /**
     * Opens the existing conversation with exactly these users if the data holder has one.
     * Otherwise it asks ChatCreator to create one and opens it on the UI thread when creation
     * succeeds.
     */
    fun openConversationForUsers(usersArray: LongArray) {
        val conversation = DataHolder.INSTANCE.getConversationByUserId(usersArray)
        if (conversation == null) {
            ChatCreator.create(usersArray, object : ChatCreator.ChatCreationListener {
                override fun onSuccess(isEncrypted: Boolean, conversation: Conversation) {
                    GUIUtils.runOnUiThread(this@MainActivity) { openChat(conversation) }
                }

                override fun onError(error: Error) {
                    // On failure, the API error is handled centrally and also shown to the user on
                    // this screen.
                    ComponentUtils.handleApiError(error)
                    GUIUtils.showError(this@MainActivity, error)
                }
            })
        } else {
            openChat(conversation)
        }
    }

    fun openCompanyScreen() {
        logVerbose("Show Company")
        startFragmentActivityWith(CompanyActivity::class.java, CompanyFragment::class.java)
    }

    fun openCreateChannel() {
        startWithBundle(CreateChannelFragment.createBundle())
    }

    fun openAllChannels() {
        startFragmentActivityWith(TopBarActivity::class.java, AllChannelsFragment::class.java)
    }

    fun openCreateConversation() {
        // Opens a fullscreen dialog hosting the user selection for creating a conversation. The
        // result goes to the fallback listener when no other listener takes it.
        FullscreenTopbarDialog.Builder(this, 50000).setFragmentBundle(
            CreateConversationFragment.Companion.Builder().withUserSelectionType(UserSelectionType.CONVERSATION_CREATE).setOptions(9).build()
        )
            .setFallbackResultListener(UsersResultListener)
            .start(MainActivity::class.java)
    }

    fun openSearch() {
        startFragmentActivityWith(SearchActivity::class.java, SearchFragment::class.java)
    }

    fun openSettings() {
        startFragmentActivityWith(TopBarActivity::class.java, MainPreferenceFragment::class.java)
    }

    fun openProfile() {
        startFragmentActivityWith(TopBarActivity::class.java, ProfileViewFragment::class.java)
    }

    /* ------------------------- Helper methods ------------------------- */

    /**
     * Refresh navigation data from [DataHolder].
     *
     * If the App does not have a company selected, open the company screen.
     */
    protected fun loadInitialData() {
        // A company id of -1 means no company is selected. The company screen is opened and only
        // the sticky managers are refreshed; with a company selected, all data is refreshed.
        if (Settings.getInstance().companyProperties.companyId == -1L) {
            openCompanyScreen()
            DataHolder.updateStickyManagersS()
        } else {
            DataHolder.updateAllS()
        }
        // Set on every call, on both branches.
        App.waiting = true
    }

    /**
     * Update the Profile header of the [AccountHeaderView].
     *
     * @param user Newly loaded User
     */
    @UiThread
    fun updateHeaderProfile(user: UIUser) {
        // Only header profiles of the user-profile type with the PROFILE id are updated, and each
        // one is re-pushed to the header so the view refreshes.
        if (accountHeader == null) return

        for (profile in accountHeader?.profiles ?: return) {
            if (profile is UserProfileDrawerItem && profile.identifier == DrawerIdentifier.PROFILE.identifier) {
                profile.setUser(user, this)
                accountHeader?.updateProfile(profile)
            }
        }
    }

    /**
     * Check if there's a [DeepLink] and use it to open a specific screen.
     */
    fun handleDeepLink() {
        // While the app is locked, pending links are left untouched, so they can still be handled
        // on a later resume.
        if (App.isAppLocked())
            return

        val link = App.pendingDeepLink
        // a link opened from outside the app is kept by the start screen in the app state
        val appLink = App.getDeepLink()
        // The stored app link is cleared before any handling, so it is dispatched at most once.
        // The pending link is only read here.
        App.clearDeepLink()
        link?.let {
            DeepLinkUtils.handleDeepLink(this, it)
        }
        appLink?.let { DeepLinkHandler.handleDeepLink(this, it) }
    }

    /* ------------------------- Private Helper Methods ------------------------- */
    private fun updateAppBarShadow() {
        // A null outline provider removes the elevation shadow; the saved original provider brings
        // it back.
        appBar.outlineProvider = if (appBarShadowEnabled) appBarOutlineProvider else null
    }

    /**
     * Reads the unread counts straight from the data managers, unlike handleUnreadEvent, which
     * uses the counts carried by the event.
     */
    private fun updateUnreadBadges() {
        updateBadge(DrawerIdentifier.CHATS.identifier, ChatDataManager.getUnreadChats())
        updateBadge(DrawerIdentifier.NOTIFICATIONS.identifier, NotificationDataManager.INSTANCE.unreadNotificationsCount)
    }

    private fun loadMyUserProfile() {
        val myUser = UserDataManager.getInstance().getUser(getCurrentUserId())
        if (myUser != null)
            updateHeaderProfile(UIUser(myUser))
    }

    private fun openHuaweiProtectedApps() {
        try {
            // Launches a system-manager activity through a shell am start command, for the user
            // whose serial number getUserSerialNumber returns. An IOException from exec is
            // ignored.
            val cmd = ("am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user "
                    + getUserSerialNumber())
            Runtime.getRuntime().exec(cmd)
        } catch (ignored: IOException) {
        }

    }

    /**
     * The push setting check runs on a background executor; checkPushSettings moves to the UI
     * thread only to show its dialog.
     */
    private fun checkPushNotificationProblem() {
        ThreadPoolManager.getDefaultExecutor().execute {
            checkPushSettings(this)
        }

    }

    private fun initDrawer(savedInstanceState: Bundle?) {
        // When the own user is not cached, an unknown placeholder user fills the header;
        // handleMyUserLoadedEvent replaces it later.
        val currentUser = UserDataManager.getInstance().getUser(getCurrentUserId())
        val currentUIUser = currentUser?.let { UIUser(currentUser) }
            ?: UIUser(UserDataManager.getInstance().createUnknownUser())
        logDebugFormat("User is null ? %b", currentUser == null)
        val userDrawerItem = UserProfileDrawerItem(this, currentUIUser)
        userDrawerItem.identifier = DrawerIdentifier.PROFILE.identifier

        val headerHeight = DimenHolder.fromResource(R.dimen.drawer_header_height)

        // The header shows one profile with the PROFILE id, has its profile list disabled and uses
        // ProfileSelectionListener for clicks.
        accountHeader = AccountHeaderView(this).apply {
            headerBackground = ImageHolder(AppCompatResources.getDrawable(this@MainActivity, R.drawable.login_bg_themed))
            addProfiles(userDrawerItem)
            selectionListEnabled = false
            height = headerHeight
            onAccountHeaderListener = ProfileSelectionListener(this@MainActivity)
        }

        MainActivityInitDrawerClosure2(savedInstanceState, this).invoke(binding.drawer)

        // The drawer listener can only be added once the slider is attached and drawerLayout can
        // be reached.
        binding.drawer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                drawer.drawerLayout?.addDrawerListener(MainActivityInitDrawerOnViewAttachedToWindowClosure3x1())
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
        // Entries are added last, after the header and the drawer closure have been set up.
        buildDrawerItems()
    }

    /**
     * Synchronized because rebuilds are triggered from several event handlers. It remembers the
     * selected id (0 if none), clears and rebuilds every entry, then restores that selection
     * without firing a click.
     */
    @Synchronized
    private fun refreshDrawerItems() {
        val sel = drawer.selectExtension
            .selectedItems.let {
                if (it.isNotEmpty()) it.iterator().next().identifier
                else 0L
            }

        drawer.itemAdapter.clear()
        buildDrawerItems()

        drawer.selectExtension.deselect()
        drawer.setSelection(sel, false)
    }

    /**
     * Persists the chosen company first, resets company-dependent data on a background thread, and
     * rebuilds the drawer on the UI thread so the current-company mark moves.
     */
    internal fun applyCompanySelection(company: Company) {
        Settings.getInstance().updateCompany(company)
        ThreadPoolManager.getDefaultExecutor().execute {
            resetCompanyChange()
        }
        GUIUtils.runOnUiThread(this) { refreshDrawerAfterCompanyChange(this) }
    }

    /* ------------------------- DrawerHandlingInterface functionality ------------------------- */

    override fun getDefaultThemeRes(): Int {
        return themeSettings.drawerActivityTheme
    }

    /* ------------------------- FragmentActivityInterface functionality ------------------------- */

    override fun canHandleBundle(bundle: FragmentCreationBundle): Boolean {
        return FragmentActivityUtils.isActivityCompatible(this, bundle)
    }

    override fun getToolbar(): Toolbar {
        return binding.toolBar
    }

    override fun showFragmentFromState(bundle: Bundle?, replaceContainer: Boolean, transactionListener: FragmentActivityInterface.OnFragmentTransactionListener?) {
        FragmentActivityUtils.createFragmentFromArguments(this, bundle, replaceContainer, transactionListener)
    }

    override fun getFragmentContainerId() = R.id.container

    override fun initFragmentManagerListener() {
        FragmentActivityUtils.registerLoadingListener(this)
    }

    override fun setBottomBarFragment(fragment: BaseFragment?) {
        this.bottomBarFragment = fragment
    }

    override fun onActionBarFragmentSet(fragment: Fragment) {
        ActionBarHelper.updateNavigationIcon(this, fragment)
    }

    override fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        FragmentActivityUtils.removeFragment(this, fragment, addToBackStack)
    }

    override fun shouldShowSubtitle(fragment: Fragment): Boolean {
        return ActionBarHelper.isSubtitleFragment(this, fragment)
    }

    override fun getBottomBarFragment(): BaseFragment? {
        return bottomBarFragment
    }

    override fun showFragment(fragment: BaseFragment, addToBackStack: Boolean) {
        FragmentActivityUtils.showFragment(this, fragment, addToBackStack)
    }

    override fun replaceFragmentFromBundle(bundle: FragmentCreationBundle, replaceContainer: Boolean, transactionListener: FragmentActivityInterface.OnFragmentTransactionListener?) {
        FragmentActivityUtils.createFragmentFromBundle(this, bundle, replaceContainer, transactionListener)
    }

    override fun getBottomBarView(): ViewGroup {
        return binding.bottomBar.clBottomBar
    }

    override fun showBottomBarWithFragment(fragment: BaseFragment, recreate: Boolean?) {
        BottomBarHelper.showBottomBarFragment(this, fragment, recreate)
    }

    override fun replaceFragmentWithFlags(fragment: BaseFragment, addToBackStack: Boolean, clearBackStack: Boolean) {
        FragmentActivityUtils.replaceContainerFragment(this, fragment, addToBackStack, clearBackStack)
    }

    override fun onCurrentFragmentChanged(fragment: Fragment) {
        ActionBarHelper.applyFragmentActionBar(this, fragment)
    }

    override fun setTransactionListener(listener: FragmentActivityInterface.OnFragmentTransactionListener?) {
        FragmentActivityUtils.openFragmentFromIntent(this, listener)
    }

    override fun addFragmentFromBundle(bundle: FragmentCreationBundle, replaceContainer: Boolean, transactionListener: FragmentActivityInterface.OnFragmentTransactionListener?) {
        FragmentActivityUtils.createAndShowFragment(this, bundle, replaceContainer, transactionListener)
    }

    override fun resetActionBar() {
        ActionBarHelper.refreshActionBar(this)
    }

    override fun hideFab() {
        FloatingActionButtonUtils.setupClickListener(this)
    }

    override fun replaceFragmentInContainer(containerId: Int, fragment: BaseFragment, replaceContainer: Boolean, withAnimation: Boolean) {
        FragmentActivityUtils.replaceFragment(this, containerId, fragment, replaceContainer, withAnimation)
    }

    /* ------------------------- BottomBarInterface functionality ------------------------- */

    override fun showFab() {
        getFab().show()
    }

    override fun isFabForFragment(fragment: Fragment): Boolean {
        return FloatingActionButtonUtils.isFabFragment(this, fragment)
    }

    override fun setFabVisibility(visibility: Int) {
        BottomBarHelper.applyBottomBarPadding(this, visibility)
    }

    override fun clearActionBar() {
        ActionBarHelper.refreshActionBarState(this)
    }

    override fun onActivityReady() {
        animateFabIn()
        super.onActivityReady()
    }

    override fun getCurrentFragment(): Fragment? {
        return FragmentActivityUtils.findCurrentFragment(this)
    }

    override fun updateFabForFragment(fragment: Fragment) {
        FloatingActionButtonUtils.updateFabIcon(this, fragment)
    }

    override fun restoreActionBar() {
        ActionBarHelper.setupFragmentLifecycle(this)
    }

    // ------------------------- BottomBarInterface functionality -------------------------
    override fun getFab(): FloatingActionButton {
        return binding.bottomBar.floatingButton
    }

    override fun hideBottomBar() {
        BottomBarHelper.hideBottomBarView(this)
    }

    override fun resetFab() {
        getFab().hide()
    }

    override fun refreshFab() {
        FloatingActionButtonUtils.registerFabListeners(this)
    }

    override fun bindFabToFragment(fragment: Fragment) {
        FloatingActionButtonUtils.applyFragmentFab(this, fragment)
    }

    override fun getBottomBarContainer(): CoordinatorLayout {
        return binding.bottomBar.coordinatorBottomBar
    }

    /* ------------------------- Event Listener ------------------------- */

    @Subscribe
    fun handleCompaniesUpdated(eve: CompanyDataManager.CompaniesUpdatedEvent) {
        // apply adds the added companies into the event's own changed collection, so comps holds
        // both changed and added companies.
        val comps = eve.changed.apply { addAll(eve.added) }
        val removed = eve.removed
        val currentCompanyId = Settings.getInstance().companyProperties.companyId

        // The current company id is read on the bus thread and handed to the UI-thread update,
        // which uses it to mark the matching entry.
        GUIUtils.runOnUiThread(this) { updateCompanyDrawerItems(comps, this, currentCompanyId, removed) }
    }

    @Subscribe
    fun handleCompanyFeaturesUpdated(eve: PermissionManager.CompanyFeaturesChangedEvent) {
        // Only calendar or survey feature changes affect the drawer, since only the calendar and
        // polls entries depend on them.
        if (eve.containsPermission(CompanyFeature.CALENDAR.name) ||
            eve.containsPermission(CompanyFeature.SURVEY.name)
        ) {
            GUIUtils.runOnMainThread { refreshDrawerOnCalendarFeature(this@MainActivity) }

            // When the survey feature was removed while polls is the selected entry, navigation
            // falls back to chats so the removed screen is not left open.
            if (eve.removedPermissions.contains(CompanyFeature.SURVEY.name) &&
                DrawerIdentifier.fromIdentifier(drawer.selectedItemIdentifier) == DrawerIdentifier.POLLS) {
                GUIUtils.runOnMainThread { navigateToChats(this@MainActivity) }
            }
        }
    }

    @Subscribe
    fun handleCompanyPermissionsUpdated(eve: PermissionManager.CompanyPermissionsChangedEvent) {
        // A LIST_USERS change rebuilds the drawer so the contacts entry appears or disappears; the
        // FAB refresh below runs for every permission change.
        if (eve.containsPermission(UserPermission.LIST_USERS.permissionString)) {
            GUIUtils.runOnMainThread { refreshDrawerOnListUsersPermission(this@MainActivity) }
        }

        GUIUtils.runOnMainThread { refreshNavigationOnPermissions(this@MainActivity) }
    }

    @Subscribe
    fun handleMyUserLoadedEvent(myUser: UserDataManager.MyUserUpdatedEvent) {
        logDebug("handleMyUserLoadedEvent")
        val id: Long? = myUser.user.id
        val mine = getCurrentUserId()
        // Events about other users are ignored; only the own user's update refreshes the drawer
        // header.
        if (id != null && id == mine) {
            GUIUtils.runOnUiThread(this) { updateMyUserProfile(this@MainActivity, myUser) }
        }
    }

    @Subscribe
    fun handleUnreadEvent(event: UnreadBadgeHandler.UnreadChangedForBadgeEvent) {
        // The chats badge shows channel and conversation unread counts together. For example, 3
        // plus 4 shows "7", and 60 plus 50 shows "~".
        updateBadge(DrawerIdentifier.CHATS.identifier, event.getChannelCount() + event.getConversationCount())
        updateBadge(DrawerIdentifier.NOTIFICATIONS.identifier, event.getNotificationCount())
    }

    fun getActionBarHeight(): Int {
        // Returns 0 when there is no support action bar.
        return getSupportActionBar()?.height ?: 0
    }

    override fun getBackIconRes(): Int {
        return ActionBarHelper.getBackIconRes(this)
    }

    override fun animateFabIn() {
        FloatingActionButtonUtils.refreshFab(this)
    }

    override fun showBundleFragment(bundle: FragmentCreationBundle, addToBackStack: Boolean) {
        FragmentActivityUtils.replaceFragmentFromBundle(this, bundle, addToBackStack)
    }

    override fun isFragmentShown(fragment: Fragment): Boolean {
        return BottomBarHelper.isFragmentInBottomBar(this, fragment)
    }

    override fun onFabFragmentAttached(fragment: Fragment) {
        FloatingActionButtonUtils.updateFab(this, fragment)
    }

    override fun onFabFragmentDetached(fragment: Fragment?) {
        FloatingActionButtonUtils.updateFabTooltip(this, fragment)
    }

    override fun getBottomBarContainerId(): Int {
        return BottomBarHelper.getBottomBarContainerIdRes(this)
    }

    override fun popFragmentWithFlags(toFragment: BaseFragment, includeFragment: Boolean, backNavigation: Boolean) {
        FragmentActivityUtils.openFragmentTagged(this, toFragment, includeFragment, backNavigation)
    }

    override fun onFabFragmentSelected(fragment: Fragment?) {
        FloatingActionButtonUtils.applyFabTint(this, fragment)
    }

    fun addFragmentToContainer(fragment: BaseFragment, addToBackStack: Boolean) {
        FragmentActivityUtils.addFragment(this, fragment, addToBackStack, true, null)
    }

    override fun onFragmentTitleChanged(fragment: Fragment) {
        ActionBarHelper.applyTitle(this, fragment)
    }

    fun showFragmentWithTag(fragment: Fragment, addToBackStack: Boolean, replaceContainer: Boolean, tag: String?) {
        FragmentActivityUtils.addFragment(this, fragment, addToBackStack, true, tag)
    }

    fun addBundleFragment(bundle: FragmentCreationBundle, addToBackStack: Boolean) {
        FragmentActivityUtils.openFragmentFromBundle(this, bundle, addToBackStack)
    }

    override fun onFragmentSubtitleChanged(fragment: Fragment) {
        ActionBarHelper.applySubtitle(this, fragment)
    }

    override fun getHomeIconRes(): Int {
        return R.drawable.ic_baseline_menu_24px
    }

    override fun setFabEnabled(enabled: Boolean) {
        FloatingActionButtonUtils.setFabEnabled(this, enabled)
    }

    override fun isActionBarFragment(fragment: Fragment): Boolean {
        return ActionBarHelper.isTitleFragment(this, fragment)
    }

    /* ------------------------- Constants ------------------------- */
    companion object {
        private val TAG: String = MainActivity::class.java.simpleName

        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
         */
        private const val KEY_SELECTION = "main_activity_save_selection"
        private const val KEY_APPBARSHADOW = "main_activity_save_appbarShadowStatus"
    }



    /**
     * Runs on a background executor. A device not yet registered gets push enabled; otherwise the
     * push manager decides whether an update is needed.
     */
    private fun registerPush(mainActivity: MainActivity) {
        mainActivity.logDebugFormat(
            "isPushRegistered: %b",
            Settings.getInstance().notificationSettings.isPushRegistered
        )
        if (!Settings.getInstance().notificationSettings.isPushRegistered) {
            mainActivity.logVerbose("Try to enable push")
            PushRegistrationManager.enablePushService(mainActivity, null)
        } else {
            PushRegistrationManager.forcePushUpdateIfNeeded(mainActivity)
        }
    }

    /**
     * Called on a background thread after a company switch: company change data is cleared first
     * and then refreshed.
     */
    private fun resetCompanyChange() {
        DataHolder.INSTANCE.clearCompanyChange()
        DataHolder.INSTANCE.updateCompanyChange()
    }

    private fun refreshDrawerAfterCompanyChange(mainActivity: MainActivity) {
        mainActivity.refreshDrawerItems()
    }

    private fun navigateToChats(mainActivity: MainActivity) {
        mainActivity.selectDrawer(DrawerIdentifier.CHATS)
    }

    private fun refreshDrawerOnListUsersPermission(mainActivity: MainActivity) {
        mainActivity.refreshDrawerItems()
    }

    /**
     * Every permission change refreshes the FAB through animateFabIn.
     */
    private fun refreshNavigationOnPermissions(mainActivity: MainActivity) {
        mainActivity.animateFabIn()
    }

    private fun updateMyUserProfile(mainActivity: MainActivity, myUser: UserDataManager.MyUserUpdatedEvent) {
        mainActivity.updateHeaderProfile(UIUser(myUser.user))
    }
    /**
     * Shows the push problem dialog at most once, tracked by isPushInfoShown, and only on devices
     * whose manufacturer and product match the checks below. The string is built here, and the
     * dialog is posted to the UI thread.
     */
    private fun checkPushSettings(mainActivity: MainActivity) {
        val settings = Settings.getInstance().notificationSettings
        if (!settings.isPushInfoShown) {
            val needSettings = (Build.MANUFACTURER.equals("Huawei", ignoreCase = true) && !Build.PRODUCT.equals("angler", ignoreCase = true)) ||
                    Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
            if (needSettings) {
                val messageString =
                    mainActivity.getString(R.string.note_push_problem, mainActivity.getString(R.string.app_name))
                GUIUtils.runOnUiThread(mainActivity) { showPushProblemDialog(mainActivity, messageString, settings) }
            }
        }
    }

    /**
     * The shown flag is set as soon as the dialog appears, so it is not shown again even if it is
     * dismissed without a button.
     */
    private fun showPushProblemDialog(mainActivity: MainActivity, messageString: String, settings: NotificationSettings) {
        AlertDialog.Builder(mainActivity, ThemeUtils.primaryStyle)
            .setTitle(mainActivity.getText(R.string.push_notification))
            .setMessage(messageString)
            .setPositiveButton(R.string.ok) { dialogInterface, i -> onPushDialogOk(settings, mainActivity, dialogInterface, i) }
            .setNegativeButton(R.string.abort) { dialogInterface, i -> onPushDialogCancel(settings, dialogInterface, i) }
            .show()
        settings.setWasPushInfoShown(true)
    }

    /**
     * OK also opens the system app-protection screen through openHuaweiProtectedApps.
     */
    private fun onPushDialogOk(settings: NotificationSettings, mainActivity: MainActivity, dialogInterface: DialogInterface, i: Int) {
        settings.setWasPushInfoShown(true)
        mainActivity.openHuaweiProtectedApps()
    }

    private fun onPushDialogCancel(settings: NotificationSettings, dialogInterface: DialogInterface, i: Int) {
        settings.setWasPushInfoShown(true)
    }



    /**
     * Passes whether saved state exists as the restored flag, so a recreated activity keeps its
     * saved screen.
     */
    private fun onMainViewReady(mainActivity: MainActivity, savedInstance: Bundle?) {
        mainActivity.startMainView(savedInstance != null, savedInstance)
    }
    private fun refreshBadgesOnPause(mainActivity: MainActivity) {
        mainActivity.updateUnreadBadges()
    }

    /**
     * Runs after every resume in this order: shadow, badges, initial data load, company map check
     * (which may rebuild the drawer), deep links, rating dialog and session warning. Rating dialog
     * errors are only logged so the remaining steps still run.
     */
    private fun runResumeChecks(mainActivity: MainActivity) {
        mainActivity.updateAppBarShadow()
        mainActivity.updateUnreadBadges()
        mainActivity.loadInitialData()
        mainActivity.updateCompaniesMap()
        mainActivity.handleDeepLink()
        try {
            AppRate.showRateDialogIfMeetsConditions(mainActivity)
        } catch (ex: Exception) {
            mainActivity.logError("failed to show the Rating dialog", ex)
        }

        // The session expiry warning is scheduled only when a network connection is present.
        if (Connectivity.isNetworkConnected(mainActivity)) {
            SessionExpiryUtils.scheduleSessionExpiryWarning(mainActivity)
        }
    }

    /**
     * Patches organization entries in place instead of rebuilding the whole drawer. Known
     * companies are updated at their current position, unknown ones are appended at the end, and
     * removed companies are dropped by their id times 100.
     */
    private fun updateCompanyDrawerItems(comps: Collection<Company>, mainActivity: MainActivity, currentCompanyId: Long, removed: Collection<Company>) {
        for (company in comps) {
            val adapter = mainActivity.drawer.itemAdapter
            // The adapter reports -1 for an identifier it does not hold, which leads to the append
            // branch.
            val position = adapter.getAdapterPosition(company.id * 100)
            val item = if (position != -1) mainActivity.drawer.itemAdapter.getAdapterItem(position) as IDrawerItem<*> else null
            val relPos = mainActivity.drawer.itemAdapter.getGlobalPosition(position)

            // Only an existing company entry is updated in place; any other result creates a new
            // entry.
            if (item is CompanyDrawerItem) {
                item.setCompany(company)
                mainActivity.drawer.itemAdapter.set(relPos, item)
            } else {
                val companyDrawerItem = CompanyDrawerItem(company, company.id == currentCompanyId)
                companyDrawerItem.identifier = company.id * 100
                companyDrawerItem.isSelectable = false

                mainActivity.drawer.itemAdapter.add(companyDrawerItem)
            }
        }

        // Removal runs after the updates, so a company listed as both changed and removed ends up
        // without an entry.
        for (company in removed) {
            mainActivity.drawer.itemAdapter.removeByIdentifier(company.id * 100)
        }
    }

    private fun refreshDrawerOnCalendarFeature(mainActivity: MainActivity) {
        mainActivity.refreshDrawerItems()
    }
}
