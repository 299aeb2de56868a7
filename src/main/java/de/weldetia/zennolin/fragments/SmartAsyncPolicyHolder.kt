package de.weldetia.zennolin.fragments

import android.content.Context
import com.ms_square.etsyblur.AsyncPolicy
import com.ms_square.etsyblur.SmartAsyncPolicy

/**
 * Helper object to store and retrieve etsyblur policy between multiple
 * fragments
 */
object SmartAsyncPolicyHolder {
    /**
     * Holds only the most recent policy. It stays null until createPolicy runs, so getPolicy can
     * return null.
     */
    private var policy: AsyncPolicy? = null

    /**
     * Create and store a policy
     */
    fun createPolicy(context: Context) = SmartAsyncPolicy(context, false).also {
        // Each call replaces the stored policy with a new instance.
        policy = it
    }

    /**
     * Retrieve the policy
     */
    fun getPolicy() = policy

}
