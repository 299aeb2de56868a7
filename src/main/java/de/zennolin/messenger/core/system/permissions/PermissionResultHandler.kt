/*
 * Contract for handling a permission result, returning whether the handler processed it.
 */
package de.zennolin.messenger.core.system.permissions

interface PermissionResultHandler {
    fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
