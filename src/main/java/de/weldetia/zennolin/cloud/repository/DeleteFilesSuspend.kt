/*
 * Hands this set of ids to the cloud repository's suspend removal in one call.
 */
package de.weldetia.zennolin.cloud.repository

internal suspend fun Set<Long>.deleteFilesSuspend() {
    CloudRepository.instance.removeFileIdsSuspendFor(this)
}
