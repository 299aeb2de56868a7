/*
 * Lists the camera aspect ratios, each deriving portrait and landscape ratios and strings from its
 * short and long side.
 */
package de.zennolin.messenger.camera.model

import com.otaliastudios.cameraview.controls.Mode

enum class CameraAspectRatio(
    val shortSide: Int,
    val longSide: Int,
    val ratioPortrait: Float = shortSide.toFloat() / longSide,
    val ratioLandscape: Float = longSide.toFloat() / shortSide,
    val ratioLandscapeString: String = "$longSide:$shortSide",
    val ratioPortraitString: String = "$shortSide:$longSide",
    val supportedModes: List<Mode> = listOf(),
) {
    RATIO_1(1, 1),
    RATIO_3_4(3, 4),
    RATIO_9_16(9, 16, supportedModes = listOf(Mode.PICTURE, Mode.VIDEO)),
}
