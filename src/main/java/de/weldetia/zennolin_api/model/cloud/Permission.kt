package de.weldetia.zennolin_api.model.cloud

/**
 * A cloud file's permission as the server sends it (field "permission"); kept as the raw text.
 */
data class Permission(val rawString: String?)
