package de.weldetia.zennolin_api.retrofit.exception

import de.weldetia.zennolin_api.model.connection.Error

/**
 * The server answered a call with an error (status FAILED or ERROR, or an error object); [error] holds what it sent.
 */
class ServerErrorException(message: String?, val error: Error) : Exception(message)
