/*
 * Holds resource ids for an avatar outline's border size and its inner and outer colors,
 * defaulting to app resources.
 */
package de.zennolin.messenger.utils.bitmap

import de.zennolin.thwapp.R

data class OutlineBorderConfig @JvmOverloads constructor(
    val borderSizeDP: Int = R.dimen.user_avatar_border_size,
    val borderInnerColor: Int = R.color.user_avatar_border_inner_color,
    val borderOuterColor: Int = R.color.user_avatar_border_outer_color
)
