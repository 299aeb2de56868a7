package de.zennolin.messenger.camera.util

import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.size.Size
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.utils.SystemUtils
import de.jalvirio.zennolin.stashlog.writeLog
import de.zennolin.messenger.camera.model.CameraAspectRatio
import de.zennolin.messenger.camera.model.VideoQuality
import java.math.BigDecimal
import java.math.RoundingMode

object CameraUtils {

    private const val DECIMAL_PLACES = 2
    private val DEFAULT_ASPECT_RATIO = CameraAspectRatio.RATIO_9_16
    private val DEFAULT_QUALITY = VideoQuality.HIGH

    const val IMAGE_EXTENSION = ".jpg"
    const val VIDEO_EXTENSION = ".mp4"
    const val MAX_WIDTH = 4619
    const val MAX_HEIGHT = 2598

    /**
     * Width divided by height, rounded half-up to two decimals, so 1080 x 1920 gives 0.56 and 1920
     * x 1080 gives 1.78; the rounding lets sizes match the rounded enum ratios by equality.
     */
    private fun calculateRatio(size: Size) =
        BigDecimal.valueOf(size.width.toDouble() / size.height.toDouble())
        .setScale(DECIMAL_PLACES, RoundingMode.HALF_UP)
        .toFloat()

    private fun getPictureAspectRatios(): List<CameraAspectRatio> = CameraAspectRatio.values().filter { it.supportedModes.contains(Mode.PICTURE) }

    private fun getVideoAspectRatios(): List<CameraAspectRatio> = CameraAspectRatio.values().filter { it.supportedModes.contains(Mode.VIDEO) }

    /**
     * Both limits are inclusive.
     */
    private fun isWithinMaxSize(size: Size) = size.width <= MAX_WIDTH && size.height <= MAX_HEIGHT

    /**
     * Sort the given sizes by their width.
     */
    private fun sortSizes(targetSizes: List<Size>, sortOrder: SortOrder) = targetSizes.sortedWith(
        if (sortOrder == SortOrder.ASCENDING) {
            compareBy<Size> { it.width }
        } else {
            compareByDescending<Size> { it.width }
        }
    )

    /**
     * Filter the list by all supported aspect ratios.
     *
     * @param targetSizes List to use for filtering.
     * @param cameraAspectRatio The aspect ratio to filter by.
     * @return A list of sizes that corresponds with the list of supported aspect ratios.
     */
    fun filterByAspectRatio(targetSizes: List<Size>, cameraAspectRatio: CameraAspectRatio) = targetSizes.filter {
        // A size matches in either orientation, so portrait and landscape variants of the same
        // ratio are both kept.
        calculateRatio(it) == cameraAspectRatio.ratioPortrait || calculateRatio(it) == cameraAspectRatio.ratioLandscape
    }

    /**
     * Get the device's display ratio.
     *
     * @return The display ratio rounded to two decimal places.
     */
    fun getDisplayRatio(): Double {
        return SystemUtils.getScreenRatio(App.getContext()).let {
            // Rounded the same way as calculateRatio so the two values can be compared.
            BigDecimal.valueOf(it).setScale(DECIMAL_PLACES, RoundingMode.HALF_UP).toDouble()
        }
    }

    /**
     * Find the largest size for the given list and aspect ratio.
     *
     * @param targetSizes List of all available sizes based on the aspect ratio and quality.
     * @return The largest size.
     */
    fun findBestSize(targetSizes: List<Size>, aspectRatio: Double): Size? {
        // Starts at defaultInt() so any real size beats it; if none qualifies, the check below
        // returns null.
        var bestSize = Size(defaultInt(), defaultInt())
        // A ratio of 1.0 or more compares sizes by width; below that, by height. Ties keep the
        // earlier entry.
        val isPortrait = aspectRatio >= 1.0
        if (targetSizes.isEmpty()) return null
        targetSizes.forEach { currentSize ->
            val isBetter = if (isPortrait) {
                currentSize.width > bestSize.width && isWithinMaxSize(currentSize)
            } else {
                currentSize.height > bestSize.height && isWithinMaxSize(currentSize)
            }
            if (isBetter) {
                bestSize = currentSize
            }
        }
        // Null when no candidate passed the size limits, for example when every size exceeds
        // MAX_WIDTH or MAX_HEIGHT.
        if (bestSize.width <= defaultInt() || bestSize.height <= defaultInt()) return null
        return bestSize
    }

    /**
     * Get the default camera aspect ratio.
     */
    fun defaultAspectRatio() = DEFAULT_ASPECT_RATIO

    /** The quality videos are recorded in unless another is chosen. */
    fun getDefaultVideoQuality() = VideoQuality.MEDIUM

    /**
     * Get the default video quality.
     */
    fun defaultVideoQuality() = DEFAULT_QUALITY

    /**
     * Filter the given [targetSizes] and get a list of all supported sizes for pictures.
     *
     * @param targetSizes Given list of sizes to check
     * @param sortOrder Order to sort the returned list in [SortOrder.ASCENDING] or [SortOrder.DESCENDING], using `null` will not sort.
     * @return List of [Size]s.
     */
    fun getSupportedPictureSizes(targetSizes: List<Size>, sortOrder: SortOrder? = null): List<Size> {
        val sizes = mutableListOf<Size>()
        for (size in targetSizes) {
            // A size that matches several picture ratios is added once per match, so duplicates
            // are possible.
            for (ratio in getPictureAspectRatios()) {
                val currentRatio = calculateRatio(size)
                if (currentRatio == ratio.ratioPortrait || currentRatio == ratio.ratioLandscape) {
                    sizes.add(size)
                    writeLog("Got supported picture size: ${size.width} x ${size.height} for ratio $currentRatio")
                }
            }
        }
        // sortedWith is stable, so sizes of equal width keep their input order.
        return if (sortOrder == null) sizes else sortSizes(sizes, sortOrder)
    }

    /**
     * Sort the list in ascending order.
     *
     * @param targetSizes List to sort.
     * @return The ascending sorted list.
     */
    fun sortAscending(targetSizes: List<Size>) = sortSizes(targetSizes, SortOrder.ASCENDING)

    /**
     * Sort the list in descending order.
     *
     * @param targetSizes List to sort.
     * @return The descending sorted list.
     */
    fun sortDescending(targetSizes: List<Size>) = sortSizes(targetSizes, SortOrder.DESCENDING)
}
