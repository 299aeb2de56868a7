/*
 * Turns a session error reported by ConnectionManager into the not-authenticated handling of
 * AuthRepository. It passes along a message built by ServerErrorUtils from the error's text and
 * the application context.
 */
package de.zennolin.messenger.ui_helpers

import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.connection.ConnectionManager
import de.weldetia.zennolin_api.model.connection.Error

class AppInitHelperInitSessionErrorCallbackClosure internal constructor() : ConnectionManager.SessionErrorCallback {
    override fun onSessionError(error: Error) {
        AuthRepository.handleAuthNotOkFromActivity(ServerErrorUtils.getErrorMessage(error.message, App.context))
    }
}
