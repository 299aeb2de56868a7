/*
 * Declares two password kinds as enum constants: ACCOUNT and ENCRYPTION.
 */
package de.weldetia.zennolin.model.enums

enum class PasswordType {
    ACCOUNT,
    ENCRYPTION
}
