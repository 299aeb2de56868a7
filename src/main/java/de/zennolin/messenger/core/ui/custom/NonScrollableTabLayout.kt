package de.zennolin.messenger.core.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

/**
 * A subclass of TabLayout that ignores all touch events, so the user can't scroll it
 */
class NonScrollableTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {
    /**
     * Returning false consumes no touch, so swipes and drags never scroll the tabs.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?) = false
}
