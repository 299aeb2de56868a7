/*
 * Declares two camera actions, primary and secondary, taking no arguments.
 */
package de.zennolin.messenger.camera.model

interface CameraActions {
    fun performPrimaryAction()
    fun performSecondaryAction()
}
