/*
 * Declares the gesture detector, touch listener and two click listeners a camera action handler
 * must provide.
 */
package de.zennolin.messenger.camera.ui.model

import android.view.GestureDetector
import android.view.View

interface CameraActionHandlerInterface {

    val gestureDetector: GestureDetector

    val touchListener: View.OnTouchListener

    val firstClickListener: View.OnClickListener

    val secondClickListener: View.OnClickListener

}
