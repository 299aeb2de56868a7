/*
 * Builds toasts and passes each one through attachToast, which records it with its message and
 * registers visibility tracking. On Android R and later that tracking is a shared Toast.Callback;
 * below R it is an attach listener on the toast view. Either hook raises the idling counter when a
 * toast appears and lowers it when the toast goes away, so Espresso waits while one is on screen.
 * All state sits in the companion object, so only the latest toast and message are kept.
 */
package de.zennolin.messenger.ui_helpers

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.test.espresso.IdlingResource
import androidx.test.espresso.idling.CountingIdlingResource
import de.zennolin.thwapp.R

// Creates toasts and tracks their visibility through a counting idling resource
class ToastHelper {

    companion object {

        private var currentToast: Toast? = null
        private var lastMessage: CharSequence? = ""
        /**
         * Reset to false by attachToast and set true when any tracked toast appears; hiding leaves
         * it true until the next attach or clearToast.
         */
        private var toastShowing = false

        private val idlingResource = CountingIdlingResource("toast")
        private val attachStateListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View) {
                idlingResource.increment()
                toastShowing = true
            }

            override fun onViewDetachedFromWindow(v: View) {
                idlingResource.decrement()
            }
        }

        @RequiresApi(Build.VERSION_CODES.R)
        private var toastCallback: Toast.Callback? = null

        /**
         * The callback is built only on R and later, where Toast.Callback exists; below R this
         * field stays null.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toastCallback = object : Toast.Callback() {
                    override fun onToastHidden() {
                        idlingResource.decrement()
                    }

                    override fun onToastShown() {
                        idlingResource.increment()
                        toastShowing = true
                    }
                }
            }
        }

        private fun attachToast(toast: Toast, message: CharSequence) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toastCallback?.let {
                    toast.addCallback(it)
                }
            } else {
                // Below R the view listener is used instead; if toast.view is null, nothing is
                // registered and the counter never moves for that toast.
                toast.view?.addOnAttachStateChangeListener(attachStateListener)
            }

            currentToast = toast
            lastMessage = message
            toastShowing = false
        }

        fun getCurrentToast(): Toast? = currentToast

        fun getLastMessage(): CharSequence? = lastMessage

        fun isToastShowing(): Boolean = toastShowing

        @JvmStatic
        fun makeCenteredToast(activity: Activity, message: String, displayLength: Int): Toast {
            val layoutInflater = activity.layoutInflater
            // If the inflated layout has no TextView with id text, the toast shows no message, but
            // lastMessage still records it.
            val layout: View = layoutInflater.inflate(R.layout.centered_toast, null)
            layout.findViewById<TextView>(R.id.text)?.text = message
            val toast = Toast(activity)
            toast.duration = displayLength
            toast.view = layout
            attachToast(toast, message)
            return toast
        }

        fun makeToastWithResource(
            context: Context,
            @StringRes textRes: Int,
            duration: Int
        ): Toast {
            val toast = Toast.makeText(context, textRes, duration)
            // The resource is resolved here so that lastMessage holds the text rather than the id.
            val message = context.getString(textRes)
            attachToast(toast, message)
            return toast
        }

        fun makeToastWithText(context: Context, text: CharSequence, duration: Int): Toast {
            val toast = Toast.makeText(context, text, duration)
            attachToast(toast, text)
            return toast
        }

        @VisibleForTesting
        fun getIdlingResource(): IdlingResource = idlingResource

        @VisibleForTesting
        fun clearToast() {
            getCurrentToast()?.cancel()
            currentToast = null
            lastMessage = null
            toastShowing = false
        }
    }
}
