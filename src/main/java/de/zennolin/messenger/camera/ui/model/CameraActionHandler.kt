/*
 * Turns touches and clicks on camera controls into calls on a camera controller, checking the UI
 * model's video flag and mode first. The touch listener asks to stop recording on each finger
 * lift, then hands every event to the gesture detector, whose taps capture pictures and long
 * presses switch to video mode. The two click listeners toggle or sync the flash.
 */
package de.zennolin.messenger.camera.ui.model

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.otaliastudios.cameraview.controls.Mode
import de.zennolin.messenger.test.UIWaitingIdlingResource

class CameraActionHandler (
    context: Context,
    val uiModel: CameraUIModel,
    val cameraController: CameraControllerInterface,
) : CameraActionHandlerInterface {

    override val gestureDetector : GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    override val touchListener : View.OnTouchListener

    override val firstClickListener : View.OnClickListener

    override val secondClickListener : View.OnClickListener

    init {
        // Marks the idling resource as waiting as soon as the handler is built; a picture tap sets
        // it again.
        UIWaitingIdlingResource.setWaiting(true)

        gestureDetector = object : GestureDetector(
            context,
            object : GestureDetector.OnGestureListener {
                override fun onDown(e: MotionEvent): Boolean = false

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean = false

                override fun onLongPress(e: MotionEvent) {
                    // A long press switches to video mode only when video is enabled and the
                    // reported event is a down action.
                    if (!uiModel.videoEnabled) return
                    if (e.action == MotionEvent.ACTION_DOWN) {
                        cameraController.switchToVideoMode()
                    }
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean = false

                override fun onShowPress(e: MotionEvent) {}

                // Captures only in picture mode; returning false leaves the tap unconsumed.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (uiModel.mode == Mode.PICTURE) {
                        cameraController.capture()
                        UIWaitingIdlingResource.setWaiting(true)
                    }

                    return false
                }
            }
        ) {}

        // Stop is requested on every up event, whatever the mode, before the detector sees it; the
        // detector's result is returned.
        touchListener = View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                cameraController.stopRecording()
            }
            gestureDetector.onTouchEvent(event)
        }

        firstClickListener = View.OnClickListener {
            cameraController.toggleFlash()
        }

        secondClickListener = View.OnClickListener {
            cameraController.syncFlashMode()
        }
    }
}
