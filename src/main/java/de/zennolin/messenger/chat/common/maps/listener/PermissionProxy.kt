/*
 * One-method interface through which code can trigger a permission request.
 */
package de.zennolin.messenger.chat.common.maps.listener

interface PermissionProxy {
    fun requestPermission()
}
