/*
 * Declares callbacks that receive a finished picture result or video result from the camera view.
 */
package de.zennolin.messenger.camera.model

import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult

interface OnCaptureListener {
    fun onPictureCaptured(pictureResult: PictureResult)
    fun onVideoCaptured(videoResult: VideoResult)
}
