package de.weldetia.zennolin_api.retrofit.services

/**
 * Calls that always go to the vendor's own server, whatever server the app is set to. The client
 * builds it on the fixed address; no call is declared yet.
 */
interface ForcedZennolinServerService
