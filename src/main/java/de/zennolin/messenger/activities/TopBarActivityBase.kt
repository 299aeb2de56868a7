/*
 * Base for activities that show a toolbar over a fragment container and can be dismissed by
 * swiping. setLayout creates the binding and onDestroy unbinds it. In between, onCreate attaches
 * Slidr, installs the toolbar as the support action bar, routes its navigation icon to
 * onNavIconClicked and enables the up arrow. When no fragment was started and shouldFinishToMain
 * allows it, the screen opens MainActivity and finishes itself. The Slidr methods other than the
 * two getters delegate to SlidrActivityUtils.
 */
package de.zennolin.messenger.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrInterface
import de.weldetia.zennolin.activities.FragmentActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.interfaces.activity.SlidrActivityInterface
import de.weldetia.zennolin.interfaces.activity.SlidrActivityUtils
import de.jalvirio.zennolin.stashlog.LogUtils
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.interfaces.activities.listenForFragmentChange
import de.zennolin.thwapp.R

abstract class TopBarActivityBase<VB : ViewDataBinding> : FragmentActivity(), ActionBarInterface,
    SlidrActivityInterface {

    /**
     * Default for both slidable and shouldFinishToMain, so subclasses return to MainActivity when
     * no fragment started unless they override it.
     */
    private val defaultSlidable: Boolean = true

    protected var activityName = this::class.java.simpleName
    protected var slidable: Boolean = defaultSlidable
    protected open fun shouldFinishToMain(): Boolean = defaultSlidable

    lateinit var binding: VB
    private var slidrInterface: SlidrInterface? = null

    override fun setLayout(layoutResId: Int) {
        // DataBindingUtil inflates the layout, sets it as content view and returns the binding;
        // toolbar and onDestroy rely on binding being set here.
        binding = DataBindingUtil.setContentView(this, layoutResId)
    }

    /** The layout this activity binds. */
    abstract override fun getLayoutResId(): Int

    override fun getSlidrInterface(): SlidrInterface? {
        return slidrInterface
    }

    override fun getSlidrInterfaceOrNull(): SlidrInterface? = slidrInterface

    /** Swipe-to-dismiss is off when this is true. */
    open val isSlidableDisabled: Boolean
        get() = false

    /**
     * Sliding needs both the subclass leaving it enabled and SlidrActivityUtils.canSlide agreeing.
     */
    override fun isSlidrEnabled(): Boolean = !isSlidableDisabled && SlidrActivityUtils.canSlide(this)

    override fun onSlidrInit() = SlidrActivityUtils.lockSlidr(this)

    override fun attachSlidr(activity: android.app.Activity): SlidrInterface? = SlidrActivityUtils.createSlidr(this, activity)

    override fun isSlidrActive(): Boolean = SlidrActivityUtils.isSlidingAllowed(this)

    override fun getSlidrConfigBuilder(): SlidrConfig.Builder = SlidrActivityUtils.createSlidrConfig(this)

    override fun setSlidrEdge(slidrEdge: Int, activity: android.app.Activity) =
        SlidrActivityUtils.onSlideStateChanged(this, slidrEdge, activity)

    override fun lockSlidr() = SlidrActivityUtils.unlockSlidr(this)

    /** Shows the up arrow; the app bar models of the fragments set the rest. */
    private fun initActionBar() {
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    open fun initToolbar() {
        // Zero insets let toolbar content reach the edges; setSupportActionBar must come before
        // initActionBar reads the support action bar.
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
    }

    private fun startMainActivity() {
        // Animations are cleared on the window and on the pending transition so the switch to
        // MainActivity shows none, and finish removes this screen.
        window.setWindowAnimations(0)
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    override fun finish() {
        super.finish()
        // skipTransition suppresses the closing animation once and is then reset.
        if (skipTransition) {
            overridePendingTransition(0, 0)
            skipTransition = false
        }
    }

    override fun getContainerId(): Int {
        return R.id.container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When no fragment was started, the screen hands over to MainActivity if
        // shouldFinishToMain allows; the setup below still runs either way.
        if (!fragmentStarted) {
            LogUtils.d(activityName, "fragment not started")
            if (shouldFinishToMain()) {
                startMainActivity()
            }
        }

        // The result may be null, in which case getSlidrInterface returns null.
        slidrInterface = SlidrActivityUtils.attachSlidr(this)
        initToolbar()

        toolbar.setNavigationOnClickListener { onNavIconClicked(it) }

        initActionBar()

        listenForFragmentChange()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }

    open fun onNavIconClicked(view: View) {
        // The navigation icon acts as back, with no transition animation.
        onBackPressed()
        overridePendingTransition(0, 0)
    }
}
