package de.weldetia.zennolin.push_notifications.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * This utilities class aims to give easy
 * access to the [PendingIntent] of Android.
 *
 * Each static function will create a new PendingIntent,
 * based on the given [Context], [requestCode] and [Intent].
 *
 * Each PendingIntent can be configured in the following ways:
 *  - Mutable or immutable.
 *  - Execute Activity or Broadcast
 */
object IntentUtils {

    /**
     * Create a [PendingIntent] which, when executed, will
     * execute the Activity defined in [intent] as immutable.
     *
     * This PendingIntent cannot be changed.
     */
    @JvmStatic
    fun getImmutableActivity(context: Context, requestCode: Int, intent: Intent, flag: Int = 0): PendingIntent? =
        getActivityPendingIntent(context, requestCode, intent, false, flag)


    /**
     * Create a [PendingIntent] which, when executed, will
     * execute the Activity defined in [intent] as mutable.
     *
     * This PendingIntent can be changed.
     */
    @JvmStatic
    fun getMutableActivity(context: Context, requestCode: Int, intent: Intent, flag: Int = 0): PendingIntent? =
        getActivityPendingIntent(context, requestCode, intent, true, flag)

    /**
     * Create a [PendingIntent] which, when executed, will
     * execute the Broadcast defined in [intent] as immutable.
     *
     * This PendingIntent cannot be changed.
     */
    @JvmStatic
    fun getImmutableBroadcast(context: Context, requestCode: Int, intent: Intent, flag: Int = 0): PendingIntent? =
        getBroadcastPendingIntent(context, requestCode, intent, false, flag)

    /**
     * Create a [PendingIntent] which, when executed, will
     * execute the Broadcast defined in [intent] as mutable.
     *
     * This PendingIntent can be changed.
     */
    @JvmStatic
    fun getMutableBroadcast(context: Context, requestCode: Int, intent: Intent, flag: Int = 0): PendingIntent? =
        getBroadcastPendingIntent(context, requestCode, intent, true, flag)

    /**
     * Create a [PendingIntent] which, when executed, will
     * execute the Activity defined in [intent].
     */
    private fun getActivityPendingIntent(context: Context, requestCode: Int, intent: Intent, mutable: Boolean, flag: Int = 0): PendingIntent? =
        PendingIntent.getActivity(context, requestCode, intent, getMutabilityFlags(mutable, flag))

    /**
     * Create a [PendingIntent] which, when executed, will
     * execute the Broadcast defined in [intent].
     */
    private fun getBroadcastPendingIntent(context: Context, requestCode: Int, intent: Intent, mutable: Boolean, flag: Int = 0): PendingIntent? =
        PendingIntent.getBroadcast(context, requestCode, intent, getMutabilityFlags(mutable, flag))

    /**
     * Combines [flags] with the mutable or immutable flag.
     */
    @JvmStatic
    fun getMutabilityFlags(mutable: Boolean, flags: Int = 0): Int {
        // The caller's flags are kept and only the mutability bit is added. For example,
        // FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT or FLAG_MUTABLE.
        return if (mutable) {
            flags or PendingIntent.FLAG_MUTABLE
        } else {
            // Immutable is chosen whenever mutable is false, so the default path never yields a
            // PendingIntent that others can change.
            flags or PendingIntent.FLAG_IMMUTABLE
        }
    }
}
