/*
 * Shows the state of a check as an icon whose drawable, tint, clickability and rotation follow a
 * Status value set through data binding. The BindingMethods map the isChecked and isEnabled
 * binding attributes to setIsChecked and setIsEnabled. setIsChecked always stores the status but
 * applies it only while the view is enabled. setIsEnabled dims the view and applies a disabled
 * tint, and re-enabling replays the stored status. Icons, colours and the rotation animation are
 * loaded once per instance when it is constructed.
 */
package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.themeColor

@BindingMethods(
    BindingMethod(
        type = ServerURLCheckImageView::class,
        attribute = "isChecked",
        method = "setIsChecked"
    ),
    BindingMethod(
        type = ServerURLCheckImageView::class,
        attribute = "isEnabled",
        method = "setIsEnabled"
    )
)
class ServerURLCheckImageView : AppCompatImageView {

    private val rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation)
    private val doneIcon = AppCompatResources.getDrawable(context, R.drawable.ic_done_white_24dp)
    private val errorIcon = AppCompatResources.getDrawable(context, R.drawable.ic_close_white_24px)
    private val waitingIcon = AppCompatResources.getDrawable(context, R.drawable.ic_sync_white_24px)
    private val idleColor = ContextCompat.getColor(context, R.color.background_link_share)
    private val checkedColor = ContextCompat.getColor(context, R.color.state_ok)
    private val errorColor = ContextCompat.getColor(context, R.color.state_danger)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ServerURLCheckImageView,
            0, 0
        ).apply {
            try {
            } finally {
                recycle()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ServerURLCheckImageView,
            defStyle, 0
        ).apply {
            try {
            } finally {
                recycle()
            }
        }
    }

    enum class Status {
        IDLE,
        WAITING,
        CHECKED,
        ERROR;

        /**
         * True only for CHECKED; IDLE, WAITING and ERROR all count as not OK.
         */
        fun isOK(): Boolean {
            return this == CHECKED
        }
    }

    /**
     * Holds the last value passed to setIsChecked, kept even while the view is disabled so that
     * setIsEnabled(true) can show it.
     */
    private var status = Status.IDLE

    fun setIsChecked(status: Status) {
        this.status = status
        if (!isEnabled) {
            // A finished check still stops the rotation of an earlier WAITING status.
            if (status != Status.WAITING) clearAnimation()
            return
        }
        when (status) {
            Status.IDLE -> {
                // Only IDLE and ERROR leave the view clickable; WAITING and CHECKED turn taps off.
                isClickable = true
                setImageDrawable(waitingIcon)
                setColorFilter(idleColor)
            }
            Status.WAITING -> {
                isClickable = false
                setImageDrawable(waitingIcon)
                setColorFilter(idleColor)
                startAnimation(rotationAnimation)
                // Returns before the clearAnimation below, so the rotation just started keeps
                // running.
                return
            }
            Status.CHECKED -> {
                isClickable = false
                setImageDrawable(doneIcon)
                setColorFilter(checkedColor)
            }
            Status.ERROR -> {
                isClickable = true
                setImageDrawable(errorIcon)
                setColorFilter(errorColor)
            }
        }

        // Stops any rotation left over from an earlier WAITING status.
        clearAnimation()
    }

    @Suppress("UNUSED_PARAMETER")
    fun setIsEnabled(enabled: Boolean) {
        // isEnabled is set first because setIsChecked returns early while it is false.
        isEnabled = enabled
        if (enabled) {
            alpha = 1f
            setIsChecked(status)
        } else {
            alpha = 0.5f
            // The disabled tint replaces the status colour but keeps the current icon, and a
            // running WAITING rotation is not cleared here.
            setColorFilter(context.themeColor(R.attr.textColorDisabled))
        }
    }

}
