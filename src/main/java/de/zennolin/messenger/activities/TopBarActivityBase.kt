package de.zennolin.messenger.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.r0adkll.slidr.model.SlidrInterface
import de.weldetia.zennolin.activities.FragmentActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.interfaces.activity.SlidrActivityInterface
import de.jalvirio.zennolin.stashlog.LogUtils
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.interfaces.activities.listenForFragmentChange
import de.zennolin.thwapp.R

/**
 * Base class for activities with a toolbar and swipe-to-dismiss, generic over the data binding
 * type of the layout.
 */
abstract class TopBarActivityBase<VB : ViewDataBinding> : FragmentActivity(), ActionBarInterface,
    SlidrActivityInterface {

    private val defaultSlidable: Boolean = true

    protected var activityName = this::class.java.simpleName
    protected var slidable: Boolean = defaultSlidable
    /**
     * Defaults to true, so without a started fragment the activity goes to MainActivity instead of
     * showing an empty screen.
     */
    protected open fun shouldFinishToMain(): Boolean = defaultSlidable

    lateinit var binding: VB
    private var slidrInterface: SlidrInterface? = null

    /**
     * DataBindingUtil sets the content view, so binding is only ready after this call.
     */
    override fun setLayoutBinding(resource: Int) {
        binding = DataBindingUtil.setContentView(this, resource)
    }

    override fun getSlidrInterface(): SlidrInterface? {
        return slidrInterface
    }
    override val isSlidableDisabled: Boolean
        get() = false

    open fun initToolbar() {
        getToolbar().K(0, 0)
        setSupportActionBar(getToolbar())
    }

    /**
     * Window and transition animations are turned off so the jump to MainActivity is not visible.
     */
    private fun startMainActivity() {
        window.setWindowAnimations(0)
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * The flag is reset after use, so it only affects the next finish.
     */
    override fun finish() {
        super.finish()
        if (finishWithoutAnimation) {
            overridePendingTransition(0, 0)
            finishWithoutAnimation = false
        }
    }

    override fun getContainerId(): Int {
        return R.id.container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a started fragment the screen would be empty, so subclasses may send the user to
        // MainActivity.
        if (!fragmentStarted) {
            LogUtils.d(activityName, "fragment not started")
            if (shouldFinishToMain()) {
                startMainActivity()
            }
        }

        // Slidr is attached before the toolbar is set up.
        slidrInterface = attachSlidr()
        initToolbar()

        // The listener is set after initToolbar, because setSupportActionBar may replace the
        // navigation handling.
        getToolbar().setNavigationOnClickListener { onNavIconClicked(it) }

        initActionBar()

        listenForFragmentChange(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.Ha()
    }

    open fun onNavIconClicked(view: View) {
        onBackPressed()
        overridePendingTransition(0, 0)
    }
}
