package de.weldetia.zennolin.customs.progress_animation

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/**
 * Moves a progress bar from one percentage to another. The bar's max is set to [Options.maxProgress], and the
 * percentages are scaled to it, so the bar moves in fine steps.
 */
class ProgressBarAnimation private constructor(
    private val progressBar: ProgressBar,
    private val options: Options
) : Animation() {

    init {
        progressBar.max = options.maxProgress
        startOffset = options.delay
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        val from = options.from * options.maxProgress / 100f
        val to = options.to * options.maxProgress / 100f
        progressBar.progress = (from + (to - from) * interpolatedTime).toInt()
    }

    class Options {
        var from: Int = 0
            private set
        var to: Int = 100
            private set
        var delay: Long = 0L
            private set
        var maxProgress: Int = 100
            private set

        /** Start and end, in percent. */
        fun setFromTo(from: Int, to: Int): Options = apply {
            this.from = from
            this.to = to
        }

        fun setDelay(delay: Long): Options = apply { this.delay = delay }

        fun setMaxProgress(maxProgress: Int): Options = apply { this.maxProgress = maxProgress }
    }

    class Builder {
        private var progressBar: ProgressBar? = null
        private var options: Options = Options()

        fun setProgressBar(progressBar: ProgressBar): Builder = apply { this.progressBar = progressBar }

        fun setOptions(options: Options): Builder = apply { this.options = options }

        fun build(): ProgressBarAnimation =
            ProgressBarAnimation(requireNotNull(progressBar) { "progress bar not set" }, options)
    }
}
