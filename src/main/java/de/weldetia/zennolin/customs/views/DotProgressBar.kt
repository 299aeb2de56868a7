/*
 * Draws a row of round dots centred in a FrameLayout and pulses them one after another in an
 * endless loop. Builder.build copies its settings into a new bar and then calls buildViews, which
 * creates one View and one scale animator per dot, plus a driving ValueAnimator. A bar made with
 * the bare constructor has no dots, and its start and stop do nothing. The driving animator counts
 * from 0 to dotCount over duration, and startDot starts each dot's animator as the count reaches
 * it. Visibility changes and window attach and detach start and stop the loop, and detach
 * remembers whether the loop was running.
 */
package de.weldetia.zennolin.customs.views

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.dp

class DotProgressBar(context: Context) : FrameLayout(context) {
    private var dotAnimator: ValueAnimator? = null
    private lateinit var dotContainer: LinearLayout
    private var scaleAnimator: ValueAnimator? = null
    private var dotMargin = 4.dp
    private var dotRadius = 8.dp
    private var dotCount = 3
    /**
     * Index last acted on by startDot; -1 means none yet, so the first update of a run always
     * starts a dot.
     */
    private var lastDotIndex = -1
    /**
     * Set on detach when the loop was running, so that onAttachedToWindow restarts it.
     */
    private var resumeOnAttach = false

    @Suppress("Deprecation")
    private val dotAnimators = mutableListOf<android.animation.Animator>()
    private var duration = 1000L
    private var minScale = 0.5f
    private var maxScale = 1.0f

    private var dotBackground = R.drawable.dot_filled

    private fun buildViews() {
        // With clipping off, a dot scaled beyond its laid-out size can draw outside its own bounds
        // and the container's.
        clipChildren = false
        clipToPadding = false

        dotContainer = LinearLayout(context).apply {
            val dotContainerLayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            dotContainerLayoutParams.gravity = Gravity.CENTER
            layoutParams = dotContainerLayoutParams
            clipChildren = false
            clipToPadding = false
        }

        addView(dotContainer)

        @Suppress("Deprecation")
        var animator: android.animation.Animator
        // Cleared so that the list holds only this build's animators and its indices match the
        // dots created below.
        dotAnimators.clear()
        (0 until dotCount).forEach { dot ->
            val view = View(context)
            // Each dot is a square with side 2 * dotRadius and dotMargin on every side, so the
            // defaults 8 and 4 (passed through dp) give 16 by 16 with 4 around.
            val lp = LayoutParams(dotRadius * 2, dotRadius * 2)
            lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin)
            view.layoutParams = lp
            // Dots rest at minScale until their animator grows them.
            view.scaleX = minScale
            view.scaleY = minScale
            view.setBackgroundResource(dotBackground)


            dotContainer.addView(view)

            animator = createScaleAnimator(view)
            dotAnimators.add(animator)
        }

        // Cancels any earlier driving animator before it is replaced.
        dotAnimator?.cancel()
        // Counts linearly from 0 to dotCount, and the integer value is truncated. With 3 dots and
        // 1000 ms it reads 0, 1 and 2 for about 333 ms each and reaches 3 only at the very end of
        // a cycle.
        dotAnimator = ValueAnimator.ofInt(0, dotCount).apply {
            addUpdateListener { startDot(it) }
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = this@DotProgressBar.duration
            interpolator = LinearInterpolator()
        }
    }

    private fun startDot(animator: ValueAnimator) {
        val index = animator.animatedValue as Int
        // Update callbacks fire on every frame, so a dot is started only when the index changes,
        // which gives each dot one start per cycle.
        if (index == lastDotIndex) return
        lastDotIndex = index
        // The value dotCount marks the end of a cycle and has no matching dot or animator.
        if (index != dotCount) {
            dotAnimators[index].start()
        }
    }

    private fun createScaleAnimator(view: View): android.animation.Animator {
        scaleAnimator?.let {
            return it
        }
        return ValueAnimator.ofFloat(minScale, maxScale).apply {
            addUpdateListener { applyScale(view, it) }
            // Each half lasts duration / dotCount, and REVERSE with one repeat shrinks the dot
            // back. With 1000 ms and 3 dots, a dot grows for 333 ms and shrinks for 333 ms,
            // overlapping the next dot's growth.
            duration = this@DotProgressBar.duration / dotCount
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
        }
    }

    private fun applyScale(
        view: View, valueAnimator: ValueAnimator
    ) {
        view.scaleX = valueAnimator.animatedValue as Float
        view.scaleY = valueAnimator.animatedValue as Float
    }

    /**
     * Null when no driving animator exists, which is why callers compare with true.
     */
    val isRunning get() = dotAnimator?.isRunning

    /**
     * Resetting lastDotIndex makes the first update of a new run start dot 0, even if the last run
     * stopped on index 0.
     */
    fun start() = dotAnimator?.let { lastDotIndex = -1; it.start() }

    fun stop() = dotAnimator?.cancel()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) start()
    }

    override fun onDetachedFromWindow() {
        // The running state is read before stop, because stop would make it false.
        resumeOnAttach = isRunning == true
        stop()
        super.onDetachedFromWindow()
    }

    /**
     * Every visibility change starts or stops the loop; GONE and INVISIBLE both stop it.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            start()
        } else {
            stop()
        }
        super.setVisibility(visibility)
    }

    class Builder {
        private var duration = 1000L
        private var margin = 4
        private var maxScale = 1.0f
        private var minScale = 0.5f
        private var count = 3
        private var radius = 8
        private var animator: ValueAnimator? = null
        private var dotBackground = R.drawable.dot_filled

        fun setDuration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        fun setDotBackground(dotBackground: Int): Builder {
            this.dotBackground = dotBackground
            return this
        }

        fun setDotMargin(margin: Int): Builder {
            this.margin = margin
            return this
        }

        fun setMaxScale(maxScale: Float): Builder {
            this.maxScale = maxScale
            return this
        }

        fun setMinScale(minScale: Float): Builder {
            this.minScale = minScale
            return this
        }

        fun setDotCount(numberOfDots: Int): Builder {
            this.count = numberOfDots
            return this
        }

        fun setDotRadius(dotRadius: Int): Builder {
            this.radius = dotRadius
            return this
        }

        /**
         * Margin and radius are stored unconverted and go through dp here; buildViews runs last
         * because it reads all the copied fields.
         */
        fun build(context: Context): DotProgressBar {
            val bar = DotProgressBar(context)
            bar.maxScale = maxScale
            bar.minScale = minScale
            bar.dotCount = count
            bar.duration = duration
            bar.dotMargin = margin.dp
            bar.dotRadius = radius.dp
            bar.dotAnimator = animator
            bar.dotBackground = dotBackground
            bar.buildViews()
            return bar
        }
    }
}
