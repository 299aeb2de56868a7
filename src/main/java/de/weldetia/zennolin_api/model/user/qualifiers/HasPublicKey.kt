/*
 * Moshi JSON qualifier; Kotlin's default retention keeps it visible at runtime.
 */
package de.weldetia.zennolin_api.model.user.qualifiers

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention
annotation class HasPublicKey
