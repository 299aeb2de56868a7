/*
 * A suspend block that shows the missing-storage-permission string as a toast on the start
 * activity when it is invoked with a coroutine scope.
 */
package de.weldetia.zennolin.start

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showToast
import kotlinx.coroutines.CoroutineScope

internal class PermissionToastCoroutine(
    private val activity: StartActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        showToast(activity, R.string.permission_missing_storage)
    }
}
