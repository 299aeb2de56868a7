package de.weldetia.zennolin.flavor_classes

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import de.weldetia.zennolin.activities.BaseActivity

/**
 * Base of the start screens: sets up the layout, styles the system bars from the theme, runs the
 * start steps ([onFlavorStart]) on a fresh start and registers for the end of the app's init on
 * each resume.
 */
abstract class FlavorStartActivity : BaseActivity() {

    companion object {
        const val TAG = "FlavorStartActivity"
    }

    protected open fun setupSplashAndLayout(savedInstanceState: Bundle?) {
    }

    protected open fun shouldSkipInit(savedInstanceState: Bundle?): Boolean = savedInstanceState != null

    protected open fun registerInitListener() {
    }

    protected open fun hideNavigation() {
    }

    /** Shows or hides the system navigation bar. */
    protected fun setNavigationVisible(visible: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (visible) controller.show(WindowInsetsCompat.Type.navigationBars())
        else controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    @ColorInt
    protected open fun getStatusBarColor(): Int = window.statusBarColor

    /** The start steps; run once per fresh start. */
    protected open fun onFlavorStart() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSplashAndLayout(savedInstanceState)
        hideNavigation()
        window.statusBarColor = getStatusBarColor()
        if (!shouldSkipInit(savedInstanceState)) {
            onFlavorStart()
        }
    }

    override fun onResume() {
        super.onResume()
        registerInitListener()
    }
}
