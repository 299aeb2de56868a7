/*
 * Data holder pairing a socket ID with a hash, both kept private.
 */
package de.weldetia.zennolin_api.model.socket

data class AcknowledgeData(
        private var socketID: String,
        private var hash: String
)
