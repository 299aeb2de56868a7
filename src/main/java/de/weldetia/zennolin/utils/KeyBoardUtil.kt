package de.weldetia.zennolin.utils

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Tells listeners when the soft keyboard of an activity is shown or hidden.
 */
object KeyBoardUtil {

    fun interface OnVisibilityChangedListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    /**
     * The listener is called on every change of the keyboard's visibility, not for the state at
     * the time it is added.
     */
    @JvmStatic
    fun addVisibilityListener(activity: Activity, listener: OnVisibilityChangedListener) {
        val root = activity.findViewById<android.view.View>(android.R.id.content) ?: return
        var visible = isVisible(root)
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val nowVisible = isVisible(root)
            if (nowVisible != visible) {
                visible = nowVisible
                listener.onVisibilityChanged(nowVisible)
            }
        })
    }

    private fun isVisible(view: android.view.View): Boolean =
        ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
}
