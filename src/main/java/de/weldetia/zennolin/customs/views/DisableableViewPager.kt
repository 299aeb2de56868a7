/*
 * A ViewPager whose swipe paging can be switched off through pagingEnabled, or set from XML
 * through the DisableableViewPager styleable. While the flag is false, both touch hooks return
 * false without reaching ViewPager, so touches go to child views and no swipe changes the page.
 * Only touch handling is gated, so code can still change pages directly.
 */
package de.weldetia.zennolin.customs.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import de.weldetia.zennolin.R

class DisableableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var pagingEnabled = true

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DisableableViewPager, 0, 0)
        // keeps the current value if the attribute is not set
        pagingEnabled = attributes.getBoolean(0, pagingEnabled)
        attributes.recycle()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The && short-circuits, so when paging is off ViewPager never sees the event and cannot
        // start a drag.
        return pagingEnabled && super.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }
}
